/*
 * Describes the DashboardObjectBox entity to ObjectBox. It names the entity, lists its three
 * properties with their ordinals and ids, and supplies the ID getter and cursor factory the store
 * uses to read keys and create DashboardObjectBoxCursor instances. The cursor reads its property
 * ids and ID getter from the static fields here, so the two classes must stay in step when a
 * property is added or renamed.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "DashboardObjectBox". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DashboardObjectBox_ implements EntityInfo<DashboardObjectBox> {

    public static final String __DB_NAME = "DashboardObjectBox";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "DashboardObjectBox";
    
    public static final Class<DashboardObjectBox> __ENTITY_CLASS = DashboardObjectBox.class;

    public static final CursorFactory<DashboardObjectBox> __CURSOR_FACTORY = new DashboardObjectBoxCursor.Factory();

    @Internal
    static final DashboardObjectBoxIdGetter __ID_GETTER = new DashboardObjectBoxIdGetter();

    /**
     * This is declared before the properties because each Property constructor takes this
     * instance. Static fields initialise in textual order, so moving it below them would hand them
     * null.
     */
    public final static DashboardObjectBox_ __INSTANCE = new DashboardObjectBox_();

    /**
     * The arguments are the owning entity, the position in __ALL_PROPERTIES, the property id the
     * cursor reads through .id, the Java type and the name. Only the id property adds true,
     * marking it as the ID property, together with its database name.
     */
    public final static Property<DashboardObjectBox> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<DashboardObjectBox> dashId = new Property<>(__INSTANCE, 1, 2, Integer.class, "dashId");
    public final static Property<DashboardObjectBox> data = new Property<>(__INSTANCE, 2, 3, String.class, "data");
    /**
     * The array order matches the ordinals 0 to 2 given above. getAllProperties returns this same
     * array rather than a copy.
     */
    public final static Property<DashboardObjectBox>[] __ALL_PROPERTIES = new Property[]{id, dashId, data};
    public final static Property<DashboardObjectBox> __ID_PROPERTY = id;

    @Override
    public Class<DashboardObjectBox> getEntityClass() {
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
    public Property<DashboardObjectBox>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DashboardObjectBox> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DashboardObjectBox> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DashboardObjectBox> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class DashboardObjectBoxIdGetter implements IdGetter<DashboardObjectBox> {
        @Override
        public long getId(DashboardObjectBox object) {
            return object.getId();
        }
    }

}
