/*
 * Describes the ChapterObjectBox entity to the ObjectBox runtime: a long key, two long references,
 * three int values and two strings. The static Property fields carry each column's ordinal, model
 * id and Java type. The EntityInfo getters return these fields, and ChapterObjectBoxCursor reads
 * the ids and the id getter from here when it writes. Declaration order matters because the
 * singleton must be built before the properties that point to it.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ChapterObjectBox_ implements EntityInfo<ChapterObjectBox> {

  public static final String __DB_NAME = "ChapterObjectBox";
  public static final int __ENTITY_ID = 7;
  public static final String __ENTITY_NAME = "ChapterObjectBox";
  public static final Class<ChapterObjectBox> __ENTITY_CLASS = ChapterObjectBox.class;
  public static final CursorFactory<ChapterObjectBox> __CURSOR_FACTORY = new ChapterObjectBoxCursor.Factory();
  @Internal
  static final ChapterObjectBoxIdGetter __ID_GETTER = new ChapterObjectBoxIdGetter();
  /**
   * Created ahead of the Property fields, which take it as their owner during static
   * initialisation.
   */
  public static final ChapterObjectBox_ __INSTANCE = new ChapterObjectBox_();
  public static final Property<ChapterObjectBox> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * Here every ordinal is one less than its model id (for example, courseId is ordinal 1 and id
   * 2). The cursor uses the id, so reordering the array does not change what is stored.
   */
  public static final Property<ChapterObjectBox> courseId = new Property<>(__INSTANCE, 1, 2, long.class, "courseId");
  public static final Property<ChapterObjectBox> subjectId = new Property<>(__INSTANCE, 2, 3, long.class, "subjectId");
  /**
   * Declared as int, but the cursor passes it through a long slot. The widening keeps the value
   * exactly.
   */
  public static final Property<ChapterObjectBox> totalMarks = new Property<>(__INSTANCE, 3, 4, int.class, "totalMarks");
  public static final Property<ChapterObjectBox> negativeMarks = new Property<>(__INSTANCE, 4, 5, int.class, "negativeMarks");
  public static final Property<ChapterObjectBox> description = new Property<>(__INSTANCE, 5, 6, String.class, "description");
  public static final Property<ChapterObjectBox> validity = new Property<>(__INSTANCE, 6, 7, int.class, "validity");
  public static final Property<ChapterObjectBox> data = new Property<>(__INSTANCE, 7, 8, String.class, "data");

  /**
   * Entries are in ordinal order, from id at index 0 to data at index 7.
   */
  public static final Property<ChapterObjectBox>[] __ALL_PROPERTIES = new Property[]{
      id,
      courseId,
      subjectId,
      totalMarks,
      negativeMarks,
      description,
      validity,
      data
  };
  public static final Property<ChapterObjectBox> __ID_PROPERTY = id;

  @Override
  public Class<ChapterObjectBox> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Property<ChapterObjectBox>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<ChapterObjectBox> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<ChapterObjectBox> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<ChapterObjectBox> getCursorFactory() {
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
   * The same instance serves getIdGetter and ChapterObjectBoxCursor.getId.
   */
  @Internal
  static final class ChapterObjectBoxIdGetter implements IdGetter<ChapterObjectBox> {
    @Override
    public long getId(ChapterObjectBox object) {
      return object.getId();
    }
  }
}
