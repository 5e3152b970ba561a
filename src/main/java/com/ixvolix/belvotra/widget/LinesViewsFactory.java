/*
 * Supplies the rows of a widget's line list. For the widget ID carried by the service intent,
 * getData loads the stored stop entry and builds the list of lines through DataHelper; getViewAt
 * turns each line into a RemoteViews row with its name, colours and up to six arrival times.
 * getData runs at construction and again in onDataSetChanged, which the host calls after the
 * provider notifies that the list data changed, and getCount and getViewAt then read the fields it
 * filled. When no times are stored, a row falls back to a night-service timetable, a waiting text
 * or a no-times text.
 */
package com.ixvolix.belvotra.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.controller.DataController;
import com.ixvolix.belvotra.model.Hora;
import com.ixvolix.belvotra.model.Horari;
import com.ixvolix.belvotra.model.LineTimes;
import com.ixvolix.belvotra.model.Linia;
import com.ixvolix.belvotra.net.DataHelper;

import java.util.List;

class LinesViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;

    private String codAMB;
    private int widgetID;
    private List<Linia> listLinies;
    private List<LineTimes> values;

    public LinesViewsFactory(Context context, Intent intent) {
        // Falls back to 0 when the intent carries no widget ID, and the lookup in getData then
        // uses 0.
        widgetID = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        this.context = context;
        getData();
    }

    /**
     * Fields are only assigned when a stored entry exists, so a miss leaves the previous codAMB,
     * values and listLinies in place; a failure inside getConfiguredLines is printed and also
     * keeps the old listLinies.
     */
    private void getData() {
        ParadaDataWidget parada = WidgetDataHelper.getParadaDataWidget(context,widgetID);
        if (parada != null) {
            if (parada.getParada() != null) {
                codAMB = parada.getParada().getCodAMB();
            }
            values = parada.getTimes();
            try {
                List<Linia> lines = parada.getLines();
                listLinies = DataHelper.getConfiguredLines(lines,values,context,true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        // Reloads from storage, so rows built after this reflect whatever entry is stored for the
        // widget at that moment.
        getData();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        // Zero until getConfiguredLines has produced a list, so the widget shows an empty list
        // instead of calling getViewAt.
        return listLinies != null ? listLinies.size():0;
    }

    @Override
    public RemoteViews getViewAt(int position) {

        Linia linia = listLinies.get(position);

        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.list_item_widget_parada_lines);

        // Adapta el item al contenido
        String lineName = linia != null && linia.getNom() != null ? linia.getNom() : "";
        row.setTextViewText(R.id.numeroLinea, lineName);
        row.setInt(R.id.numeroLinea,"setBackgroundResource",linia.colorOfLine());
        row.setTextColor(R.id.numeroLinea,context.getResources().getColor(linia.colorOfNumberOfLine()));
        // Names longer than three characters get 8sp, others 13sp; for example a three-character
        // name stays at 13sp and a four-character one drops to 8sp.
        if (linia.getNom().length() > 3) {
            setTextSize(row,R.id.numeroLinea,8);
        } else {
            setTextSize(row,R.id.numeroLinea,13);
        }

        // CELL_TYPE_AMB lines show their internal description as title and keep the direction
        // line; other lines hide both and use titleNoAmb, which is later filled with the first
        // route description.
        if (linia.getTypeOfCell() == Linia.CELL_TYPE_AMB) {
            row.setInt(R.id.cellHeader,"setBackgroundResource",R.color.grey_dark_cetramsa);
            // Información de la línea
            String titleinfo = linia != null ? linia.getDescripcioInterna() : "";
            row.setTextViewText(R.id.title, titleinfo);
            row.setViewVisibility(R.id.title, View.VISIBLE);
            row.setViewVisibility(R.id.titleNoAmb, View.GONE);
            row.setViewVisibility(R.id.routeDesc, View.VISIBLE);
        } else {
            row.setInt(R.id.cellHeader, "setBackgroundResource", R.color.grey_no_amb_cetramsa);
            row.setViewVisibility(R.id.title, View.GONE);
            row.setViewVisibility(R.id.titleNoAmb, View.VISIBLE);
            row.setViewVisibility(R.id.routeDesc, View.GONE);
        }

        // info keeps the first time as read before the replacements below, so the checks on it see
        // the raw stored value.
        String info = "";
        LineTimes time = null;
        if (values != null) {

            // There is no break, so when several entries share the line's name the last one in
            // values is used.
            for (LineTimes t : values) {
                if (t.lineCode.equals(linia.getNom())) {
                    time = t;
                }
            }
            if (time != null) {
                info = time.getTime1();
                if (linia.getTypeOfCell() == Linia.CELL_TYPE_NOAMB) {
                    row.setTextViewText(R.id.titleNoAmb, time.getRouteDesc1());
                } else {
                    row.setTextViewText(R.id.routeDesc, context.getString(R.string.layout_detalleparada_direction) + " " + time.getRouteDesc1());
                }
            }
            // These assignments write into the LineTimes object held in values, so the replaced
            // text stays for later rows and later getViewAt calls until getData reloads the list;
            // a value such as 2400 becomes "+30 min", while exactly 1800 is kept.
            if (time != null && time.getItime1() > 1800) {
                time.time1 = "+30 min";
            }
            if (time != null && time.getItime2() > 1800) {
                time.time2 = "+30 min";
            }
            if (time != null && time.getItime3() > 1800) {
                time.time3 = "+30 min";
            }
            if (time != null && time.getItime4() > 1800) {
                time.time4 = "+30 min";
            }
            if (time != null && time.getItime5() > 1800) {
                time.time5 = "+30 min";
            }
            if (time != null && time.getItime6() > 1800) {
                time.time6 = "+30 min";
            }

            // Default layout before filling in: the first pair of times and its icons are
            // prepared, the second and third rows of times are hidden, and the branches below
            // change these only where data exists.
            row.setViewVisibility(R.id.routeDesc, linia.getTypeOfCell() == Linia.CELL_TYPE_AMB ? View.VISIBLE : View.GONE);
            row.setViewVisibility(R.id.temps2, View.GONE);
            row.setViewVisibility(R.id.sentit2, View.GONE);
            row.setViewVisibility(R.id.sentit1, View.GONE);
            row.setViewVisibility(R.id.imageViewSeparador2, View.VISIBLE);
            row.setViewVisibility(R.id.imageViewBus4, View.VISIBLE);

            row.setViewVisibility(R.id.temps3, View.GONE);
            row.setViewVisibility(R.id.sentit3, View.GONE);
            row.setViewVisibility(R.id.imageViewSeparador3, View.VISIBLE);
            row.setViewVisibility(R.id.imageViewBus6, View.VISIBLE);

            row.setViewVisibility(R.id.imageViewSeparador, View.VISIBLE);
            row.setViewVisibility(R.id.imageViewBus2, View.VISIBLE);
            row.setViewVisibility(R.id.tiempo2, View.VISIBLE);
            row.setViewVisibility(R.id.imageViewBus1, View.VISIBLE);

            // Times are shown only when the first time is present and is neither empty nor "NO
            // INFO", compared without case.
            if (time != null && info != null && !info.equalsIgnoreCase("") && !info.equalsIgnoreCase("NO INFO")) {

                // A non-empty third time opens a second row with times three and four and both
                // directions and hides routeDesc; the fourth time's separator and icon become
                // invisible, keeping their space, when that time is empty.
                if (!time.getTime3().equals("")) {

                    row.setViewVisibility(R.id.routeDesc, View.INVISIBLE);
                    row.setViewVisibility(R.id.temps2, View.VISIBLE);
                    row.setViewVisibility(R.id.sentit2, View.VISIBLE);
                    row.setViewVisibility(R.id.sentit1, View.VISIBLE);
                    row.setTextViewText(R.id.tiempo3, time.getTime3());
                    row.setTextViewText(R.id.tiempo4, time.getTime4());
                    row.setTextViewText(R.id.direction2, time.getRouteDesc2());
                    row.setTextViewText(R.id.direction1, time.getRouteDesc1());

                    row.setViewVisibility(R.id.imageViewSeparador2, time.getTime4().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                    row.setViewVisibility(R.id.imageViewBus4, time.getTime4().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                }
                // A non-empty fifth time likewise opens the third row with times five and six and
                // the third direction.
                if (!time.getTime5().equals("")) {
                    row.setViewVisibility(R.id.temps3, View.VISIBLE);
                    row.setViewVisibility(R.id.sentit3, View.VISIBLE);
                    row.setTextViewText(R.id.tiempo5, time.getTime5());
                    row.setTextViewText(R.id.tiempo6, time.getTime6());
                    row.setTextViewText(R.id.direction3, time.getRouteDesc3());
                    
                    row.setViewVisibility(R.id.imageViewSeparador3, time.getTime6().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                    row.setViewVisibility(R.id.imageViewBus6, time.getTime6().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                }

                // An info of "IMMINENT" or "0 min" is replaced by the localized imminent text;
                // otherwise the first time is shown as stored, which may already read "+30 min"
                // after the replacement above.
                if (info.equalsIgnoreCase("IMMINENT") || info.equalsIgnoreCase("0 min")) {
                    row.setTextViewText(R.id.tiempo1, context.getString(R.string.time_imminent));
                    row.setTextViewText(R.id.tiempo2, time.getTime2());
                    row.setViewVisibility(R.id.imageViewSeparador, time.getTime2().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                    row.setViewVisibility(R.id.imageViewBus2, time.getTime2().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                } else {
                    row.setTextViewText(R.id.tiempo1, time.getTime1());
                    row.setTextViewText(R.id.tiempo2, time.getTime2());
                    row.setViewVisibility(R.id.imageViewSeparador, time.getTime2().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                    row.setViewVisibility(R.id.imageViewBus2, time.getTime2().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                }

            } else {
                String nitbus = "";
                // For "NITBUS" lines the service window runs from the departure of the first Hora
                // entry to the departure of the last, or to the last entry's
                // getHoraFiValidesaPeriodicitat value when that is non-empty. Each Horari
                // overwrites nitbus, so the text from the last one in the list is what is shown.
                if (linia.getTipusLinea().equals("NITBUS")) {
                    List<Horari> horaris = DataController.getInstance().getHorarisForLine(context, Integer.toString(linia.getId()));
                    for (int index = 0; index < horaris.size(); index++) {
                        Horari horari = horaris.get(index);
                        Hora primeraHora = horari.getHoras().get(0);
                        Hora ultimaHora = horari.getHoras().get(horari.getHoras().size() - 1);
                        if (ultimaHora.getHoraFiValidesaPeriodicitat().equalsIgnoreCase("")) {
                            nitbus = context.getString(R.string.layout_detalleparada_horario_service) + " " + primeraHora.getHoraSortida() + " " + context.getString(R.string.layout_detalleparada_horario_a) + " " + ultimaHora.getHoraSortida();
                        } else {
                            nitbus = context.getString(R.string.layout_detalleparada_horario_service) + " " + primeraHora.getHoraSortida() + " " + context.getString(R.string.layout_detalleparada_horario_a) + " " + ultimaHora.getHoraFiValidesaPeriodicitat();

                        }
                    }
                }
                // Without a timetable text the row reads as having no times, with the second time
                // and both icons hidden.
                if (linia.getTipusLinea().equals("NITBUS") && !nitbus.equals("")) {
                    row.setTextViewText(R.id.tiempo1, nitbus);
                    row.setViewVisibility(R.id.tiempo2, View.INVISIBLE);

                    row.setViewVisibility(R.id.imageViewBus1, View.VISIBLE);
                    row.setViewVisibility(R.id.imageViewSeparador, View.INVISIBLE);
                    row.setViewVisibility(R.id.imageViewBus2, View.INVISIBLE);
                } else {
                    row.setTextViewText(R.id.routeDesc, "");
                    row.setTextViewText(R.id.tiempo1, context.getString(R.string.layout_detalleparada_tiempos_nohay));
                    row.setViewVisibility(R.id.tiempo2, View.INVISIBLE);
                    row.setViewVisibility(R.id.imageViewBus1, View.INVISIBLE);
                    row.setViewVisibility(R.id.imageViewSeparador, View.INVISIBLE);
                    row.setViewVisibility(R.id.imageViewBus2, View.INVISIBLE);
                }
            }
        } else {
            // Reached when no times are stored at all: a stop code whose second character is 0, 1
            // or 2 shows the obtaining-times text, any other shows the no-times text.
            row.setTextViewText(R.id.routeDesc, "");
            if (!codAMB.equals("") && (codAMB.charAt(1) == '0' || codAMB.charAt(1) == '1' || codAMB.charAt(1) == '2')) {
                row.setTextViewText(R.id.tiempo1, context.getString(R.string.layout_detalleparada_tiempos_obteniendo));
            } else {
                row.setTextViewText(R.id.tiempo1, context.getString(R.string.layout_detalleparada_tiempos_nohay));
            }
            row.setViewVisibility(R.id.tiempo2, View.INVISIBLE);
            row.setViewVisibility(R.id.imageViewBus1, View.INVISIBLE);
            row.setViewVisibility(R.id.imageViewSeparador, View.INVISIBLE);
            row.setViewVisibility(R.id.imageViewBus2, View.INVISIBLE);
        }

        return row;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item ID; with hasStableIds returning true, the host treats
        // the row at a given position as the same item across reloads.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private void setTextSize(RemoteViews row, int viewId, float size) {
        row.setTextViewTextSize(viewId,TypedValue.COMPLEX_UNIT_SP,size);
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view while rows are built.
        return null;
    }
}
