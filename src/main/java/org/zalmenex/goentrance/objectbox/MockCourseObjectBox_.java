/*
 * Describes the MockCourseObjectBox entity to ObjectBox. It gives the entity and database names,
 * the five properties with their ordinals and ids, and the ID getter and cursor factory the store
 * uses. MockCourseObjectBoxCursor takes the property ids and the ID getter from these static
 * fields, so any change to a property here has to be matched in that cursor's put method.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "MockCourseObjectBox". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MockCourseObjectBox_ implements EntityInfo<MockCourseObjectBox> {

    public static final String __DB_NAME = "MockCourseObjectBox";

    public static final int __ENTITY_ID = 16;

    public static final String __ENTITY_NAME = "MockCourseObjectBox";
    
    public static final Class<MockCourseObjectBox> __ENTITY_CLASS = MockCourseObjectBox.class;

    public static final CursorFactory<MockCourseObjectBox> __CURSOR_FACTORY = new MockCourseObjectBoxCursor.Factory();

    @Internal
    static final MockCourseObjectBoxIdGetter __ID_GETTER = new MockCourseObjectBoxIdGetter();

    /**
     * This must come before the Property fields, which pass it to their constructors. Static
     * initialisers run top to bottom, so a later declaration would leave them holding null.
     */
    public final static MockCourseObjectBox_ __INSTANCE = new MockCourseObjectBox_();

    /**
     * The arguments are the owning entity, the position in __ALL_PROPERTIES, the property id the
     * cursor uses, the Java type and the name. The trailing true and database name mark this as
     * the ID property.
     */
    public final static Property<MockCourseObjectBox> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<MockCourseObjectBox> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
    /**
     * totalMark and status are Integer, so they can be null, and the cursor then writes them with
     * id 0, which omits them.
     */
    public final static Property<MockCourseObjectBox> totalMark = new Property<>(__INSTANCE, 2, 3, Integer.class, "totalMark");
    public final static Property<MockCourseObjectBox> description = new Property<>(__INSTANCE, 3, 4, String.class, "description");
    public final static Property<MockCourseObjectBox> status = new Property<>(__INSTANCE, 4, 5, Integer.class, "status");
    /**
     * The array order follows ordinals 0 to 4. getAllProperties returns this array itself.
     */
    public final static Property<MockCourseObjectBox>[] __ALL_PROPERTIES = new Property[]{id, name, totalMark, description, status};
    public final static Property<MockCourseObjectBox> __ID_PROPERTY = id;

    @Override
    public Class<MockCourseObjectBox> getEntityClass() {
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
    public Property<MockCourseObjectBox>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MockCourseObjectBox> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MockCourseObjectBox> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MockCourseObjectBox> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class MockCourseObjectBoxIdGetter implements IdGetter<MockCourseObjectBox> {
        @Override
        public long getId(MockCourseObjectBox object) {
            return object.getId();
        }
    }

}
