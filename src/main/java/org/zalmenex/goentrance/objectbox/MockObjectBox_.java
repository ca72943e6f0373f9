/*
 * Describes the MockObjectBox entity to ObjectBox. It gives the entity and database names and
 * twenty-one properties with their ordinals, ids and Java types. It also supplies the ID getter
 * and cursor factory the store needs. MockObjectBoxCursor reads every property id and the ID
 * getter from the static fields here and spreads the values over several collect calls by type. A
 * property added or retyped here changes which slot the cursor must place it in.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "MockObjectBox". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MockObjectBox_ implements EntityInfo<MockObjectBox> {

    public static final String __DB_NAME = "MockObjectBox";

    public static final int __ENTITY_ID = 12;

    public static final String __ENTITY_NAME = "MockObjectBox";
    
    public static final Class<MockObjectBox> __ENTITY_CLASS = MockObjectBox.class;

    public static final CursorFactory<MockObjectBox> __CURSOR_FACTORY = new MockObjectBoxCursor.Factory();

    @Internal
    static final MockObjectBoxIdGetter __ID_GETTER = new MockObjectBoxIdGetter();

    /**
     * This must precede the Property fields, since each constructor receives it. Java runs static
     * initialisers in textual order, so placing it later would pass null.
     */
    public final static MockObjectBox_ __INSTANCE = new MockObjectBox_();

    /**
     * The arguments are the owning entity, the ordinal (the position in __ALL_PROPERTIES), the
     * property id the cursor reads through .id, the Java type and the name. Only this property
     * adds true plus a database name, marking it as the ID property.
     */
    public final static Property<MockObjectBox> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<MockObjectBox> total = new Property<>(__INSTANCE, 1, 2, Integer.class, "total");
    public final static Property<MockObjectBox> endDate = new Property<>(__INSTANCE, 2, 3, String.class, "endDate");
    public final static Property<MockObjectBox> courseId = new Property<>(__INSTANCE, 3, 4, Integer.class, "courseId");
    public final static Property<MockObjectBox> courseName = new Property<>(__INSTANCE, 4, 5, String.class, "courseName");
    public final static Property<MockObjectBox> eachQuestionMarks = new Property<>(__INSTANCE, 5, 6, Integer.class, "eachQuestionMarks");
    public final static Property<MockObjectBox> startTime = new Property<>(__INSTANCE, 6, 7, String.class, "startTime");
    public final static Property<MockObjectBox> openToPublic = new Property<>(__INSTANCE, 7, 8, Integer.class, "openToPublic");
    public final static Property<MockObjectBox> examTime = new Property<>(__INSTANCE, 8, 9, Integer.class, "examTime");
    public final static Property<MockObjectBox> examName = new Property<>(__INSTANCE, 9, 10, String.class, "examName");
    public final static Property<MockObjectBox> solutionVideos = new Property<>(__INSTANCE, 10, 11, String.class, "solutionVideos");
    public final static Property<MockObjectBox> eachQuestionNegativeMarks = new Property<>(__INSTANCE, 11, 12, Integer.class, "eachQuestionNegativeMarks");
    public final static Property<MockObjectBox> remarks = new Property<>(__INSTANCE, 12, 13, String.class, "remarks");
    public final static Property<MockObjectBox> startDate = new Property<>(__INSTANCE, 13, 14, String.class, "startDate");
    public final static Property<MockObjectBox> status = new Property<>(__INSTANCE, 14, 15, Integer.class, "status");
    public final static Property<MockObjectBox> lastPage = new Property<>(__INSTANCE, 15, 16, Integer.class, "lastPage");
    public final static Property<MockObjectBox> from = new Property<>(__INSTANCE, 16, 17, Integer.class, "from");
    public final static Property<MockObjectBox> to = new Property<>(__INSTANCE, 17, 18, Integer.class, "to");
    public final static Property<MockObjectBox> currentPage = new Property<>(__INSTANCE, 18, 19, Integer.class, "currentPage");
    /**
     * Apart from id, this is the only property declared with a primitive type. The cursor
     * therefore always writes it, while the String and Integer properties are omitted when null.
     */
    public final static Property<MockObjectBox> checkValidity = new Property<>(__INSTANCE, 19, 20, int.class, "checkValidity");
    public final static Property<MockObjectBox> token = new Property<>(__INSTANCE, 20, 21, String.class, "token");
    /**
     * The array order follows the ordinals 0 to 20. getAllProperties returns this same array, not
     * a copy, so any change to its elements is seen by every caller.
     */
    public final static Property<MockObjectBox>[] __ALL_PROPERTIES = new Property[]{id, total, endDate, courseId, courseName, eachQuestionMarks, startTime, openToPublic, examTime, examName, solutionVideos, eachQuestionNegativeMarks, remarks, startDate, status, lastPage, from, to, currentPage, checkValidity, token};
    public final static Property<MockObjectBox> __ID_PROPERTY = id;

    @Override
    public Class<MockObjectBox> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<MockObjectBox>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MockObjectBox> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MockObjectBox> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MockObjectBox> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class MockObjectBoxIdGetter implements IdGetter<MockObjectBox> {
        @Override
        public long getId(MockObjectBox object) {
            return object.getId();
        }
    }

}
