package stopdata

// Joins the widget (U17) to this revision: the name StopsServiceViewModelImpl imports for a widget's stop.
typealias WidgetStop = widgetdata.Stop2
