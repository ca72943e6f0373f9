/*
 * Writes QuestionObjectBox objects into the store through a cursor bound to one transaction. The
 * property ids are read once from QuestionObjectBox_. put streams the entity's fields to the
 * native cursor in three batches, which must open with the first flag and close with the complete
 * flag, and then writes the returned id back onto the entity. The nested Factory is what
 * QuestionObjectBox_ hands the store so it can build this cursor for each transaction.
 */
package org.zalmenex.goentrance.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link QuestionObjectBox}. Implemented by ObjectBox.
 */
public final class QuestionObjectBoxCursor extends Cursor<QuestionObjectBox> {
    private static final QuestionObjectBox_.QuestionObjectBoxIdGetter ID_GETTER = QuestionObjectBox_.__ID_GETTER;

    /**
     * These are model property ids, not positions. For example, mockId resolves to 13 and courseId
     * to 2, and these are the numbers the native collect calls expect.
     */
    private static final int __ID_mockId = QuestionObjectBox_.mockId.id;
    private static final int __ID_courseId = QuestionObjectBox_.courseId.id;
    private static final int __ID_subjectId = QuestionObjectBox_.subjectId.id;
    private static final int __ID_chapterId = QuestionObjectBox_.chapterId.id;
    private static final int __ID_setId = QuestionObjectBox_.setId.id;
    private static final int __ID_courseName = QuestionObjectBox_.courseName.id;
    private static final int __ID_name = QuestionObjectBox_.name.id;
    private static final int __ID_startedTime = QuestionObjectBox_.startedTime.id;
    private static final int __ID_practiceTime = QuestionObjectBox_.practiceTime.id;
    private static final int __ID_totalMarks = QuestionObjectBox_.totalMarks.id;
    private static final int __ID_negativeMarks = QuestionObjectBox_.negativeMarks.id;
    private static final int __ID_data = QuestionObjectBox_.data.id;

    public QuestionObjectBoxCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, QuestionObjectBox_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(QuestionObjectBox entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and ensures its ID property gets set.
     *
     * @param entity to {@link Cursor#put}
     * @return ID of the inserted entity
     */
    @Override
    public final long put(QuestionObjectBox entity) {
        String courseName = entity.getCourseName();
        // A property id of 0 leaves its slot unwritten, so a null string is skipped rather than
        // stored. The same check guards all four strings.
        int __id11 = courseName != null ? __ID_courseName : 0;
        String name = entity.getName();
        int __id12 = name != null ? __ID_name : 0;
        String startedTime = entity.getStartedTime();
        int __id7 = startedTime != null ? __ID_startedTime : 0;
        String data = entity.getData();
        int __id12_ = data != null ? __ID_data : 0;
        // PUT_FLAG_FIRST opens the record, and the key 0 here is ignored because only the
        // completing call supplies the real key.
        collect400000(cursor, 0,
                PUT_FLAG_FIRST,
                __id11, courseName,
                __id12, name,
                __id7, startedTime,
                __id12_, data);
        // Flags 0 mark a middle batch that adds to the open record. It must come after the first
        // call and before the completing one.
        collect004000(cursor, 0,
                0,
                __ID_mockId, entity.getMockId(),
                __ID_courseId, entity.getCourseId(),
                __ID_subjectId, entity.getSubjectId(),
                __ID_chapterId, entity.getChapterId() );
        // practiceTime, totalMarks and negativeMarks are ints widened into long slots. The
        // completing call writes the record under entity.getId(), where 0 asks the store for a new
        // id, and it returns the id used.
        long id = collect004000(cursor, entity.getId(),
                PUT_FLAG_COMPLETE,
                __ID_setId, entity.getSetId(),
                __ID_practiceTime, entity.getPracticeTime(),
                __ID_totalMarks, entity.getTotalMarks(),
                __ID_negativeMarks, entity.getNegativeMarks());

        // Writing the id back lets a later put of the same object update its row instead of
        // inserting another.
        entity.setId(id);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<QuestionObjectBox> {
        @Override
        public Cursor<QuestionObjectBox> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new QuestionObjectBoxCursor(tx, cursor, boxStore);
        }
    }
}
