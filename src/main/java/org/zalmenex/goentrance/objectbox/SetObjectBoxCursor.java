/*
 * Writes SetObjectBox objects into the store for one transaction. put sends every field in a
 * single native call that both opens and completes the record, then copies the returned id onto
 * the entity. The nested Factory lets SetObjectBox_ supply this cursor to the store.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link SetObjectBox}. Implemented by ObjectBox.
 */
public final class SetObjectBoxCursor extends Cursor<SetObjectBox> {
    private static final SetObjectBox_.SetObjectBoxIdGetter ID_GETTER = SetObjectBox_.__ID_GETTER;

    /**
     * Model property ids from SetObjectBox_. For example, courseId is 2 and data is 7.
     */
    private static final int __ID_courseId = SetObjectBox_.courseId.id;
    private static final int __ID_totalMarks = SetObjectBox_.totalMarks.id;
    private static final int __ID_negativeMarks = SetObjectBox_.negativeMarks.id;
    private static final int __ID_description = SetObjectBox_.description.id;
    private static final int __ID_validity = SetObjectBox_.validity.id;
    private static final int __ID_data = SetObjectBox_.data.id;

    public SetObjectBoxCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SetObjectBox_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SetObjectBox entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and ensures its ID property gets set.
     *
     * @param entity to {@link Cursor#put}
     * @return ID of the inserted entity
     */
    @Override
    public final long put(SetObjectBox entity) {
        String description = entity.getDescription();
        // An id of 0 leaves the slot empty, so a null description or data is skipped instead of
        // stored.
        int __id5 = description != null ? __ID_description : 0;
        String data = entity.getData();
        int __id6 = data != null ? __ID_data : 0;
        // With both flags set, this one call is the whole write. courseId, totalMarks,
        // negativeMarks and validity fill the numeric slots in that order, and every trailing pair
        // with id 0 is ignored. An entity id of 0 asks the store for a new id.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id5, description, __id6, data, 0, null, 0, null,
                __ID_courseId, entity.getCourseId(), __ID_totalMarks, entity.getTotalMarks(), __ID_negativeMarks, entity.getNegativeMarks(), __ID_validity, entity.getValidity(),
                0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        // Ties the object to its row so that the next put updates it.
        entity.setId(id);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<SetObjectBox> {
        @Override
        public Cursor<SetObjectBox> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SetObjectBoxCursor(tx, cursor, boxStore);
        }
    }
}
