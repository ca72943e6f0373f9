/*
 * Holds the shared log tag and the intent and bundle keys; for example, MainActivity reads
 * ARG_SHOW_RESULT, ARG_ACTIVITY_ID and ARG_MODE from its intent.
 */
package org.zalmenex.goentrance

const val TAG="GoEntrance"
const val ARG_SHOW_RESULT="show_result"
const val ARG_ACTIVITY_ID="activity_id"
const val ARG_MODE="mode"
const val ARG_SUBJECT_ID="subject_id"
const val ARG_CHAPTER_ID="chapter_id"
const val ARG_COURSE_NAME="course_name"
const val ARG_QUESTION_TYPE="question_type"
const val ARG_COURSE_ID="course_id"
const val ARG_COURSE_LIST="enrolled_course_list"
const val ARG_COURSE_ID_LIST="enrolled_course_id_list"
const val ARG_SET_ID="set_id"
