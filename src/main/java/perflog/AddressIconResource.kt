package perflog

import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.logic.getIconRes

/** The drawable of a place's icon, as the place screen's icon choices (IconsAdapterBinder) read it. */
val AddressIcon.iconResource: Int get() = getIconRes()
