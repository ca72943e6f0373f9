/*
 * Describes the CourseDashboardObjectBox entity to the ObjectBox runtime: a long key named id and
 * one string column named data. It gives the database name, the entity id, the property list, the
 * id getter and the cursor factory, all held in static fields that the overridden getters return
 * unchanged. CourseDashboardObjectBoxCursor depends on data.id and __ID_GETTER from here. Static
 * initialisation order ties the fields together, so the singleton precedes the properties and the
 * array follows them.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class CourseDashboardObjectBox_ implements EntityInfo<CourseDashboardObjectBox> {

  public static final String __DB_NAME = "CourseDashboardObjectBox";
  public static final int __ENTITY_ID = 1;
  public static final String __ENTITY_NAME = "CourseDashboardObjectBox";
  public static final Class<CourseDashboardObjectBox> __ENTITY_CLASS = CourseDashboardObjectBox.class;
  public static final CursorFactory<CourseDashboardObjectBox> __CURSOR_FACTORY = new CourseDashboardObjectBoxCursor.Factory();
  @Internal
  static final CourseDashboardObjectBoxIdGetter __ID_GETTER = new CourseDashboardObjectBoxIdGetter();
  /**
   * Must be created before id and data, because both receive it in their constructors.
   */
  public static final CourseDashboardObjectBox_ __INSTANCE = new CourseDashboardObjectBox_();
  /**
   * True marks this as the primary key. Its model id of 1 is distinct from data's id of 2.
   */
  public static final Property<CourseDashboardObjectBox> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  public static final Property<CourseDashboardObjectBox> data = new Property<>(__INSTANCE, 1, 2, String.class, "data");

  /**
   * Ordinal order: id at 0 and data at 1.
   */
  public static final Property<CourseDashboardObjectBox>[] __ALL_PROPERTIES = new Property[]{
      id,
      data
  };
  public static final Property<CourseDashboardObjectBox> __ID_PROPERTY = id;

  @Override
  public Class<CourseDashboardObjectBox> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Property<CourseDashboardObjectBox>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<CourseDashboardObjectBox> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<CourseDashboardObjectBox> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<CourseDashboardObjectBox> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  /**
   * Reads the key through CourseDashboardObjectBox.getId. The cursor uses this same instance.
   */
  @Internal
  static final class CourseDashboardObjectBoxIdGetter implements IdGetter<CourseDashboardObjectBox> {
    @Override
    public long getId(CourseDashboardObjectBox object) {
      return object.getId();
    }
  }
}
