package org.zalmenex.goentrance.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link SubjectObjectBox}. Implemented by ObjectBox.
 */
public final class SubjectObjectBoxCursor extends Cursor<SubjectObjectBox> {
    private static final SubjectObjectBox_.SubjectObjectBoxIdGetter ID_GETTER = SubjectObjectBox_.__ID_GETTER;

    /**
     * The only stored column besides the id is data.
     */
    private static final int __ID_data = SubjectObjectBox_.data.id;

    public SubjectObjectBoxCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SubjectObjectBox_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SubjectObjectBox entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and ensures its ID property gets set.
     *
     * @param entity to {@link Cursor#put}
     * @return ID of the inserted entity
     */
    @Override
    public final long put(SubjectObjectBox entity) {
        String data = entity.getData();
        // A null data value gives a property id of 0, which leaves the column unwritten for this
        // put.
        int __id2 = data != null ? __ID_data : 0;
        // Only the first string slot is used. Every other slot has id 0, so its zero value is
        // ignored, and one call both starts and completes the put.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, data, 0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0.0f,
                0, 0);
        // Writing the id back means a second put updates the same object.
        entity.setId(id);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<SubjectObjectBox> {
        @Override
        public Cursor<SubjectObjectBox> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SubjectObjectBoxCursor(tx, cursor, boxStore);
        }
    }
}
