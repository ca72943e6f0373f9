/*
 * Writes PurchaseObjectBox objects into the store. PurchaseObjectBox_ supplies the factory that
 * creates this cursor, the id getter, and the property ids cached in the static fields below.
 * put() sends the four string properties in one native call and the id with the two scalar
 * properties in a second, then writes the resulting id back onto the object.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for {@link PurchaseObjectBox}.
 */
public final class PurchaseObjectBoxCursor extends Cursor<PurchaseObjectBox> {
    @Internal
    static final class Factory implements CursorFactory<PurchaseObjectBox> {
        @Override
        public Cursor<PurchaseObjectBox> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new PurchaseObjectBoxCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * Reuses the metamodel's id getter, so getId reads the object through the same getId()
     * accessor as PurchaseObjectBox_.
     */
    private static final PurchaseObjectBox_.PurchaseObjectBoxIdGetter ID_GETTER = PurchaseObjectBox_.__ID_GETTER;

    private static final int __ID_startDate = PurchaseObjectBox_.startDate.id;
    private static final int __ID_endDate = PurchaseObjectBox_.endDate.id;
    private static final int __ID_token = PurchaseObjectBox_.token.id;
    private static final int __ID_packageName = PurchaseObjectBox_.packageName.id;
    private static final int __ID_packageId = PurchaseObjectBox_.packageId.id;
    private static final int __ID_validDays = PurchaseObjectBox_.validDays.id;

    public PurchaseObjectBoxCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PurchaseObjectBox_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PurchaseObjectBox entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(PurchaseObjectBox entity) {
        String startDate = entity.getStartDate();
        // A null string gets property id 0, which leaves that property out of the write. For
        // example, with endDate null, __id3 is 0 and the null value travels without an id.
        int __id2 = startDate != null ? __ID_startDate : 0;
        String endDate = entity.getEndDate();
        int __id3 = endDate != null ? __ID_endDate : 0;
        String token = entity.getToken();
        int __id5 = token != null ? __ID_token : 0;
        String packageName = entity.getPackageName();
        int __id7 = packageName != null ? __ID_packageName : 0;

        // First put of the string properties (flag 1), then the final put with the scalar values (flag 2)
        collect400000(cursor, 0L, 1, __id2, startDate, __id3, endDate, __id5, token, __id7, packageName);

        // The string slots are passed as 0 and null because the strings went in the first call;
        // only packageId and validDays carry ids here. The returned value is the id the store used
        // for this object.
        long __assignedId = collect313311(cursor, entity.getId(), 2, 0, null, 0, null, 0, null, 0, null, __ID_packageId, entity.getPackageId(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, __ID_validDays, entity.getValidDays());
        // Writing the id back means that the same object, if put again, targets the same stored
        // record.
        entity.setId(__assignedId);

        return __assignedId;
    }
}
