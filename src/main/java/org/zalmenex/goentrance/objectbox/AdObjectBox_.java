/*
 * Describes the AdObjectBox entity to ObjectBox: its names, its entity id, its four properties (an
 * id and three strings), and the helpers for reading ids and creating cursors. AdObjectBoxCursor
 * copies its property ids from the static Property fields here. The EntityInfo methods hand those
 * same static objects to the store through __INSTANCE.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "AdObjectBox". Can be used for QueryBuilder and for referencing DB names.
 */
public final class AdObjectBox_ implements EntityInfo<AdObjectBox> {

  public static final String __DB_NAME = "AdObjectBox";

  public static final int __ENTITY_ID = 11;

  public static final String __ENTITY_NAME = "AdObjectBox";

  public static final Class<AdObjectBox> __ENTITY_CLASS = AdObjectBox.class;

  public static final CursorFactory<AdObjectBox> __CURSOR_FACTORY = new AdObjectBoxCursor.Factory();

  @Internal
  static final AdObjectBoxIdGetter __ID_GETTER = new AdObjectBoxIdGetter();

  /**
   * Must be created before the Property fields, because each one takes it as its owner and static
   * fields initialize in text order.
   */
  public final static AdObjectBox_ __INSTANCE = new AdObjectBox_();

  /**
   * Position 0 and property id 1, with the true flag marking it as the id property. The other
   * properties follow with positions 1 to 3 and ids 2 to 4.
   */
  public final static Property<AdObjectBox> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public final static Property<AdObjectBox> image = new Property<>(__INSTANCE, 1, 2, String.class, "image");

  public final static Property<AdObjectBox> imageUrl = new Property<>(__INSTANCE, 2, 3, String.class, "imageUrl");

  public final static Property<AdObjectBox> name = new Property<>(__INSTANCE, 3, 4, String.class, "name");

  @SuppressWarnings("unchecked")
  public final static Property<AdObjectBox>[] __ALL_PROPERTIES = new Property[]{
      id,
      image,
      imageUrl,
      name
  };

  public final static Property<AdObjectBox> __ID_PROPERTY = id;

  @Override
  public Class<AdObjectBox> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public Property<AdObjectBox>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<AdObjectBox> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<AdObjectBox> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<AdObjectBox> getCursorFactory() {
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
  static final class AdObjectBoxIdGetter implements IdGetter<AdObjectBox> {
    @Override
    public long getId(AdObjectBox object) {
      return object.getId();
    }
  }

}
