/*
 * Queries and stores QuestionObjectBox records, selecting questions by course, subject and
 * chapter, by course and set, or by mock and set. The LiveData variants keep requerying while
 * observed. getAllChapters and getAllSets instead run their query once on the calling thread and
 * return a plain list. Unlike the other DAOs, its box getter is public.
 */
package org.zalmenex.goentrance.dao

import io.objectbox.Box
import io.objectbox.android.AndroidScheduler
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.objectbox.QuestionObjectBox
import org.zalmenex.goentrance.objectbox.QuestionObjectBox_
import org.zalmenex.goentrance.util.ObjectBox

object QuestionDao {
    val modelBox: Box<QuestionObjectBox>
        get() = ObjectBox.boxStore.boxFor(QuestionObjectBox::class.java)

    fun subscribeToModelList(observer: DataObserver<List<QuestionObjectBox>>): DataSubscription {
        return modelBox.query().build().subscribe().on(AndroidScheduler.mainThread()).observer(observer)
    }

    fun getAllModelsByChapterId(
            courseId: Int,
            subjectId: Int,
            chapterId: Int
    ): ObjectBoxLiveData<QuestionObjectBox> {
        // All three equal conditions must hold, and each Int id becomes a Long to match the query
        // API, so chapterId 7 is compared as 7L.
        return ObjectBoxLiveData(
                modelBox.query().equal(QuestionObjectBox_.courseId, courseId.toLong())
                        .equal(QuestionObjectBox_.subjectId, subjectId.toLong()).equal(
                                QuestionObjectBox_.chapterId,
                                chapterId.toLong()
                        ).order(
                                QuestionObjectBox_.id
                        ).build()
        )
    }

    fun getAllModelsBySetId(courseId: Int, setId: Int): ObjectBoxLiveData<QuestionObjectBox> {
        return ObjectBoxLiveData(
                modelBox.query().equal(QuestionObjectBox_.courseId, courseId.toLong())
                    .equal(QuestionObjectBox_.setId, setId.toLong()).order(
                        QuestionObjectBox_.id
                ).build()
        )
    }

    /**
     * Unlike getAllModelsBySetId, course is not checked here, and only mockId and setId must
     * match.
     */
    fun getAllModelsByMockId(mockId: Int, setId: Int): ObjectBoxLiveData<QuestionObjectBox> {
        return ObjectBoxLiveData(
            modelBox.query().equal(QuestionObjectBox_.mockId, mockId.toLong())
                .equal(QuestionObjectBox_.setId, setId.toLong()).order(
                    QuestionObjectBox_.id
                ).build()
        )
    }

    fun getAllChapters(
        courseId: Int,
        subjectId: Int,
        chapterId: Int
    ): List<QuestionObjectBox> {
        // find() returns a snapshot, so questions added later are not reflected, and a filter with
        // no matches gives an empty list.
        return modelBox.query().equal(QuestionObjectBox_.courseId, courseId.toLong())
            .equal(QuestionObjectBox_.subjectId, subjectId.toLong())
            .equal(
                QuestionObjectBox_.chapterId,
                chapterId.toLong()
            ).order(QuestionObjectBox_.id).build().find()
    }
    fun getAllSets(
        courseId: Int,
        setId: Int
    ): List<QuestionObjectBox> {
        // Uses the same course and set filter as getAllModelsBySetId, but evaluates it once and
        // returns a list ordered by id.
        return modelBox.query().equal(QuestionObjectBox_.courseId, courseId.toLong())
            .equal(QuestionObjectBox_.setId, setId.toLong())
            .order(QuestionObjectBox_.id).build().find()
    }
    fun subscribeToModel(
            observer: DataObserver<QuestionObjectBox?>,
            id: Long,
            singleUpdate: Boolean
    ): DataSubscription {
        val builder = modelBox.query().equal(QuestionObjectBox_.id, id).build().subscribe()
                .transform { data ->
                    if (data.size == 0) null else data[0]
                }.on(AndroidScheduler.mainThread())
        // single() makes this a one-off read: the observer gets the current question or null, then
        // nothing more.
        if (singleUpdate) builder.single()
        return builder.observer(observer)
    }

    fun insertModel(model: QuestionObjectBox) {
        // An id of 0 makes put insert the question and assign it a new id, while any other id
        // overwrites the stored question with that id.
        modelBox.put(model)
    }

    fun removeAll() {
        modelBox.removeAll()
    }

    fun insertModels(models: MutableList<QuestionObjectBox>) {
        // All questions in the list are written in one put call.
        modelBox.put(models)
    }
}
