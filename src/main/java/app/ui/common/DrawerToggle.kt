/*
 * Extends ActionBarDrawerToggle so that opening and closing the drawer also invokes
 * caller-supplied callbacks, which receive the whole DrawerLayout rather than the drawer view. The
 * two string resources are the toggle's accessibility descriptions for the open and close actions.
 */
package app.ui.common

import android.app.Activity
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import com.ixvolix.belvotra.R

/**
 * [ActionBarDrawerToggle] that also notifies listeners when the drawer is opened or closed.
 */
class DrawerToggle(
    activity: Activity,
    private val drawerLayout: DrawerLayout,
    private val onOpenedListener: (DrawerLayout) -> Unit,
    private val onClosedListener: (DrawerLayout) -> Unit,
) : ActionBarDrawerToggle(activity, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

    override fun onDrawerOpened(drawerView: View) {
        // Calling super first lets the toggle update its indicator state before the callback runs.
        super.onDrawerOpened(drawerView)
        this.onOpenedListener(drawerLayout)
    }

    override fun onDrawerClosed(drawerView: View) {
        super.onDrawerClosed(drawerView)
        this.onClosedListener(drawerLayout)
    }
}
