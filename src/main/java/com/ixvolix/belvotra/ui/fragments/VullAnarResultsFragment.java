/*
 * Lets the user pick an origin, a destination, a departure or arrival time and a transport filter,
 * then asks a web service for itineraries and shows each returned route as an expandable card.
 * Text fields are filled from autocomplete suggestions, map picks, the device position or
 * geocoding, and each change goes through onSearchChanged. When both fields have text, checkSearch
 * resolves the origin, continueCheck moves on to the destination, and once both are resolved
 * getItineraris sends the asynchronous request. Results come back through the IWsdl2CodeEvents
 * callbacks, which dismiss the progress dialog, draw the routes on the UI thread and log both
 * searches. originSearch, destinationSearch, startDate/endDate and transportType are the state
 * these steps share.
 */
package com.ixvolix.belvotra.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.fragment.app.FragmentActivity;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.model.bottombar.Section;
import com.ixvolix.belvotra.searchlog.Search;
import com.ixvolix.belvotra.searchlog.SearchLogController;
import com.ixvolix.belvotra.searchlog.SuggestionSearchListener;
import com.ixvolix.belvotra.ui.views.LineIconView;
import com.ixvolix.belvotra.ui.views.VullAnarItinerariStepView;
import com.ixvolix.belvotra.utils.Utils;
import com.ixvolix.belvotra.wsdl2code.IWsdl2CodeEvents;
import com.ixvolix.belvotra.wsdl2code.Service;
import com.ixvolix.belvotra.wsdl2code.vullanar.Line;
import com.ixvolix.belvotra.wsdl2code.vullanar.ObtenirOnVolsAnarResult;
import com.ixvolix.belvotra.wsdl2code.vullanar.Route;
import com.ixvolix.belvotra.wsdl2code.vullanar.Step;
import com.bumptech.glide.Glide;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as the event listener of each Service it creates, so the request's start,
 * result, error and end come back to the callbacks below.
 */
public class VullAnarResultsFragment extends BaseLocationFragment implements IWsdl2CodeEvents{

    /**
     * Date pattern used for the day label in the time dialog and for non-today times in the time
     * label.
     */
    private static final String DAYFORMAT_DATE = "dd/MM/yyyy";
    /**
     * 24-hour time pattern. A time on the current day is shown with this pattern alone.
     */
    private static final String DAYFORMAT_TIME_SHORT = "HH:mm";

    /**
     * Requested departure time. It is null whenever an end time has been chosen instead, so at
     * most one of startDate and endDate is set after the time dialog is accepted.
     */
    private Date startDate;

    /**
     * Requested end time. It is only set by the time dialog, and setting it clears startDate.
     */
    private Date endDate;

    private ListView list;

    /**
     * Shows the selected time and opens the time dialog when tapped. updateTime keeps its text in
     * line with startDate/endDate.
     */
    private TextView tvTime;

    /**
     * Container for the route cards. printRouteResults empties it before adding a new result set.
     */
    private LinearLayout layoutList;

    /**
     * Current transport filter. Its wsCode is sent with each itinerary request.
     */
    private TransportType transportType;

    AutoCompleteTextView acOrigin, acEnd;

    /**
     * Last resolved origin. checkSearch compares its text with the field to decide whether the
     * text must be geocoded again.
     */
    Search originSearch;

    /**
     * Last resolved destination. It is used the same way as originSearch for the destination
     * field.
     */
    Search destinationSearch;

    /**
     * Creates the fragment with an empty arguments bundle. No state is passed in.
     */
    public static VullAnarResultsFragment newInstance() {
        VullAnarResultsFragment fragment = new VullAnarResultsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs before initValues, so transportType is only set to ALL after the views
        // and their listeners exist.
        View v = inflater.inflate(R.layout.vullanar_results_fragment, null);
        initViews(v);
        initValues();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // open keyboard on origin when opening search
        if (acOrigin != null && TextUtils.isEmpty(acOrigin.getText().toString())) {
            // Focuses the origin field only while it is empty, so returning with a filled search
            // does not pop the keyboard again.
            Utils.requestFocus(acOrigin);
        }
    }

    @Override
    protected boolean showToolbarBack() {
        return true;
    }

    /**
     * Resets the time to now as a departure time and clears the transport filter. endDate is left
     * untouched.
     */
    private void initValues() {
        startDate = new Date();
        transportType = TransportType.ALL;
    }

    /**
     * Declaration order matters: getItems builds the dialog labels in this order, and the dialog
     * maps the tapped index back through values(). Reordering the constants changes which filter
     * each label selects.
     */
    private enum TransportType {
        /**
         * ALL sends an empty code, which is also what getItineraris sends when transportType is
         * null.
         */
        ALL(R.string.vull_anar_transport_type_all, R.drawable.icon_bus, ""),
        BUS(R.string.vull_anar_transport_type_bus,  R.drawable.ic_transport_type_bus, "BUS"),
        METRO(R.string.vull_anar_transport_type_metro, R.drawable.ic_transport_type_metro, "SUBWAY"),
        TRAM(R.string.vull_anar_transport_type_tram, R.drawable.ic_transport_type_tram, "TRAM"),
        TRAIN(R.string.vull_anar_transport_type_train, R.drawable.ic_transport_type_train, "RAIL"),
        BICICLE(R.string.vull_anar_transport_type_bicycle, R.drawable.ic_bike, "BICYCLE");

        /**
         * String resource id shown in the selection dialog.
         */
        public int title;
        /**
         * Drawable resource id shown in place of the text label when this filter is active.
         */
        public int drawable;
        /**
         * Value sent to the service as the transport filter.
         */
        public String wsCode;

        TransportType(int title, int drawable, String wsCode) {
            this.title = title;
            this.drawable = drawable;
            this.wsCode = wsCode;
        }

        /**
         * Returns one label per constant, in declaration order, so index 2 of the array is METRO's
         * label and values()[2] is METRO. Labels are resolved through the application context, so
         * no fragment or activity is needed.
         */
        public static String[] getItems() {
            String [] items = new String[TransportType.values().length];
            for (int i = 0; i < items.length; i++) {
                items[i] = CetramsaApplication.getContext().getString(TransportType.values()[i].title);
            }
            return items;
        }
    }

    /**
     * Single entry point after any change to the fields, time or filter. If either field is empty
     * it does nothing: no request is sent and the previous results stay on screen. Otherwise it
     * starts the resolve chain with the origin, and continueCheck later moves on to the
     * destination.
     */
    final void onSearchChanged() {
        if (!TextUtils.isEmpty(acOrigin.getText().toString()) && !TextUtils.isEmpty(acEnd.getText().toString())) {
            checkSearch(originSearch, acOrigin);
        }
    }

    /**
     * Both texts are the location strings of the resolved searches. Exactly one of startDate and
     * endDate is normally non-null and is sent as such.
     */
    private void getItineraris(String originText, String destinationText) {
        if (!TextUtils.isEmpty(originText) && !TextUtils.isEmpty(destinationText)) {
            try {
                // Starts the call asynchronously. The answer arrives in Wsdl2CodeFinished on this
                // fragment.
                new Service(this).ObtenirOnVolsAnarAsync(
                        originText,
                        destinationText,
                        this.startDate,
                        this.endDate,
                        transportType != null ? transportType.wsCode : "");
                // Shown only after the call is started, so an exception from starting skips the
                // dialog. Each Wsdl2Code callback that ends the request dismisses it.
                Utils.showProgressDialog(getActivity(), getString(R.string.vull_anar_calculating_route));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews(View v) {

        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        tvTitle.setText(R.string.vull_anar_results_title);

        acOrigin = (AutoCompleteTextView) v.findViewById(R.id.autocomplete_origin);
        acEnd = (AutoCompleteTextView) v.findViewById(R.id.autocomplete_end);
        list = (ListView) v.findViewById(R.id.list);
        layoutList = (LinearLayout) v.findViewById(R.id.layout_list);
        // Swaps both the texts and the resolved Search objects, so a swapped pair does not need to
        // be geocoded again.
        v.findViewById(R.id.iv_swap_from_to).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String originText = acOrigin.getText().toString();
                // This local copy is needed because the field is overwritten below before
                // destinationSearch takes the old origin.
                Search originSearch = VullAnarResultsFragment.this.originSearch;
                // Texts are set without filtering so the swap does not open a suggestion dropdown.
                VullAnarResultsFragment.this.setTextWithoutFiltering(
                        acOrigin,
                        acEnd.getText().toString()
                );
                VullAnarResultsFragment.this.originSearch = destinationSearch;
                VullAnarResultsFragment.this.setTextWithoutFiltering(
                        acEnd,
                        originText
                );
                destinationSearch = originSearch;
                // Re-runs the search if both fields are filled after the swap.
                onSearchChanged();
            }
        });

        // Listeners are attached before the time and filter controls. The time label is written by
        // initTimeSelection.
        initAutocompleteVullAnar();
        initTimeSelection(v);
        initTransportTypeSelection(v);
    }

    /**
     * Attaches suggestion handling to both fields. It is called again after a successful result so
     * the suggestions include the searches just logged.
     */
    private void initAutocompleteVullAnar() {
        SearchLogController.getInstance().initAutocompleteSearchVullAnar(
                acOrigin,
                getActivity(),
                new SuggestionSearchListener() {
            @Override
            public void onSearchSelected(Search item) {
                // Dropping focus and hiding the keyboard first keeps the keyboard from covering a
                // map screen or the results.
                acOrigin.clearFocus();
                Utils.hideKeyboard(acOrigin, getActivity());
                switch (item.getType()){
                    // Hands origin picking to a map screen instead of filling the field here.
                    case MAP: {
                        openMapFragment(VullAnarMapFragment.newInstanceSelectOrigin());
                        break;
                    }
                    case MY_LOCATION: {
                        // Asks for the device position, reverse-geocodes it and uses the first
                        // address. A null position or an empty address list leaves the field
                        // unchanged.
                        getMyPosition(myLocation -> {
                            if (myLocation != null) {
                                new ResolveLocationTask(getActivity(), new TaskListener() {
                                    @Override
                                    public void onPostExecute(List<Address> addressList) {
                                        if (addressList != null && addressList.size() > 0) {
                                            // setOriginAddress stores the Search, fills the field
                                            // and runs onSearchChanged.
                                            setOriginAddress(addressList.get(0));
                                        }
                                    }
                                }).execute(Utils.locationToLatLng(myLocation));
                            }
                        });
                        break;
                    }
                    case ADDRESS: {
                        // In this case item is an address
                        setTextWithoutFiltering(acOrigin, item.toString());
                        onSearchChanged();
                        break;
                    }
                    case ADDRESS_LOCATION: {
                        // In this case item is an marker from a previous selection on this screen
                        originSearch = item;
                        setTextWithoutFiltering(acOrigin, item.toString());
                        onSearchChanged();
                        break;
                    }
                }
            }
        });
        // Mirrors the origin listener for the destination field, using the destination map picker
        // and setDestinationAddress.
        SearchLogController.getInstance().initAutocompleteSearchVullAnar(
                acEnd,
                getActivity(),
                new SuggestionSearchListener() {
            @Override
            public void onSearchSelected(Search item) {
                acEnd.clearFocus();
                Utils.hideKeyboard(acEnd, getActivity());
                switch (item.getType()){
                    case MAP: {
                        openMapFragment(VullAnarMapFragment.newInstanceSelectDestination());
                        break;
                    }
                    case MY_LOCATION: {
                        getMyPosition(myLocation -> {
                            if (myLocation != null) {
                                new ResolveLocationTask(getActivity(), new TaskListener() {
                                    @Override
                                    public void onPostExecute(List<Address> addressList) {
                                        if (addressList != null && addressList.size() > 0) {
                                            // setDestinationAddress stores the Search, fills the
                                            // destination field and runs onSearchChanged.
                                            setDestinationAddress(addressList.get(0));
                                        }
                                    }
                                }).execute(Utils.locationToLatLng(myLocation));
                            }
                        });
                        break;
                    }
                    case ADDRESS: {
                        // In this cas item is an address
                        setTextWithoutFiltering(acEnd, item.toString());
                        onSearchChanged();
                        break;
                    }
                    case ADDRESS_LOCATION: {
                        // In this case item is an marker from a previous selection on this screen
                        destinationSearch = item;
                        setTextWithoutFiltering(acEnd, item.toString());
                        onSearchChanged();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Sets the text with filtering off, so changing a field from code does not trigger the
     * autocomplete dropdown.
     */
    final void setTextWithoutFiltering(AutoCompleteTextView autocomplete, CharSequence text) {
        autocomplete.setText(text, false/*filter*/);
    }

    private void initTimeSelection(View v) {
        tvTime = (TextView) v.findViewById(R.id.tv_time);
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogPickTime();
            }
        });

        // Defaults to a departure time of now, and updateTime writes the label from it.
        startDate = new Date();
        updateTime();
    }

    /**
     * Builds a dialog that edits one Calendar, seeded from whichever date is set. The day arrows
     * and the time picker change that same Calendar, and Accept copies it into startDate or
     * endDate. Cancel discards every change.
     */
    private void showDialogPickTime() {
        final Calendar cal = Calendar.getInstance();
        // startDate is null only after an end time was chosen, and endDate is set in that case.
        cal.setTime(startDate != null ? startDate : endDate);
        AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
        View timeSelectionLayout = LayoutInflater.from(getActivity()).inflate(R.layout.view_pick_route_time, null);

        final TextView tvSelectStart = (TextView) timeSelectionLayout.findViewById(R.id.tv_select_start);
        final TextView tvSelectEnd = (TextView) timeSelectionLayout.findViewById(R.id.tv_select_end);
        // Makes the two labels act as a pair of radio buttons: tapping one selects it and
        // deselects the other.
        View.OnClickListener onSelectListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSelectStart.setSelected(v == tvSelectStart);
                tvSelectEnd.setSelected(v == tvSelectEnd);
            }
        };
        tvSelectStart.setOnClickListener(onSelectListener);
        tvSelectEnd.setOnClickListener(onSelectListener);

        // Opens on the tab of the date that is currently active, and on the end tab when startDate
        // is null.
        tvSelectStart.setSelected(startDate != null);
        tvSelectEnd.setSelected(!tvSelectStart.isSelected());

        final TimePicker timePicker = (TimePicker) timeSelectionLayout.findViewById(R.id.time_picker);
        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
        timePicker.setIs24HourView(true);
        builder.setView(timeSelectionLayout);
        // The picked hour and minute are applied to cal, which already carries any day moves. For
        // example, moving two days forward and picking 18:30 on the end tab gives an endDate two
        // days later at 18:30 and a null startDate.
        builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cal.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                cal.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                if (tvSelectEnd.isSelected()) {
                    startDate = null;
                    endDate = cal.getTime();
                } else {
                    startDate = cal.getTime();
                    endDate = null;
                }

                // The label is refreshed first, then the search re-runs so the shown routes match
                // the new time.
                updateTime();
                // time has changed, check if we have to reload the current routes
                onSearchChanged();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);

        // Going back a day slides in from the left and out to the right, and going forward does
        // the opposite.
        final Animation animationSlideInRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_right);
        final Animation animationSlideInLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left);
        final Animation animationSlideOutRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_rigth);
        final Animation animationSlideOutLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_left);

        final TextSwitcher textSwitcher = (TextSwitcher)timeSelectionLayout.findViewById(R.id.textswitcher);
        // Each view the switcher creates starts with the date cal holds at that moment. Later
        // changes arrive through setText.
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getActivity());
                textView.setTextColor(getResources().getColor(R.color.grey_cetramsa));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(16);
                textView.setText(Utils.convertDateToString(cal.getTime(), DAYFORMAT_DATE, true, getActivity()));
                return textView;
            }
        });

        final ImageView btnRetro =  (ImageView) timeSelectionLayout. findViewById(R.id.iv_day_before);
        // The previous-day arrow is hidden while the dialog shows today, so the arrows do not move
        // the day before today.
        if(DateUtils.isToday(cal.getTime().getTime())){
            btnRetro.setVisibility(View.INVISIBLE);
        }else{
            btnRetro.setVisibility(View.VISIBLE);
        }

        timeSelectionLayout.findViewById(R.id.iv_day_before).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textSwitcher.setInAnimation(animationSlideInLeft);
                textSwitcher.setOutAnimation(animationSlideOutRight);
                // Calendar.add carries across month and year ends, so the first day of a month
                // steps back to the last day of the previous one.
                cal.add(Calendar.DAY_OF_YEAR,-1);
                textSwitcher.setText(Utils.convertDateToString(cal.getTime(), DAYFORMAT_DATE, true, getActivity()));
                if(!DateUtils.isToday(cal.getTime().getTime())) {
                    btnRetro.setVisibility(View.VISIBLE);
                } else {
                    btnRetro.setVisibility(View.GONE);
                }
            }
        });

        timeSelectionLayout.findViewById(R.id.iv_day_after).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textSwitcher.setInAnimation(animationSlideInRight);
                textSwitcher.setOutAnimation(animationSlideOutLeft);
                // Moving forward always shows the previous-day arrow again unless the new day is
                // today.
                cal.add(Calendar.DAY_OF_YEAR,+1);
                textSwitcher.setText(Utils.convertDateToString(cal.getTime(), DAYFORMAT_DATE, true, getActivity()));
                if(!DateUtils.isToday(cal.getTime().getTime())) {
                    btnRetro.setVisibility(View.VISIBLE);
                } else {
                    btnRetro.setVisibility(View.GONE);
                }
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Falls back to a departure time of now if neither date is set. The label is the start or end
     * prefix, then the time alone for today, or the day and time otherwise, for example "prefix:
     * HH:mm" or "prefix: dd/MM/yyyy HH:mm".
     */
    private void updateTime() {
        if (startDate == null && endDate == null) {
            startDate = new Date();
        }
        String date = "";
        if (startDate != null) {
            date = getString(R.string.vull_anar_start_time) +": "+ (DateUtils.isToday(startDate.getTime()) ?
                    Utils.convertDateToString(startDate, DAYFORMAT_TIME_SHORT)
                    : (Utils.convertDateToString(startDate, DAYFORMAT_DATE, true, getActivity()))+" "+(Utils.convertDateToString(startDate, DAYFORMAT_TIME_SHORT)));
        } else if (endDate != null) {
            date = getString(R.string.vull_anar_end_time)+": "+ (DateUtils.isToday(endDate.getTime()) ? Utils.convertDateToString(endDate, DAYFORMAT_TIME_SHORT)
                    : Utils.convertDateToString(endDate, DAYFORMAT_DATE, true, getActivity())+ " "+(Utils.convertDateToString(endDate, DAYFORMAT_TIME_SHORT)));
        }
        tvTime.setText(date);
    }

    /**
     * Both the text label and the icon open the same list dialog. ALL shows the text label, and
     * any other filter shows its drawable instead.
     */
    private void initTransportTypeSelection(View v) {
        final TextView tvTransportTypeLabel = (TextView) v.findViewById(R.id.tv_transport_type);
        final ImageView ivTransportType = (ImageView) v.findViewById(R.id.iv_transport_type);
        View.OnClickListener openDialogTransportType = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
                builder.setItems(TransportType.getItems(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes values() because the items came from getItems in the same
                        // order.
                        transportType = TransportType.values()[which];
                        if (transportType == TransportType.ALL) {
                            tvTransportTypeLabel.setVisibility(View.VISIBLE);
                            ivTransportType.setVisibility(View.GONE);
                        } else {
                            tvTransportTypeLabel.setVisibility(View.GONE);
                            ivTransportType.setVisibility(View.VISIBLE);
                            ivTransportType.setImageResource(transportType.drawable);
                        }
                        // Re-runs the search so the results follow the new filter.
                        onSearchChanged();
                    }
                });
                builder.setNegativeButton(R.string.cancel,null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        };
        v.findViewById(R.id.iv_transport_type).setOnClickListener(openDialogTransportType);
        v.findViewById(R.id.tv_transport_type).setOnClickListener(openDialogTransportType);
    }

    /**
     * If the text has changed it resolves an approximate location to be used on the query.
     *
     * @param search The current search.
     * @param autocompleteTextView The autocomple fiel associated to the current search.
     */
    private void checkSearch(final Search search, final AutoCompleteTextView autocompleteTextView) {
        // A case-insensitive match with the stored search means the text was not edited.
        // continueCheck is then given a null address and keeps the existing Search.
        String textActual = autocompleteTextView.getText().toString();
        if (search != null && search.toString().toLowerCase().equals(textActual.toLowerCase())) {
            continueCheck(autocompleteTextView, null);
        } else {
            // Resolve the location of the current text as text may have changed
            new ResolveAddressTask(getActivity(), new TaskListener() {
                @Override
                public void onPostExecute(List<Address> addressList) {
                    if (addressList != null && addressList.size() > 0) {
                        continueCheck(autocompleteTextView, addressList.get(0));
                    } else {
                        Toast.makeText(
                                getActivity(),
                                R.string.vull_anar_no_results,
                                Toast.LENGTH_LONG
                        ).show();
                    }
                }
            }).execute(textActual);
        }
    }

    /**
     * Second stage of the resolve chain. For the origin it stores any new address and then checks
     * the destination. For the destination it stores any new address and sends the request. A null
     * address means the stored Search for that field is still valid.
     */
    private void continueCheck(AutoCompleteTextView autocompleteTextView, Address address) {
        if (autocompleteTextView == acEnd) {
            if (address != null) {
                // The search is stored here without calling onSearchChanged, so the check does not
                // start again before the request below is issued.
                destinationSearch = new Search(
                        address,
                        new com.ixvolix.belvotra.searchlog.Location(
                                address.getLatitude(),
                                address.getLongitude()
                        )
                );
                // The field now holds the resolved search's text, so the next check can find a
                // match and skip geocoding.
                setTextWithoutFiltering(acEnd, destinationSearch.getSearchParam1());
            }
            // Both Search objects provide the location strings sent to the service.
            getItineraris(originSearch.getStringLocation(), destinationSearch.getStringLocation());
        } else {
            if (address != null) {
                originSearch = new Search(
                        address,
                        new com.ixvolix.belvotra.searchlog.Location(
                                address.getLatitude(),
                                address.getLongitude()
                        )
                );
                setTextWithoutFiltering(acOrigin, originSearch.getSearchParam1());
            }
            // The destination is checked only after the origin is settled, so the request below
            // always uses an updated originSearch.
            checkSearch(destinationSearch, acEnd);
        }
    }

    private void showRouteInMap(Route route) {
        // Opens the map screen for one route.
        openMapFragment(VullAnarMapFragment.newInstance(route));
    }

    final void openMapFragment(VullAnarMapFragment fragment) {
        // Does nothing while no fragment listener is attached. The map fragment's class name is
        // used as its tag.
        if (mAMBFragmentListener != null) {
            mAMBFragmentListener.addFragment(fragment, VullAnarMapFragment.class.toString());
        }
    }

    /**
     * Request code 2 sets the origin and 3 sets the destination. A null address or any other code
     * is ignored.
     */
    public void onAddressSelected(Address location, int requestCode) {
        if (location != null) {
            switch (requestCode) {
            case 2:
                setOriginAddress(location);
                break;
            case 3:
                setDestinationAddress(location);
                break;
            }
        }
    }

    /**
     * Builds a Search from the address and its coordinates, shows its text in the field and
     * re-runs the search. A null address changes nothing.
     */
    final void setOriginAddress(Address location) {
        if (location != null) {
            originSearch = new Search(
                    location,
                    new com.ixvolix.belvotra.searchlog.Location(
                            location.getLatitude(),
                            location.getLongitude()
                    )
            );
            setTextWithoutFiltering(acOrigin, originSearch.getSearchParam1());
            onSearchChanged();
        }
    }

    /**
     * Destination counterpart of setOriginAddress. A null address changes nothing.
     */
    final void setDestinationAddress(Address location) {
        if (location != null) {
            destinationSearch = new Search(
                    location,
                    new com.ixvolix.belvotra.searchlog.Location(
                            location.getLatitude(),
                            location.getLongitude()
                    )
            );
            setTextWithoutFiltering(acEnd, destinationSearch.getSearchParam1());
            onSearchChanged();
        }
    }

    @Override
    public void Wsdl2CodeStartedRequest() {

    }

    @Override
    public void Wsdl2CodeFinished(String methodName, final Object Data) {
        // Dismissed before anything else, so the dialog closes even for unrelated or unexpected
        // results.
        Utils.dismissProgressDialog();
        // Only results of this method and of the expected type are handled. Anything else is
        // dropped without feedback.
        if (methodName.equals("ObtenirOnVolsAnar")) {
            if (Data instanceof ObtenirOnVolsAnarResult) {
                try {
                    final ObtenirOnVolsAnarResult result = (ObtenirOnVolsAnarResult)Data;

                    if (result.routes != null && result.routes.size() > 0) {
                        // The cards are built on the UI thread through runOnUiThread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                printRouteResults(result.routes);
                            }
                        });
                        // Both searches are logged only when routes came back, and the listeners
                        // are then rebuilt so the suggestions include them.
                        SearchLogController.getInstance().registerVullAnarSearch(originSearch);
                        SearchLogController.getInstance().registerVullAnarSearch(destinationSearch);
                        initAutocompleteVullAnar();
                    } else {
                        // An empty or missing route list leaves the previous cards in place and
                        // shows a toast.
                        Toast.makeText(getActivity(), R.string.vull_anar_no_results, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ;
                }
            }
        }
    }

    @Override
    public void Wsdl2CodeFinishedWithException(Exception ex) {
        // A failed request only closes the progress dialog. No message is shown.
        Utils.dismissProgressDialog();
    }

    @Override
    public void Wsdl2CodeEndedRequest() {
        // Also closes the dialog, so the dialog is closed both on success and on failure.
        Utils.dismissProgressDialog();
    }

    @Override
    public Section getSection() {
        return Section.NO_SECTION;
    }

    /**
     * Replaces all cards with one per route, in the order the service returned them.
     */
    private void printRouteResults(List<Route> routes) {
        layoutList.removeAllViews();
        for (Route route : routes) {
            View view = getViewFromRoute(route, layoutList);
            layoutList.addView(view);
        }
    }

    /**
     * Inflates one card for a route using only its first leg. The step list has a start point,
     * then for each step an action row and an end point. For example, three steps give 1 + 3×2 = 7
     * step views. The header gets one icon per step with walking or a named transit line, joined
     * by "+" signs.
     */
    private View getViewFromRoute(final Route route, ViewGroup parent) {
        View itineraryView = LayoutInflater.from(getActivity()).inflate(R.layout.row_itinerari, parent, false);
        final Context mContext = itineraryView.getContext();
        final LinearLayout layoutContainer = (LinearLayout)itineraryView.findViewById(R.id.container);
        // A route with no legs or no steps still gets a card, with its expand and map buttons but
        // no step rows or times.
        if (route != null && route.legs != null && route.legs.size() > 0 &&
                route.legs.get(0).steps != null) {
            List<Step> steps = route.legs.get(0).steps;
            String start = route.legs.get(0).start_address;
            String end = route.legs.get(0).end_address;
            int length = steps.size();
            boolean toggle = false;
            LinearLayout headerIconLayout = (LinearLayout) itineraryView.findViewById(R.id.layout_header_line_icons);
            headerIconLayout.removeAllViews();
            for (int i = 0; i < length; i++) {
                Step step = steps.get(i);
                // First point
                if (i == 0){
                    VullAnarItinerariStepView stepViewStart = new VullAnarItinerariStepView(mContext);
                    stepViewStart.configureViewPoint(step, null, start, end);
                    layoutContainer.addView(stepViewStart);
                }
                // The action
                VullAnarItinerariStepView stepViewAction = new VullAnarItinerariStepView(mContext);
                stepViewAction.configureViewAction(step);
                layoutContainer.addView(stepViewAction);
                // Each point
                VullAnarItinerariStepView stepViewEnd = new VullAnarItinerariStepView(mContext);
                // The end point of the last step gets no following step, and configureViewPoint
                // receives null for it.
                Step stepNext = i==length-1 ? null : steps.get(i+1);
                stepViewEnd.configureViewPoint(stepNext, step, start, end);
                layoutContainer.addView(stepViewEnd);
                // Header icons
                if (!toggle) {
                    // Every path in addHeaderIcon returns false, so toggle stays false and each
                    // step is passed to it.
                    toggle = addHeaderIcon(step, headerIconLayout);
                }
            }
            // When no step produced a header icon, the header is hidden and a bike marker is shown
            // if any step is cycling.
            if (headerIconLayout.getChildCount() > 0) {
                headerIconLayout.setVisibility(View.VISIBLE);
            } else {
                headerIconLayout.setVisibility(View.GONE);
                for (int i = 0; i < length; i++) {
                    if (steps.get(i).isBicycling()) {
                        itineraryView.findViewById(R.id.iv_bike_route).setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            ((TextView) itineraryView.findViewById(R.id.tv_total_time)).setText(route.legs.get(0).duration.text);
            // The time range is shown only when both times exist and have text. Otherwise the view
            // keeps its layout text.
            if (route.legs.get(0).departure_time != null && route.legs.get(0).arrival_time != null) {
                if (!TextUtils.isEmpty(route.legs.get(0).departure_time.text) && !TextUtils.isEmpty(route.legs.get(0).arrival_time.text)) {
                    ((TextView) itineraryView.findViewById(R.id.tv_start_end_time)).setText(
                            route.legs.get(0).departure_time.text
                            + " - " + route.legs.get(0).arrival_time.text);
                }
            }
        }
        // Expands or collapses the step list. The button's selected state follows the list's
        // visibility.
        final Button btn = ((Button) itineraryView.findViewById(R.id.buttonRecorregut));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutContainer.setVisibility((layoutContainer.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
                btn.setSelected(layoutContainer.getVisibility() == View.VISIBLE);

                if (layoutContainer.getVisibility() == View.VISIBLE && layoutContainer.getViewTreeObserver().isAlive()) {
                    layoutContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            layoutContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }
        });
        // The map button opens this route on the map screen.
        final View.OnClickListener onRouteSelectedListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRouteInMap(route);
            }
        };
        itineraryView.findViewById(R.id.buttonMap).setOnClickListener(onRouteSelectedListener);
        return itineraryView;
    }

    /**
     * Adds this step's icons to the header. A "+" separator goes in only when the layout already
     * has children and the step will add an icon. Walking adds a walk icon. A transit step with a
     * line short name adds the vehicle image, if the line has one, and a line badge. Any other
     * step, such as cycling or an unnamed line, adds nothing.
     */
    private boolean addHeaderIcon(Step step, LinearLayout layout) {
        if (step!=null) {
            FragmentActivity mContext = getActivity();
            if (layout != null) {
                if (layout.getChildCount() > 0 && (step.isWalking() || (step.transit_details != null
                        && step.transit_details.line != null
                        && !TextUtils.isEmpty(step.transit_details.line.short_name)))) {
                    ImageView plusView = new ImageView(mContext);
                    plusView.setImageResource(R.drawable.ic_add);
                    layout.addView(plusView);
                    // addView has just given the icon LinearLayout params, which is why the
                    // margins are set after adding it. The values are raw pixels.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) plusView.getLayoutParams();
                    params.setMargins(14, 0, 14, 0);
                }
                if (step.isWalking()) {
                    ImageView walkingIcon = new ImageView(mContext);
                    walkingIcon.setImageResource(R.drawable.ic_itinerari_walk);
                    layout.addView(walkingIcon);
                    return false;
                } else if (step.transit_details != null) {
                    if (step.transit_details.line != null) {
                        Line line = step.transit_details.line;
                        if (!TextUtils.isEmpty(line.short_name)) {
                            if (line.vehicle != null && !TextUtils.isEmpty(line.vehicle.getIcon())) {
                                String iconUrl = line.vehicle.getIcon();
                                // A protocol-relative URL gets an http: scheme so Glide can load
                                // it.
                                if (iconUrl.startsWith("//")) {
                                    iconUrl = "http:" + iconUrl;
                                }
                                // background image
                                ImageView imageView = (ImageView) LayoutInflater.from(mContext).
                                        inflate(R.layout.image_transit_icon_background, null);

                                // Glide loads the image asynchronously into the view, which is
                                // already added, so the header keeps its order while the image
                                // arrives.
                                Glide.with((Context) mContext)
                                        .load(iconUrl)
                                        .fitCenter()
                                        .into(imageView);
                                layout.addView(imageView);
                            }
                            // The line badge is added after the vehicle image, so a transit step
                            // shows its vehicle image first and its line name after.
                            LineIconView transportView = new LineIconView(mContext);
                            transportView.bindView(line, 1);
                            layout.addView(transportView);
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }
}
