@file:JvmName("CourseFragmentKt")

package org.zalmenex.goentrance.ui.courses

// The fragment initialization parameters
const val ARG_COURSES_MODEL = "param1"
