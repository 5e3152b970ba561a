/*
 * Lists every transport line with its incidences and lets each row expand into a schedule or route
 * panel, or open a map itinerary picker. The lines are loaded and sorted when the view is built,
 * and a background task then fills in incidences, after which the adapter redraws. Rows are
 * rebuilt on every getView call, so which panels are open is held per line name in the adapter's
 * lists and replayed each time a row is drawn. Itineraries are cached per line name in a
 * fragment-level map that both the route panel and the map dialog read. Picking a stop or an
 * itinerary sends a local broadcast that a map screen is expected to handle.
 */
package com.ixvolix.belvotra.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.controller.DataController;
import com.ixvolix.belvotra.helpers.external.firebase.FirebaseAnalyticsHelper;
import com.ixvolix.belvotra.model.Hora;
import com.ixvolix.belvotra.model.Horari;
import com.ixvolix.belvotra.model.Itinerary;
import com.ixvolix.belvotra.model.Linia;
import com.ixvolix.belvotra.model.Parada;
import com.ixvolix.belvotra.model.RecorregutPunt;
import com.ixvolix.belvotra.model.bottombar.Section;
import com.ixvolix.belvotra.model.incidencies.Incidencia;
import com.ixvolix.belvotra.net.GetLinesWithIncidenceAsyncTask;
import com.ixvolix.belvotra.searchlog.SearchLogController;
import com.ixvolix.belvotra.utils.AlphaNumComparator;
import com.ixvolix.belvotra.utils.Utils;
import com.ixvolix.belvotra.wsdl2code.Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pantalla para mostrar el detalle y las incidencias de una linea. Muestra el
 * nombre de la linea (Description), el numero de la linea y las incidencias que
 * puede tener (Es un listado de lineas que puede tener una o mas incidencias).
 */
@SuppressLint("ValidFragment")
public class DetalleDeLiniesFragment extends AMBFragment
    implements SeleccionItinerarioDialogFragment.SeleccionItinerarioDialogListener, SearchView.OnQueryTextListener {

    private static final String CODE_DATA_EXTRA = "extra_code_data";
    private List<Linia> ListFiltered;
    Service service;
    Service service2;
    private String codeAMB;
    private ImageView imgIncidence;
    private SearchView mSearchView;
    private Parada parada;
    private TextView titulo;
    private ImageView imgFavorito;
    private AsyncTask<Void, Void, ArrayList<String>> getJSON;
    private List<Linia> listOfLines;
    private DetalleDeLiniesAdapter detalleLiniaAdapter = null;
    private RelativeLayout viewPlano;
    private Spinner spinnerLinies;
    /**
     * Cache of itineraries keyed by line name, filled lazily by the route panel and the map button
     * so each line is fetched from DataController at most once while the fragment lives.
     */
    public Map<String, List<Itinerary>> hasmapItinerarys = new HashMap<>();
    /**
     * Itineraries of the line whose map button was pressed last; the dialog's selected index is
     * resolved against this list, so it must be set before the dialog is shown.
     */
    public List<Itinerary> itinerarysSelected = null;
    ListView list;
    private SearchView searchView;
    View buscarC;

    public static DetalleDeLiniesFragment newInstance() {
        DetalleDeLiniesFragment fragment = new DetalleDeLiniesFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lines are read synchronously here, before any view exists, so the list is ready when
        // onViewCreated builds the adapter.
        List<Linia> dataModel = DataController.getInstance().getAllLines(getActivity());
        this.listOfLines = dataModel;

        // Inflated with a null root, so the layout's own root layout params are not applied
        // against a parent.
        View v = inflater.inflate(R.layout.detalledelinies_fragment, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(R.string.layout_detallelinies_titulo);

        viewPlano = (RelativeLayout) v.findViewById(R.id.viewPlano);
        searchView = (SearchView) v.findViewById(R.id.buscar);
        // Must run after searchView is assigned, since it configures that field.
        setupSearchView();

        list = (ListView) v.findViewById(R.id.list);

        titulo = (TextView) v.findViewById(R.id.textViewTitle);
        imgFavorito = (ImageView) v.findViewById(R.id.imgFav);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sorts the shared list in place, so both the full adapter and every filtered list built
        // from it keep this alphanumeric order.
        Collections.sort(this.listOfLines, new AlphaNumComparator());
        detalleLiniaAdapter = new DetalleDeLiniesAdapter(getActivity(), this.listOfLines);
        list.setAdapter(detalleLiniaAdapter);

        // Only the start of a finger-driven scroll hides the keyboard; fling and idle states leave
        // it as is.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    Utils.hideKeyboard(view);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        (new GetLinesWithIncidenceAsyncTask(this.listOfLines, new GetLinesWithIncidenceAsyncTask.GetJSONListener() {
            // The lines argument is not used: the callback only asks whichever adapter is current
            // to redraw, and the rows then reread the incidences from the line objects they
            // already hold.
            @Override
            public void onPostExecute(List<Linia> lines) {
                detalleLiniaAdapter.notifyDataSetChanged();
            }
        })).execute();

    }

    /**
     * Keeps the search field expanded and routes every keystroke to onQueryTextChange.
     */
    private void setupSearchView() {
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.layout_listadoparada_buscalinia));
    }

    /**
     * Each change builds a new adapter, so the adapter's open-panel lists, chosen itineraries and
     * logged searches start empty again; the itinerary cache lives in the fragment and survives.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        // An empty query restores the full list.
        if (TextUtils.isEmpty(newText))

        {
            detalleLiniaAdapter = new DetalleDeLiniesAdapter(getActivity(), this.listOfLines);
            list.setAdapter(detalleLiniaAdapter);

        } else
        {
            ListFiltered = new ArrayList<>();
            Collections.sort(this.listOfLines, new AlphaNumComparator());

            for (int i = 0; i< this.listOfLines.size(); i++){

                // Matching is on the line name only, so section header rows whose title contains
                // the query also stay in the filtered list.
                final String text = this.listOfLines.get(i).getNom();

                // The query is upper-cased but the name is not, so typing "h1" keeps lines whose
                // name contains "H1", while a name stored in lower case would not match.
                if (text.contains(newText.toUpperCase())) {
                    ListFiltered.add(this.listOfLines.get(i));
                }
            }
            Collections.sort(this.listOfLines, new AlphaNumComparator());
            // The filtered list holds the same Linia objects, so incidences that arrive later
            // still show after a redraw.
            detalleLiniaAdapter = new DetalleDeLiniesAdapter(getActivity(), ListFiltered);
            list.setAdapter(detalleLiniaAdapter);
        }

        // Returning true tells the SearchView the change was handled here.
        return true;
    }

    @Override
    public Section getSection() {
        return Section.NO_SECTION;
    }

    /**
     * Este metodo muestra el dialog para seleccionar un itinerario concreto de los
     * disponibles para la linea seleccionada
     */
    private void showDialogItinerary(String codeLine) {
        // Create the fragment and show it as a dialog.
        String textColor = "";
        // Names and colours are built as parallel lists, one entry per itinerary, and the dialog
        // receives both.
        ArrayList<String> itinerarysNames = new ArrayList<>();
        ArrayList<String> colorsLines = new ArrayList<>();

        for (Itinerary i : this.itinerarysSelected) {
            itinerarysNames.add(i.routeDescr);
            // Every itinerary gets the same colour key, so all dialog entries look alike.
            textColor = "gris";

            colorsLines.add(textColor);
        }

        // DialogFragment.show() will take care of adding the fragment
        // in a transaction. We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Any dialog still tagged "dialog" is removed in the same transaction, so at most one
        // itinerary picker is on screen.
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        // Adding to the back stack lets the back button close the dialog the same way it closes a
        // screen.
        fragmentTransaction.addToBackStack(null);

        // Mostramos el dialog
        SeleccionItinerarioDialogFragment newFragment = SeleccionItinerarioDialogFragment.newInstance(itinerarysNames, colorsLines);
        newFragment.show(fragmentTransaction, "dialog");
        // The listener is set after show(); selection callbacks come back to
        // onDialogItinerarioSeleccionado below.
        newFragment.setListener(this);
    }

    @Override
    public void onDialogItinerarioSeleccionado(DialogFragment dialog, Integer which) {
        // The dialog is dismissed before broadcasting, and which is taken as an index into
        // itinerarysSelected, which the map button filled just before the dialog opened.
        dialog.dismiss();
        showItinerarioInMap(this.itinerarysSelected.get(which));
    }

    /**
     * Mostramos una parada en el mapa
     *
     * @param parada Parada concreta a mostrar en el mapa
     */
    private void showStopInMap(Parada parada) {
        // Sent only inside this app; a receiver registered for this action is expected to centre
        // the map on the serialized stop.
        Intent i = new Intent("com.ixvolix.eventmapshowstop");
        Bundle extras = new Bundle();
        extras.putSerializable("stop", parada);
        i.putExtras(extras);
        // Needs the fragment to be attached, since getActivity() supplies the context for the
        // broadcast manager.
        LocalBroadcastManager.getInstance(DetalleDeLiniesFragment.this.getActivity()).sendBroadcast(i);
    }

    /**
     * Mostramos un itinerario en el mapa
     *
     * @param itin Itinerario concreto a mostrar en el mapa
     */
    private void showItinerarioInMap(Itinerary itin) {
        // Analytics
        CetramsaApplication.sendAnalyticsEventWithCustomDimension(
                "UI_ACTION",
                "button_press",
                "map",
                null,
                2,
                itin.nomLinia
        );
        // Each map request is logged with the line name to both analytics channels before the
        // broadcast.
        FirebaseAnalyticsHelper.getInstance().trackEventWithLineName("map", itin.nomLinia);

        Intent i = new Intent("com.ixvolix.eventmapshowitinerary");
        Bundle extras = new Bundle();
        extras.putSerializable("itinerary", itin);
        i.putExtras(extras);
        // A marker extra sent alongside the itinerary under the key "Linies".
        String numText = "1";
        extras.putSerializable("Linies", numText);
        // Intent.putExtras copies the bundle's contents at the time of the call, so this second
        // call is what adds "Linies" to the intent; the first copy already held the itinerary.
        i.putExtras(extras);
        LocalBroadcastManager.getInstance(DetalleDeLiniesFragment.this.getActivity()).sendBroadcast(i);
    }

    /**
     * Este list view adapter crea un elemento o otro dependiendo de si debe mostrar
     * el titulo o no (Si lineas sea secuenciales o no, se muestras un titulo con el
     * tipo de transporte)
     *
     */
    public class DetalleDeLiniesAdapter extends ArrayAdapter<Linia> {

        /**
         * Row adapter for the line list; besides drawing rows it keeps per-line UI state so that
         * rebuilt rows can reopen the panels the user had open.
         */
        private Context context;
        private List<Linia> listLinies;
        private String codAMB;
        private Spinner spinnerSelectItinerary;
        /**
         * Names of lines whose schedule panel is open; a name is added on show and removed on
         * hide.
         */
        private List<String> listHorarisShow = new ArrayList<String>();
        /**
         * Names of lines whose route panel is open, kept the same way as the schedule list.
         */
        private List<String> listRecorregutShow = new ArrayList<String>();
        /**
         * Itinerary index the user last chose in a line's route spinner, keyed by line name; used
         * to restore the choice when the row is rebuilt.
         */
        public Map<String, Integer> listItinerarySelectedForLine = new HashMap<String, Integer>();

        /**
         * Line names already logged by registerSearch for this adapter instance.
         */
        private List<String> searches = new ArrayList<String>();


        /**
         * The given list is used as is, not copied, so the fragment's sorted list or the filtered
         * list backs the rows directly.
         */
        public DetalleDeLiniesAdapter(Context context, List<Linia> map) {
            super(context, R.layout.detalledeincidencies_fragment, map);
            this.context = context;
            this.listLinies = map;
        }

        /**
         * Logs a line at most once per adapter; since a new adapter is made on each query change,
         * the same line can be logged again after the search text changes.
         */
        private void registerSearch(Linia selectedLine) {
            if (!this.searches.contains(selectedLine.getNom())) {
                this.searches.add(selectedLine.getNom());
                SearchLogController.getInstance().registerSearchLineCode(selectedLine.getNom());
            }
        }

        /**
         * convertView is ignored and a fresh row is inflated every time, which is why open panels
         * are replayed from listHorarisShow and listRecorregutShow rather than kept in the view.
         */
        @Override
        public View getView(final int numFilaSeleccionada, View convertView, ViewGroup parent) {

            final Linia data = this.listLinies.get(numFilaSeleccionada);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Section rows only show a title and return early, with no buttons, incidences or
            // panels.
            if (data.getTypeOfCell() == Linia.CELL_TYPE_SECTION) {
                View rowView = inflater.inflate(R.layout.row_item_section, parent, false);
                ((TextView) rowView.findViewById(R.id.titleSection)).setText(data.getNom());
                return rowView;
            }

            final View rowView = inflater.inflate(R.layout.row_detallelinia, parent, false);

            final TextView textNumeroLinea = (TextView) rowView.findViewById(R.id.numeroLinea);
            final List<Incidencia> incidencies = this.listLinies.get(numFilaSeleccionada).getIncidencias();
            // A null or empty incidence list falls through to the transport icon branch below.
            if (incidencies != null && incidencies.size() > 0) {
                // Keeps one incidence per distinct alteration icon, preferring an unread
                // (coloured) one over a read (grey) one.
                List<Incidencia> incidenciesFiltered = new ArrayList<>();
                // Tenemos incidencias

                // Obtenemos todas las incidencias filtradas (agrupadas por estado, ya sea con o sin color)
                for (Incidencia i:incidencies) {
                    // Vars
                    boolean add = true;

                    // Iteramos para ver si tenemos alguna incidencia con el mismo icono
                    for (int j = 0; j < incidenciesFiltered.size(); j++) {
                        Incidencia i2 = incidenciesFiltered.get(j);
                        // Example: [A read, B unread, A unread] gives [A read] then [A read, B
                        // unread]; the third item matches A at index 0, the kept one is read and
                        // the new one unread, so it is swapped in, ending as [A unread, B unread].
                        if (i.getAlterationIcon() == i2.getAlterationIcon()) {
                            // El icono es el mismo, consideramos ya la incidencia repetida
                            add = false;
                            // Debemos priorizar la incidencia en gris o en color?
                            if (!i2.isRead()) {
                                // Tenemos una con color, nos quedaremos con esa
                            } else if (!i.isRead()) {
                                // -> Reemplazar en la lista incidence la nueva incidencia i
                                incidenciesFiltered.set(j, i);
                            } else {
                                // Ambas son grises, nos quedamos con la primera.
                            }
                            // Hemos hecho match, no seguimos buscando.
                            break;
                        }
                    }

                    // Agregamos la incidencia
                    if (add) {
                        // Reached only when no kept incidence shares this icon.
                        incidenciesFiltered.add(i);
                    }
                }

                // Ya tenemos las incidencias filtradas, ahora las dibujamos.
                LinearLayout container = (LinearLayout) rowView.findViewById(R.id.layout_incidencies);
                // Each icon is a 24dp square converted to pixels using the system display density;
                // with density 2.0 that is 48 pixels.
                int heightPixels = (int) (24 * Resources.getSystem().getDisplayMetrics().density);
                // Margins are raw pixels, not dp, so the gap does not scale with density.
                int marginPixels = 5;
                for (Incidencia i : incidenciesFiltered) {
                    ImageView imgView = new ImageView(getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(heightPixels, heightPixels);
                    lp.rightMargin = marginPixels;
                    lp.leftMargin = marginPixels;
                    imgView.setLayoutParams(lp);

                    // Read incidences draw the grey icon, unread ones the coloured icon.
                    if (i.isRead())
                        imgView.setImageResource(i.getAlterationIconGrey());
                    else
                        imgView.setImageResource(i.getAlterationIcon());
                    container.addView(imgView);
                }

                // Asignamos handler al click
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the icon strip replaces the main frame with the incidence screen
                        // for this line, on the back stack so back returns to the list.
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        Fragment nextFragment = IncidenciaLiniaFragment.newInstance(data.getNom());
                        transaction.replace(R.id.frame_container, nextFragment, "SPFragment");
                        transaction.addToBackStack(null);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        transaction.commit();

                        // Opening the incidences also counts as a search for this line.
                        registerSearch(data);
                    }
                });

            } else {
                // Si no tiene incidencias, se pinta el icono del tipo de transporte
                ImageView imgTypeTransport = (ImageView) rowView.findViewById(R.id.icon_transport);
                // Lines with no incidences show their transport type icon in the same area
                // instead.
                imgTypeTransport.setVisibility(View.VISIBLE);
                imgTypeTransport.setImageResource(this.listLinies.get(numFilaSeleccionada).typeTransport());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imgTypeTransport.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // Names longer than three characters get smaller text so they fit the badge; "H12" is
            // drawn at 13, "N100" at 8.
            if (data.getNom().length() > 3) {
                textNumeroLinea.setTextSize(8.0f);
            } else {
                textNumeroLinea.setTextSize(13.0f);
            }






            // Falls back to an empty label when the line or its name is null.
            String codAMBTexte = "";
            if ((data != null) && (data.getNom() != null)) {
                codAMBTexte = data.getNom();
            }
            textNumeroLinea.setText(codAMBTexte);

            // Badge background and number colour both come from the line, so each line keeps its
            // own colour pair.
            textNumeroLinea.setBackgroundResource(data.colorOfLine());

            textNumeroLinea.setTextColor(getContext().getResources().getColor(data.colorOfNumberOfLine()));
            TextView textViewDescripcionLinea = (TextView) rowView.findViewById(R.id.title);
            // Lines of type CELL_TYPE_AMB get the dark header and show their internal description;
            // every other type gets the lighter header and the alternate title.
            if (data.getTypeOfCell() == Linia.CELL_TYPE_AMB) {
                ((LinearLayout) rowView.findViewById(R.id.cellHeader)).setBackgroundResource(R.color.grey_dark_cetramsa);
                codAMBTexte = "";
                if (data != null) {
                    codAMBTexte = data.getDescripcioInterna();
                }

                textViewDescripcionLinea.setText(codAMBTexte);
                textViewDescripcionLinea.setVisibility(View.VISIBLE);
                ((TextView) rowView.findViewById(R.id.titleNoAmb)).setVisibility(View.GONE);
            } else {
                ((LinearLayout) rowView.findViewById(R.id.cellHeader)).setBackgroundResource(R.color.grey_no_amb_cetramsa);
                // The description view is hidden for these rows and titleNoAmb is shown in its
                // place.
                textViewDescripcionLinea.setVisibility(View.GONE);
                ((TextView) rowView.findViewById(R.id.titleNoAmb)).setVisibility(View.VISIBLE);
            }



            // Horarios (Container)
            final ViewGroup mContainer = (ViewGroup) rowView.findViewById(R.id.container);
            final ViewGroup mContainerHorari = (ViewGroup) rowView.findViewById(R.id.containerHorari);

            // Only CELL_TYPE_NOAMB rows lose the schedule, route and map buttons; every other cell
            // type keeps them.
            if (data.getTypeOfCell() == Linia.CELL_TYPE_NOAMB) {
                // Ocultamos toda la barra de horario ecc si no se trata de una linea AMB
                rowView.findViewById(R.id.layoutHorariRecorregutMap).setVisibility(View.GONE);
            } else {
                rowView.findViewById(R.id.layoutHorariRecorregutMap).setVisibility(View.VISIBLE);
                // Buttons
                View button = rowView.findViewById(R.id.buttonHorari);
                // Replays an open schedule panel when the row is rebuilt, for example after
                // scrolling or after a spinner change redraws the list.
                if (isShowingHorari(mContainerHorari, data.getNom())) {
                    showHorari(mContainerHorari, data, rowView, listHorarisShow, getContext());
                }
                // The schedule and route panels are exclusive: pressing schedule first closes an
                // open route, then toggles the schedule.
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isShowingRecorregut(mContainer, data.getNom())) {
                            hideRecorregut(mContainer, data.getNom(), rowView);
                        }
                        if (isShowingHorari(mContainerHorari, data.getNom())) {
                            hideHorari(mContainerHorari, data.getNom(), rowView);
                        } else {
                            // Analytics
                            CetramsaApplication.sendAnalyticsEventWithCustomDimension(
                                    "UI_ACTION",
                                    "button_press",
                                    "times",
                                    null,
                                    2,
                                    data.getNom()
                            );
                            FirebaseAnalyticsHelper.getInstance().trackEventWithLineName("times", data.getNom());
                            // Scrolls this row to the top so the panel that is about to open is in
                            // view.
                            list.setSelection(numFilaSeleccionada);
                            showHorari(mContainerHorari, data, rowView, listHorarisShow, getContext());
                        }

                        // Both opening and closing count as a search, though registerSearch logs
                        // each line only once per adapter.
                        registerSearch(data);
                        // Ocultamos el teclado
                        Utils.hideKeyboard(v);
                    }

                });

                View buttonRecorrido = rowView.findViewById(R.id.buttonRecorregut);
                // Replays an open route panel on rebuild; it reads listItinerarySelectedForLine,
                // so a spinner change shows the newly chosen itinerary.
                if (isShowingRecorregut(mContainer, data.getNom())) {
                    showRecorregut(mContainer, data, codAMB, rowView);
                }
                buttonRecorrido.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A null line shows an error toast and stops before any panel changes.
                        final Linia line = data;

                        if (line == null) {
                            Toast.makeText(getContext(), R.string.layout_detalleparada_errorobtenerrecorrido,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Mirrors the schedule button: an open schedule is closed first, then the
                        // route panel is toggled.
                        if (isShowingHorari(mContainerHorari, line.getNom())) {
                            hideHorari(mContainerHorari, data.getNom(), rowView);
                        }
                        if (isShowingRecorregut(mContainer, data.getNom())) {
                            hideRecorregut(mContainer, data.getNom(), rowView);
                        } else {
                            // Analytics
                            CetramsaApplication.sendAnalyticsEventWithCustomDimension(
                                    "UI_ACTION",
                                    "button_press",
                                    "route",
                                    null,
                                    2,
                                    data.getNom()
                            );
                            FirebaseAnalyticsHelper.getInstance().trackEventWithLineName("route", data.getNom());
                            list.setSelection(numFilaSeleccionada);
                            showRecorregut(mContainer, data, codAMB, rowView);
                        }

                        registerSearch(data);
                        // Ocultamos el teclado
                        Utils.hideKeyboard(v);
                    }

                });

                // OnClick: Button Mapa
                View buttonMapa = rowView.findViewById(R.id.buttonMap);
                // The map button closes both panels, then opens the itinerary picker for this
                // line.
                buttonMapa.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // hideRecorregut and hideHorari clear the containers and drop the line
                        // from the open lists even when nothing was open, so calling them here is
                        // harmless.
                        hideRecorregut(mContainer, data.getNom(), rowView);
                        hideHorari(mContainerHorari, data.getNom(), rowView);

                        // Mostramos un dialog para indicar el itinerario
                        List<Itinerary> positions = hasmapItinerarys.get(data.getNom());
                        // The same cache the route panel fills, so a line whose route was opened
                        // earlier is not fetched again.
                        if (positions == null) {
                            positions = DataController.getInstance().getItinerarysForLine(getContext(), data.getNom());
                            hasmapItinerarys.put(data.getNom(), positions);
                        }
                        // Must be set before showDialogItinerary, which builds its entries from
                        // this field, and before the selection callback, which indexes into it.
                        itinerarysSelected = positions;
                        showDialogItinerary(codAMB);

                        registerSearch(data);
                    }

                });
            }
            return rowView;
        }

        /**
         * Mirar si el layout esta mostrando el horario de una linea concreta
         *
         * @param mContainer   Vista de tipo container que muestra el horario
         * @param codLinieAMB
         * @return true si se esta mostrando el horario de la linea, false si no
         */
        private Boolean isShowingHorari(ViewGroup mContainer, String codLinieAMB) {
            // The container is not inspected; the answer comes only from listHorarisShow.
            return listHorarisShow.contains(codLinieAMB);
        }

        /**
         * Clears the panel's views, forgets it in listHorarisShow and deselects the button so the
         * row rebuilds closed.
         */
        private void hideHorari(ViewGroup mContainer, String codLinieAMB, View view) {
            // Ocultamos el horario
            mContainer.removeAllViews();
            listHorarisShow.remove(codLinieAMB);
            ((Button) view.findViewById(R.id.buttonHorari)).setSelected(false);
        }

        /**
         * Mirar si el layout esta mostrando el recorrido de una linea concreta
         *
         * @param mContainer   Vista de tipo container que muestra el recorrido
         * @param codLinieAMB
         * @return true si se esta mostrando el recorrido de la linea, false si no
         */
        private Boolean isShowingRecorregut(ViewGroup mContainer, String codLinieAMB) {
            // Like isShowingHorari, only listRecorregutShow is consulted.
            return listRecorregutShow.contains(codLinieAMB);
        }

        /**
         * Clears the route panel, forgets it and deselects the route button.
         */
        private void hideRecorregut(ViewGroup mContainer, String codLinieAMB, View view) {
            // Ocultamos el recorrido
            mContainer.removeAllViews();
            listRecorregutShow.remove(codLinieAMB);
            ((Button) view.findViewById(R.id.buttonRecorregut)).setSelected(false);
        }

        /**
         * @param mContainer   Vista de tipo container donde se asignara el recorrido
         *                     de la linia que se proporciona
         * @param codigoParada
         * @param view
         */
        private void showRecorregut(ViewGroup mContainer, final Linia line, String codigoParada,
                                    View view) {
            // Records the line as open before drawing, so a later rebuild reopens the panel; the
            // contains check keeps each name in the list once.
            final String codLinieAMB = line.getNom();
            if (!listRecorregutShow.contains(codLinieAMB)) {
                listRecorregutShow.add(codLinieAMB);
            }
            ((Button) view.findViewById(R.id.buttonRecorregut)).setSelected(true);

            // Obtenemos los itinerarios de la linia
            List<Itinerary> itinerarys = hasmapItinerarys.get(codLinieAMB);
            // Itineraries are fetched once per line name and then served from hasmapItinerarys.
            if (itinerarys == null) {
                itinerarys = DataController.getInstance().getItinerarysForLine(getContext(), codLinieAMB);
                hasmapItinerarys.put(codLinieAMB, itinerarys);
            }
            // Creamos los datos para mostrar en el spinner
            ArrayList<String> itinerarysNames = new ArrayList<String>();
            // Spinner labels are the itinerary route descriptions, in the same order as the
            // itinerary list, so a spinner position is also an itinerary index.
            for (Itinerary i : itinerarys) {
                itinerarysNames.add(i.routeDescr);

            }


            // Construimos el layout
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated against mContainer for layout params but not attached; it is added at the
            // end once filled.
            ViewGroup mLayout = (ViewGroup) inflater.inflate(R.layout.detailparada_recorregut, mContainer, false);
            ViewGroup container = (ViewGroup) mLayout.findViewById(R.id.container);

            // Kept in a field, so it always refers to the spinner of the last route panel built.
            spinnerSelectItinerary = (Spinner) mLayout.findViewById(R.id.spinnerSelectItinerary);
            // Creamos un adapter para el spinner, ahora creamos multiline
            ArrayAdapter<String> dataAdapter = new MultilineSpinnerAdapter(DetalleDeLiniesFragment.this.getActivity(), R.layout.simple_spinner_small_item, itinerarysNames);
            // Asignamos el adapter al spinner
            spinnerSelectItinerary.setAdapter(dataAdapter);

            // Antes de seguir con las vistas, procedemos a seleccionar el itinerario del spinner
            // y preparar los datos del recorrido. Esto depende de si hay un itinerario seleccionado
            // por parte del usuario para esta linea, o de si no hay ninguno que si se escoge el item del spinner
            // por defecto Item con la parada seleccionada con el codigo de parada codigoParada
            Integer userSelectedItinerary = listItinerarySelectedForLine.get(codLinieAMB);
            // A choice the user made earlier for this line wins over the stop-based default.
            if (userSelectedItinerary != null) {
                // Se selecciona el itinerario que previamente el usuario ha cambiado en el spinner
                spinnerSelectItinerary.setSelection(userSelectedItinerary);
            } else {
                // Without a stored choice, the spinner is set to an itinerary whose points include
                // the stop code passed in; if none do, the spinner keeps its default first
                // position.
                int i = 0;
                // Buscamos en los itinerarios recorrido por recorrido la parada que se muestra inicialmente
                for (Itinerary itinerario : itinerarys) {
                    for (RecorregutPunt punt : itinerario.recorregutPunts) {
                        if (punt.codAMB.equals(codigoParada)) {
                            // Hemos encontrado el itinerario que contiene la parada
                            spinnerSelectItinerary.setSelection(i);
                            // This break leaves only the inner loop, so scanning goes on and the
                            // last itinerary containing the stop decides; if itineraries 0 and 2
                            // both contain it, 2 stays selected.
                            break;
                        }
                    }
                    i++;
                }
            }

            // Cuando se selecciona un itinerario nuevo del spinner
            spinnerSelectItinerary.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position is stored on every selection, including the one the spinner
                    // reports when first laid out.
                    Integer previousItinerary = listItinerarySelectedForLine.get(line.getNom());
                    listItinerarySelectedForLine.put(line.getNom(), position);

                    // Recargamos la vista solo si el itinerario ha cambiado
                    if (previousItinerary != null) {
                        // Redraws only when an earlier choice existed and differs, so the initial
                        // callback just records the position instead of redrawing the list over
                        // and over.
                        if (previousItinerary != position) {
                            detalleLiniaAdapter.notifyDataSetChanged();
                        }
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });

            // The plan button opens a full-screen overlay with the line's PDF plan inside a
            // WebView.
            mLayout.findViewById(R.id.buttonPlan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overlay and its progress bar are shown before loading;
                    // PlanoWebViewClient hides the bar once the page finishes or fails.
                    viewPlano.setVisibility(View.VISIBLE);
                    final ProgressBar progressPlano = (ProgressBar) viewPlano.findViewById(R.id.progressPlano);
                    progressPlano.setVisibility(View.VISIBLE);

                    ImageView buttonCloseDialogPlano = (ImageView) viewPlano.findViewById(R.id.buttonCerrarPlano);
                    buttonCloseDialogPlano.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewPlano.setVisibility(View.GONE);
                        }
                    });

                    WebView webViewPlano = (WebView) viewPlano.findViewById(R.id.webViewPlano);
                    webViewPlano.setWebViewClient(new PlanoWebViewClient(progressPlano));
                    // JavaScript is switched on because the PDF is rendered through an online
                    // document viewer page rather than shown directly.
                    webViewPlano.getSettings().setJavaScriptEnabled(true);
                    webViewPlano.getSettings().setPluginState(WebSettings.PluginState.ON);
                    // The PDF address from the line is appended to the viewer address as its url
                    // parameter.
                    webViewPlano.loadUrl("http://docs.google.com/gview?embedded=true&url=" + line.getPDF());
                }
            });

            // Con el itinerario seleccionado procedemos a pintar el recorrido en funcion de los puntos (Paradas)
            Integer idxSelectedItinerary = spinnerSelectItinerary.getSelectedItemPosition();
            // Reads the position the spinner now holds, whether it came from the stored choice,
            // the stop search or the default, and draws that itinerary's stops.
            List<RecorregutPunt> paradas = itinerarys.get(idxSelectedItinerary).recorregutPunts;
            // Pintamos lo puntos (Paradas) en orden
            int idx = 0;
            // idx tracks each stop's position and is used both for the icon choice and as the
            // insertion index.
            for (final RecorregutPunt punt : paradas) {
                // Cada punt se muestra en un row_
                ViewGroup rowParada = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.row_recorregut, container, false);

                ImageView imageView = (ImageView) rowParada.findViewById(R.id.icon);
                // The first stop gets the start icon, the last the end icon, the rest the middle
                // one; with three stops that gives start, middle, end, and a single stop gets the
                // start icon since that check comes first.
                if (idx == 0) {
                    imageView.setImageResource(R.drawable.linea_inicio);
                } else if (idx == paradas.size() - 1) {
                    imageView.setImageResource(R.drawable.linea_final);
                } else {
                    imageView.setImageResource(R.drawable.linea_medio);
                }
                TextView textView = (TextView) rowParada.findViewById(R.id.textParada);
                textView.setText(punt.nomParada.toUpperCase());
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping a stop name looks the stop up by its code and broadcasts it to
                        // the map.
                        Parada paradaSelected = DataController.getInstance().getParadaByCodeAMB(punt.codAMB,
                                DetalleDeLiniesFragment.this.getActivity().getApplicationContext());
                        showStopInMap(paradaSelected);
                    }

                });
                // Inserting at idx keeps the stops in itinerary order ahead of any views the
                // layout already had in its container.
                container.addView(rowParada, idx);
                idx++;
            }
            // The filled panel is attached only now, after all stop rows are in place.
            mContainer.addView(mLayout);
        }

        /**
         * Ties the plan overlay's progress bar to the page load lifecycle.
         */
        class PlanoWebViewClient extends WebViewClient {

            private ProgressBar progressPlano;

            public PlanoWebViewClient(ProgressBar progressPlano) {
                this.progressPlano = progressPlano;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the progress bar once the viewer page has loaded.
                this.progressPlano.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the bar is hidden and a connection error toast is shown; the
                // overlay stays open for the user to close.
                this.progressPlano.setVisibility(View.GONE);
                Toast.makeText(DetalleDeLiniesFragment.this.getActivity().getApplicationContext(), "Error: "
                        + DetalleDeLiniesFragment.this.getString(R.string.general_alert_conexion), Toast.LENGTH_LONG).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets links load inside the same WebView instead of leaving the
                // app.
                return false;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //region Override methods

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    protected boolean showToolbarBack() {
        return true;
    }


    //endregion

    public class MultilineSpinnerAdapter extends ArrayAdapter<String> {
        /**
         * Holds the same list passed to the superclass, so positions line up with the spinner's
         * items.
         */
        private final Context context;
        private final List<String> valuesDialog;

        public MultilineSpinnerAdapter(Context context, int textViewResourceId,
                                       List<String> valuesDialog) {
            super(context, textViewResourceId, valuesDialog);
            this.context = context;
            this.valuesDialog = valuesDialog;
        }

        /**
         * Only drop-down entries use the two-line layout; the closed spinner keeps the single-line
         * resource given to the constructor.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * A fresh row is inflated per call and convertView is not reused.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            String selectedItem = this.valuesDialog.get(position);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.simple_spinner_small_item_multiline, parent, false);
            TextView textView1 = (TextView) rowView.findViewById(R.id.textLine1);
            TextView textView2 = (TextView) rowView.findViewById(R.id.textLine2);


            // Descriptions longer than 54 characters are split after the 55th character; a
            // 70-character label becomes 55 characters on the first line and 15 on the second.
            if(selectedItem.length() >54) {
                int num = 55;
                // substring(0, 55) is valid here because length is at least 55 in this branch.
                String line1 = selectedItem.substring(0, num);
                String line2 = selectedItem.substring(num);
                textView1.setText(line1);

                textView2.setText(line2);}
            else{
                textView1.setText(selectedItem);

                textView2.setText("");
            }
            return rowView;
        }
    }

    /**
     * Mostramos el horario de una linea concreta
     *
     * @param mContainer       Vista de tipo container donde se muestran los horarios
     * @param line             Linea de la que se muestran los horarios
     * @param view             Vista de la fila que contiene el boton de horario
     * @param listHorarisShow  Listado de lineas donde ha sido solicitado el horario
     * @param context          Contexto para inflar las vistas
     */
    public static void showHorari(final ViewGroup mContainer, final Linia line, final View view,
                                  final List<String> listHorarisShow, final Context context) {

        // Static so it needs no adapter instance; the caller's list is where the open state is
        // recorded, and each name is added only once.
        if (!listHorarisShow.contains(line.getNom())) {
            listHorarisShow.add(line.getNom());
        }
        ((Button) view.findViewById(R.id.buttonHorari)).setSelected(true);


        // Obtenemos los horarios de la linea
        List<Horari> horarios = DataController.getInstance().getHorarisForLine(context, Integer.toString(line.getId()));


        // One block is inflated per schedule returned for the line's numeric id, turned into a
        // string for the lookup.
        for (Horari horario : horarios) {
            // Cada horario se muestra en un contenedor
            ViewGroup mLayoutHorari = (ViewGroup) LayoutInflater.from(context).inflate( //
                    R.layout.detailparada_horari, mContainer, false);
            TextView title = ((TextView) mLayoutHorari.findViewById(R.id.titleHorari));
            TextView subtitle = ((TextView) mLayoutHorari.findViewById(R.id.subtitleHorari));
            // Si es "error" o "null" tambien se deberia mostrar mensaje por pantalla
            if ((horario != null)) {
                // The schedule's day type becomes the block title.
                title.setText(horario.getTipusDia());
                subtitle.setVisibility(View.VISIBLE);
                // Miramos si se trata de un horario de frecuencias o no
                Hora horaSortidaInicial = (Hora) horario.getHoras().get(0);
                // Only the first and last Hora are read: the first gives the service start and the
                // last decides the end time and the schedule kind.
                Hora horaSortidaFinal = (Hora) horario.getHoras().get(horario.getHoras().size() - 1);
                // A non-empty periodicity end time on the last entry marks a frequency-based
                // schedule; an empty one means a list of fixed departures.
                if (!horaSortidaFinal.getHoraFiValidesaPeriodicitat().equalsIgnoreCase("")) {
                    // Horario por frecuencias
                    String messageTemps = context.getString(R.string.layout_detalleparada_horario_service) + " " +horaSortidaInicial.getHoraSortida()
                            + " " + context.getString(R.string.layout_detalleparada_horario_a) + " "
                            + horaSortidaFinal.getHoraFiValidesaPeriodicitat();
                    // Frequency schedule: service runs from the first departure until the last
                    // entry's periodicity end time.
                    subtitle.setText(messageTemps);
                } else {
                    // Horario por horas de salida
                    String messageTemps = context.getString(R.string.layout_detalleparada_horario_service) + " " + horaSortidaInicial.getHoraSortida()
                            + " " + context.getString(R.string.layout_detalleparada_horario_a) + " "
                            + horaSortidaFinal.getHoraSortida();
                    // Fixed departures: with a first departure of 06:00 and a last of 22:30, the
                    // subtitle reads the service label, 06:00, the "to" label and 22:30.
                    subtitle.setText(messageTemps);
                }
            } else {
                // A null schedule entry shows the error title and hides its subtitle.
                title.setText(context.getString(R.string.layout_detalleparada_horario_error));
                subtitle.setVisibility(View.GONE);
            }
            mContainer.addView(mLayoutHorari);
        }
        // Las lineas de bus muestran un enlace con mas informacion del horario
        if(line.getMitjaTransport().equals("Bus")){
            // Construimos el layout
            ViewGroup mLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.detailparada_horari_more_info, mContainer, false);
            // Bus lines get an underlined link to an external timetable page, appended after all
            // schedule blocks.
            TextView textView = (TextView) mLayout.findViewById(R.id.tv_link_more_info);
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The address is built from the line id, the same id used above to fetch the
                    // schedules, and is opened through custom tabs.
                    String url = "http://www.transit-timetables.example/Principales/TiraLinea.aspx?linea="+line.getId();
                    Utils.openLinkInCustomTabs(url, context);
                }
            });


            mContainer.addView(mLayout);
        }else if(line.getMitjaTransport().equals("Renfe")){
            // Construimos el layout
            ViewGroup mLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.detailparada_horari, mContainer, false);
            TextView title = ((TextView) mLayout.findViewById(R.id.titleHorari));
            title.setText(R.string.layout_detalleparada_horari_altres_titol);
            TextView subtitle = ((TextView) mLayout.findViewById(R.id.subtitleHorari));
            // The next two transport types instead get a titled block whose subtitle is an HTML
            // string resource with clickable links, written in 12sp text.
            String linkUrl = context.getString(R.string.layout_detalleparada_horari_altres_renfe);
            // LinkMovementMethod is what makes the anchors in the HTML subtitle respond to taps.
            subtitle.setMovementMethod(LinkMovementMethod.getInstance());
            subtitle.setText(Html.fromHtml(linkUrl));
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mContainer.addView(mLayout);
            subtitle.setVisibility(View.VISIBLE);
        }
        else if(line.getMitjaTransport().equals("FGC")){
        // Construimos el layout
        ViewGroup mLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.detailparada_horari, mContainer, false);
        TextView title = ((TextView) mLayout.findViewById(R.id.titleHorari));
        title.setText(R.string.layout_detalleparada_horari_altres_titol);
        TextView subtitle = ((TextView) mLayout.findViewById(R.id.subtitleHorari));
        String linkUrl = context.getString(R.string.layout_detalleparada_horari_altres_fgc);
        subtitle.setMovementMethod(LinkMovementMethod.getInstance());
        subtitle.setText(Html.fromHtml(linkUrl));
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mContainer.addView(mLayout);
        subtitle.setVisibility(View.VISIBLE);
    }
        else if(horarios.size()==0){
            // The title is hidden and the subtitle alone carries the no-schedule message.
            ViewGroup mLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.detailparada_horari, mContainer, false);
            TextView title = ((TextView) mLayout.findViewById(R.id.titleHorari));
            TextView subtitle = ((TextView) mLayout.findViewById(R.id.subtitleHorari));
            title.setVisibility(View.GONE);
            subtitle.setText(R.string.layout_listadoparada_horari_no);
            mContainer.addView(mLayout);
        }


    }
}
