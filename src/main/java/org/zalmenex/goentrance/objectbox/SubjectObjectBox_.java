/*
 * Describes the SubjectObjectBox entity to the store. It has only an id and one string property,
 * data. The getters expose static constants: the names, the model entity id, the property list,
 * the id property, an id reader and the cursor factory. __INSTANCE is declared before the
 * properties because they pass it as their owner while static initialization runs top to bottom.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SubjectObjectBox". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SubjectObjectBox_ implements EntityInfo<SubjectObjectBox> {

    public static final String __DB_NAME = "SubjectObjectBox";

    public static final Class<SubjectObjectBox> __ENTITY_CLASS = SubjectObjectBox.class;

    public static final String __ENTITY_NAME = "SubjectObjectBox";

    /**
     * The entity's id in the store's model. It is not an object id.
     */
    public static final int __ENTITY_ID = 10;

    public static final CursorFactory<SubjectObjectBox> __CURSOR_FACTORY = new SubjectObjectBoxCursor.Factory();

    @Internal
    static final SubjectObjectBoxIdGetter __ID_GETTER = new SubjectObjectBoxIdGetter();

    /**
     * Must exist before id and data are built, or they would receive a null owner.
     */
    public static final SubjectObjectBox_ __INSTANCE = new SubjectObjectBox_();

    public static final Property<SubjectObjectBox> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and model id 2. It is the only non-id property.
     */
    public static final Property<SubjectObjectBox> data = new Property<>(__INSTANCE, 1, 2, String.class, "data");

    /**
     * Index equals ordinal: id is at 0 and data at 1.
     */
    @SuppressWarnings("unchecked")
    public static final Property<SubjectObjectBox>[] __ALL_PROPERTIES = new Property[]{
            id,
            data
    };

    /**
     * The same instance as id, so getIdProperty and queries agree.
     */
    public static final Property<SubjectObjectBox> __ID_PROPERTY = id;

    @Override
    public Class<SubjectObjectBox> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<SubjectObjectBox>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SubjectObjectBox> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SubjectObjectBox> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SubjectObjectBox> getCursorFactory() {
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
    static final class SubjectObjectBoxIdGetter implements IdGetter<SubjectObjectBox> {
        @Override
        public long getId(SubjectObjectBox object) {
            // The entity's cursor reads ids through this getter.
            return object.getId();
        }
    }

}
