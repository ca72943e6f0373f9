/*
 * Describes the store's schema for sixteen entities and returns a BoxStoreBuilder that has the
 * schema and every entity's metamodel attached. builder() gets the encoded schema from getModel(),
 * which calls one private method per entity in a fixed sequence. It then registers each entity's
 * generated metamodel instance in that same sequence. Each entity, property and index is fixed by
 * an int id paired with a long value, and getModel() also records the highest entity and index ids
 * in use. These numbers have to stay in step with the generated metamodel classes:
 * PurchaseObjectBox_ uses entity id 5 and property ids 1 to 7, exactly as
 * buildEntityPurchaseObjectBox declares them.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Static methods only and no fields, so each call to builder() encodes a fresh model from scratch.
 */
public class MyObjectBox {
    /**
     * The schema from getModel() and the entity registrations below name the same sixteen entities
     * in the same sequence, so adding an entity means adding it in both places.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(CourseDashboardObjectBox_.__INSTANCE);
        builder.entity(DashboardObjectBox_.__INSTANCE);
        builder.entity(BlogObjectBox_.__INSTANCE);
        builder.entity(SetObjectBox_.__INSTANCE);
        builder.entity(ActivityObjectBox_.__INSTANCE);
        builder.entity(PurchaseObjectBox_.__INSTANCE);
        builder.entity(CourseObjectBox_.__INSTANCE);
        builder.entity(ChapterObjectBox_.__INSTANCE);
        builder.entity(MockObjectBox_.__INSTANCE);
        builder.entity(UserObjectBox_.__INSTANCE);
        builder.entity(CategoryObjectBox_.__INSTANCE);
        builder.entity(QuestionObjectBox_.__INSTANCE);
        builder.entity(SubjectObjectBox_.__INSTANCE);
        builder.entity(AdObjectBox_.__INSTANCE);
        builder.entity(AnswerObjectBox_.__INSTANCE);
        builder.entity(MockCourseObjectBox_.__INSTANCE);
        // Returned without calling build(), which leaves store options and opening the store to
        // the caller.
        return builder;
    }

    /**
     * Each entity method below appends to this one ModelBuilder, so they all run before the single
     * build() call at the end that serializes the schema.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // 16 is the highest entity id in the model, and its long value is the one
        // MockCourseObjectBox uses. Entity ids do not follow call order: BlogObjectBox is built
        // third but has id 14.
        modelBuilder.lastEntityId(16, 240257204358895319L);
        // The four index ids, 1 to 4, belong to DashboardObjectBox.dashId,
        // PurchaseObjectBox.token, UserObjectBox.username and AdObjectBox.image; the pair given
        // here is AdObjectBox's, the highest.
        modelBuilder.lastIndexId(4, 1458282893322446019L);
        // No entity below declares a relation, so the last relation id is left at zero.
        modelBuilder.lastRelationId(0, 0L);
        buildEntityCourseDashboardObjectBox(modelBuilder);
        buildEntityDashboardObjectBox(modelBuilder);
        buildEntityBlogObjectBox(modelBuilder);
        buildEntitySetObjectBox(modelBuilder);
        buildEntityActivityObjectBox(modelBuilder);
        buildEntityPurchaseObjectBox(modelBuilder);
        buildEntityCourseObjectBox(modelBuilder);
        buildEntityChapterObjectBox(modelBuilder);
        buildEntityMockObjectBox(modelBuilder);
        buildEntityUserObjectBox(modelBuilder);
        buildEntityCategoryObjectBox(modelBuilder);
        buildEntityQuestionObjectBox(modelBuilder);
        buildEntitySubjectObjectBox(modelBuilder);
        buildEntityAdObjectBox(modelBuilder);
        buildEntityAnswerObjectBox(modelBuilder);
        buildEntityMockCourseObjectBox(modelBuilder);
        return modelBuilder.build();
    }

    /**
     * Every buildEntity method follows one pattern: open the entity by name, then give its own id
     * pair and the id pair of its highest-numbered property. Next it declares each property by
     * name and numeric type code with its id pair, plus optional flags and an index id. Here there
     * are only id and data, so lastPropertyId repeats data's pair.
     */
    private static void buildEntityCourseDashboardObjectBox(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CourseDashboardObjectBox");
        entityBuilder.id(1, 4530966190352189289L).lastPropertyId(2, 1673269493378455243L);
        entityBuilder.property("id", 6).id(1, 9177714909805795873L)
                .flags(129);
        entityBuilder.property("data", 9).id(2, 1673269493378455243L);
        // entityDone() closes this entity's definition before the next entity is started on the
        // same ModelBuilder.
        entityBuilder.entityDone();
    }

    /**
     * Like PurchaseObjectBox, UserObjectBox and AdObjectBox, this entity's id property uses flags
     * 1 rather than the 129 most other entities use.
     */
    private static void buildEntityDashboardObjectBox(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DashboardObjectBox");
        entityBuilder.id(2, 7312928983839966900L).lastPropertyId(3, 3638514937728614898L);
        entityBuilder.property("id", 6).id(1, 143973175804648554L)
                .flags(1);
        entityBuilder.property("dashId", 5).id(2, 2471066994591399335L)
                .flags(42).indexId(1, 7835503161607611748L);
        entityBuilder.property("data", 9).id(3, 3638514937728614898L);
        entityBuilder.entityDone();
    }

    /**
     * Declares thirteen properties. categoryName has id 13 though it is fifth in the list, so the
     * lastPropertyId pair is 13 with categoryName's long value, not the last-declared imageUrl at
     * 12.
     */
    private static void buildEntityBlogObjectBox(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BlogObjectBox");
        entityBuilder.id(14, 8555942657202948028L).lastPropertyId(13, 2999705381735622017L);
        entityBuilder.property("id", 6).id(1, 2289850317887956254L)
                .flags(129);
        entityBuilder.property("title", 9).id(2, 3645453976527971030L);
        entityBuilder.property("slug", 9).id(3, 3851655790005919110L);
        entityBuilder.property("categoryId", 5).id(4, 4039817834862818343L)
                .flags(2);
        entityBuilder.property("categoryName", 9).id(13, 2999705381735622017L);
        entityBuilder.property("shortInfo", 9).id(5, 4822795699557486045L);
        entityBuilder.property("description", 9).id(6, 3815935695141215960L);
        entityBuilder.property("image", 9).id(7, 8546919968787254011L);
        entityBuilder.property("status", 9).id(8, 5122618123377552774L);
        entityBuilder.property("hasImageSource", 1).id(9, 3844232047914573869L)
                .flags(2);
        entityBuilder.property("sourceTitle", 9).id(10, 3405151791177853293L);
        entityBuilder.property("externalLink", 9).id(11, 4525921909790922292L);
        entityBuilder.property("imageUrl", 9).id(12, 3411031925003120732L);
        entityBuilder.entityDone();
    }

    /**
     * Same layout as ChapterObjectBox, except that Chapter inserts subjectId at id 3 and so shifts
     * its later ids up by one. Both end with data holding the highest id: 7 here, 8 there.
     */
    private static void buildEntitySetObjectBox(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SetObjectBox");
        entityBuilder.id(3, 5390274562396250206L).lastPropertyId(7, 2851029409381941746L);
        entityBuilder.property("id", 6).id(1, 2907323774824520970L)
                .flags(129);
        entityBuilder.property("courseId", 6).id(2, 5247444442182861360L)
                .flags(4);
        entityBuilder.property("totalMarks", 5).id(3, 1864619221330744375L)
                .flags(4);
        entityBuilder.property("negativeMarks", 5).id(4, 7214126449839282053L)
                .flags(4);
        entityBuilder.property("description", 9).id(5, 2029315347728548021L);
        entityBuilder.property("validity", 5).id(6, 5032716132364159878L)
                .flags(4);
        entityBuilder.property("data", 9).id(7, 2851029409381941746L);
        entityBuilder.entityDone();
    }

    /**
     * Fifteen properties numbered 1 to 15 in declaration order, so username, declared last,
     * supplies the lastPropertyId pair.
     */
    private static void buildEntityActivityObjectBox(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ActivityObjectBox");
        entityBuilder.id(4, 8405335016445888146L).lastPropertyId(15, 1966819595326249448L);
        entityBuilder.property("id", 6).id(1, 5094276179019547081L)
                .flags(129);
        entityBuilder.property("courseId", 5).id(2, 5479170451317233375L)
                .flags(4);
        entityBuilder.property("packageName", 9).id(3, 1722072241342160927L);
        entityBuilder.property("courseName", 9).id(4, 8084845246741781949L);
        entityBuilder.property("subjectName", 9).id(5, 7117599363913096757L);
        entityBuilder.property("chapterName", 9).id(6, 2902693948609294610L);
        entityBuilder.property("setName", 9).id(7, 1313866626695719564L);
        entityBuilder.property("obtainedMarks", 7).id(8, 7733956611430747864L)
                .flags(4);
        entityBuilder.property("negativeMarks", 7).id(9, 6752857369898606533L)
                .flags(4);
        entityBuilder.property("totalMarks", 7).id(10, 6362767111407646687L)
                .flags(4);
        entityBuilder.property("fullMarks", 7).id(11, 4398280228354015300L)
                .flags(4);
        entityBuilder.property("timeTaken", 9).id(12, 6299217053588322170L);
        entityBuilder.property("date", 9).id(13, 1281881268874867791L);
        entityBuilder.property("isSet", 5).id(14, 1470624897882910503L)
                .flags(4);
        entityBuilder.property("username", 9).id(15, 1966819595326249448L);
        entityBuilder.entityDone();
    }

    /**
     * The model side of the entity that PurchaseObjectBox_ and PurchaseObjectBoxCursor describe:
     * entity id 5, property ids 1 to 7, and token at id 5 with index id 2. The numbers here and in
     * PurchaseObjectBox_ have to match.
     */
    private static void buildEntityPurchaseObjectBox(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PurchaseObjectBox");
        entityBuilder.id(5, 7933792332781299467L).lastPropertyId(7, 2162105303784138504L);
        entityBuilder.property("id", 6).id(1, 906049031899427699L)
                .flags(1);
        entityBuilder.property("startDate", 9).id(2, 4758084616099334643L);
        entityBuilder.property("endDate", 9).id(3, 6808405330862240237L);
        entityBuilder.property("packageId", 5).id(4, 3889222605942482715L)
                .flags(4);
        // Same flags value and same kind of index as UserObjectBox.username and AdObjectBox.image.
        entityBuilder.property("token", 9).id(5, 6725942847487995232L)
                .flags(2080).indexId(2, 650224000402558876L);
        entityBuilder.property("validDays", 8).id(6, 2552967559186569941L)
                .flags(4);
        entityBuilder.property("packageName", 9).id(7, 2162105303784138504L);
        entityBuilder.entityDone();
    }

    /**
     * Same two-property shape as CourseDashboardObjectBox and SubjectObjectBox: an id and a single
     * data property.
     */
    private static void buildEntityCourseObjectBox(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CourseObjectBox");
        entityBuilder.id(6, 5875997572953918520L).lastPropertyId(2, 3935188488955475721L);
        entityBuilder.property("id", 6).id(1, 606008487802814429L)
                .flags(129);
        entityBuilder.property("data", 9).id(2, 3935188488955475721L);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 7 though it is registered eighth; see SetObjectBox for how its property ids line
     * up with that entity's.
     */
    private static void buildEntityChapterObjectBox(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ChapterObjectBox");
        entityBuilder.id(7, 390413613106989342L).lastPropertyId(8, 8866922480020355832L);
        entityBuilder.property("id", 6).id(1, 8637766949859463018L)
                .flags(129);
        entityBuilder.property("courseId", 6).id(2, 7949369781366332066L)
                .flags(4);
        entityBuilder.property("subjectId", 6).id(3, 7217825119680046286L)
                .flags(4);
        entityBuilder.property("totalMarks", 5).id(4, 3036535960994706033L)
                .flags(4);
        entityBuilder.property("negativeMarks", 5).id(5, 3947811552936287033L)
                .flags(4);
        entityBuilder.property("description", 9).id(6, 6049981778529675933L);
        entityBuilder.property("validity", 5).id(7, 8034526905894785863L)
                .flags(4);
        entityBuilder.property("data", 9).id(8, 8866922480020355832L);
        entityBuilder.entityDone();
    }

    /**
     * The largest entity, with 21 properties numbered in declaration order so token closes the
     * list. Its int properties use flags 2, except checkValidity, which uses 4.
     */
    private static void buildEntityMockObjectBox(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MockObjectBox");
        entityBuilder.id(12, 5416704834234561432L).lastPropertyId(21, 6206522479349305111L);
        entityBuilder.property("id", 6).id(1, 8067083610785995835L)
                .flags(129);
        entityBuilder.property("total", 5).id(2, 230210721611382705L)
                .flags(2);
        entityBuilder.property("endDate", 9).id(3, 3726749146667314840L);
        entityBuilder.property("courseId", 5).id(4, 5085290795727965330L)
                .flags(2);
        entityBuilder.property("courseName", 9).id(5, 829918451850116229L);
        entityBuilder.property("eachQuestionMarks", 5).id(6, 5779619349836321763L)
                .flags(2);
        entityBuilder.property("startTime", 9).id(7, 3622165705269755608L);
        entityBuilder.property("openToPublic", 5).id(8, 2581891105296436149L)
                .flags(2);
        entityBuilder.property("examTime", 5).id(9, 8653693457281335667L)
                .flags(2);
        entityBuilder.property("examName", 9).id(10, 6577897355631175303L);
        entityBuilder.property("solutionVideos", 9).id(11, 1632705926922973465L);
        entityBuilder.property("eachQuestionNegativeMarks", 5).id(12, 3030896459293696484L)
                .flags(2);
        entityBuilder.property("remarks", 9).id(13, 6506880660780046801L);
        entityBuilder.property("startDate", 9).id(14, 4312867117131234233L);
        entityBuilder.property("status", 5).id(15, 3625399891103061666L)
                .flags(2);
        entityBuilder.property("lastPage", 5).id(16, 2162412728225144302L)
                .flags(2);
        entityBuilder.property("from", 5).id(17, 989200019863036165L)
                .flags(2);
        entityBuilder.property("to", 5).id(18, 863864759701960034L)
                .flags(2);
        entityBuilder.property("currentPage", 5).id(19, 3999237812386200677L)
                .flags(2);
        entityBuilder.property("checkValidity", 5).id(20, 9181445408370900219L)
                .flags(4);
        entityBuilder.property("token", 9).id(21, 6206522479349305111L);
        entityBuilder.entityDone();
    }

    /**
     * username carries the model's third index, and id uses flags 1 as in PurchaseObjectBox.
     */
    private static void buildEntityUserObjectBox(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UserObjectBox");
        entityBuilder.id(8, 5436968663234316201L).lastPropertyId(7, 5876297446587095314L);
        entityBuilder.property("id", 6).id(1, 5664534405758808844L)
                .flags(1);
        entityBuilder.property("username", 9).id(2, 8675577371221278332L)
                .flags(2080).indexId(3, 1090799039005639812L);
        entityBuilder.property("name", 9).id(3, 1618289631154643131L);
        entityBuilder.property("gender", 9).id(4, 5982683205269694772L);
        entityBuilder.property("email", 9).id(5, 6583438388498913854L);
        entityBuilder.property("address", 9).id(6, 2269738739169559047L);
        entityBuilder.property("image", 9).id(7, 5876297446587095314L);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 15 while registered eleventh, and declares only id and name.
     */
    private static void buildEntityCategoryObjectBox(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CategoryObjectBox");
        entityBuilder.id(15, 5160721989808459876L).lastPropertyId(2, 56923969286761331L);
        entityBuilder.property("id", 6).id(1, 7111436239519348998L)
                .flags(129);
        entityBuilder.property("name", 9).id(2, 56923969286761331L);
        entityBuilder.entityDone();
    }

    /**
     * mockId is declared second but has id 13, the highest, so it supplies lastPropertyId; data,
     * declared last, has id 12.
     */
    private static void buildEntityQuestionObjectBox(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("QuestionObjectBox");
        entityBuilder.id(9, 3981427099900997151L).lastPropertyId(13, 392544687996345861L);
        entityBuilder.property("id", 6).id(1, 4634649804528703240L)
                .flags(129);
        entityBuilder.property("mockId", 6).id(13, 392544687996345861L)
                .flags(4);
        entityBuilder.property("courseId", 6).id(2, 1011432723234731159L)
                .flags(4);
        entityBuilder.property("subjectId", 6).id(3, 5700553001630012620L)
                .flags(4);
        entityBuilder.property("chapterId", 6).id(4, 5219868321688313755L)
                .flags(4);
        entityBuilder.property("setId", 6).id(5, 3745695943692601598L)
                .flags(4);
        entityBuilder.property("courseName", 9).id(6, 7576031704335863987L);
        entityBuilder.property("name", 9).id(7, 7383713548209724994L);
        entityBuilder.property("startedTime", 9).id(8, 3386369281750089764L);
        entityBuilder.property("practiceTime", 5).id(9, 1385355487074662333L)
                .flags(4);
        entityBuilder.property("totalMarks", 5).id(10, 8951814213285210557L)
                .flags(4);
        entityBuilder.property("negativeMarks", 5).id(11, 3160648052324978235L)
                .flags(4);
        entityBuilder.property("data", 9).id(12, 3358069074513675238L);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 10, with the same id-plus-data shape as CourseObjectBox.
     */
    private static void buildEntitySubjectObjectBox(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SubjectObjectBox");
        entityBuilder.id(10, 2808762254273424720L).lastPropertyId(2, 1898738497585911728L);
        entityBuilder.property("id", 6).id(1, 6242129647425385997L)
                .flags(129);
        entityBuilder.property("data", 9).id(2, 1898738497585911728L);
        entityBuilder.entityDone();
    }

    /**
     * image holds index id 4, the same pair passed to lastIndexId in getModel().
     */
    private static void buildEntityAdObjectBox(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AdObjectBox");
        entityBuilder.id(11, 2466454738691963411L).lastPropertyId(4, 2405717959318283486L);
        entityBuilder.property("id", 6).id(1, 4709992128938664570L)
                .flags(1);
        entityBuilder.property("image", 9).id(2, 4433955861532136105L)
                .flags(2080).indexId(4, 1458282893322446019L);
        entityBuilder.property("imageUrl", 9).id(3, 8978267001989242711L);
        entityBuilder.property("name", 9).id(4, 2405717959318283486L);
        entityBuilder.entityDone();
    }

    /**
     * Four properties numbered in declaration order, so lastPropertyId 4 repeats submit's pair.
     */
    private static void buildEntityAnswerObjectBox(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AnswerObjectBox");
        entityBuilder.id(13, 4319472714842057450L).lastPropertyId(4, 8655074486427859439L);
        entityBuilder.property("id", 6).id(1, 2607699423089790162L)
                .flags(129);
        entityBuilder.property("data", 9).id(2, 3645110335166294033L);
        entityBuilder.property("remainingTime", 6).id(3, 6322968176748477783L)
                .flags(2);
        entityBuilder.property("submit", 1).id(4, 8655074486427859439L)
                .flags(2);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 16 with the same long value passed to lastEntityId in getModel(); as the highest
     * entity id, the two calls have to be kept in step if either changes.
     */
    private static void buildEntityMockCourseObjectBox(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MockCourseObjectBox");
        entityBuilder.id(16, 240257204358895319L).lastPropertyId(5, 4340465843385768891L);
        entityBuilder.property("id", 6).id(1, 7941333258902628201L)
                .flags(129);
        entityBuilder.property("name", 9).id(2, 1233815101196867030L);
        entityBuilder.property("totalMark", 5).id(3, 491945083736438785L)
                .flags(2);
        entityBuilder.property("description", 9).id(4, 2733669631331882401L);
        entityBuilder.property("status", 5).id(5, 4340465843385768891L)
                .flags(2);
        entityBuilder.entityDone();
    }

}
