package resutils

import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.logic.getIconRes

/** The drawable of a place's icon (ShowDetailAddressCollector). */
fun iconRes(icon: AddressIcon): Int = icon.getIconRes()
