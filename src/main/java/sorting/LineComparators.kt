package sorting

import app.transport.model.LineBasicInfo

/** Lines by short name, then id (two lines never merge as keys of a sorted map). */
val lineBasicInfoComparator: Comparator<LineBasicInfo> = compareBy({ it.shortName }, { it.id })
