/*
 * Describes the CourseObjectBox entity, with a long key and one data string, to the ObjectBox
 * runtime. The static fields hold the names, the entity id, the properties and the helpers, and
 * the EntityInfo getters only return them. CourseObjectBoxCursor reads data.id and __ID_GETTER
 * from this class. The singleton is declared before the properties because each Property is built
 * with it as its owner.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class CourseObjectBox_ implements EntityInfo<CourseObjectBox> {

  public static final String __DB_NAME = "CourseObjectBox";
  public static final int __ENTITY_ID = 6;
  public static final String __ENTITY_NAME = "CourseObjectBox";
  public static final Class<CourseObjectBox> __ENTITY_CLASS = CourseObjectBox.class;
  public static final CursorFactory<CourseObjectBox> __CURSOR_FACTORY = new CourseObjectBoxCursor.Factory();
  @Internal
  static final CourseObjectBoxIdGetter __ID_GETTER = new CourseObjectBoxIdGetter();
  public static final CourseObjectBox_ __INSTANCE = new CourseObjectBox_();
  /**
   * Ordinal 0 and model id 1. True marks it as the key that put reads and writes back.
   */
  public static final Property<CourseObjectBox> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  public static final Property<CourseObjectBox> data = new Property<>(__INSTANCE, 1, 2, String.class, "data");

  /**
   * Listed by ordinal: id at index 0 and data at index 1.
   */
  public static final Property<CourseObjectBox>[] __ALL_PROPERTIES = new Property[]{
      id,
      data
  };
  public static final Property<CourseObjectBox> __ID_PROPERTY = id;

  @Override
  public Class<CourseObjectBox> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Property<CourseObjectBox>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<CourseObjectBox> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<CourseObjectBox> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<CourseObjectBox> getCursorFactory() {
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
   * This same instance is returned by getIdGetter and used by CourseObjectBoxCursor.getId.
   */
  @Internal
  static final class CourseObjectBoxIdGetter implements IdGetter<CourseObjectBox> {
    @Override
    public long getId(CourseObjectBox object) {
      return object.getId();
    }
  }
}
