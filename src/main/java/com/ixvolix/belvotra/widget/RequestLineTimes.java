/*
 * Fetches arrival times for one stop from the web service and stores them for one widget.
 * initRequest parses codiParada as an integer and starts the asynchronous ObtenirTemps call, with
 * this object receiving the events. When a result arrives, Wsdl2CodeFinished converts it to
 * LineTimes, saves them through WidgetDataHelper.setTimes for appWidgetId, and then notifies the
 * listener.
 */
package com.ixvolix.belvotra.widget;

import android.content.Context;

import com.ixvolix.belvotra.model.LineTimes;
import com.ixvolix.belvotra.net.DataHelper;
import com.ixvolix.belvotra.wsdl2code.IWsdl2CodeEvents;
import com.ixvolix.belvotra.wsdl2code.Service;
import com.ixvolix.belvotra.wsdl2code.VectorExtendedRouteAndArrivalTimeDTO;

import java.util.List;

public class RequestLineTimes implements IWsdl2CodeEvents {

    private Context context;
    private String codiParada;
    private int appWidgetId;
    private RequestListener requestListener;

    public RequestLineTimes(String codiParada, Context context, int appWidgetId) {
        this.codiParada = codiParada;
        this.context = context;
        this.appWidgetId = appWidgetId;
    }

    public void initRequest(RequestListener requestListener) {
        this.requestListener = requestListener;
        Service service = new Service(this);
        try {
            // A code that is not a number throws NumberFormatException, which is caught below. In
            // that case no request is started and the listener is never called.
            int codi = Integer.parseInt(codiParada);
            service.ObtenirTempsAsync(codi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Wsdl2CodeFinished(String methodName, Object Data) {
        // A result of any other type is ignored, and the listener is not notified.
        if (Data instanceof VectorExtendedRouteAndArrivalTimeDTO) {
            try {

                List<LineTimes> l = DataHelper.getLineTimes((VectorExtendedRouteAndArrivalTimeDTO) Data);
                WidgetDataHelper.setTimes(context, appWidgetId, l);
                // The listener is called only after the times have been written, so a redraw it
                // triggers reads the new data. It is called whatever setTimes returned.
                if (requestListener != null) {
                    requestListener.onRequestProcessed();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void Wsdl2CodeFinishedWithException(Exception ex) {
    }

    @Override
    public void Wsdl2CodeEndedRequest() {
    }

    @Override
    public void Wsdl2CodeStartedRequest() {
    }

    /**
     * Raised once the fetched times for the widget have been converted and passed to
     * WidgetDataHelper.setTimes.
     */
    interface RequestListener {
        void onRequestProcessed();
    }
}
