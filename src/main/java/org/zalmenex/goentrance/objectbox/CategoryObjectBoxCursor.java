/*
 * Writes CategoryObjectBox objects into the store and reads their ids, tied to one transaction and
 * one native cursor handle. CategoryObjectBox_ hands the nested Factory to the runtime, which uses
 * it to build this cursor. getId goes through the id getter shared from that class. put packs the
 * single name column into one native collect313311 call and then copies the id it returns back
 * onto the entity.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class CategoryObjectBoxCursor extends Cursor<CategoryObjectBox> {
  private static final CategoryObjectBox_.CategoryObjectBoxIdGetter ID_GETTER = CategoryObjectBox_.__ID_GETTER;

  /**
   * The model property id of name, read once from CategoryObjectBox_, so this cursor and the
   * entity description cannot disagree about it.
   */
  private static final int __ID_name = CategoryObjectBox_.name.id;

  public CategoryObjectBoxCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, CategoryObjectBox_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(CategoryObjectBox entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public final long put(CategoryObjectBox entity) {
    String nameval = entity.getName();
    // A property id of 0 marks a slot as empty, so a null name is sent as the pair (0, null) and
    // no value is written for that column.
    int __id2 = nameval != null ? __ID_name : 0;

    // The slots are three string pairs, one byte-array pair, then the numeric pairs, and only the
    // first string slot is used here. Passing the current id keeps an existing record, while an id
    // of 0 asks the store to assign a new one. Flag 3 makes this single call both start and finish
    // the object.
    long __assignedId = collect313311(cursor, entity.getId(), 3,
        __id2, nameval, 0, null, 0, null, 0, null,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0);
    // Writing the assigned id back means a later put of the same instance updates that record
    // instead of inserting another one.
    entity.setId(__assignedId);
    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<CategoryObjectBox> {
    @Override
    public Cursor<CategoryObjectBox> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new CategoryObjectBoxCursor(tx, cursor, boxStore);
    }
  }
}
