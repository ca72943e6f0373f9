/*
 * Describes the QuestionObjectBox entity to the store: its names, its model entity id, its
 * thirteen typed properties, which property is the id, how to read an id from an object and which
 * factory builds its cursor. Every value is a static constant, and each getter returns one of
 * them, so all callers share the same instances. The Property constants also serve as handles for
 * queries. Static fields initialize top to bottom, so __INSTANCE must come before the properties
 * that point back to it, and the array and the id alias must follow the properties they hold.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "QuestionObjectBox". Can be used for QueryBuilder and for referencing DB names.
 */
public final class QuestionObjectBox_ implements EntityInfo<QuestionObjectBox> {

    public static final String __DB_NAME = "QuestionObjectBox";

    public static final Class<QuestionObjectBox> __ENTITY_CLASS = QuestionObjectBox.class;

    public static final String __ENTITY_NAME = "QuestionObjectBox";

    /**
     * This identifies the entity within the store's model. It is not an object id.
     */
    public static final int __ENTITY_ID = 9;

    /**
     * Returned by getCursorFactory so the store can build a QuestionObjectBoxCursor per
     * transaction.
     */
    public static final CursorFactory<QuestionObjectBox> __CURSOR_FACTORY = new QuestionObjectBoxCursor.Factory();

    @Internal
    static final QuestionObjectBoxIdGetter __ID_GETTER = new QuestionObjectBoxIdGetter();

    /**
     * Must be created before every Property below, since each one passes it as its owner. If it
     * were placed after them, they would receive null.
     */
    public static final QuestionObjectBox_ __INSTANCE = new QuestionObjectBox_();

    /**
     * The arguments are owner, ordinal, model property id, type, name, an id flag and a database
     * name. Only this property sets the id flag.
     */
    public static final Property<QuestionObjectBox> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 is its index in __ALL_PROPERTIES, while 13 is the model id the cursor writes with,
     * so the two numbers need not match.
     */
    public static final Property<QuestionObjectBox> mockId = new Property<>(__INSTANCE, 1, 13, long.class, "mockId");

    public static final Property<QuestionObjectBox> courseId = new Property<>(__INSTANCE, 2, 2, long.class, "courseId");

    public static final Property<QuestionObjectBox> subjectId = new Property<>(__INSTANCE, 3, 3, long.class, "subjectId");

    public static final Property<QuestionObjectBox> chapterId = new Property<>(__INSTANCE, 4, 4, long.class, "chapterId");

    public static final Property<QuestionObjectBox> setId = new Property<>(__INSTANCE, 5, 5, long.class, "setId");

    public static final Property<QuestionObjectBox> courseName = new Property<>(__INSTANCE, 6, 6, String.class, "courseName");

    public static final Property<QuestionObjectBox> name = new Property<>(__INSTANCE, 7, 7, String.class, "name");

    public static final Property<QuestionObjectBox> startedTime = new Property<>(__INSTANCE, 8, 8, String.class, "startedTime");

    /**
     * practiceTime, totalMarks and negativeMarks are declared int, yet the cursor sends them
     * through long slots.
     */
    public static final Property<QuestionObjectBox> practiceTime = new Property<>(__INSTANCE, 9, 9, int.class, "practiceTime");

    public static final Property<QuestionObjectBox> totalMarks = new Property<>(__INSTANCE, 10, 10, int.class, "totalMarks");

    public static final Property<QuestionObjectBox> negativeMarks = new Property<>(__INSTANCE, 11, 11, int.class, "negativeMarks");

    public static final Property<QuestionObjectBox> data = new Property<>(__INSTANCE, 12, 12, String.class, "data");

    /**
     * Entries follow ordinals 0 to 12, so each entry's index equals its ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final Property<QuestionObjectBox>[] __ALL_PROPERTIES = new Property[]{
            id,
            mockId,
            courseId,
            subjectId,
            chapterId,
            setId,
            courseName,
            name,
            startedTime,
            practiceTime,
            totalMarks,
            negativeMarks,
            data
    };

    /**
     * Aliases id so getIdProperty returns the same instance used in queries.
     */
    public static final Property<QuestionObjectBox> __ID_PROPERTY = id;

    @Override
    public Class<QuestionObjectBox> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<QuestionObjectBox>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<QuestionObjectBox> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<QuestionObjectBox> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<QuestionObjectBox> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Internal
    static final class QuestionObjectBoxIdGetter implements IdGetter<QuestionObjectBox> {
        @Override
        public long getId(QuestionObjectBox object) {
            // The cursor's getId delegates here, so both paths read the same value.
            return object.getId();
        }
    }

}
