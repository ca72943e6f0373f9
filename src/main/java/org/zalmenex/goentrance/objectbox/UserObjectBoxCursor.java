/*
 * Writes UserObjectBox objects into the store for one transaction. put sends the six strings in
 * two native batches: the first opens the record with four strings, and the second adds two more
 * and completes it. It then copies the returned id onto the entity. The nested Factory lets
 * UserObjectBox_ provide this cursor to the store.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link UserObjectBox}. Implemented by ObjectBox.
 */
public final class UserObjectBoxCursor extends Cursor<UserObjectBox> {
    private static final UserObjectBox_.UserObjectBoxIdGetter ID_GETTER = UserObjectBox_.__ID_GETTER;

    private static final int __ID_username = UserObjectBox_.username.id;
    private static final int __ID_name = UserObjectBox_.name.id;
    private static final int __ID_gender = UserObjectBox_.gender.id;
    private static final int __ID_email = UserObjectBox_.email.id;
    private static final int __ID_address = UserObjectBox_.address.id;
    private static final int __ID_image = UserObjectBox_.image.id;

    public UserObjectBoxCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserObjectBox_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UserObjectBox entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and ensures its ID property gets set.
     *
     * @param entity to {@link Cursor#put}
     * @return ID of the inserted entity
     */
    @Override
    public final long put(UserObjectBox entity) {
        String username = entity.getUsername();
        // An id of 0 marks a slot as unused, so a null username or other null string is not
        // stored.
        int __id5 = username != null ? __ID_username : 0;
        String name = entity.getName();
        int __id4 = name != null ? __ID_name : 0;
        String gender = entity.getGender();
        int __id6 = gender != null ? __ID_gender : 0;
        String email = entity.getEmail();
        int __id3 = email != null ? __ID_email : 0;
        // PUT_FLAG_FIRST opens the record, and the key 0 is ignored until the completing call.
        // This batch must run first.
        collect400000(cursor, 0,
                PUT_FLAG_FIRST,
                __id5, username,
                __id4, name,
                __id6, gender,
                __id3, email);
        // address and image need the same null check because the next call has two more string
        // slots.
        String address = entity.getAddress();
        int __id = address != null ? __ID_address : 0;
        String image = entity.getImage();
        int __id2 = image != null ? __ID_image : 0;
        // PUT_FLAG_COMPLETE finishes the record under entity.getId(), where 0 means the store
        // assigns a new id. Every slot after image carries id 0 and is ignored.
        long id = collect313311(cursor, entity.getId(),
                PUT_FLAG_COMPLETE,
                __id, address, __id2, image, 0, null,
                0, null, 0, 0L, 0, 0L, 0,
                0L, 0, 0, 0, 0, 0, 0, 0,
                0.0F, 0, 0);
        // Keeps the object tied to its row so that a later put updates it rather than inserting
        // again.
        entity.setId(id);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<UserObjectBox> {
        @Override
        public Cursor<UserObjectBox> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            // Called by the store with its transaction and native cursor handle.
            return new UserObjectBoxCursor(tx, cursor, boxStore);
        }
    }
}
