/*
 * Describes the BlogObjectBox entity to the ObjectBox runtime: its database name, its numeric
 * entity id, its thirteen stored properties with their model ids, how to read an object's id and
 * how to build a cursor for it. All of this data sits in static final fields, and the overridden
 * EntityInfo getters only return those fields, so the runtime and any query code share one set of
 * Property objects. The order of the fields matters because static initialisers run from top to
 * bottom: the singleton must exist before the properties that reference it, and the array and id
 * property must come after the properties they hold.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BlogObjectBox_ implements EntityInfo<BlogObjectBox> {

  public static final String __DB_NAME = "BlogObjectBox";
  public static final int __ENTITY_ID = 14;
  public static final String __ENTITY_NAME = "BlogObjectBox";
  public static final Class<BlogObjectBox> __ENTITY_CLASS = BlogObjectBox.class;
  public static final CursorFactory<BlogObjectBox> __CURSOR_FACTORY = new BlogObjectBoxCursor.Factory();
  @Internal
  static final BlogObjectBoxIdGetter __ID_GETTER = new BlogObjectBoxIdGetter();
  /**
   * Must be created before any Property below, because each Property constructor receives it; if
   * this line moved lower, those constructors would be passed null.
   */
  public static final BlogObjectBox_ __INSTANCE = new BlogObjectBox_();
  /**
   * The arguments are the ordinal, the model property id, the Java type, the property name, a flag
   * marking the primary key and the database name. Here true makes id the key that put reads and
   * writes back.
   */
  public static final Property<BlogObjectBox> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  public static final Property<BlogObjectBox> title = new Property<>(__INSTANCE, 1, 2, String.class, "title");
  public static final Property<BlogObjectBox> slug = new Property<>(__INSTANCE, 2, 3, String.class, "slug");
  public static final Property<BlogObjectBox> categoryId = new Property<>(__INSTANCE, 3, 4, Integer.class, "categoryId");
  /**
   * The ordinal is 4 but the model id is 13, while ordinals 5 to 12 keep ids 5 to 12. Stored
   * columns are matched by this id, not by position, so the two numbers must not be changed just
   * to line them up.
   */
  public static final Property<BlogObjectBox> categoryName = new Property<>(__INSTANCE, 4, 13, String.class, "categoryName");
  public static final Property<BlogObjectBox> shortInfo = new Property<>(__INSTANCE, 5, 5, String.class, "shortInfo");
  public static final Property<BlogObjectBox> description = new Property<>(__INSTANCE, 6, 6, String.class, "description");
  public static final Property<BlogObjectBox> image = new Property<>(__INSTANCE, 7, 7, String.class, "image");
  public static final Property<BlogObjectBox> status = new Property<>(__INSTANCE, 8, 8, String.class, "status");
  public static final Property<BlogObjectBox> hasImageSource = new Property<>(__INSTANCE, 9, 9, Boolean.class, "hasImageSource");
  public static final Property<BlogObjectBox> sourceTitle = new Property<>(__INSTANCE, 10, 10, String.class, "sourceTitle");
  public static final Property<BlogObjectBox> externalLink = new Property<>(__INSTANCE, 11, 11, String.class, "externalLink");
  public static final Property<BlogObjectBox> imageUrl = new Property<>(__INSTANCE, 12, 12, String.class, "imageUrl");

  /**
   * Entries are listed in ordinal order, so position n holds the property created with ordinal n
   * (for example, index 4 is categoryName). Adding a property means adding it here at its ordinal.
   */
  public static final Property<BlogObjectBox>[] __ALL_PROPERTIES = new Property[]{
      id,
      title,
      slug,
      categoryId,
      categoryName,
      shortInfo,
      description,
      image,
      status,
      hasImageSource,
      sourceTitle,
      externalLink,
      imageUrl
  };
  /**
   * Aliases the same object as id, so getIdProperty and direct use of id refer to one instance.
   */
  public static final Property<BlogObjectBox> __ID_PROPERTY = id;

  @Override
  public Class<BlogObjectBox> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Property<BlogObjectBox>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<BlogObjectBox> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<BlogObjectBox> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<BlogObjectBox> getCursorFactory() {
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

  @Internal
  static final class BlogObjectBoxIdGetter implements IdGetter<BlogObjectBox> {
    /**
     * The runtime calls this to read an entity's key without knowing the concrete class; it relies
     * on BlogObjectBox exposing getId.
     */
    @Override
    public long getId(BlogObjectBox object) {
      return object.getId();
    }
  }
}
