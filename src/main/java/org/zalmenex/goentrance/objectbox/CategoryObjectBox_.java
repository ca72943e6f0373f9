/*
 * Describes the CategoryObjectBox entity, with a key and one name column, to the ObjectBox
 * runtime. The static fields hold the database name, the entity id, the properties, the id getter
 * and the cursor factory. The EntityInfo getters only return those fields. CategoryObjectBoxCursor
 * reads name.id and __ID_GETTER from here when it writes, so those two fields define how put
 * encodes an object.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class CategoryObjectBox_ implements EntityInfo<CategoryObjectBox> {

  public static final String __DB_NAME = "CategoryObjectBox";
  public static final int __ENTITY_ID = 15;
  public static final String __ENTITY_NAME = "CategoryObjectBox";
  public static final Class<CategoryObjectBox> __ENTITY_CLASS = CategoryObjectBox.class;
  public static final CursorFactory<CategoryObjectBox> __CURSOR_FACTORY = new CategoryObjectBoxCursor.Factory();
  @Internal
  static final CategoryObjectBoxIdGetter __ID_GETTER = new CategoryObjectBoxIdGetter();
  /**
   * Must be created before the Property fields that take it as their owner. Otherwise the static
   * initialisers would pass null.
   */
  public static final CategoryObjectBox_ __INSTANCE = new CategoryObjectBox_();
  public static final Property<CategoryObjectBox> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * Ordinal 1 and model id 2. The cursor sends the value under id 2, not under the ordinal.
   */
  public static final Property<CategoryObjectBox> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

  /**
   * Indexed by ordinal: id at 0 and name at 1.
   */
  public static final Property<CategoryObjectBox>[] __ALL_PROPERTIES = new Property[]{
      id,
      name
  };
  public static final Property<CategoryObjectBox> __ID_PROPERTY = id;

  @Override
  public Class<CategoryObjectBox> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Property<CategoryObjectBox>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<CategoryObjectBox> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<CategoryObjectBox> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<CategoryObjectBox> getCursorFactory() {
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
   * CategoryObjectBoxCursor holds this same instance as ID_GETTER, so both paths read the key
   * through CategoryObjectBox.getId.
   */
  @Internal
  static final class CategoryObjectBoxIdGetter implements IdGetter<CategoryObjectBox> {
    @Override
    public long getId(CategoryObjectBox object) {
      return object.getId();
    }
  }
}
