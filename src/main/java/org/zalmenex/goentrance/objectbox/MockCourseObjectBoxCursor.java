/*
 * Writes MockCourseObjectBox objects into the ObjectBox store through a per-transaction cursor
 * made by its Factory. put reads name, description, totalMark and status, and marks each null one
 * with property id 0 so the native call skips it. It then sends all four fields plus the key in
 * one collect call and stores the returned ID on the object.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class MockCourseObjectBoxCursor extends Cursor<MockCourseObjectBox> {

    @Internal
    static final class Factory implements CursorFactory<MockCourseObjectBox> {
        @Override
        public Cursor<MockCourseObjectBox> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MockCourseObjectBoxCursor(tx, cursor, boxStore);
        }
    }

    private static final MockCourseObjectBox_.MockCourseObjectBoxIdGetter ID_GETTER = MockCourseObjectBox_.__ID_GETTER;

    /**
     * Ids are fetched once from MockCourseObjectBox_; put pairs each value with its id, or with 0
     * to leave that value out.
     */
    private static final int __ID_name = MockCourseObjectBox_.name.id;
    private static final int __ID_totalMark = MockCourseObjectBox_.totalMark.id;
    private static final int __ID_description = MockCourseObjectBox_.description.id;
    private static final int __ID_status = MockCourseObjectBox_.status.id;

    public MockCourseObjectBoxCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MockCourseObjectBox_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MockCourseObjectBox entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(MockCourseObjectBox entity) {
        String name = entity.getName();
        int __id1 = name != null ? __ID_name : 0;
        String description = entity.getDescription();
        int __id3 = description != null ? __ID_description : 0;
        Integer totalMark = entity.getTotalMark();
        int __id2 = totalMark != null ? __ID_totalMark : 0;
        Integer status = entity.getStatus();
        int __id4 = status != null ? __ID_status : 0;

        // Slot layout: name and description fill the first two string slots, and totalMark and
        // status the first two long slots. Flag 3 makes this the only call of the put. Each
        // ternary unboxes its Integer only when the id is non-zero, so a null field never throws.
        long __assignedId = collect313311(cursor, entity.getId(), 3, __id1, name, __id3, description, 0, null, 0, null, __id2, __id2 != 0 ? totalMark : 0, __id4, __id4 != 0 ? status : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The returned ID replaces the object's own, so the object leaves with the key it was
        // stored under.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
