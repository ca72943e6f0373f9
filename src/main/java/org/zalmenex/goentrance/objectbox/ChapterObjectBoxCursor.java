/*
 * Writes ChapterObjectBox objects into the store through a native cursor bound to one transaction.
 * The Factory builds instances for the runtime, getId reads the key through the getter shared from
 * ChapterObjectBox_, and put maps two nullable strings and five numbers into one collect313311
 * call before storing the returned id on the entity. The cached __ID_ constants are model property
 * ids taken from ChapterObjectBox_ when the class loads.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ChapterObjectBoxCursor extends Cursor<ChapterObjectBox> {
  private static final ChapterObjectBox_.ChapterObjectBoxIdGetter ID_GETTER = ChapterObjectBox_.__ID_GETTER;

  private static final int __ID_courseId = ChapterObjectBox_.courseId.id;
  private static final int __ID_subjectId = ChapterObjectBox_.subjectId.id;
  private static final int __ID_totalMarks = ChapterObjectBox_.totalMarks.id;
  private static final int __ID_negativeMarks = ChapterObjectBox_.negativeMarks.id;
  private static final int __ID_description = ChapterObjectBox_.description.id;
  private static final int __ID_validity = ChapterObjectBox_.validity.id;
  private static final int __ID_data = ChapterObjectBox_.data.id;

  public ChapterObjectBoxCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, ChapterObjectBox_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(ChapterObjectBox entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public final long put(ChapterObjectBox entity) {
    String descriptionval = entity.getDescription();
    // A null description is sent with property id 0, which leaves that string slot unused, so no
    // value is stored for the column.
    int __id5 = descriptionval != null ? __ID_description : 0;
    String dataval = entity.getData();
    // Handled the same way as description. For example, if description is null and data is "x",
    // the string slots become (0, null), (__ID_data, "x").
    int __id6 = dataval != null ? __ID_data : 0;

    // The two strings fill the first string slots. courseId, subjectId and totalMarks fill the
    // three long slots, with the int totalMarks widened to long. negativeMarks and validity fill
    // two int slots, and the float and double slots stay empty. The numeric values are always sent
    // with their ids, so 0 is stored as a real value rather than skipped.
    long __assignedId = collect313311(cursor, entity.getId(), 3,
        __id5, descriptionval, __id6, dataval, 0, null, 0, null,
        __ID_courseId, entity.getCourseId(), __ID_subjectId, entity.getSubjectId(), __ID_totalMarks, entity.getTotalMarks(), __ID_negativeMarks, entity.getNegativeMarks(), __ID_validity, entity.getValidity(),
        0, 0, 0, 0, 0, 0);
    // Copies the store-assigned id onto the entity, so a second put of the same object updates
    // that record instead of inserting a new one.
    entity.setId(__assignedId);
    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<ChapterObjectBox> {
    @Override
    public Cursor<ChapterObjectBox> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new ChapterObjectBoxCursor(tx, cursor, boxStore);
    }
  }
}
