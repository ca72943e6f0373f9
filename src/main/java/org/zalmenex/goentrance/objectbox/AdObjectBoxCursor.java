/*
 * Writes AdObjectBox entities to an ObjectBox store. The three string fields fit in one collect
 * call, so put() flags that call as both first and complete and sends the entity id with it. It
 * then writes the returned id back to the entity. The Factory builds this cursor for a
 * transaction.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class AdObjectBoxCursor extends Cursor<AdObjectBox> {
  private static final AdObjectBox_.AdObjectBoxIdGetter ID_GETTER = AdObjectBox_.__ID_GETTER;

  private final static int __ID_image = AdObjectBox_.image.id;
  private final static int __ID_imageUrl = AdObjectBox_.imageUrl.id;
  private final static int __ID_name = AdObjectBox_.name.id;

  public AdObjectBoxCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, AdObjectBox_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(AdObjectBox entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public final long put(AdObjectBox entity) {
    String image = entity.getImage();
    // A null string maps to property id 0 so its slot is skipped. For example, a null imageUrl
    // makes __id2 0 and nothing is written for it.
    int __id1 = image != null ? __ID_image : 0;
    String imageUrl = entity.getImageUrl();
    int __id2 = imageUrl != null ? __ID_imageUrl : 0;
    String name = entity.getName();
    int __id3 = name != null ? __ID_name : 0;

    // Every field fits in one call, so both flags are combined. Every slot after the three strings
    // is unused and gets id 0.
    long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
            __id1, image, __id2, imageUrl, __id3, name, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0);
    // Keeps the entity in step with its stored record, so a second put updates that record.
    entity.setId(__assignedId);
    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<AdObjectBox> {
    @Override
    public Cursor<AdObjectBox> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new AdObjectBoxCursor(tx, cursor, boxStore);
    }
  }
}
