/*
 * Menu-item click handler for a navigation drawer: it runs the supplied action first, then closes
 * every open drawer, and reports the click as handled.
 */
package app.binding2;

import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final Runnable action;
    public final DrawerLayout drawer;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        action.run();
        drawer.closeDrawers();
        return true;
    }

    public DrawerMenuItemListener(Runnable action, DrawerLayout drawer) {
        this.action = action;
        this.drawer = drawer;
    }
}
