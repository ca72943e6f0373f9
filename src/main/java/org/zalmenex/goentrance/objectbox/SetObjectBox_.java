/*
 * Describes the SetObjectBox entity to the store: its names, its model entity id, seven typed
 * properties, the id property, an id reader and the factory for its cursor. Each getter returns a
 * static constant, so the store and the cursor share the same instances. Because static fields
 * initialize in textual order, __INSTANCE precedes the properties that reference it, and the array
 * follows them.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SetObjectBox". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SetObjectBox_ implements EntityInfo<SetObjectBox> {

    public static final String __DB_NAME = "SetObjectBox";

    public static final Class<SetObjectBox> __ENTITY_CLASS = SetObjectBox.class;

    public static final String __ENTITY_NAME = "SetObjectBox";

    /**
     * The entity's id within the store's model. It is separate from the ids of stored objects.
     */
    public static final int __ENTITY_ID = 3;

    public static final CursorFactory<SetObjectBox> __CURSOR_FACTORY = new SetObjectBoxCursor.Factory();

    @Internal
    static final SetObjectBoxIdGetter __ID_GETTER = new SetObjectBoxIdGetter();

    /**
     * Must be initialized before the Property fields, which pass it as their owner. Placed later,
     * they would get null.
     */
    public static final SetObjectBox_ __INSTANCE = new SetObjectBox_();

    public static final Property<SetObjectBox> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and model id 2. The cursor writes courseId using the model id, 2.
     */
    public static final Property<SetObjectBox> courseId = new Property<>(__INSTANCE, 1, 2, long.class, "courseId");

    public static final Property<SetObjectBox> totalMarks = new Property<>(__INSTANCE, 2, 3, int.class, "totalMarks");

    public static final Property<SetObjectBox> negativeMarks = new Property<>(__INSTANCE, 3, 4, int.class, "negativeMarks");

    public static final Property<SetObjectBox> description = new Property<>(__INSTANCE, 4, 5, String.class, "description");

    /**
     * An int property. The cursor passes it in the slot after negativeMarks.
     */
    public static final Property<SetObjectBox> validity = new Property<>(__INSTANCE, 5, 6, int.class, "validity");

    public static final Property<SetObjectBox> data = new Property<>(__INSTANCE, 6, 7, String.class, "data");

    /**
     * Listed in ordinal order 0 to 6, so each index matches its property's ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final Property<SetObjectBox>[] __ALL_PROPERTIES = new Property[]{
            id,
            courseId,
            totalMarks,
            negativeMarks,
            description,
            validity,
            data
    };

    /**
     * The same instance as id, so getIdProperty and queries agree.
     */
    public static final Property<SetObjectBox> __ID_PROPERTY = id;

    @Override
    public Class<SetObjectBox> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<SetObjectBox>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SetObjectBox> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SetObjectBox> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SetObjectBox> getCursorFactory() {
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
    static final class SetObjectBoxIdGetter implements IdGetter<SetObjectBox> {
        @Override
        public long getId(SetObjectBox object) {
            // SetObjectBoxCursor.getId delegates here.
            return object.getId();
        }
    }

}
