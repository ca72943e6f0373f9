/*
 * Writes DashboardObjectBox objects into the ObjectBox store. The Factory builds one cursor per
 * transaction, getId reads the key through the ID getter shared with DashboardObjectBox_, and put
 * packs the entity's fields into one native collect call. That call is keyed by property ids taken
 * from the same metadata class.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class DashboardObjectBoxCursor extends Cursor<DashboardObjectBox> {

    /**
     * DashboardObjectBox_ hands this out as its cursor factory, so the store can open a cursor
     * bound to a given transaction and native cursor handle.
     */
    @Internal
    static final class Factory implements CursorFactory<DashboardObjectBox> {
        @Override
        public Cursor<DashboardObjectBox> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DashboardObjectBoxCursor(tx, cursor, boxStore);
        }
    }

    private static final DashboardObjectBox_.DashboardObjectBoxIdGetter ID_GETTER = DashboardObjectBox_.__ID_GETTER;

    /**
     * Property ids are read once from the metadata class, and put pairs each field value with its
     * id.
     */
    private static final int __ID_dashId = DashboardObjectBox_.dashId.id;
    private static final int __ID_data = DashboardObjectBox_.data.id;

    public DashboardObjectBoxCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DashboardObjectBox_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DashboardObjectBox entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(DashboardObjectBox entity) {
        String data = entity.getData();
        // A property id of 0 tells the native call to skip that slot, so a null data string is
        // left out rather than written.
        int __id3 = data != null ? __ID_data : 0;
        Integer dashId = entity.getDashId();
        int __id1 = dashId != null ? __ID_dashId : 0;

        // Flag 3 marks this single call as both the first and the last part of the put. dashId
        // fills a long slot, and the ternary unboxes it only when it is non-null, so a null
        // Integer never throws.
        long __assignedId = collect313311(cursor, entity.getId(), 3, __id3, data, 0, null, 0, null, 0, null, __id1, __id1 != 0 ? dashId : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writes the returned ID back into the object, so after the put the caller's instance
        // carries the key it was stored under.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
