/*
 * Supplies the widget's collection rows by creating a LinesViewsFactory for each request intent.
 */
package com.ixvolix.belvotra.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new LinesViewsFactory(getApplicationContext(), intent);
    }
}
