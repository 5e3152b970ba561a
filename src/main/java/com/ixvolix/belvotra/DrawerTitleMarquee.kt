package com.ixvolix.belvotra

import com.google.android.material.internal.NavigationMenuView
import extensions.forEachView

/**
 * Applies the marquee effect to the views of every drawer menu item.
 */
class DrawerTitleMarquee(view: NavigationMenuView, private val navigationView: NavigationMenuView): Runnable {

    /**
     * The count is read on each access, so it reflects the children present when run() executes.
     */
    private val menuItemCount: Int
        get() = navigationView.childCount

    override fun run() {
        // The range includes menuItemCount itself. getChildAt returns null for that index, and ?.
        // skips it.
        for (i in 0..menuItemCount) {
            navigationView.getChildAt(i)?.forEachView(MainActivity.marqueeOnDrawerTitle)
        }
    }
}
