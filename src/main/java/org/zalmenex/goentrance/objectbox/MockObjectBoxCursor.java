/*
 * Writes MockObjectBox objects, which carry twenty fields besides the key, into the ObjectBox
 * store. The collect methods used here hold only four strings, or three strings plus three longs
 * and three ints. put therefore splits the entity across four calls on the same cursor handle: two
 * carry the eight strings, one carries six Integer fields, and the last carries five more
 * Integers, the primitive checkValidity and the key. The calls must run in this order, with the
 * first flagged as the start and the last as the finish. Only the last call's result is kept.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class MockObjectBoxCursor extends Cursor<MockObjectBox> {

    @Internal
    static final class Factory implements CursorFactory<MockObjectBox> {
        @Override
        public Cursor<MockObjectBox> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MockObjectBoxCursor(tx, cursor, boxStore);
        }
    }

    private static final MockObjectBox_.MockObjectBoxIdGetter ID_GETTER = MockObjectBox_.__ID_GETTER;

    /**
     * Property ids are fetched once from MockObjectBox_. put pairs each value with its id, or with
     * 0 to leave the value out.
     */
    private static final int __ID_total = MockObjectBox_.total.id;
    private static final int __ID_endDate = MockObjectBox_.endDate.id;
    private static final int __ID_courseId = MockObjectBox_.courseId.id;
    private static final int __ID_courseName = MockObjectBox_.courseName.id;
    private static final int __ID_eachQuestionMarks = MockObjectBox_.eachQuestionMarks.id;
    private static final int __ID_startTime = MockObjectBox_.startTime.id;
    private static final int __ID_openToPublic = MockObjectBox_.openToPublic.id;
    private static final int __ID_examTime = MockObjectBox_.examTime.id;
    private static final int __ID_examName = MockObjectBox_.examName.id;
    private static final int __ID_solutionVideos = MockObjectBox_.solutionVideos.id;
    private static final int __ID_eachQuestionNegativeMarks = MockObjectBox_.eachQuestionNegativeMarks.id;
    private static final int __ID_remarks = MockObjectBox_.remarks.id;
    private static final int __ID_startDate = MockObjectBox_.startDate.id;
    private static final int __ID_status = MockObjectBox_.status.id;
    private static final int __ID_lastPage = MockObjectBox_.lastPage.id;
    private static final int __ID_from = MockObjectBox_.from.id;
    private static final int __ID_to = MockObjectBox_.to.id;
    private static final int __ID_currentPage = MockObjectBox_.currentPage.id;
    private static final int __ID_checkValidity = MockObjectBox_.checkValidity.id;
    private static final int __ID_token = MockObjectBox_.token.id;

    public MockObjectBoxCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MockObjectBox_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MockObjectBox entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(MockObjectBox entity) {
        String endDate = entity.getEndDate();
        int __id3 = endDate != null ? __ID_endDate : 0;
        String courseName = entity.getCourseName();
        int __id5 = courseName != null ? __ID_courseName : 0;
        String startTime = entity.getStartTime();
        int __id7 = startTime != null ? __ID_startTime : 0;
        String examName = entity.getExamName();
        int __id10 = examName != null ? __ID_examName : 0;
        // Flag 1 opens the put. The key is passed as 0 because it is only supplied on the final
        // call. A null string gets id 0 and is skipped.
        collect400000(cursor, 0, 1, __id3, endDate, __id5, courseName, __id7, startTime, __id10, examName);
        String solutionVideos = entity.getSolutionVideos();
        int __id11 = solutionVideos != null ? __ID_solutionVideos : 0;
        String remarks = entity.getRemarks();
        int __id13 = remarks != null ? __ID_remarks : 0;
        String startDate = entity.getStartDate();
        int __id14 = startDate != null ? __ID_startDate : 0;
        String token = entity.getToken();
        int __id21 = token != null ? __ID_token : 0;
        // Flag 0 marks a middle part of the same put, carrying the other four strings:
        // solutionVideos, remarks, startDate and token.
        collect400000(cursor, 0, 0, __id11, solutionVideos, __id13, remarks, __id14, startDate, __id21, token);
        Integer total = entity.getTotal();
        int __id = total != null ? __ID_total : 0;
        Integer courseId = entity.getCourseId();
        int __id4 = courseId != null ? __ID_courseId : 0;
        Integer eachQuestionMarks = entity.getEachQuestionMarks();
        int __id6 = eachQuestionMarks != null ? __ID_eachQuestionMarks : 0;
        Integer openToPublic = entity.getOpenToPublic();
        int __id8 = openToPublic != null ? __ID_openToPublic : 0;
        Integer examTime = entity.getExamTime();
        int __id9 = examTime != null ? __ID_examTime : 0;
        Integer eachQuestionNegativeMarks = entity.getEachQuestionNegativeMarks();
        int __id12 = eachQuestionNegativeMarks != null ? __ID_eachQuestionNegativeMarks : 0;
        // A middle part for six Integer fields: total, courseId and eachQuestionMarks take the
        // long slots, and openToPublic, examTime and eachQuestionNegativeMarks take the int slots.
        // Each value is unboxed only when its id is non-zero, so a null field never throws. The
        // return value is ignored.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __id, __id != 0 ? total : 0, __id4, __id4 != 0 ? courseId : 0, __id6, __id6 != 0 ? eachQuestionMarks : 0, __id8, __id8 != 0 ? openToPublic : 0, __id9, __id9 != 0 ? examTime : 0, __id12, __id12 != 0 ? eachQuestionNegativeMarks : 0, 0, 0, 0, 0);
        Integer status = entity.getStatus();
        int __id15 = status != null ? __ID_status : 0;
        Integer lastPage = entity.getLastPage();
        int __id16 = lastPage != null ? __ID_lastPage : 0;
        Integer from = entity.getFrom();
        int __id17 = from != null ? __ID_from : 0;
        // The value of property to is held in a local named toPage and paired with __ID_to below.
        Integer toPage = entity.getTo();
        int __id18 = toPage != null ? __ID_to : 0;
        Integer currentPage = entity.getCurrentPage();
        int __id19 = currentPage != null ? __ID_currentPage : 0;

        // Flag 2 closes the put, and the real key is passed here, so this call returns the stored
        // ID. status, lastPage and from fill the long slots, and to, currentPage and checkValidity
        // fill the int slots. checkValidity is a primitive int, so it is always written with its
        // own id.
        long __assignedId = collect313311(cursor, entity.getId(), 2, 0, null, 0, null, 0, null, 0, null, __id15, __id15 != 0 ? status : 0, __id16, __id16 != 0 ? lastPage : 0, __id17, __id17 != 0 ? from : 0, __id18, __id18 != 0 ? toPage : 0, __id19, __id19 != 0 ? currentPage : 0, __ID_checkValidity, entity.getCheckValidity(), 0, 0, 0, 0);
        // Writes the assigned ID back so the caller's object carries the key it was stored under.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
