/*
 * Writes CourseObjectBox objects, each a key plus one data string, into the store through a native
 * cursor tied to one transaction. CourseObjectBox_ hands its nested Factory to the runtime to
 * build this cursor. put encodes data through collect313311 and writes the resulting id back onto
 * the entity.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class CourseObjectBoxCursor extends Cursor<CourseObjectBox> {
  private static final CourseObjectBox_.CourseObjectBoxIdGetter ID_GETTER = CourseObjectBox_.__ID_GETTER;

  /**
   * Cached from CourseObjectBox_.data when the class loads, so both classes agree on the column
   * id.
   */
  private static final int __ID_data = CourseObjectBox_.data.id;

  public CourseObjectBoxCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, CourseObjectBox_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(CourseObjectBox entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public final long put(CourseObjectBox entity) {
    String dataval = entity.getData();
    // A null data value gets property id 0, so the native call skips the slot and stores no data.
    int __id2 = dataval != null ? __ID_data : 0;

    // Only the first string slot carries a value, and the other slots are empty (id 0). The
    // entity's current id selects update or insert, with 0 meaning a new key is assigned.
    long __assignedId = collect313311(cursor, entity.getId(), 3,
        __id2, dataval, 0, null, 0, null, 0, null,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0);
    // Without this write-back, a second put of the same instance would insert a duplicate instead
    // of updating the record.
    entity.setId(__assignedId);
    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<CourseObjectBox> {
    @Override
    public Cursor<CourseObjectBox> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new CourseObjectBoxCursor(tx, cursor, boxStore);
    }
  }
}
