/*
 * attachLayoutAnimationParameters gives each child its grid position from its index and the span
 * count, so a GridLayoutAnimationController can stagger items by row and column; without an
 * adapter or with another layout manager it falls back to the plain parameters.
 */
package org.zalmenex.goentrance.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.GridLayoutAnimationController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView for grids, inflated from layouts: with a GridLayoutManager, a grid layout
 * animation set on it (android:layoutAnimation) runs by the row and column of each item.
 */
class GridRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    override fun attachLayoutAnimationParameters(
        child: View, params: ViewGroup.LayoutParams, index: Int, count: Int
    ) {
        val manager = layoutManager
        if (adapter == null || manager !is GridLayoutManager) {
            super.attachLayoutAnimationParameters(child, params, index, count)
            return
        }
        // A grid parameter object already on the child is reused rather than replaced.
        val animationParams =
            params.layoutAnimationParameters as? GridLayoutAnimationController.AnimationParameters
                ?: GridLayoutAnimationController.AnimationParameters()
                    .also { params.layoutAnimationParameters = it }
        val columns = manager.spanCount
        animationParams.count = count
        animationParams.index = index
        animationParams.columnsCount = columns
        // Rows round up: 10 items in 3 columns give (10 + 2) / 3 = 4 rows, and index 7 lands at
        // row 7 / 3 = 2, column 7 % 3 = 1.
        animationParams.rowsCount = (count + columns - 1) / columns
        animationParams.column = index % columns
        animationParams.row = index / columns
    }
}
