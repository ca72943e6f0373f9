/*
 * Writes ActivityObjectBox entities into an ObjectBox store and reads their ids. The cursor caches
 * the numeric property ids from ActivityObjectBox_ once. put() sends one entity's fields to the
 * native cursor in four collect calls that together form a single record. The first call is
 * flagged PUT_FLAG_FIRST and the middle two carry no flags. The last is flagged PUT_FLAG_COMPLETE,
 * carries the entity id and returns the stored id. The nested Factory lets the store build this
 * cursor for a given transaction.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ActivityObjectBoxCursor extends Cursor<ActivityObjectBox> {
  /**
   * Shared id reader from the entity info class, so getId reads the same field that the store uses
   * as the record key.
   */
  private static final ActivityObjectBox_.ActivityObjectBoxIdGetter ID_GETTER = ActivityObjectBox_.__ID_GETTER;

  /**
   * Each property id is copied into a static int once, when the class loads, so put() does not
   * look it up on every call.
   */
  private final static int __ID_courseId = ActivityObjectBox_.courseId.id;
  private final static int __ID_packageName = ActivityObjectBox_.packageName.id;
  private final static int __ID_courseName = ActivityObjectBox_.courseName.id;
  private final static int __ID_subjectName = ActivityObjectBox_.subjectName.id;
  private final static int __ID_chapterName = ActivityObjectBox_.chapterName.id;
  private final static int __ID_setName = ActivityObjectBox_.setName.id;
  private final static int __ID_obtainedMarks = ActivityObjectBox_.obtainedMarks.id;
  private final static int __ID_negativeMarks = ActivityObjectBox_.negativeMarks.id;
  private final static int __ID_totalMarks = ActivityObjectBox_.totalMarks.id;
  private final static int __ID_fullMarks = ActivityObjectBox_.fullMarks.id;
  private final static int __ID_timeTaken = ActivityObjectBox_.timeTaken.id;
  private final static int __ID_date = ActivityObjectBox_.date.id;
  private final static int __ID_isSet = ActivityObjectBox_.isSet.id;
  private final static int __ID_username = ActivityObjectBox_.username.id;

  public ActivityObjectBoxCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, ActivityObjectBox_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(ActivityObjectBox entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public final long put(ActivityObjectBox entity) {
    // A null string gets property id 0 instead of its real id, so that slot is left unused rather
    // than written. For example, a null packageName makes __id3 0.
    String packageName = entity.getPackageName();
    int __id3 = packageName != null ? __ID_packageName : 0;
    String courseName = entity.getCourseName();
    int __id4 = courseName != null ? __ID_courseName : 0;
    String subjectName = entity.getSubjectName();
    int __id5 = subjectName != null ? __ID_subjectName : 0;
    String chapterName = entity.getChapterName();
    int __id6 = chapterName != null ? __ID_chapterName : 0;

    // Opens the multi-call put with PUT_FLAG_FIRST. The key 0 here is a placeholder, because only
    // the completing call carries the entity's id.
    collect400000(cursor, 0, PUT_FLAG_FIRST,
            __id3, packageName, __id4, courseName, __id5, subjectName, __id6, chapterName);

    String setName = entity.getSetName();
    int __id7 = setName != null ? __ID_setName : 0;
    String timeTaken = entity.getTimeTaken();
    int __id9 = timeTaken != null ? __ID_timeTaken : 0;
    String date = entity.getDate();
    int __id10 = date != null ? __ID_date : 0;
    String username = entity.getUsername();
    int __id15 = username != null ? __ID_username : 0;

    // Second batch of four strings. Flags 0 mark it as a continuation of the same record, so it
    // has to run after the first call and before the completing one.
    collect400000(cursor, 0, 0,
            __id7, setName, __id9, timeTaken, __id10, date, __id15, username);

    // Primitive fields cannot be null, so their real property ids are always passed. The two ints
    // and three floats fill their slots, and the trailing 0 and 0.0 pairs fill slots this entity
    // does not use.
    collect002033(cursor, 0, 0,
            __ID_courseId, entity.getCourseId(),
            __ID_isSet, entity.isSet(),
            __ID_obtainedMarks, entity.getObtainedMarks(),
            __ID_negativeMarks, entity.getNegativeMarks(),
            __ID_totalMarks, entity.getTotalMarks(),
            0, 0.0, 0, 0.0, 0, 0.0);
    // Completes the record. The entity id is passed here, fullMarks fills the single float slot,
    // all other slots get id 0, and the call returns the id the store kept for the record.
    long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
            0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            __ID_fullMarks, entity.getFullMarks(),
            0, 0);
    // Writing the id back means a later put of the same object updates that record instead of
    // adding another.
    entity.setId(__assignedId);
    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<ActivityObjectBox> {
    @Override
    public Cursor<ActivityObjectBox> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new ActivityObjectBoxCursor(tx, cursor, boxStore);
    }
  }
}
