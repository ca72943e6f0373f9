/*
 * Writes AnswerObjectBox entities to an ObjectBox store in a single collect call flagged both
 * first and complete. The entity holds one string and two boxed values, a Long and a Boolean. Each
 * null value is skipped by passing property id 0, and a non-null Boolean is stored as 1 or 0 in a
 * long slot. The returned id is written back to the entity.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class AnswerObjectBoxCursor extends Cursor<AnswerObjectBox> {
  private static final AnswerObjectBox_.AnswerObjectBoxIdGetter ID_GETTER = AnswerObjectBox_.__ID_GETTER;

  private final static int __ID_data = AnswerObjectBox_.data.id;
  private final static int __ID_remainingTime = AnswerObjectBox_.remainingTime.id;
  private final static int __ID_submit = AnswerObjectBox_.submit.id;

  public AnswerObjectBoxCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, AnswerObjectBox_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(AnswerObjectBox entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public final long put(AnswerObjectBox entity) {
    String data = entity.getData();
    int __id2 = data != null ? __ID_data : 0;
    Long remainingTime = entity.getRemainingTime();
    // For a null remainingTime the id becomes 0. The value passed in the call is then replaced by
    // 0 too, so the Long is never unboxed while null.
    int __id3 = remainingTime != null ? __ID_remainingTime : 0;
    Boolean submit = entity.getSubmit();
    int __id4 = submit != null ? __ID_submit : 0;

    // The ternaries guard against unboxing null: submit is only read when __id4 is not 0. A null
    // submit writes id 0 with value 0, while a present true writes 1 and a present false writes 0.
    // remainingTime goes to the first long slot and submit to the second.
    long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
            __id2, data, 0, null, 0, null, 0, null, __id3, __id3 != 0 ? remainingTime : 0, __id4,
            __id4 != 0 && submit ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // Writing the assigned id back makes later puts of this object update the same record.
    entity.setId(__assignedId);
    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<AnswerObjectBox> {
    @Override
    public Cursor<AnswerObjectBox> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new AnswerObjectBoxCursor(tx, cursor, boxStore);
    }
  }
}
