package repository

/** What StopsWidget asks each time it rebuilds a widget's views: that the widgets' lists load their rows again. */
interface StopsWidgetRepository {
    fun refresh()
}
