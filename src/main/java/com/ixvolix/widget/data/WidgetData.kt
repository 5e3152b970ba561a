package com.ixvolix.widget.data

// Joins the widget (U17) to this revision: the names the widget's use cases import for its data.
typealias WidgetDataSource = widgetsource.WidgetDataSource
typealias WidgetStop = widgetdata.Stop2
