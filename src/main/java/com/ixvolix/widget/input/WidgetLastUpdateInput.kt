package com.ixvolix.widget.input

// Joins the widget (U17) to this revision: the name UpdateWidgetDataLastUpdateUseCase imports for its input.
typealias WidgetLastUpdateInput = widgetdata.WidgetDataLastUpdateParams
