/*
 * Describes PurchaseObjectBox to ObjectBox: its database name, entity id 5, seven properties, and
 * the hooks that read an object's id and create its cursor. The static fields hold all of this and
 * the interface methods return them. This class and MyObjectBox's buildEntityPurchaseObjectBox
 * must carry the same entity and property ids.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metamodel for {@link PurchaseObjectBox}.
 */
public final class PurchaseObjectBox_ implements EntityInfo<PurchaseObjectBox> {

    public static final String __DB_NAME = "PurchaseObjectBox";
    public static final int __ENTITY_ID = 5;
    public static final String __ENTITY_NAME = "PurchaseObjectBox";
    public static final Class<PurchaseObjectBox> __ENTITY_CLASS = PurchaseObjectBox.class;

    /**
     * Declared before the Property fields because each of them is built with __INSTANCE, and Java
     * runs static initializers in textual order; if moved below them, they would receive null.
     */
    public static final PurchaseObjectBox_ __INSTANCE = new PurchaseObjectBox_();

    /**
     * The first number is the property's position in __ALL_PROPERTIES and the second its model id.
     * For example, token is at position 4 with id 5, matching the token property with id 5 in the
     * model.
     */
    public static final Property<PurchaseObjectBox> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<PurchaseObjectBox> startDate = new Property<>(__INSTANCE, 1, 2, String.class, "startDate");
    public static final Property<PurchaseObjectBox> endDate = new Property<>(__INSTANCE, 2, 3, String.class, "endDate");
    public static final Property<PurchaseObjectBox> token = new Property<>(__INSTANCE, 4, 5, String.class, "token");
    public static final Property<PurchaseObjectBox> packageName = new Property<>(__INSTANCE, 6, 7, String.class, "packageName");
    public static final Property<PurchaseObjectBox> packageId = new Property<>(__INSTANCE, 3, 4, int.class, "packageId");
    public static final Property<PurchaseObjectBox> validDays = new Property<>(__INSTANCE, 5, 6, double.class, "validDays");

    /**
     * Listed in position order, 0 to 6, which differs from the order in which the fields above are
     * declared.
     */
    @SuppressWarnings("unchecked")
    public static final Property<PurchaseObjectBox>[] __ALL_PROPERTIES = new Property[]{
        id,
        startDate,
        endDate,
        packageId,
        token,
        validDays,
        packageName
    };

    public static final Property<PurchaseObjectBox> __ID_PROPERTY = id;

    public static final CursorFactory<PurchaseObjectBox> __CURSOR_FACTORY = new PurchaseObjectBoxCursor.Factory();
    @Internal
    static final PurchaseObjectBoxIdGetter __ID_GETTER = new PurchaseObjectBoxIdGetter();

    @Internal
    static final class PurchaseObjectBoxIdGetter implements IdGetter<PurchaseObjectBox> {
        @Override
        public long getId(PurchaseObjectBox object) {
            return object.getId();
        }
    }

    @Override
    public Property<PurchaseObjectBox> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<PurchaseObjectBox>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<PurchaseObjectBox> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PurchaseObjectBox> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Returns the same text as __DB_NAME, just as getEntityId repeats __ENTITY_ID, so a rename or
     * renumbering has to change both the constants and these literals.
     */
    @Override
    public String getDbName() {
        return "PurchaseObjectBox";
    }

    @Override
    public int getEntityId() {
        return 5;
    }

    @Override
    public String getEntityName() {
        return "PurchaseObjectBox";
    }

    @Override
    public Class<PurchaseObjectBox> getEntityClass() {
        return PurchaseObjectBox.class;
    }
}
