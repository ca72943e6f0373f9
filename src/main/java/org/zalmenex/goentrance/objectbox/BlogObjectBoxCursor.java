/*
 * Writes BlogObjectBox entities to an ObjectBox store. put() sends ten strings in three collect
 * calls: four in the first, four in the second and two in the last. The last call also carries the
 * boxed Integer categoryId and the boxed Boolean hasImageSource. The first call is flagged
 * PUT_FLAG_FIRST and the middle one has no flags. The last is flagged PUT_FLAG_COMPLETE, carries
 * the entity id and returns the stored id, which is written back to the entity.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class BlogObjectBoxCursor extends Cursor<BlogObjectBox> {
  /**
   * Shared id reader from BlogObjectBox_, so getId reads the same field that the store uses as the
   * key.
   */
  private static final BlogObjectBox_.BlogObjectBoxIdGetter ID_GETTER = BlogObjectBox_.__ID_GETTER;

  /**
   * Each property id is cached once at class load, so put() only reads plain ints.
   */
  private final static int __ID_title = BlogObjectBox_.title.id;
  private final static int __ID_slug = BlogObjectBox_.slug.id;
  private final static int __ID_categoryId = BlogObjectBox_.categoryId.id;
  private final static int __ID_categoryName = BlogObjectBox_.categoryName.id;
  private final static int __ID_shortInfo = BlogObjectBox_.shortInfo.id;
  private final static int __ID_description = BlogObjectBox_.description.id;
  private final static int __ID_image = BlogObjectBox_.image.id;
  private final static int __ID_status = BlogObjectBox_.status.id;
  private final static int __ID_hasImageSource = BlogObjectBox_.hasImageSource.id;
  private final static int __ID_sourceTitle = BlogObjectBox_.sourceTitle.id;
  private final static int __ID_externalLink = BlogObjectBox_.externalLink.id;
  private final static int __ID_imageUrl = BlogObjectBox_.imageUrl.id;

  public BlogObjectBoxCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, BlogObjectBox_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(BlogObjectBox entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public final long put(BlogObjectBox entity) {
    String title = entity.getTitle();
    // A null string gets property id 0 so its slot is skipped. For example, a null slug makes
    // __id5 0.
    int __id4 = title != null ? __ID_title : 0;
    String slug = entity.getSlug();
    int __id5 = slug != null ? __ID_slug : 0;
    String categoryName = entity.getCategoryName();
    int __id7 = categoryName != null ? __ID_categoryName : 0;
    String shortInfo = entity.getShortInfo();
    int __id8 = shortInfo != null ? __ID_shortInfo : 0;

    // Starts the record with PUT_FLAG_FIRST. The key 0 is a placeholder, since only the completing
    // call passes the entity id.
    collect400000(cursor, 0, PUT_FLAG_FIRST,
            __id4, title, __id5, slug, __id7, categoryName, __id8, shortInfo);

    String description = entity.getDescription();
    int __id9 = description != null ? __ID_description : 0;
    String image = entity.getImage();
    int __id10 = image != null ? __ID_image : 0;
    String status = entity.getStatus();
    int __id12 = status != null ? __ID_status : 0;
    String sourceTitle = entity.getSourceTitle();
    int __id13 = sourceTitle != null ? __ID_sourceTitle : 0;

    // Continuation call with flags 0. It has to run between the first and the completing call to
    // belong to the same record.
    collect400000(cursor, 0, 0,
            __id9, description, __id10, image, __id12, status, __id13, sourceTitle);

    String externalLink = entity.getExternalLink();
    int __id17 = externalLink != null ? __ID_externalLink : 0;
    String imageUrl = entity.getImageUrl();
    int __id18 = imageUrl != null ? __ID_imageUrl : 0;
    // Boxed fields are checked for null before anything unboxes them. A null categoryId gives
    // __id21 0.
    Integer categoryId = entity.getCategoryId();
    int __id21 = categoryId != null ? __ID_categoryId : 0;
    Boolean hasImageSource = entity.getHasImageSource();
    int __id23 = hasImageSource != null ? __ID_hasImageSource : 0;

    // Only the two remaining strings fill string slots here. categoryId goes into the first long
    // slot, and hasImageSource goes into the second as 1 or 0. The ternaries keep null values from
    // being unboxed; for example, a present true hasImageSource writes 1 and a null one writes id
    // 0 with value 0.
    long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
            __id17, externalLink, __id18, imageUrl, 0, null, 0, null,
            __id21, __id21 != 0 ? categoryId : 0,
            __id23, __id23 != 0 && hasImageSource ? 1 : 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // Writing the id back lets a later put of the same object update this record instead of
    // creating another.
    entity.setId(__assignedId);
    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<BlogObjectBox> {
    @Override
    public Cursor<BlogObjectBox> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new BlogObjectBoxCursor(tx, cursor, boxStore);
    }
  }
}
