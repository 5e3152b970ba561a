package actionmode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.compose.ui.platform.actionmodecallback.MenuItemOption
import v0.ContentRect

/**
 * Contextual action menu for instances of [ActionMode].
 *
 * @property host invoked when the action mode is destroyed.
 */
class ActionMenu(val host: (() -> Unit)?) {

  /**
   * Value of content rect options for contextual action menu.
   */
  var contentRect: ContentRect = ContentRect.Zero

  /**
   * Value of copy options for contextual action menu.
   */
  var copyCallback: (() -> Unit)? = null

  /**
   * Value of paste options for contextual action menu.
   */
  var pasteCallback: (() -> Unit)? = null

  /**
   * Value of cut options for contextual action menu.
   */
  var cutCallback: (() -> Unit)? = null

  /**
   * Value of select options for contextual action menu.
   */
  var selectAllCallback: (() -> Unit)? = null

  /**
   * Runs the callback of the clicked item and finishes the action mode.
   * Returns false if the item is not one of the [MenuItemOption]s.
   */
  fun handleItemClick(mode: ActionMode?, item: MenuItem?): Boolean {
    // Throws NullPointerException on a null item.
    when (item!!.itemId) {
      MenuItemOption.Copy.id -> copyCallback?.invoke()

      MenuItemOption.Paste.id -> pasteCallback?.invoke()

      MenuItemOption.Cut.id -> cutCallback?.invoke()

      MenuItemOption.SelectAll.id -> selectAllCallback?.invoke()

      else -> return false
    }
    // Finishes the mode for any known item, even when its callback is null.
    mode?.finish()
    return true
  }

  /**
   * Populate an instance of [Menu] with available [MenuItem]s such as
   * copy, paste, cut, and select all.
   */
  fun populateMenu(mode: ActionMode?, menu: Menu?) {
    // Throws IllegalArgumentException when either is null, before any item is added.
    requireNotNull(menu)
    requireNotNull(mode)
    // Items appear in item.order, not in the order of these checks.
    if (copyCallback != null) {
      addMenuItem(menu, MenuItemOption.Copy)
    }
    if (pasteCallback != null) {
      addMenuItem(menu, MenuItemOption.Paste)
    }
    if (cutCallback != null) {
      addMenuItem(menu, MenuItemOption.Cut)
    }
    if (selectAllCallback != null) {
      addMenuItem(menu, MenuItemOption.SelectAll)
    }
  }

  companion object {

    @JvmStatic
    fun addMenuItem(menu: Menu, item: MenuItemOption) {
      // Exhaustive over MenuItemOption, so a new option fails to compile here.
      val titleId = when (item) {
        MenuItemOption.Copy -> android.R.string.copy
        MenuItemOption.Paste -> android.R.string.paste
        MenuItemOption.Cut -> android.R.string.cut
        MenuItemOption.SelectAll -> android.R.string.selectAll
      }
      // Items that don't fit go to the overflow menu.
      menu.add(Menu.NONE, item.id, item.order, titleId)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    /**
     * Adds the item when [callback] is present and the item is missing,
     * removes it when [callback] is absent and the item is shown.
     */
    @JvmStatic
    fun updateMenuItem(
      menu: Menu,
      item: MenuItemOption,
      callback: (() -> Unit)?
    ) {
      // Checking findItem first keeps an item from being added twice.
      if (callback != null && menu.findItem(item.id) == null) {
        addMenuItem(menu, item)
      } else if (callback == null && menu.findItem(item.id) != null) {
        menu.removeItem(item.id)
      }
    }
  }
}
