/*
 * Adapts an ActionMenu to the platform's floating action mode by forwarding each callback to the
 * menu's state. Creation fills the menu, preparation re-syncs it with the current callbacks,
 * clicks run the matching callback, and destruction notifies the host.
 */
package actionmode

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.compose.ui.platform.actionmodecallback.MenuItemOption

/**
 * Action mode callback for displaying and handling contextual action mode menu.
 */
class ActionModeCallback(
  val callback: ActionMenu
) : ActionMode.Callback2() {

  /**
   * Throws a NullPointerException when item is null, because handleItemClick dereferences it with
   * !!.
   */
  override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) =
    callback.handleItemClick(mode, item)

  /**
   * Always reports success, but populateMenu throws IllegalArgumentException first if mode or menu
   * is null.
   */
  override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
    callback.populateMenu(mode, menu)
    return true
  }

  override fun onDestroyActionMode(mode: ActionMode?) {
    callback.host?.invoke()
  }

  /**
   * Fractions are truncated toward zero, so a left of 10.7 becomes 10; nothing is written when
   * outRect is null.
   */
  override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: Rect?) {
    val contentRect = callback.contentRect
    outRect?.set(
      contentRect.left.toInt(),
      contentRect.top.toInt(),
      contentRect.right.toInt(),
      contentRect.bottom.toInt()
    )
  }

  /**
   * Adds or removes each item to match callbacks changed since creation; returns false when mode
   * or menu is null.
   */
  override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
    return when {
      mode != null && menu != null -> {
        ActionMenu.updateMenuItem(menu, MenuItemOption.Copy, callback.copyCallback)
        ActionMenu.updateMenuItem(menu, MenuItemOption.Paste, callback.pasteCallback)
        ActionMenu.updateMenuItem(menu, MenuItemOption.Cut, callback.cutCallback)
        ActionMenu.updateMenuItem(menu, MenuItemOption.SelectAll, callback.selectAllCallback)
        true
      }
      else -> false
    }
  }
}
