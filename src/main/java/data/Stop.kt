package data

// Joins the widget (U17) to this revision: the names WidgetConfigurationViewModel imports for the widget's stops and its save request.
typealias Stop = widgetdata.Stop2
typealias LineSummary = widgetdata.WidgetRequest
