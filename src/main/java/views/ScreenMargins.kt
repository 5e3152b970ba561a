package views

import android.content.Context
import com.ixvolix.belvotra.R

/** The side margin of a screen's content, in pixels. */
fun Context.getScreenSideMargin(): Int = resources.getDimensionPixelSize(R.dimen.screen_side_margin)
