/*
 * Builds the home screen with four option boxes. Two of them open other screens (the route search
 * and line detail), and two toggle inline panels for looking up a stop by code or an address
 * within a chosen municipality. Stop codes are zero-padded and resolved through DataController,
 * then shown through MainActivity or a local broadcast. Addresses are geocoded on a background
 * AsyncTask and shown on the MainActivity map. On each resume the environmental warning is shown
 * from cache or downloaded first, and onDestroyView cancels both background tasks so their
 * callbacks do not run against a destroyed view.
 */
package com.ixvolix.belvotra.ui.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.controller.DataController;
import com.ixvolix.belvotra.helpers.external.firebase.FirebaseAnalyticsHelper;
import com.ixvolix.belvotra.model.AvisosAPIResponse;
import com.ixvolix.belvotra.model.Parada;
import com.ixvolix.belvotra.model.bottombar.Section;
import com.ixvolix.belvotra.net.AvisosAPI;
import com.ixvolix.belvotra.searchlog.Search;
import com.ixvolix.belvotra.searchlog.SearchLogController;
import com.ixvolix.belvotra.searchlog.SuggestionSearchListener;
import com.ixvolix.belvotra.ui.activities.MainActivity;
import com.ixvolix.belvotra.utils.Utils;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the listener for SeleccionParadaDialogFragment; a stop picked there is searched
 * with showDetail false, so it is only placed on the map.
 */
public class HomeFragment extends BaseLocationFragment implements SeleccionParadaDialogFragment.SeleccionParadaDialogListener {

    /**
     * Codes passed from each box's click listener to onOptionSelected; only the fact that they
     * differ matters.
     */
    private static final int OPTION_VULL_ANAR = 1;
    private static final int OPTION_SEARCH_CODI = 2;
    private static final int OPTION_SEARCH_ADDRESS = 3;
    private static final int OPTION_SEARCH_LINES = 4;

    private View optionVullAnar;
    private View optionSearchCode;
    private View optionSearchAddress;
    private View optionSearchLines;

    private AutoCompleteTextView actvSearchCode;
    private AutoCompleteTextView actvSearchAddress;
    private Spinner spinnerMunicipios;

    private ProgressBar progress;

    private ViewGroup mLayoutSearchCode;
    private ViewGroup mLayoutSearchAddress;

    private ImageView ivSituacioAmbiental;

    /**
     * Kept only so onDestroyView can cancel them; each field is overwritten when a new task
     * starts, so it holds the latest one.
     */
    private AsyncTask<Void, Void, Void> getAvisosAsyncTask;
    private AsyncTask<String, Void,List<Address>> showAddressTask;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, null);
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        tvTitle.setText(R.string.section_home);
        getViews(v);
        setupViews(v);
        return v;
    }

    private void getViews(View v) {
        optionVullAnar = v.findViewById(R.id.boxVullAnar);
        optionSearchCode = v.findViewById(R.id.boxCodigoParada);
        optionSearchAddress = v.findViewById(R.id.boxSearchAddress);
        optionSearchLines = v.findViewById(R.id.boxSearchLines);
        actvSearchCode = (AutoCompleteTextView) v.findViewById(R.id.autocomplete_search_code);
        actvSearchAddress = (AutoCompleteTextView) v.findViewById(R.id.autocomplete_search_address);
        spinnerMunicipios = (Spinner) v.findViewById(R.id.spinnerMunicipios);
        progress = (ProgressBar) v.findViewById(R.id.progress);
        mLayoutSearchCode = v.findViewById(R.id.layout_code_search);
        mLayoutSearchAddress = v.findViewById(R.id.layout_search_address);
        ivSituacioAmbiental = (ImageView) v.findViewById(R.id.iv_cloud_contaminacio);
    }

    /**
     * Comprobamos si necesitamos actualizar información
     * de la situación ambiental
     */
    private void checkAvisosIfNeeded() {
        // A fresh cache renders at once; otherwise the download task renders in its onPostExecute
        // once it finishes.
        if (DataController.getInstance().isAvisosUpdated(getActivity())) {
            // ## NO NECESITAMOS actualizar. La info en cache es reciente.
            showAvisos();
        } else {
            // ## SI NECESITAMOS actualizar. La info en cache es vieja.
            getAvisosAsyncTask = new DownloadAvisosTask().execute();
        }
    }

    /**
     * Mostramos el aviso de situación ambiental si lo hay.
     */
    private void showAvisos() {
        // A null response, or one that is not an environmental warning, leaves the icon as it was,
        // which is GONE after setupViews.
        AvisosAPIResponse response = DataController.getInstance().getAvisos(getActivity());
        if (response != null) {
            if (response.isAmbientalWarning()) { // ### AVISOS AMBIENTALES
                // Active takes precedence over reminder; a warning that is neither shows nothing.
                if (response.isActive()) {
                    configureAvisAmbiental(R.drawable.ic_cloud_contaminacio_actiu, R.string.avisos_ambiental_actiu_msg);
                } else if (response.isReminder()) {
                    configureAvisAmbiental(R.drawable.ic_cloud_contaminacio_normalitzat, R.string.avisos_ambiental_controlat_msg);
                }
            }
        }
    }

    /**
     * msg is final so the click listener can read it. The dialog is built anew on each tap, and
     * its message view gets LinkMovementMethod so links in the string resource can be tapped.
     */
    private void configureAvisAmbiental(int icon, final int msg) {
        ivSituacioAmbiental.setImageResource(icon);
        ivSituacioAmbiental.setVisibility(View.VISIBLE);
        ivSituacioAmbiental.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Show info dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeFragment.this.getActivity());
                LayoutInflater inflater = LayoutInflater.from(HomeFragment.this.getActivity());
                View dialogView = inflater.inflate(R.layout.view_avis_dialog, null);
                TextView tvMessage = dialogView.findViewById(R.id.tv_message);
                tvMessage.setText(msg);
                tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
                builder.setView(dialogView);
                builder.setPositiveButton(R.string.accept, null);
                AlertDialog firstDialog = builder.create();
                firstDialog.show();
            }
        });
    }

    /**
     * Must run after getViews, since every listener here is attached to a field that getViews
     * fills.
     */
    private void setupViews(View v) {
        optionVullAnar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionSelected(OPTION_VULL_ANAR);
            }
        });
        optionSearchCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionSelected(OPTION_SEARCH_CODI);
            }
        });
        optionSearchAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionSelected(OPTION_SEARCH_ADDRESS);
            }
        });
        optionSearchLines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionSelected(OPTION_SEARCH_LINES);
            }
        });

        initSearchCodeViews(v);
        initSearchAddressViews(v);
        // Stays hidden until showAvisos finds a warning to display, which happens from onResume.
        ivSituacioAmbiental.setVisibility(View.GONE);
    }

    // ============================ Buscar por código ============================

    private void initSearchCodeViews(View v) {
        v.findViewById(R.id.btn_search_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button and the keyboard search action both pass the raw text; trimming,
                // padding and the empty check happen in buscarParada.
                buscarParada(actvSearchCode.getText().toString(), true);
            }
        });

        actvSearchCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false lets the editor handle any
                // other action itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    buscarParada(actvSearchCode.getText().toString(), true);
                    return true;
                }
                return false;
            }
        });

        // Suggestions of type STOP rerun the search with the stored code; every other type is
        // ignored here.
        SearchLogController.getInstance().initAutocompleteSearchCode(actvSearchCode, getActivity(), new SuggestionSearchListener() {
            @Override
            public void onSearchSelected(Search search) {
                actvSearchCode.clearFocus();
                Utils.hideKeyboard(actvSearchCode, getActivity());
                switch (search.getType()) {
                    case STOP:
                        buscarParada(search.getCode(), true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // ============================ Buscar por dirección ============================

    private void initSearchAddressViews(View v) {
        // The spinner lists the values of DataController.listMunicipis in their iteration order;
        // suggestionSearchListener rebuilds the same list so that spinner indices line up.
        final ArrayList<String> arrayList = new ArrayList<>(DataController.listMunicipis.values());
        spinnerMunicipios.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item_search_address, arrayList));
        // Starts on index 1, the second entry, so the list needs at least two municipalities.
        spinnerMunicipios.setSelection(1);
        // Each municipality change rebuilds the address suggestions, since initAutocompleteSearch
        // passes the currently selected spinner item.
        spinnerMunicipios.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // El usuario selecciona otro municipio, inicializamos autocomplete
                initAutocompleteSearch();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        actvSearchAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    buscarDireccion();
                    return true;
                }
                return false;
            }
        });

        v.findViewById(R.id.btn_search_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buscarDireccion();
            }
        });
        // Sets up suggestions for the default municipality straight away rather than waiting for a
        // selection callback.
        initAutocompleteSearch();
    }

    private void initAutocompleteSearch() {
        // Reads the spinner's current item, so it must run only after the spinner has its adapter
        // and a selection.
        SearchLogController.getInstance().initAutocompleteSearchAddress(actvSearchAddress, getActivity(),
                suggestionSearchListener, spinnerMunicipios.getSelectedItem().toString());
    }

    /**
     * The selected state of the four boxes is the only record of which inline panel is open. The
     * code and address boxes toggle and show their panel while selected. The route and lines boxes
     * clear every selection, hide both panels and navigate away.
     */
    private void onOptionSelected(int code) {

        // Without a listener there is nowhere to add or replace a fragment, so the click is
        // ignored and no state changes.
        if (mAMBFragmentListener==null)
            return;

        switch (code) {
            case OPTION_VULL_ANAR:
                Utils.hideKeyboard(optionVullAnar);
                optionVullAnar.setSelected(false);
                optionSearchCode.setSelected(false);
                optionSearchAddress.setSelected(false);
                optionSearchLines.setSelected(false);
                // All boxes were just deselected, so both conditions are false and both panels
                // become GONE.
                mLayoutSearchAddress.setVisibility(optionSearchAddress.isSelected() ? View.VISIBLE : View.GONE);
                mLayoutSearchCode.setVisibility(optionSearchCode.isSelected() ? View.VISIBLE : View.GONE);
                mAMBFragmentListener.addFragment(VullAnarResultsFragment.newInstance(), VullAnarResultsFragment.class.toString());
                sendAnalyticsEvent("box_search_route");
                break;
            case OPTION_SEARCH_CODI:
                // Checked before the toggle: an unselected box is being opened and gets focus,
                // while a selected one is being closed and hides the keyboard.
                if (!optionSearchCode.isSelected()) {
                    Utils.requestFocus(actvSearchCode);
                } else {
                    Utils.hideKeyboard(actvSearchCode);
                }
                // Example: a first tap selects the box and shows the code panel, and a second tap
                // deselects it and hides the panel. The other boxes are cleared so at most one
                // panel is open.
                optionSearchCode.setSelected(!optionSearchCode.isSelected());

                optionVullAnar.setSelected(false);
                optionSearchAddress.setSelected(false);
                optionSearchLines.setSelected(false);

                mLayoutSearchCode.setVisibility(optionSearchCode.isSelected() ? View.VISIBLE : View.GONE);
                mLayoutSearchAddress.setVisibility(optionSearchAddress.isSelected() ? View.VISIBLE : View.GONE);
                if (optionSearchCode.isSelected()) {
                    // Analytics fire only when the panel opens, not when it closes.
                    sendAnalyticsEvent("box_search_stop");
                }
                break;
            case OPTION_SEARCH_ADDRESS:
                if (!optionSearchAddress.isSelected()) {
                    Utils.requestFocus(actvSearchAddress);
                } else {
                    Utils.hideKeyboard(actvSearchAddress);
                }
                optionSearchAddress.setSelected(!optionSearchAddress.isSelected());
                optionVullAnar.setSelected(false);
                optionSearchCode.setSelected(false);
                optionSearchLines.setSelected(false);
                mLayoutSearchAddress.setVisibility(optionSearchAddress.isSelected() ? View.VISIBLE : View.GONE);
                mLayoutSearchCode.setVisibility(optionSearchCode.isSelected() ? View.VISIBLE : View.GONE);
                if (optionSearchAddress.isSelected()) {
                    sendAnalyticsEvent("box_search_address");
                }
                break;
            case OPTION_SEARCH_LINES:
                Utils.hideKeyboard(optionSearchLines);
                optionVullAnar.setSelected(false);
                optionSearchCode.setSelected(false);
                optionSearchAddress.setSelected(false);
                optionSearchLines.setSelected(false);
                mLayoutSearchAddress.setVisibility(optionSearchAddress.isSelected() ? View.VISIBLE : View.GONE);
                mLayoutSearchCode.setVisibility(optionSearchCode.isSelected() ? View.VISIBLE : View.GONE);
                // Unlike the route option, which adds its fragment, this one replaces the current
                // fragment.
                mAMBFragmentListener.replaceFragment(DetalleDeLiniesFragment.newInstance(), DetalleDeLiniesFragment.class.getName());
                sendAnalyticsEvent("box_search_lines");
                break;
        }

    }

    /**
     * Each event goes to the application's tracker, under category UI_ACTION and action
     * button_press with value 1, and also to Firebase.
     */
    private void sendAnalyticsEvent(String eventName) {
        CetramsaApplication.sendAnalyticsEvent("UI_ACTION", "button_press", eventName, 1L);
        FirebaseAnalyticsHelper.getInstance().trackEvent(eventName);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CetramsaApplication.sendAnalyticsView("Home Screen");
        FirebaseAnalyticsHelper.getInstance().trackScreenName(getActivity(), "Home Screen");
    }

    /**
     * Cancelling makes AsyncTask skip onPostExecute, so neither task touches views or getActivity
     * once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (showAddressTask!=null) {
            showAddressTask.cancel(true);
            showAddressTask=null;
        }
        if (getAvisosAsyncTask!=null) {
            getAvisosAsyncTask.cancel(true);
            getAvisosAsyncTask=null;
        }
    }

    /**
     * Geocodes "address , municipi" on a background thread, then shows the first result on the
     * MainActivity map or a not-found toast.
     */
    private class ShowAddressTask extends AsyncTask<String, Void, List<Address>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Address> doInBackground(String... params) {
            // Expects params[0] to be the address text and params[1] the municipality name, as
            // passed by buscarDireccion.
            Geocoder geocoder = new Geocoder(getActivity());
            List<Address> addressList = null;
            try {
                String address = params[0];
                String municipi = params[1];
                // Asks for at most one match; only element 0 is used afterwards.
                addressList = geocoder.getFromLocationName(address + " , " + municipi, 1);
                if (addressList != null && addressList.size() > 0) {
                    // The search is logged whenever the geocoder found something and the address
                    // text is non-empty, even if the result then lies outside the region.
                    if (!TextUtils.isEmpty(address)) {
                        SearchLogController.getInstance().registerSearchAddress(address, municipi);
                    }
                    // Check if address is contained within Barcelona region
                    Address first = addressList.get(0);
                    LatLng addressLatLng = new LatLng(first.getLatitude(), first.getLongitude());
                    // A match outside the region is treated like no match, and the method falls
                    // through to return null.
                    if (MainActivity.isPositionInBarcelonaRegion(addressLatLng)) {
                        return addressList;
                    }
                }

            } catch (IOException e) {
                // A geocoder I/O failure also ends in null and the not-found toast.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Address> addressList) {
            super.onPostExecute(addressList);
            if (addressList != null) {
                // Refreshes the address suggestions so that the search just logged can appear
                // among them.
                initAutocompleteSearch();
                FragmentActivity activity = getActivity();
                // The map is shown and the address panel closed only when the host is
                // MainActivity; in any other host a found address has no visible effect.
                if (activity instanceof MainActivity) {
                    // Mostramos la dirección en el mapa
                    ((MainActivity) activity).showAddress(addressList.get(0));
                    mLayoutSearchAddress.setVisibility(View.GONE);
                    optionSearchAddress.setSelected(false);
                }
            } else {
                // Null covers no match, an out-of-region match and a geocoder error alike.
                Toast.makeText(getActivity().getApplicationContext(), "Error: " + getString(R.string.layout_buscar_noencuentraparada), Toast.LENGTH_LONG).show();
            }
        }
    }

    // ============================ Buscar Dirección ============================

    private void buscarDireccion() {
        // The empty-input toast appears only when both the address text and the selected
        // municipality are empty. Otherwise the search starts, even with an empty address.
        if (actvSearchAddress.getText().toString().equals("") && spinnerMunicipios.getSelectedItem().toString().equals("")) {
            Toast.makeText(getActivity(), R.string.layout_buscar_vacio, Toast.LENGTH_LONG).show();
        } else {
            Utils.hideKeyboard(actvSearchAddress, getActivity());
            String address = actvSearchAddress.getText().toString();
            String municipi = spinnerMunicipios.getSelectedItem().toString();
            // A new task is created on each search; the field keeps only the latest one for
            // cancellation.
            showAddressTask = new ShowAddressTask();
            showAddressTask.execute(address, municipi);
            sendAnalyticsEvent("search_address");
        }
    }

    /**
     * The same listener is passed on every initAutocompleteSearch call, so address suggestions
     * always come back here.
     */
    private SuggestionSearchListener suggestionSearchListener = new SuggestionSearchListener() {

        @Override
        public void onSearchSelected(Search search) {
            actvSearchAddress.clearFocus();
            Utils.hideKeyboard(actvSearchAddress, getActivity());
            switch (search.getType()) {
                case ADDRESS:
                    // For ADDRESS suggestions, the stored municipality is first selected in the
                    // spinner by a case-insensitive match, e.g. "abc" selects an entry "Abc". If
                    // nothing matches, the spinner keeps its current selection.
                    if (!TextUtils.isEmpty(search.getSearchParam2())) {
                        final ArrayList<String> arrayList = new ArrayList<>(DataController.listMunicipis.values());
                        for (int i=0; i<arrayList.size(); i++) {
                            String municipi = arrayList.get(i);
                            if (search.getSearchParam2().toLowerCase().equals(municipi.toLowerCase())) {
                                spinnerMunicipios.setSelection(i);
                                break;
                            }
                        }
                    }
                // There is no break above, so ADDRESS falls through to here and both types fill in
                // the stored address and search it. setText with filtering off keeps the
                // suggestion dropdown from reopening.
                case ADDRESS_LOCATION:
                    actvSearchAddress.setText(search.getSearchParam1(), false);
                    buscarDireccion();
                    break;
            }
        }
    };


    // ============================ Buscar Código ============================

    private void buscarParada(String queryCode, Boolean showDetail) {
        // Blank or whitespace-only input gives the empty toast. Numeric input is zero-padded to
        // six digits before lookup, e.g. " 42 " becomes "000042". Non-numeric input or an unknown
        // code leaves parada null and gives the not-found toast.
        String codParada = queryCode.trim();
        if (TextUtils.isEmpty(codParada)) {
            Toast.makeText(getActivity(), R.string.layout_buscar_vacio, Toast.LENGTH_LONG).show();
            return;
        }
        Parada parada = null;
        try {
            int code = Integer.parseInt(codParada);
            // The padded form is also what gets logged and passed to mostrarDetalleParada, so all
            // of them use the same code as DataController.
            codParada = String.format ("%06d", code);
            parada = DataController.getInstance().getParadaByCodeAMB(codParada, getActivity().getApplicationContext());
        } catch (NumberFormatException e) {}
        // On success the search is logged, the keyboard hidden and the stop shown; the analytics
        // event is sent only in this branch.
        if (parada != null) {

            // Register search
            SearchLogController.getInstance().registerSearchStopCode(codParada);

            // Hide keyboard
            Utils.hideKeyboard(actvSearchCode, getActivity());

            // Show stop
            if (showDetail) {
                // Show stop map & detail
                FragmentActivity activity = getActivity();
                // With showDetail true, the stop is loaded on the map and its detail opened, but
                // only when the host is MainActivity.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).loadStopInMapInBackgroundButDontShowDetail(parada);
                    ((MainActivity) activity).mostrarDetalleParada(codParada);
                }
            } else {
                // Show only stop on map
                showStopInMap(parada);
            }
            sendAnalyticsEvent("search_stop");
        } else {
            Toast.makeText(getActivity(), R.string.layout_buscar_noencuentraparada, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * S'utilitza per a emetre un missatge de tipus "Posa la parada al mapa"
     */
    private void showStopInMap(Parada parada) {
        // The broadcast goes through LocalBroadcastManager, so it reaches receivers registered
        // there for this action, with the stop in the extra "stop".
        Intent i = new Intent("com.ixvolix.eventmapshowstop");
        Bundle b = new Bundle();
        b.putSerializable("stop", parada);
        i.putExtras(b);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
    }

    @Override
    public void onDialogParadaSeleccionada(DialogFragment dialog, Parada parada) {
        dialog.dismiss();
        // Reuses the code search with showDetail false, so the chosen stop goes through the same
        // padding and lookup and is only put on the map.
        buscarParada(parada.getCodAMB(), false);
    }


    // ============================ Resume ============================


    @Override
    public void onResume() {
        // Runs on every resume, so returning to the home screen checks the warning again.
        super.onResume();
        // Check if we need to update information about
        // "avisos" (e.g. incidencies ambientals)
        checkAvisosIfNeeded();
    }

    @Override
    public Section getSection() {
        return Section.HOME;
    }


    // ============================ Async Tasks ============================


    /**
     * AsyncTask que descarga información actualizada sobre situaciones ambientales
     */
    private class DownloadAvisosTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Returns nothing; onPostExecute reads the result back through DataController rather
            // than from this task.
            AvisosAPI.getAvisosSituacioAmbiental(getActivity());
            return null;
        }

        /**
         * Runs on the main thread, where showAvisos can update the icon.
         */
        @Override
        protected void onPostExecute(Void result) {
            // Load avisos
            HomeFragment.this.showAvisos();
        }
    }
}
