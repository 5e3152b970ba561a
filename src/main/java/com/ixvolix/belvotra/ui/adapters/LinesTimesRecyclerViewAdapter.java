/*
 * Fills a RecyclerView of lines at one stop. Section rows show only a name. Line rows show the
 * line badge, incidence icons and up to three directions of arrival times, and non-CELL_TYPE_NOAMB
 * rows also get a bar of timetable, route and map buttons. Each row's Linia comes from listLinies
 * by position, and its times are found by line name in values. Open timetable and route panels,
 * the chosen itinerary per line and the loaded itineraries are kept in adapter fields keyed by
 * line name, so a recycled holder rebuilds the same panels on its next bind. Actions that leave
 * the list go to LinesTimesAdapterListener.
 */
package com.ixvolix.belvotra.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.controller.DataController;
import com.ixvolix.belvotra.helpers.external.firebase.FirebaseAnalyticsHelper;
import com.ixvolix.belvotra.managers.TempsTeoricManager;
import com.ixvolix.belvotra.model.Hora;
import com.ixvolix.belvotra.model.Horari;
import com.ixvolix.belvotra.model.Itinerary;
import com.ixvolix.belvotra.model.LineTimes;
import com.ixvolix.belvotra.model.Linia;
import com.ixvolix.belvotra.model.Parada;
import com.ixvolix.belvotra.model.RecorregutPunt;
import com.ixvolix.belvotra.model.incidencies.Incidencia;
import com.ixvolix.belvotra.ui.fragments.DetalleDeLiniesFragment;
import com.ixvolix.belvotra.wsdl2code.tempsteoric.DadesObtenirTempsTeoricActual;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinesTimesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and read back in onCreateViewHolder and
     * onBindViewHolder. Any value other than ITEM_TYPE_SECTION is treated as a line row.
     */
    private static final int ITEM_TYPE_SECTION = 0;
    private static final int ITEM_TYPE_LINE = 1;

    private final Context context;
    /**
     * Rows in display order, one per adapter position, mixing section headers and lines. The list
     * is held as passed, not copied, so changes to it need a RecyclerView notify call.
     */
    private final List<Linia> listLinies;
    /**
     * Arrival times, matched to rows by LineTimes.lineCode equal to the row's name. Null means no
     * times were supplied, and bind handles that differently from a line that simply has no match.
     */
    private final List<LineTimes> values;
    /**
     * Only its AMB code is read, and only when values is null, to choose the waiting message.
     */
    private final Parada parada;
    /**
     * Stop code used to preselect the itinerary containing this stop, to mark the current stop in
     * the route list and to pass to the itinerary dialog.
     */
    private final String codAMB;
    private final LinesTimesAdapterListener mListener;

    /**
     * Names of lines whose timetable panel is open. hideHorari removes a name, and bind reopens
     * the panel for every name still listed.
     */
    private List<String> listHorarisShow = new ArrayList<>();
    /**
     * Names of lines whose route panel is open. showRecorregut adds a name at most once, and
     * hideRecorregut removes it.
     */
    private List<String> listRecorregutShow = new ArrayList<>();
    /**
     * Spinner of the most recently built route panel. Each showRecorregut call replaces it, so it
     * never refers to an earlier row's panel.
     */
    private Spinner spinnerSelectItinerary;
    /**
     * Spinner position last chosen for each line name, restored when that line's route panel is
     * rebuilt.
     */
    private Map<String, Integer> listItinerarySelectedForLine = new HashMap<>();
    /**
     * Itineraries per line name, filled on first use by showRecorregut or the map button. Later
     * uses reuse the stored list instead of asking DataController again.
     */
    private Map<String, List<Itinerary>> hasmapItinerarys = new HashMap<>();

    /**
     * Only stores its arguments; no views exist until RecyclerView asks for holders.
     */
    public LinesTimesRecyclerViewAdapter(Context context,
                                         List<Linia> items,
                                         List<LineTimes> values,
                                         Parada parada,
                                         String codAMB,
                                         LinesTimesAdapterListener listener) {
        this.context = context;
        this.listLinies = items;
        this.values = values;
        this.parada = parada;
        this.codAMB = codAMB;
        this.mListener = listener;
    }

    /**
     * Section rows inflate row_item_section and every other type inflates row_detalleparada_doble.
     * Inflating with attachToRoot false leaves the attaching to RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_SECTION) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_section, parent, false);
            return new SectionViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_detalleparada_doble, parent, false);
            return new LineViewHolder(v);
        }
    }

    /**
     * The same position indexes listLinies for both kinds of row, so headers and lines share one
     * position space.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (getItemViewType(i)) {
            case ITEM_TYPE_SECTION:
                SectionViewHolder mSectionViewHolder = (SectionViewHolder) viewHolder;
                mSectionViewHolder.bind(listLinies.get(i));
                break;
            case ITEM_TYPE_LINE:
                LineViewHolder mLineViewHolder = (LineViewHolder) viewHolder;
                mLineViewHolder.bind(listLinies.get(i));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return listLinies.size();
    }

    /**
     * Only CELL_TYPE_SECTION gives a section row. Every other cell type, including both line kinds
     * handled in bind, maps to ITEM_TYPE_LINE.
     */
    @Override
    public int getItemViewType(int position) {
        Linia item = listLinies.get(position);
        return item.getTypeOfCell() == Linia.CELL_TYPE_SECTION ? ITEM_TYPE_SECTION : ITEM_TYPE_LINE;
    }

    // ######### Section #############

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Section header holder. Its one view is bound in the constructor and set from the Linia's
         * name on each bind.
         */
        @BindView(R.id.titleSection)
        TextView titleSection;

        public SectionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(Linia item) {
            titleSection.setText(item.getNom());
        }
    }

    // ######### Line #############

    public class LineViewHolder extends RecyclerView.ViewHolder {
        /**
         * Line row holder. Times come in three blocks of two. Block 1 uses mTiempo1, mTiempo2, bus
         * icons 1 and 2 and mImageViewSeparador. Block 2 uses the next two of each with mSentit2
         * and mTemps2, and block 3 uses the last two with mSentit3 and mTemps3.
         */
        @BindView(R.id.direction1)
        TextView mDirection1;
        @BindView(R.id.direction2)
        TextView mDirection2;
        @BindView(R.id.direction3)
        TextView mDirection3;
        @BindView(R.id.tiempo1)
        TextView mTiempo1;
        @BindView(R.id.tiempo2)
        TextView mTiempo2;
        @BindView(R.id.tiempo3)
        TextView mTiempo3;
        @BindView(R.id.tiempo4)
        TextView mTiempo4;
        @BindView(R.id.tiempo5)
        TextView mTiempo5;
        @BindView(R.id.tiempo6)
        TextView mTiempo6;
        @BindView(R.id.container)
        LinearLayout mContainer;
        @BindView(R.id.containerHorari)
        LinearLayout mContainerHorari;
        @BindView(R.id.layoutHorariRecorregutMap)
        LinearLayout mLayoutHorariRecorregutMap;
        @BindView(R.id.imageViewBus1)
        ImageView mImageViewBus1;
        @BindView(R.id.imageViewBus2)
        ImageView mImageViewBus2;
        @BindView(R.id.imageViewBus3)
        ImageView mImageViewBus3;
        @BindView(R.id.imageViewBus4)
        ImageView mImageViewBus4;
        @BindView(R.id.imageViewBus5)
        ImageView mImageViewBus5;
        @BindView(R.id.imageViewBus6)
        ImageView mImageViewBus6;
        @BindView(R.id.imageViewSeparador)
        View mImageViewSeparador;
        @BindView(R.id.imageViewSeparador2)
        View mImageViewSeparador2;
        @BindView(R.id.imageViewSeparador3)
        View mImageViewSeparador3;

        @BindView(R.id.numeroLinea)
        TextView numeroLinea;
        @BindView(R.id.titleNoAmb)
        TextView mTitleNoAmb;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.routeDesc)
        TextView routeDesc;
        @BindView(R.id.layout_incidencies)
        LinearLayout layoutIncidencies;
        @BindView(R.id.cellHeader)
        LinearLayout cellHeader;
        @BindView(R.id.sentit1)
        LinearLayout mSentit1;
        @BindView(R.id.sentit2)
        LinearLayout mSentit2;
        @BindView(R.id.sentit3)
        LinearLayout mSentit3;
        @BindView(R.id.temps1)
        LinearLayout mTemps1;
        @BindView(R.id.temps2)
        LinearLayout mTemps2;
        @BindView(R.id.temps3)
        LinearLayout mTemps3;
        @BindView(R.id.buttonMap)
        Button mButtonMap;
        @BindView(R.id.buttonHorari)
        Button mButtonHorari;
        @BindView(R.id.buttonRecorregut)
        Button mButtonRecorregut;
        @BindView(R.id.temps_teoric_warning)
        TextView mTempsTeoricWarning;

        /**
         * ButterKnife.bind fills the annotated fields from view. It must run before bind, which
         * reads all of them.
         */
        public LineViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        /**
         * Rebuilds the whole row from data, because a recycled holder still carries the previous
         * line's texts, visibilities, listeners and panels. The order is: reset, badge, header by
         * cell type, times, then the button bar and any open panels.
         */
        @SuppressLint("SetTextI18n")
        public void bind(final Linia data) {

            // Resets to the one-direction layout: first-block icons and all separators visible,
            // extra direction rows hidden. The branches below only hide or reveal views starting
            // from this base.
            mImageViewBus1.setVisibility(View.VISIBLE);
            mImageViewBus2.setVisibility(View.VISIBLE);
            mImageViewBus4.setVisibility(View.VISIBLE);
            mImageViewBus6.setVisibility(View.VISIBLE);
            mImageViewSeparador.setVisibility(View.VISIBLE);
            mImageViewSeparador2.setVisibility(View.VISIBLE);
            mImageViewSeparador3.setVisibility(View.VISIBLE);
            mSentit1.setVisibility(View.GONE);
            mSentit2.setVisibility(View.GONE);
            mSentit3.setVisibility(View.GONE);
            mTemps2.setVisibility(View.GONE);
            mTemps3.setVisibility(View.GONE);
            mTiempo2.setVisibility(View.VISIBLE);

            mTiempo1.setText("");
            mTiempo2.setText("");
            mTiempo3.setText("");
            mTiempo4.setText("");
            mTiempo5.setText("");
            mDirection1.setText("");
            mDirection2.setText("");
            mDirection3.setText("");
            mTitleNoAmb.setText("");
            // Names longer than three characters get text size 8 and shorter ones 13; for example,
            // a four-character name gets the smaller size.
            if(data.getNom().length() > 3){
                numeroLinea.setTextSize(8);
            }else{
                numeroLinea.setTextSize(13);
            }
            numeroLinea.setText(data.getNom() != null ? data.getNom() : "");
            // colorOfLine supplies a background resource, and colorOfNumberOfLine a colour
            // resource that is resolved here for the text.
            numeroLinea.setBackgroundResource(data.colorOfLine());
            numeroLinea.setTextColor(context.getResources().getColor(data.colorOfNumberOfLine()));
            // CELL_TYPE_AMB rows get the dark header with mTitle and routeDesc shown. Every other
            // line type gets the other grey, shows mTitleNoAmb instead of mTitle, and gets no
            // incidence icons.
            if (data.getTypeOfCell() == Linia.CELL_TYPE_AMB) {
                cellHeader.setBackgroundResource(R.color.grey_dark_cetramsa);
                mTitle.setVisibility(View.VISIBLE);
                mTitleNoAmb.setVisibility(View.GONE);
                routeDesc.setVisibility(View.VISIBLE);

                mTitle.setText(data.getDescripcioInterna());

                // ### Incidencies
                layoutIncidencies.removeAllViews();
                // A null or empty incidence list leaves the strip empty and sets no click
                // listener.
                List<Incidencia> incidencies = data.getIncidencias();
                if (incidencies != null && incidencies.size() > 0) {

                    // filtrem les duplicades i agafem les incidencies que encara no s'han visualitzat
                    List<Incidencia> incidenciesNoDuplicated = new ArrayList<>();
                    // Worked example: incidences with icons A read, A unread and B unread give two
                    // entries. The first A is added, the unread A replaces it, and B is added. A
                    // further unread A would be dropped.
                    for (Incidencia item : incidencies) {
                        boolean hasAdd = true;
                        for (int i = 0; i < incidenciesNoDuplicated.size(); i++) {
                            Incidencia itemNoDuplicated = incidenciesNoDuplicated.get(i);
                            // Duplicates are judged only by an equal alteration icon resource, not
                            // by any other field.
                            if (item.getAlterationIcon() == itemNoDuplicated.getAlterationIcon()) {
                                if (itemNoDuplicated.isRead()) {
                                    if (item.isRead()) {
                                        hasAdd = false;
                                    } else {
                                        // substituim la incidencia llegida per aquesta que encara no s'ha visualitzat
                                        incidenciesNoDuplicated.set(i, item);
                                        hasAdd = false;
                                    }
                                } else {
                                    // no afegim perque hi ha una incidencia igual que no s'ha visualitzat
                                    hasAdd = false;
                                }
                                break;
                            }
                        }
                        // si no s'ha trobat incidencia repetida l'afegim a la llista
                        if (hasAdd) {
                            incidenciesNoDuplicated.add(item);
                        }
                    }

                    // 24 dp converted to pixels with the system display density; at a density of
                    // 2.0 this gives 48 px square. The 5 px side margins are not scaled.
                    int incidenciaWidth = (int) (24 * Resources.getSystem().getDisplayMetrics().density);

                    for (Incidencia item : incidenciesNoDuplicated) {
                        ImageView img = new ImageView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(incidenciaWidth, incidenciaWidth);
                        params.rightMargin = 5;
                        params.leftMargin = 5;
                        img.setLayoutParams(params);
                        // Read incidences show the grey icon, and unread ones show the normal
                        // icon.
                        img.setImageResource(item.isRead() ? item.getAlterationIconGrey() : item.getAlterationIcon());
                        layoutIncidencies.addView(img);
                    }

                    // A tap anywhere on the strip asks the listener to show the incidences for
                    // this line name.
                    layoutIncidencies.setOnClickListener((View v) -> {
                        if (mListener != null) {
                            mListener.showIncidenciesLine(data.getNom());
                        }
                    });
                }
            } else{
                // Clearing the icons and the click listener stops a recycled holder from keeping
                // an earlier AMB row's incidences.
                layoutIncidencies.removeAllViews();
                layoutIncidencies.setOnClickListener(null);
                cellHeader.setBackgroundResource(R.color.grey_no_amb_cetramsa);
                mTitle.setVisibility(View.GONE);
                mTitleNoAmb.setVisibility(View.VISIBLE);
                routeDesc.setVisibility(View.GONE);
            }

            // Restores full opacity on the first time and hides mTempsTeoricWarning, since a
            // recycled holder may still carry either.
            mTiempo1.setAlpha(1.0f);
            mTempsTeoricWarning.setVisibility(View.GONE);

            routeDesc.setText("");
            if (values != null) {
                LineTimes lineTimeFound = null;
                // There is no break, so if several entries share the line code the last one wins.
                // No match leaves lineTimeFound null.
                for (LineTimes lineTimes : values) {
                    if (lineTimes.lineCode.equals(data.getNom()))
                        lineTimeFound = lineTimes;
                }
                String time1 = "";
                if (lineTimeFound != null) {
                    time1 = lineTimeFound.getTime1();
                    // CELL_TYPE_NOAMB rows show the first route description in mTitleNoAmb. Other
                    // rows show it in routeDesc after the localized direction label.
                    if (data.getTypeOfCell() == Linia.CELL_TYPE_NOAMB)
                        mTitleNoAmb.setText(lineTimeFound.getRouteDesc1());
                    else
                        routeDesc.setText(context.getString(R.string.layout_detalleparada_direction) + " " + lineTimeFound.getRouteDesc1());
                }
                // Each time whose numeric getter exceeds 1800 has its text replaced by "+30 min".
                // This writes into the shared LineTimes object, so the new text persists for later
                // binds. The branch choice below uses the local time1 read earlier, while the last
                // branch displays the replaced text.
                if (lineTimeFound != null) {
                    if (lineTimeFound.getItime1() > 1800)
                        lineTimeFound.time1 = "+30 min";
                    if (lineTimeFound.getItime2() > 1800)
                        lineTimeFound.time2 = "+30 min";
                    if (lineTimeFound.getItime3() > 1800)
                        lineTimeFound.time3 = "+30 min";
                    if (lineTimeFound.getItime4() > 1800)
                        lineTimeFound.time4 = "+30 min";
                    if (lineTimeFound.getItime5() > 1800)
                        lineTimeFound.time5 = "+30 min";
                    if (lineTimeFound.getItime6() > 1800)
                        lineTimeFound.time6 = "+30 min";
                }
                // lineTimeFound is tested first, so both later branches can use it without a null
                // check. An empty or "NO INFO" first time also counts as no data.
                if (lineTimeFound == null || time1 == null || time1.equalsIgnoreCase("") || time1.equalsIgnoreCase("NO INFO")) {
                    String info = "";
                    String initHour = "";
                    String finalHour = "";
                    // Only NITBUS lines look up timetables, by the line id as a string. Each
                    // Horari in turn overwrites initHour, finalHour and info, so the last Horari's
                    // first and final hours are the ones used.
                    if (data.getTipusLinea().equals("NITBUS")) {
                        List<Horari> horaris = DataController.getInstance().getHorarisForLine(context, Integer.toString(data.getId()));
                        for (Horari horari : horaris) {
                            Hora primeraHora = horari.getHoras().get(0);
                            Hora ultimaHora = horari.getHoras().get((horari.getHoras().size() - 1));
                            initHour = primeraHora.getHoraSortida();
                            // The final hour is the last Hora's periodicity end when that is
                            // non-empty, and otherwise its departure time.
                            finalHour = !ultimaHora.getHoraFiValidesaPeriodicitat().equalsIgnoreCase("") ? ultimaHora.getHoraFiValidesaPeriodicitat() : ultimaHora.getHoraSortida();
                            info = context.getString(R.string.layout_detalleparada_horario_service) + " " + initHour + " " + context.getString(R.string.layout_detalleparada_horario_a) + " " + finalHour;
                        }
                    }

                    if (data.getTipusLinea().equals("NITBUS") && !info.equals("")) {
                        // while in service the no-times message is shown, otherwise the service hours
                        boolean inService = true;
                        if (TextUtils.isEmpty(initHour) || TextUtils.isEmpty(finalHour)) {
                            inService = false;
                        } else {
                            try {
                                // Digits are kept and read as HHMM numbers, then compared with the
                                // current time. For a service from 22:40 to 05:40: at 03:00, 300 <
                                // 540, so in service; at 12:00, 1200 ≥ 540 and 1200 ≤ 2240, so
                                // out; at 23:00, 2300 > 2240, so in service. The final hour itself
                                // counts as out. A parse failure, for example from a kept dot,
                                // also counts as out.
                                int horaInicio = Integer.parseInt(initHour.replaceAll("[^\\d.]", ""));
                                int horaFinal = Integer.parseInt(finalHour.replaceAll("[^\\d.]", ""));
                                Calendar c = Calendar.getInstance();
                                int horaActual = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
                                if (horaActual >= horaFinal && (horaInicio <= horaFinal || horaActual <= horaInicio)) {
                                    inService = false;
                                }
                            } catch (Exception w) {
                                inService = false;
                            }
                        }
                        if (inService) {
                            mTiempo1.setText(context.getString(R.string.layout_detalleparada_tiempos_nohay));
                            mTiempo2.setVisibility(View.INVISIBLE);
                            mImageViewBus1.setVisibility(View.VISIBLE);
                            mImageViewBus2.setVisibility(View.INVISIBLE);
                            mImageViewSeparador.setVisibility(View.INVISIBLE);
                        } else {
                            mTiempo1.setText(info);
                            mTiempo2.setVisibility(View.INVISIBLE);
                            mImageViewBus1.setVisibility(View.VISIBLE);
                            mImageViewBus2.setVisibility(View.INVISIBLE);
                            mImageViewSeparador.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Non-NITBUS lines, and NITBUS lines with no timetable text, show the
                        // no-times message with only the first bus icon.
                        mTiempo1.setText(context.getString(R.string.layout_detalleparada_tiempos_nohay));
                        mTiempo2.setVisibility(View.INVISIBLE);
                        mImageViewBus1.setVisibility(View.VISIBLE);
                        mImageViewBus2.setVisibility(View.INVISIBLE);
                        mImageViewSeparador.setVisibility(View.INVISIBLE);
                    }
                } else if (time1.equalsIgnoreCase("IMMINENT") || time1.equalsIgnoreCase("0 min")) {
                    mTiempo1.setText("IMMINENT");
                    mTiempo2.setText(lineTimeFound.getTime2());
                    // The separator and second bus icon appear only when a second time exists.
                    mImageViewSeparador.setVisibility(lineTimeFound.getTime2().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                    mImageViewBus2.setVisibility(lineTimeFound.getTime2().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                    // A third time switches to the two-direction layout: both direction labels and
                    // the second times row appear. routeDesc becomes INVISIBLE, keeping its space,
                    // since each block now names its own direction.
                    if (!lineTimeFound.getTime3().equals("")) {
                        routeDesc.setVisibility(View.INVISIBLE);
                        mSentit2.setVisibility(View.VISIBLE);
                        mSentit1.setVisibility(View.VISIBLE);
                        mTemps2.setVisibility(View.VISIBLE);
                        mTiempo3.setText(lineTimeFound.getTime3());
                        mTiempo4.setText(lineTimeFound.getTime4());
                        mDirection2.setText(lineTimeFound.getRouteDesc2());
                        mDirection1.setText(lineTimeFound.getRouteDesc1());
                        mImageViewSeparador2.setVisibility(lineTimeFound.getTime4().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                        mImageViewBus4.setVisibility(lineTimeFound.getTime4().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                    }
                    // A fifth time adds the third direction block, whether or not a third time
                    // exists.
                    if (!lineTimeFound.getTime5().equals("")) {
                        mSentit3.setVisibility(View.VISIBLE);
                        mTemps3.setVisibility(View.VISIBLE);
                        mTiempo5.setText(lineTimeFound.getTime5());
                        mTiempo6.setText(lineTimeFound.getTime6());
                        mDirection3.setText(lineTimeFound.getRouteDesc3());
                        mImageViewSeparador3.setVisibility(lineTimeFound.getTime6().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                        mImageViewBus6.setVisibility(lineTimeFound.getTime6().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                    }
                } else {
                    // Any other time1 is shown as the text now in lineTimeFound, which the 1800
                    // check above may have replaced. The rest mirrors the imminent branch.
                    mTiempo1.setText(lineTimeFound.getTime1());
                    mTiempo2.setText(lineTimeFound.getTime2());

                    mImageViewSeparador.setVisibility(lineTimeFound.getTime2().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                    mImageViewBus2.setVisibility(lineTimeFound.getTime2().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                    if (!lineTimeFound.getTime3().equals("")) {
                        routeDesc.setVisibility(View.INVISIBLE);
                        mSentit2.setVisibility(View.VISIBLE);
                        mSentit1.setVisibility(View.VISIBLE);
                        mTemps2.setVisibility(View.VISIBLE);
                        mTiempo3.setText(lineTimeFound.getTime3());
                        mTiempo4.setText(lineTimeFound.getTime4());
                        mDirection2.setText(lineTimeFound.getRouteDesc2());
                        mDirection1.setText(lineTimeFound.getRouteDesc1());
                        mImageViewSeparador2.setVisibility(lineTimeFound.getTime4().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                        mImageViewBus4.setVisibility(lineTimeFound.getTime4().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                    }
                    if (!lineTimeFound.getTime5().equals("")) {
                        mSentit3.setVisibility(View.VISIBLE);
                        mTemps3.setVisibility(View.VISIBLE);
                        mTiempo5.setText(lineTimeFound.getTime5());
                        mTiempo6.setText(lineTimeFound.getTime6());
                        mDirection3.setText(lineTimeFound.getRouteDesc3());
                        mImageViewSeparador3.setVisibility(lineTimeFound.getTime6().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                        mImageViewBus6.setVisibility(lineTimeFound.getTime6().equalsIgnoreCase("") ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            } else {
                // Reached when values is null: no times were supplied, so no lookup happens and
                // the bus icons are hidden.
                routeDesc.setText("");
                // Reads the second character of a non-empty stop code, so such a code must have at
                // least two characters. Only 0, 1 or 2 there shows the "obtaining times" text.
                if (!parada.getCodAMB().equals("") && (parada.getCodAMB().charAt(1) == '0' || parada.getCodAMB().charAt(1) == '1' || parada.getCodAMB().charAt(1) == '2')) {
                    mTiempo1.setText(context.getString(R.string.layout_detalleparada_tiempos_obteniendo));
                } else {
                    mTiempo1.setText(R.string.layout_detalleparada_tiempos_consultarhorario);
                }
                mTiempo2.setVisibility(View.INVISIBLE);
                mImageViewBus1.setVisibility(View.INVISIBLE);
                mImageViewBus2.setVisibility(View.INVISIBLE);
                mImageViewSeparador.setVisibility(View.INVISIBLE);
            }


            // #### resert booleans show/hide elements
            mContainerHorari.removeAllViews();
            mButtonHorari.setSelected(false);
            mContainer.removeAllViews();
            mButtonRecorregut.setSelected(false);
            // #### INI NO AMB logic
            if (data.getTypeOfCell() == Linia.CELL_TYPE_NOAMB) {
                mLayoutHorariRecorregutMap.setVisibility(View.GONE);
            } else {
                mLayoutHorariRecorregutMap.setVisibility(View.VISIBLE);

                // Open state is kept by line name rather than by holder, so a panel follows its
                // line when holders are recycled.
                if (isShowingHorari(data.getNom())) {
                    DetalleDeLiniesFragment.showHorari(mContainerHorari, data, this.itemView, listHorarisShow, context);
                }
                mButtonHorari.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // Each of the two buttons closes the other's panel before toggling its
                        // own.
                        if (isShowingRecorregut(data.getNom())) {
                            hideRecorregut(mContainer, data.getNom());
                        }
                        // mostrem/amaguem el horari
                        if (isShowingHorari(data.getNom())) {
                            hideHorari(mContainerHorari, data.getNom());
                        } else {
                            // Analytics events are sent only when opening, tagged with the line
                            // name.
                            CetramsaApplication.sendAnalyticsEventWithCustomDimension("UI_ACTION", "button_press", "times", null, 2, data.getNom());
                            FirebaseAnalyticsHelper.getInstance().trackEventWithLineName("times", data.getNom());
                            DetalleDeLiniesFragment.showHorari(mContainerHorari, data, LineViewHolder.this.itemView, listHorarisShow, context);
                        }
                    }
                });


                if (isShowingRecorregut(data.getNom())) {
                    showRecorregut(mContainer, data, codAMB, this.itemView);
                }
                mButtonRecorregut.setOnClickListener((View v) -> {
                    if (data == null) {
                        Toast.makeText(context, R.string.layout_detalleparada_errorobtenerrecorrido, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (isShowingHorari(data.getNom())) {
                        hideHorari(mContainerHorari, data.getNom());
                    }

                    if (isShowingRecorregut(data.getNom())) {
                        hideRecorregut(mContainer, data.getNom());
                    } else {
                        CetramsaApplication.sendAnalyticsEventWithCustomDimension("UI_ACTION", "button_press", "route", null, 2, data.getNom());
                        FirebaseAnalyticsHelper.getInstance().trackEventWithLineName("route", data.getNom());
                        showRecorregut(mContainer, data, codAMB, this.itemView);
                    }
                });


                mButtonMap.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // The map button closes both panels, then passes the line's itineraries
                        // (cached or loaded now) and the stop code to the listener's dialog.
                        hideRecorregut(mContainer, data.getNom());
                        hideHorari(mContainerHorari, data.getNom());
                        List<Itinerary> itinerarys = hasmapItinerarys.get(data.getNom());
                        if (itinerarys == null) {
                            itinerarys = DataController.getInstance().getItinerarysForLine(context, data.getNom());
                            hasmapItinerarys.put(data.getNom(), itinerarys);
                        }
                        if (mListener != null) {
                            mListener.showDialogItineraris(itinerarys, codAMB);
                        }
                    }
                });
            }
            // #### END NO AMB logic

        }


        private void getTempsTeoricForRow(final Linia data) {
            mTiempo1.setText(R.string.layout_detalleparada_tiempos_obteniendo);
            mTiempo2.setVisibility(View.INVISIBLE);
            mImageViewBus1.setVisibility(View.INVISIBLE);
            mImageViewBus2.setVisibility(View.INVISIBLE);
            mImageViewSeparador.setVisibility(View.INVISIBLE);

            try {
                TempsTeoricManager.getInstance().getTempsTeoric(data.getNom(), codAMB, new TempsTeoricManager.TempsTeoricListener() {
                    @Override
                    public void onGetTempsTeoric(DadesObtenirTempsTeoricActual dadesTemps) {
                        if (mTiempo1 != null) {
                            Integer secondsToShow = dadesTemps != null ? dadesTemps.getNextTimeInSeconds() : null;
                            if (secondsToShow != null) {
                                mTiempo1.setText(getTextTempsTeoric(secondsToShow));
                                mTiempo1.setAlpha(0.6f);
                                mTempsTeoricWarning.setVisibility(View.VISIBLE);
                                mImageViewBus1.setVisibility(View.VISIBLE);
                            } else {
                                mTiempo1.setText(context.getString(R.string.layout_detalleparada_tiempos_nohay));
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private String getTextTempsTeoric(int seconds) {
            if (seconds <= 30) {
                return context.getString(R.string.time_imminent);
            } else if (seconds >= 60 * 30) {
                return context.getString(R.string.time_half_hour);
            } else {
                int minuts = seconds / 60;
                minuts = minuts > 0 ? minuts : 1;
                return context.getString(R.string.time_minute, minuts);
            }
        }

        /**
         * Open-state checks look up the line name in the adapter-wide lists, so they give the same
         * answer from any holder.
         */
        private Boolean isShowingHorari(String idLine) {
            return listHorarisShow.contains(idLine);
        }

        /**
         * The mContainer parameter shadows the holder field, and callers pass mContainerHorari.
         * Emptying the container, dropping the name and deselecting the button together close the
         * timetable.
         */
        private void hideHorari(ViewGroup mContainer, String idLine) {
            mContainer.removeAllViews();
            listHorarisShow.remove(idLine);
            mButtonHorari.setSelected(false);
        }

        private Boolean isShowingRecorregut(String idLine) {
            return listRecorregutShow.contains(idLine);
        }

        /**
         * Closes the route panel in the same three steps. It is also called when the panel is not
         * open, and then emptying the container is its only visible effect.
         */
        private void hideRecorregut(ViewGroup mContainer, String idLine) {
            mContainer.removeAllViews();
            listRecorregutShow.remove(idLine);
            mButtonRecorregut.setSelected(false);
        }

        /**
         * Builds the route panel in order: records the line as open, loads itineraries into the
         * cache if needed, fills a spinner with their route descriptions, picks an itinerary, then
         * lists that itinerary's stops. It appends to mContainer without emptying it, relying on
         * bind or hideRecorregut having emptied it first.
         */
        private void showRecorregut(ViewGroup mContainer, final Linia linia, String codAMB, View itemView) {
            if (!listRecorregutShow.contains(linia.getNom())) {
                listRecorregutShow.add(linia.getNom());
            }
            mButtonRecorregut.setSelected(true);
            List<Itinerary> itinerarys;
            itinerarys = hasmapItinerarys.get(linia.getNom());
            if (itinerarys == null) {
                itinerarys = DataController.getInstance().getItinerarysForLine(context, linia.getNom());
                hasmapItinerarys.put(linia.getNom(), itinerarys);
            }

            List<String> listRouteDesc = new ArrayList<>();
            for (Itinerary itinerary : itinerarys) {
                listRouteDesc.add(itinerary.routeDescr);
            }


            ViewGroup recorregutViewCurrent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.detailparada_recorregut, mContainer, false);

            final ViewGroup recorregutContainerView = recorregutViewCurrent.findViewById(R.id.container);
            spinnerSelectItinerary = recorregutViewCurrent.findViewById(R.id.spinnerSelectItinerary);
            MultilineSpinnerAdapter myAdapter = new MultilineSpinnerAdapter(context, R.layout.simple_spinner_small_item, listRouteDesc);
            spinnerSelectItinerary.setAdapter(myAdapter);

            // A position chosen earlier for this line takes precedence over searching for the
            // stop.
            Integer idSelectedItinerary = listItinerarySelectedForLine.get(linia.getNom());
            if (idSelectedItinerary != null) {
                spinnerSelectItinerary.setSelection(idSelectedItinerary);
            } else {
                //Comprobar si pertenece el id a alguno de las paradas y seleccionar spinner
                int index = 0;
                // break leaves only the inner loop, so if several itineraries contain the stop,
                // the last of them ends up selected. If none contains it, the spinner keeps its
                // first entry.
                for (Itinerary itinerary : itinerarys) {
                    for (RecorregutPunt recorrregutPunt : itinerary.recorregutPunts) {
                        if (recorrregutPunt.codAMB.equals(codAMB)) {
                            spinnerSelectItinerary.setSelection(index);
                            break;
                        }
                    }
                    index++;
                }
            }

            spinnerSelectItinerary.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Integer actualPosition = listItinerarySelectedForLine.get(linia.getNom());
                    listItinerarySelectedForLine.put(linia.getNom(), position);
                    if (actualPosition != null && actualPosition != position) {
                        LinesTimesRecyclerViewAdapter.this.notifyDataSetChanged();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            recorregutViewCurrent.findViewById(R.id.buttonPlan).setOnClickListener((View v) -> {
                if (mListener != null) {
                    mListener.showPdfMap(linia);
                }
            });


            int itemCount = 0;
            // getSelectedItemPosition returns the position set just above, so the stops listed
            // match the spinner.
            Itinerary itinerary = itinerarys.get(spinnerSelectItinerary.getSelectedItemPosition());
            List<RecorregutPunt> listaPuntos = itinerary.recorregutPunts;
            for (RecorregutPunt recorregutPunt : listaPuntos) {

                ViewGroup recorregutPuntoView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.row_recorregut, recorregutContainerView, false);
                ImageView imageView = recorregutPuntoView.findViewById(R.id.icon);
                // The current-stop marker takes priority over the start and end markers: if this
                // stop is the first point, it shows posicion_actual, not linea_inicio. This
                // comparison trims and ignores case, unlike the exact equals used for
                // preselection.
                if (codAMB.trim().equalsIgnoreCase(recorregutPunt.codAMB.trim())) {
                    imageView.setImageResource(R.drawable.posicion_actual);
                } else if (itemCount == 0) {
                    imageView.setImageResource(R.drawable.linea_inicio);
                } else if (itemCount == listaPuntos.size() - 1) {
                    imageView.setImageResource(R.drawable.linea_final);
                } else {
                    imageView.setImageResource(R.drawable.linea_medio);
                }
                TextView textView = recorregutPuntoView.findViewById(R.id.textParada);
                textView.setText(recorregutPunt.nomParada.toUpperCase());
                // Each stop name opens that stop on the map. The stop is looked up by its code
                // when tapped, not when the row is built.
                textView.setOnClickListener((View v) -> {
                    // Load code parada and show map's parada
                    Parada p = DataController.getInstance().getParadaByCodeAMB(recorregutPunt.codAMB, context.getApplicationContext());
                    if (mListener != null) {
                        mListener.showStopInMap(p);
                    }
                });
                // itemCount equals the number of rows already added, so the rows keep itinerary
                // order.
                recorregutContainerView.addView(recorregutPuntoView, itemCount);
                itemCount++;
            }
			mContainer.addView(recorregutViewCurrent);
        }

    }

    // ###########

    public interface LinesTimesAdapterListener {
        /**
         * Callbacks to the host for actions that leave the list. Every call site checks mListener
         * for null first, so setting a listener is optional.
         */
        void showIncidenciesLine(String nomLine);

        void showPdfMap(Linia linia);


        void showDialogItineraris(List<Itinerary> listRouteDesc, String codAMB);
        void showStopInMap(Parada parada);
    }

    /**
     * Spinner adapter whose closed view uses the layout passed to the constructor through
     * ArrayAdapter, while drop-down rows use a two-line layout so long route descriptions break at
     * a fixed point.
     */
    private class MultilineSpinnerAdapter extends ArrayAdapter<String> {

        private final Context context;
        private final List<String> valuesDialog;

        public MultilineSpinnerAdapter(Context context, int textViewResourceId, List<String> valuesDialog) {
            super(context, textViewResourceId, valuesDialog);
            this.context = context;
            this.valuesDialog = valuesDialog;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a fresh row on each call, without reusing convertView. Text longer than 54
         * characters is split after the 55th: a 60-character description puts 55 characters on the
         * first line and 5 on the second. Up to 54 characters stay on one line, with the second
         * line empty.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            String text = valuesDialog.get(position);
            LayoutInflater inflater = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            View rowView = inflater.inflate(R.layout.simple_spinner_small_item_multiline, parent, false);

            TextView textViewLine1 = (TextView) rowView.findViewById(R.id.textLine1);
            TextView textViewLine2 = (TextView) rowView.findViewById(R.id.textLine2);
            if (text.length() > 54) {
                String textLine1 = text.substring(0, 55);
                String textLine2 = text.substring(55);
                textViewLine1.setText(textLine1);
                textViewLine2.setText(textLine2);
            } else {
                textViewLine1.setText(text);
                textViewLine2.setText("");
            }
            return rowView;
        }

    }

}
