/*
 * Describes the UserObjectBox entity to the store: its names, its model entity id, an id plus six
 * string properties, the id reader and the cursor factory. Each getter returns a static constant,
 * so the store, the cursor and queries share the same Property instances. Because static fields
 * initialize in textual order, __INSTANCE is declared before the properties that take it as owner,
 * and __ALL_PROPERTIES and __ID_PROPERTY come after them.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "UserObjectBox". Can be used for QueryBuilder and for referencing DB names.
 */
public final class UserObjectBox_ implements EntityInfo<UserObjectBox> {

    public static final String __DB_NAME = "UserObjectBox";

    public static final Class<UserObjectBox> __ENTITY_CLASS = UserObjectBox.class;

    public static final String __ENTITY_NAME = "UserObjectBox";

    /**
     * The entity's id within the store's model. It is distinct from the ids of saved users.
     */
    public static final int __ENTITY_ID = 8;

    public static final CursorFactory<UserObjectBox> __CURSOR_FACTORY = new UserObjectBoxCursor.Factory();

    @Internal
    static final UserObjectBoxIdGetter __ID_GETTER = new UserObjectBoxIdGetter();

    /**
     * Must precede the Property fields, which pass it as their owner. Placed after them, it would
     * still be null.
     */
    public static final UserObjectBox_ __INSTANCE = new UserObjectBox_();

    /**
     * The only property created with the id flag set to true.
     */
    public static final Property<UserObjectBox> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and model id 2. Here the two numbers happen to differ by one for every property.
     */
    public static final Property<UserObjectBox> username = new Property<>(__INSTANCE, 1, 2, String.class, "username");

    public static final Property<UserObjectBox> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");

    public static final Property<UserObjectBox> gender = new Property<>(__INSTANCE, 3, 4, String.class, "gender");

    public static final Property<UserObjectBox> email = new Property<>(__INSTANCE, 4, 5, String.class, "email");

    public static final Property<UserObjectBox> address = new Property<>(__INSTANCE, 5, 6, String.class, "address");

    public static final Property<UserObjectBox> image = new Property<>(__INSTANCE, 6, 7, String.class, "image");

    /**
     * Ordered by ordinal 0 to 6, so each array index is the property's ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final Property<UserObjectBox>[] __ALL_PROPERTIES = new Property[]{
            id,
            username,
            name,
            gender,
            email,
            address,
            image
    };

    /**
     * The same instance as id, so getIdProperty and queries agree.
     */
    public static final Property<UserObjectBox> __ID_PROPERTY = id;

    @Override
    public Class<UserObjectBox> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<UserObjectBox>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserObjectBox> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserObjectBox> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserObjectBox> getCursorFactory() {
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
    static final class UserObjectBoxIdGetter implements IdGetter<UserObjectBox> {
        @Override
        public long getId(UserObjectBox object) {
            // UserObjectBoxCursor.getId delegates here, so both read the same id.
            return object.getId();
        }
    }

}
