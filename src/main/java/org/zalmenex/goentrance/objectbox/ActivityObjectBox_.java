/*
 * Describes the ActivityObjectBox entity to ObjectBox: its names, its entity id, its fifteen
 * properties with their types and ids, and how to read an object's id and create a cursor. The
 * static Property fields serve both for building queries and as the source of the ids that
 * ActivityObjectBoxCursor caches. That makes each property's id here the same number the cursor
 * writes under. The EntityInfo methods only return these static fields, so the store handles the
 * entity through the single __INSTANCE.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ActivityObjectBox". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ActivityObjectBox_ implements EntityInfo<ActivityObjectBox> {

  public static final String __DB_NAME = "ActivityObjectBox";

  public static final int __ENTITY_ID = 4;

  public static final String __ENTITY_NAME = "ActivityObjectBox";

  public static final Class<ActivityObjectBox> __ENTITY_CLASS = ActivityObjectBox.class;

  public static final CursorFactory<ActivityObjectBox> __CURSOR_FACTORY = new ActivityObjectBoxCursor.Factory();

  @Internal
  static final ActivityObjectBoxIdGetter __ID_GETTER = new ActivityObjectBoxIdGetter();

  /**
   * __INSTANCE must be created before the Property fields below, because each of them takes it as
   * its owner. Static fields initialize in text order, so moving this line below them would hand
   * them null.
   */
  public final static ActivityObjectBox_ __INSTANCE = new ActivityObjectBox_();

  /**
   * The arguments are the owning entity info, the position in __ALL_PROPERTIES, the property id,
   * the Java type and the name. The extra true and "id" mark this as the id property; for id, the
   * position is 0 and the property id is 1.
   */
  public final static Property<ActivityObjectBox> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public final static Property<ActivityObjectBox> courseId = new Property<>(__INSTANCE, 1, 2, int.class, "courseId");

  public final static Property<ActivityObjectBox> packageName = new Property<>(__INSTANCE, 2, 3, String.class, "packageName");

  public final static Property<ActivityObjectBox> courseName = new Property<>(__INSTANCE, 3, 4, String.class, "courseName");

  public final static Property<ActivityObjectBox> subjectName = new Property<>(__INSTANCE, 4, 5, String.class, "subjectName");

  public final static Property<ActivityObjectBox> chapterName = new Property<>(__INSTANCE, 5, 6, String.class, "chapterName");

  public final static Property<ActivityObjectBox> setName = new Property<>(__INSTANCE, 6, 7, String.class, "setName");

  /**
   * The four marks fields are floats. That is why the cursor sends three of them through float
   * slots of one call and fullMarks through the float slot of the completing call.
   */
  public final static Property<ActivityObjectBox> obtainedMarks = new Property<>(__INSTANCE, 7, 8, float.class, "obtainedMarks");

  public final static Property<ActivityObjectBox> negativeMarks = new Property<>(__INSTANCE, 8, 9, float.class, "negativeMarks");

  public final static Property<ActivityObjectBox> totalMarks = new Property<>(__INSTANCE, 9, 10, float.class, "totalMarks");

  public final static Property<ActivityObjectBox> fullMarks = new Property<>(__INSTANCE, 10, 11, float.class, "fullMarks");

  public final static Property<ActivityObjectBox> timeTaken = new Property<>(__INSTANCE, 11, 12, String.class, "timeTaken");

  public final static Property<ActivityObjectBox> date = new Property<>(__INSTANCE, 12, 13, String.class, "date");

  /**
   * isSet is declared as an int, so the cursor writes it as a number in an integer slot rather
   * than as a boolean.
   */
  public final static Property<ActivityObjectBox> isSet = new Property<>(__INSTANCE, 13, 14, int.class, "isSet");

  public final static Property<ActivityObjectBox> username = new Property<>(__INSTANCE, 14, 15, String.class, "username");

  @SuppressWarnings("unchecked")
  public final static Property<ActivityObjectBox>[] __ALL_PROPERTIES = new Property[]{
      id,
      courseId,
      packageName,
      courseName,
      subjectName,
      chapterName,
      setName,
      obtainedMarks,
      negativeMarks,
      totalMarks,
      fullMarks,
      timeTaken,
      date,
      isSet,
      username
  };

  /**
   * Points at the same id Property object, so getIdProperty and queries refer to one instance.
   */
  public final static Property<ActivityObjectBox> __ID_PROPERTY = id;

  @Override
  public Class<ActivityObjectBox> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public Property<ActivityObjectBox>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<ActivityObjectBox> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<ActivityObjectBox> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<ActivityObjectBox> getCursorFactory() {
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
  static final class ActivityObjectBoxIdGetter implements IdGetter<ActivityObjectBox> {
    @Override
    public long getId(ActivityObjectBox object) {
      return object.getId();
    }
  }

}
