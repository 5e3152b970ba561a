/*
 * Shows one transit stop: its title, favourite toggle, furniture and accessibility icons, and a
 * list of its lines with arrival times. The stop code arrives through the fragment arguments. The
 * stop and its lines are looked up when the view is built, and background tasks then load line and
 * stop incidences. A SOAP-style Service call, made on start and on pull-to-refresh, delivers
 * arrival times through the IWsdl2CodeEvents callbacks, which rebuild the list adapter. Row
 * actions from the adapter (incidences, itinerary choice, PDF map, stop on map) come back through
 * the listener methods here, either opening other fragments or sending local broadcasts to the
 * map.
 */
package com.ixvolix.belvotra.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.controller.DataController;
import com.ixvolix.belvotra.helpers.external.firebase.FirebaseAnalyticsHelper;
import com.ixvolix.belvotra.managers.IncidenciesManager;
import com.ixvolix.belvotra.model.Itinerary;
import com.ixvolix.belvotra.model.LineTimes;
import com.ixvolix.belvotra.model.Linia;
import com.ixvolix.belvotra.model.Parada;
import com.ixvolix.belvotra.model.RecorregutPunt;
import com.ixvolix.belvotra.model.bottombar.Section;
import com.ixvolix.belvotra.model.incidencies.Incidencia;
import com.ixvolix.belvotra.net.DataHelper;
import com.ixvolix.belvotra.net.GetLinesWithIncidenceAsyncTask;
import com.ixvolix.belvotra.ui.adapters.LinesTimesRecyclerViewAdapter;
import com.ixvolix.belvotra.utils.PlanoWebViewClient;
import com.ixvolix.belvotra.wsdl2code.IWsdl2CodeEvents;
import com.ixvolix.belvotra.wsdl2code.Service;
import com.ixvolix.belvotra.wsdl2code.VectorExtendedRouteAndArrivalTimeDTO;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class DetalleDeParadaFragment extends AMBFragment implements IWsdl2CodeEvents, SeleccionItinerarioDialogFragment.SeleccionItinerarioDialogListener, LinesTimesRecyclerViewAdapter.LinesTimesAdapterListener {

    /**
     * Argument key for the stop code; newInstance writes it and onCreateView reads it back.
     */
    private static final String CODE_DATA_EXTRA = "extra_code_data";

    /**
     * Created in onViewCreated with this fragment as its event listener, so its results arrive in
     * the Wsdl2Code methods below.
     */
    private Service service;
    private TextView titulo;
    private ImageView imgFavorito;
    private ImageView imgIncidence;
    private ImageView imageIconMobiliario;
    private RelativeLayout viewPlano;
    private RecyclerView list;
    private Parada parada;
    /**
     * Arrival times from the last successful Service call; null until the first result, so the
     * first adapter is built without times.
     */
    private List<LineTimes> values = null;
    private String codeAMB;
    private LinesTimesRecyclerViewAdapter timesRecyclerViewAdapter;
    private List<Linia> listOfLines;
    /**
     * Itineraries offered in the last dialog; the dialog position chosen later indexes into this
     * list.
     */
    private List<Itinerary> itinerarysSelected = null;

    /**
     * Lines as reworked by DataHelper from the times result; this list replaces listOfLines as the
     * adapter's data once times arrive.
     */
    private List<Linia> listOfLinesWithSectionAnLinesNoAmb;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The code is stored in the arguments Bundle rather than a field, so it is still there when
     * the framework recreates the fragment.
     */
    public static DetalleDeParadaFragment newInstance(String codeAMB) {
        DetalleDeParadaFragment fragment = new DetalleDeParadaFragment();
        Bundle args = new Bundle();
        args.putString(CODE_DATA_EXTRA, codeAMB);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final String codeAMB = getArguments().getString(CODE_DATA_EXTRA);
        // The stop must already exist in DataController for this code; its line names then select
        // the matching Linia objects for the list.
        parada = DataController.getInstance().getParadaByCodeAMB(codeAMB, getActivity().getApplicationContext());
        listOfLines = DataController.getInstance().getLiniesFilterByListOfNoms(parada.getLinies(), getActivity());

        View view = inflater.inflate(R.layout.detalledeparada_fragment, null);

        ((TextView) view.findViewById(R.id.title)).setText(R.string.layout_detalleparada_titulo);

        viewPlano = (RelativeLayout) view.findViewById(R.id.viewPlano);

        imgIncidence = (ImageView) view.findViewById(R.id.imageViewIncidence);
        // Stays hidden unless GetStopIncidenceAsyncTask finds at least one incidence for this
        // stop.
        imgIncidence.setVisibility(View.GONE);

        list = (RecyclerView) view.findViewById(R.id.recyclerview);
        titulo = (TextView) view.findViewById(R.id.textViewTitle);
        imgFavorito = (ImageView ) view.findViewById(R.id.imgFav);
        imageIconMobiliario = (ImageView ) view.findViewById(R.id.imageIconMobiliario);

        this.codeAMB = getArguments().getString(CODE_DATA_EXTRA);

        list = (RecyclerView) view.findViewById(R.id.recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.red_cetramsa);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The stop code is sent with the screen view as a custom dimension.
        CetramsaApplication.sendAnalyticsViewWithCustomDimension("Stop Screen", 1, codeAMB);
        FirebaseAnalyticsHelper.getInstance().trackScreenName(getActivity(), "Stop Screen");


        titulo.setText(parada.getTitle());
        service = new Service(this);

        boolean isFav = DataController.getInstance().isFavoriteParada(getActivity().getApplicationContext(), parada.getCodAMB());
        imgFavorito.setSelected(isFav);

        // The new state is saved before the icon is flipped, so the value passed is the opposite
        // of the current one: a selected icon (favourite) saves false, then the icon becomes
        // unselected.
        imgFavorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataController.getInstance().setFavoriteParada(getActivity(), parada, !imgFavorito.isSelected());
                imgFavorito.setSelected(!imgFavorito.isSelected());
            }
        });

        imageIconMobiliario.setImageResource(parada.getMobiliariIcon());
        ((ImageView) view.findViewById(R.id.iv_adaptada)).setVisibility(parada.isAdaptada() ? View.VISIBLE : View.GONE);

        // First adapter, built from the stop's own lines; values is normally still null here, and
        // the adapter is swapped out when Wsdl2CodeFinished delivers times.
        timesRecyclerViewAdapter = new LinesTimesRecyclerViewAdapter(getActivity(), listOfLines, values, parada,
                codeAMB, this);
        list.setAdapter(timesRecyclerViewAdapter);

        GetLinesWithIncidenceAsyncTask task = new GetLinesWithIncidenceAsyncTask(listOfLines,
                new GetLinesWithIncidenceAsyncTask.GetJSONListener() {
                    @Override
                    public void onPostExecute(List<Linia> lines) {
                        // The returned list is not used; the adapter only redraws the lines it
                        // already holds, and the refresh spinner is stopped.
                        timesRecyclerViewAdapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

        task.execute();
        new GetStopIncidenceAsyncTask().execute(codeAMB);

        // A refresh only re-requests times. If the code cannot be parsed as an integer, the
        // spinner is stopped here, because no Service callback would arrive to stop it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    service.ObtenirTempsAsync(Integer.parseInt(codeAMB));
                } catch (Exception e) {
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        String codAmb = parada.getCodAMB();

        // Times are requested on start only when the stop code is not empty and its second
        // character is 0, 1 or 2; for other codes the list keeps the lines without times until the
        // user refreshes.
        if(!codAmb.equals("") && (codAmb.charAt(1)== '0' || codAmb.charAt(1) == '1' || codAmb.charAt(1) == '2' ) ){
            try {
                service.ObtenirTempsAsync(Integer.parseInt(codeAMB));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Loads the incidences of this stop and shows the incidence icon when there are any.
    private class GetStopIncidenceAsyncTask extends AsyncTask<String, Void, List<Incidencia>> {
        @Override
        protected List<Incidencia> doInBackground(String... params) {
            // params[0] is the stop code passed to execute in onViewCreated.
            return IncidenciesManager.getInstance().getIncidenciesForStopCode(params[0]);
        }

        @Override
        protected void onPostExecute(final List<Incidencia> incidencies) {
            try {
                // A null or empty result leaves the icon hidden; tapping a visible icon opens only
                // the first incidence in the list.
                if (incidencies != null && incidencies.size() > 0) {
                    imgIncidence.setVisibility(View.VISIBLE);
                    imgIncidence.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            // The detail replaces this fragment in the main container, and the
                            // back stack entry lets Back return to the stop.
                            ft.replace(R.id.frame_container, IncidenciaFragment.newInstance(incidencies.get(0)), "SPFragment");
                            ft.addToBackStack(null);
                            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                            ft.commit();
                        }
                    });
                }
            } catch (Exception e) {
            }
        }

    }

    @Override
    public Section getSection() {
        return Section.NO_SECTION;
    }

    /** INI IWsdl2CodeEvents **/

    @Override
    public void Wsdl2CodeFinished(String arg0, Object arg1) {

        // Only the times result type is handled; any other result object is ignored.
        if (arg1 instanceof VectorExtendedRouteAndArrivalTimeDTO) {
            try {
                values = DataHelper.getLineTimes((VectorExtendedRouteAndArrivalTimeDTO) arg1);
                // Uses the stop's lines and the fresh times to build the list the new adapter
                // shows.
                listOfLinesWithSectionAnLinesNoAmb = DataHelper.getConfiguredLines(listOfLines, values, getActivity());

                final FragmentActivity activity = getActivity();
                // If the fragment is no longer attached (no activity) or no configured lines came
                // back, the view is left as it is.
                if (activity != null && listOfLinesWithSectionAnLinesNoAmb != null) {
                    // The adapter swap and spinner stop are posted with runOnUiThread so the view
                    // changes run on the main thread, whatever thread delivers this callback.
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            timesRecyclerViewAdapter =
                                    new LinesTimesRecyclerViewAdapter(activity, listOfLinesWithSectionAnLinesNoAmb, values, parada,
                                            parada.getCodAMB(), DetalleDeParadaFragment.this);
                            list.setAdapter(timesRecyclerViewAdapter);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void Wsdl2CodeFinishedWithException(Exception ex) {

        ex.printStackTrace();

        // With no activity the fragment is detached and there is no view left to update, so the
        // error is only printed.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // A Toast needs a Looper, so the message is shown here on the UI thread.
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.layout_detalleparada_errorobtenertiempos), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void Wsdl2CodeEndedRequest() {
    }

    @Override
    public void Wsdl2CodeStartedRequest() {
    }

    /** FI IWsdl2CodeEvents **/

    /** INI LinesTimesAdapterListener **/

    @Override
    public void showIncidenciesLine(String codAMB) {
        // Opens the line's incidences in place of this fragment, with Back returning here.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_container, IncidenciaLiniaFragment.newInstance(codAMB), "SPFragment");
        ft.addToBackStack(null);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
    }

    @Override
    public void showDialogItineraris(List<Itinerary> itinerarys, String stopCode) {

        // Kept so onDialogItinerarioSeleccionado can map the chosen position back to an Itinerary.
        itinerarysSelected = itinerarys;

        ArrayList<String> list = new ArrayList<String>();
        ArrayList<String> listStyle = new ArrayList<>();
        // Builds two lists in step, one entry per itinerary: its description and a style. The
        // style is "negrita" if any of its points has this stop's code, otherwise "gris". For two
        // itineraries where only the second passes this stop, the styles are gris, negrita.
        for (Itinerary it : itinerarys) {
            list.add(it.routeDescr);

            listStyle.add("gris");

            for (RecorregutPunt punt : it.recorregutPunts) {
                if (punt.codAMB.equals(stopCode)) {
                    // The last entry is replaced rather than appended, so a stop that appears more
                    // than once in an itinerary still leaves one style per itinerary.
                    listStyle.remove(listStyle.size() - 1);
                    listStyle.add("negrita");
                }
            }
        }

        // Any dialog already shown under the "dialog" tag is removed in the same transaction, so
        // only one is open. The back stack entry lets Back close the new one.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        DialogFragment newFragment = SeleccionItinerarioDialogFragment.newInstance(list, listStyle);
        // show commits the transaction; the listener is set right after, so selections come back
        // to onDialogItinerarioSeleccionado.
        newFragment.show(ft, "dialog");

        ((SeleccionItinerarioDialogFragment) newFragment).setListener(this);
    }

    @Override
    public void onDialogItinerarioSeleccionado(DialogFragment dialog, Integer position) {
        dialog.dismiss();
        // position is an index into the dialog's list, which was built in the same order as
        // itinerarysSelected.
        showItinerarioInMap(itinerarysSelected.get(position));
    }

    @Override
    public void showPdfMap(Linia linia) {
        // Opens the map overlay on top of the list, with its progress bar visible while the page
        // loads. The close button only hides the overlay.
        viewPlano.setVisibility(View.VISIBLE);
        final ProgressBar progressBar = (ProgressBar) viewPlano.findViewById(R.id.progressPlano);
        progressBar.setVisibility(View.VISIBLE);
        ImageView imgCerrarPlano = (ImageView) viewPlano.findViewById(R.id.buttonCerrarPlano);
        imgCerrarPlano.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPlano.setVisibility(View.GONE);
            }
        });

        WebView webview = (WebView) viewPlano.findViewById(R.id.webViewPlano);
        webview.setWebViewClient(new PlanoWebViewClient(progressBar));
        // JavaScript is turned on because the line's PDF is not opened directly; its address is
        // passed to an embedded online document viewer page that renders it in the WebView.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        String url="http://docs.google.com/gview?embedded=true&url="+ linia.getPDF();
        webview.loadUrl(url);

    }



    @Override
    public void showStopInMap(Parada parada) {
        // Sent through LocalBroadcastManager, so only receivers registered in this app for this
        // action get the stop, under the "stop" key.
        Intent intent = new Intent("com.ixvolix.eventmapshowstop");
        Bundle bundle = new Bundle();
        bundle.putSerializable("stop", parada);

        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private void showItinerarioInMap(Itinerary itinerary) {
        // The line name is reported with the map button event before the itinerary is broadcast
        // under the "itinerary" key for the map to draw.
        CetramsaApplication.sendAnalyticsEventWithCustomDimension("UI_ACTION", "button_press", "map", null, 2, itinerary.nomLinia);

        FirebaseAnalyticsHelper.getInstance().trackEventWithLineName("map", itinerary.nomLinia);

        Intent intent = new Intent("com.ixvolix.eventmapshowitinerary");
        Bundle bundle = new Bundle();
        bundle.putSerializable("itinerary", itinerary);

        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /** FI LinesTimesAdapterListener **/

    @Override
    protected boolean showToolbarBack() {
        return true;
    }
}
