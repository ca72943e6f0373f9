/*
 * Describes the AnswerObjectBox entity to ObjectBox: its names, its entity id, and four properties
 * (an id, a string, a boxed Long and a boxed Boolean). It also supplies the helpers for reading
 * ids and creating cursors. AnswerObjectBoxCursor takes its property ids from the static Property
 * fields, and the EntityInfo methods return the same static objects through __INSTANCE.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "AnswerObjectBox". Can be used for QueryBuilder and for referencing DB names.
 */
public final class AnswerObjectBox_ implements EntityInfo<AnswerObjectBox> {

  public static final String __DB_NAME = "AnswerObjectBox";

  public static final int __ENTITY_ID = 13;

  public static final String __ENTITY_NAME = "AnswerObjectBox";

  public static final Class<AnswerObjectBox> __ENTITY_CLASS = AnswerObjectBox.class;

  public static final CursorFactory<AnswerObjectBox> __CURSOR_FACTORY = new AnswerObjectBoxCursor.Factory();

  @Internal
  static final AnswerObjectBoxIdGetter __ID_GETTER = new AnswerObjectBoxIdGetter();

  /**
   * Created before the Property fields that take it as their owner; static fields initialize in
   * text order.
   */
  public final static AnswerObjectBox_ __INSTANCE = new AnswerObjectBox_();

  public final static Property<AnswerObjectBox> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public final static Property<AnswerObjectBox> data = new Property<>(__INSTANCE, 1, 2, String.class, "data");

  /**
   * Typed as a boxed Long so the value can be absent. When it is null, the cursor skips this
   * property by giving it id 0.
   */
  public final static Property<AnswerObjectBox> remainingTime = new Property<>(__INSTANCE, 2, 3, Long.class, "remainingTime");

  /**
   * Typed as a boxed Boolean for the same reason. When present, the cursor stores it as 1 or 0.
   */
  public final static Property<AnswerObjectBox> submit = new Property<>(__INSTANCE, 3, 4, Boolean.class, "submit");

  @SuppressWarnings("unchecked")
  public final static Property<AnswerObjectBox>[] __ALL_PROPERTIES = new Property[]{
      id,
      data,
      remainingTime,
      submit
  };

  public final static Property<AnswerObjectBox> __ID_PROPERTY = id;

  @Override
  public Class<AnswerObjectBox> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public Property<AnswerObjectBox>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<AnswerObjectBox> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<AnswerObjectBox> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<AnswerObjectBox> getCursorFactory() {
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
  static final class AnswerObjectBoxIdGetter implements IdGetter<AnswerObjectBox> {
    @Override
    public long getId(AnswerObjectBox object) {
      return object.getId();
    }
  }

}
