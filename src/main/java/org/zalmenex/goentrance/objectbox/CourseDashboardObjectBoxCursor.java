/*
 * Writes CourseDashboardObjectBox objects, each a key plus one data string, into the store through
 * a native cursor tied to a transaction. CourseDashboardObjectBox_ exposes the nested Factory to
 * the runtime so it can create this cursor. put sends data in the first string slot of
 * collect313311 and stores the returned id back on the entity.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class CourseDashboardObjectBoxCursor extends Cursor<CourseDashboardObjectBox> {
  private static final CourseDashboardObjectBox_.CourseDashboardObjectBoxIdGetter ID_GETTER = CourseDashboardObjectBox_.__ID_GETTER;

  /**
   * The model id of data, cached when the class loads. It must agree with
   * CourseDashboardObjectBox_.data.
   */
  private static final int __ID_data = CourseDashboardObjectBox_.data.id;

  public CourseDashboardObjectBoxCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, CourseDashboardObjectBox_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(CourseDashboardObjectBox entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public final long put(CourseDashboardObjectBox entity) {
    String dataval = entity.getData();
    // When data is null the slot is sent with id 0, which the native call treats as empty, so the
    // column is left unset.
    int __id2 = dataval != null ? __ID_data : 0;

    // Apart from the first string slot, every slot is passed as id 0 with a null or zero value,
    // because this entity has no other columns. An entity id of 0 asks the store to assign a new
    // key, and flag 3 completes the object in this single call.
    long __assignedId = collect313311(cursor, entity.getId(), 3,
        __id2, dataval, 0, null, 0, null, 0, null,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0);
    // Keeps the entity in step with the store, so a later put updates this record instead of
    // creating a new one.
    entity.setId(__assignedId);
    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<CourseDashboardObjectBox> {
    @Override
    public Cursor<CourseDashboardObjectBox> createCursor(Transaction tx, long cursor,
        BoxStore boxStore) {
      return new CourseDashboardObjectBoxCursor(tx, cursor, boxStore);
    }
  }
}
