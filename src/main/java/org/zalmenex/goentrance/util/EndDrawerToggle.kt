/*
 * Adds an image button showing a DrawerArrowDrawable at the end of the toolbar and drives the
 * arrow from the END drawer's position. The activity must add it as a DrawerListener on
 * drawerLayout to get slide callbacks, and call syncState after state restore so an already open
 * drawer shows the arrow.
 */
package org.zalmenex.goentrance.util

import android.app.Activity
import android.view.View
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

/**
 * The drawer toggle for a drawer at the END edge: an arrow button at the end of the toolbar that
 * opens and closes the drawer and follows its slide.
 */
class EndDrawerToggle(
    private val activity: Activity,
    private val drawerLayout: DrawerLayout,
    toolbar: Toolbar,
    private val openDrawerContentDescRes: Int,
    private val closeDrawerContentDescRes: Int
) : DrawerLayout.DrawerListener {
    private val arrow = DrawerArrowDrawable(toolbar.context)
    private val toggleButton = AppCompatImageButton(toolbar.context, null, androidx.appcompat.R.attr.toolbarNavigationButtonStyle)

    init {
        toggleButton.setImageDrawable(arrow)
        toggleButton.setOnClickListener {
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) drawerLayout.closeDrawer(GravityCompat.END)
            else drawerLayout.openDrawer(GravityCompat.END)
        }
        toolbar.addView(toggleButton, Toolbar.LayoutParams(GravityCompat.END))
    }

    fun syncState() = setPosition(if (drawerLayout.isDrawerOpen(GravityCompat.END)) 1f else 0f)

    /**
     * The offset, clamped to 0..1, is the arrow's progress: 0 draws the three lines, 1 the arrow,
     * and 0.5 a shape halfway between.
     */
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) = setPosition(slideOffset.coerceIn(0f, 1f))

    override fun onDrawerOpened(drawerView: View) = setPosition(1f)

    override fun onDrawerClosed(drawerView: View) = setPosition(0f)

    override fun onDrawerStateChanged(newState: Int) {}

    private fun setPosition(position: Float) {
        arrow.progress = position
        // Only exactly 1f picks the close text, so mid-slide at 0.5 the button still says it
        // opens.
        toggleButton.contentDescription =
            activity.getString(if (position == 1f) closeDrawerContentDescRes else openDrawerContentDescRes)
    }
}
