package org.zalmenex.goentrance.util

import android.view.View

/**
 * The entry animation of list rows. A row given its position (0 or more) starts after a delay that
 * grows with the position, so the first rows of a list come in one after the other; a row given -1
 * starts at once.
 */
object ItemAnimation {
    /** The row rises from below while it fades in. */
    const val BOTTOM_UP = 2
    private const val DURATION = 300L
    private const val DELAY_PER_POSITION = 80L
    private const val RISE_DP = 48

    /** Fades the row in; with [BOTTOM_UP] it also rises into its place. */
    fun animate(view: View, position: Int, type: Int) {
        val animator = view.animate()
            .alpha(1f)
            .setStartDelay(if (position < 0) 0L else position * DELAY_PER_POSITION)
            .setDuration(DURATION)
        view.alpha = 0f
        if (type == BOTTOM_UP) {
            view.translationY = RISE_DP * view.resources.displayMetrics.density
            animator.translationY(0f)
        }
        animator.start()
    }
}
