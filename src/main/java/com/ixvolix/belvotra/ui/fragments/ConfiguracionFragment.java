/*
 * Settings screen that lets the user pick one of three interface languages, share the app by email
 * or through a chosen share target, and open the websites of a fixed list of transport operators.
 * Each language button calls changeLocale, which stores the choice in the default shared
 * preferences and asks MainActivity to refresh; updateButtons then reads that same preference to
 * highlight the active language. The share buttons build ACTION_SEND intents. The operator list is
 * a fixed array bound to a ListView through an inner adapter whose rows open each link with
 * Utils.openLinkInCustomTabs.
 */
package com.ixvolix.belvotra.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.helpers.external.firebase.FirebaseAnalyticsHelper;
import com.ixvolix.belvotra.model.bottombar.Section;
import com.ixvolix.belvotra.ui.activities.MainActivity;
import com.ixvolix.belvotra.utils.Utils;

import java.util.List;
import java.util.Locale;

public class ConfiguracionFragment extends AMBFragment {

    /**
     * These view references are assigned in onCreateView and read by updateButtons, so they must
     * be set before it runs.
     */
    private TextView cambiarCA;
    private TextView cambiarEN;
    private TextView cambiarES;
    private Button sendEmail;
    private Button sendFacebook;
    private Button sendTwitter;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after a
     * configuration change or process restart.
     */
    public ConfiguracionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The screen view is reported to both analytics channels every time the view is created,
        // not only the first time.
        CetramsaApplication.sendAnalyticsView("Config Screen");
        FirebaseAnalyticsHelper.getInstance().trackScreenName(getActivity(), "Config Screen");

        View view = inflater.inflate(R.layout.configuracion_fragment, null);

        TextView titulo = view.findViewById(R.id.title);
        titulo.setText(R.string.layout_configuracion_titulo);

        cambiarCA = view.findViewById(R.id.buttonCat);
        cambiarCA.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                changeLocale("ca");
                updateButtons();
            }
        });
        cambiarES = view.findViewById(R.id.buttonEs);
        cambiarES.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                changeLocale("es");

                updateButtons();
            }
        });
        cambiarEN = view.findViewById(R.id.buttonEn);
        cambiarEN.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                changeLocale("en");

                updateButtons();
            }
        });

        sendEmail = view.findViewById(R.id.button_mail);
        sendEmail.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Abre un intent par enviar un correu
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_SUBJECT, getResources()
                        .getString(R.string.layout_configuracion_email_title));
                i.putExtra(Intent.EXTRA_TEXT, getResources().getString(
                        R.string.layout_configuracion_email_body));
                i.setType("message/rfc822");
                startActivity(Intent.createChooser(i, getResources().getString(
                        R.string.layout_configuracion_share_chooser)));
            }
        });

        sendFacebook = view.findViewById(R.id.button_fb);
        sendFacebook.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The first argument is a lowercase substring that initShareIntent matches against
                // the package and activity names of the available share handlers.
                initShareIntent("face", getResources().getString(
                        R.string.layout_configuracion_facebook_url));

            }
        });

        sendTwitter = view.findViewById(R.id.button_tw);
        sendTwitter.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                initShareIntent("twi", getResources().getString(
                        R.string.layout_configuracion_twitter_text));
            }
        });

        // This must run after all three language buttons are assigned, because it dereferences
        // them.
        updateButtons();
        initListOperators(view);
        return view;
    }

    private void initListOperators(View view) {
        // The array order is the row order in the list, and each entry pairs a display name, a
        // link, a row icon and a second icon.
        OperatorItem[] items = new OperatorItem[]{
                new OperatorItem(getString(R.string.operator_name_drivy), "https://www.drivy.es", R.drawable.marker_drivy, R.drawable.ic_car),
                new OperatorItem(getString(R.string.operator_name_ecooltra), "https://www.ecooltra.com/es/", R.drawable.marker_ecooltra, R.drawable.ic_motorcycle),
                new OperatorItem(getString(R.string.operator_name_yugo), "https://www.rideyego.com", R.drawable.marker_yugo, R.drawable.ic_motorcycle),
                new OperatorItem(getString(R.string.operator_name_taxi), "http://taxi.amb.cat", R.drawable.marker_taxi, R.drawable.ic_taxi),
                new OperatorItem(getString(R.string.operator_name_parkride), "http://www.amb.cat/web/mobilitat/mobilitat-sostenible/aparcaments-d-intercanvi-p-r ", R.drawable.marker_parkride_amb, R.drawable.ic_commute),
                new OperatorItem(getString(R.string.operator_name_bicibox), "https://www.bicibox.cat", R.drawable.ic_bicibox_green, R.drawable.ic_bike_material),
                new OperatorItem(getString(R.string.operator_name_bicing), "https://www.bicing.cat", R.drawable.map_station_manual_100, R.drawable.ic_bike_material),
                new OperatorItem(getString(R.string.operator_name_amb), "http://www.amb.cat/web/mobilitat/mobilitat/", R.drawable.ic_logo_amb, R.drawable.ic_bus),
                new OperatorItem(getString(R.string.operator_name_tmb), "https://www.tmb.cat", R.drawable.logo_tmb, R.drawable.ic_bus),
                new OperatorItem(getString(R.string.operator_name_tram), "http://www.tram.cat", R.drawable.icon_tram, R.drawable.ic_tram)
        };

        ListView listParadas = view.findViewById(R.id.list_operators);
        // Rows handle their own clicks in the adapter, so the list keeps no selection state and
        // draws no dividers.
        listParadas.setDivider(null);
        listParadas.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listParadas.setAdapter(new OperatorsListAdapter(getContext(), items));
    }

    private void updateButtons() {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // When no language has been stored, the lookup returns the empty default and the device
        // language is used instead.
        String l = settings.getString(getString(R.string.pref_locale), "");
        if (l.equals("")) {
            Locale locale = Locale.getDefault();
            l = locale.getLanguage();
        }

        // Only one button is highlighted per call. For example, a stored value of "EN" matches
        // case-insensitively and highlights the English button, while a device language of "fr"
        // with nothing stored falls through to the last branch and highlights Catalan.
        if (l.equalsIgnoreCase("en")) {
            cambiarEN.setSelected(true);
            cambiarEN.setTextColor(getResources().getColor(R.color.red_cetramsa));
        } else if (l.equalsIgnoreCase("es")) {
            cambiarES.setSelected(true);
            cambiarES.setTextColor(getResources().getColor(R.color.red_cetramsa));
        } else if (l.equalsIgnoreCase("ca")) {
            cambiarCA.setSelected(true);
            cambiarCA.setTextColor(getResources().getColor(R.color.red_cetramsa));
        } else {
            cambiarCA.setSelected(true);

            cambiarCA.setTextColor(getResources().getColor(R.color.red_cetramsa));
        }
    }

    /**
     * Order matters here: analytics first, then the preference write, then the activity callbacks,
     * which run after the new value is stored.
     */
    private void changeLocale(String language) {

        // Analytics only distinguish es/en; anything else is reported as ca
        String trackedLanguage = language;
        if (!language.equalsIgnoreCase("es") && !language.equalsIgnoreCase("en")) {
            trackedLanguage = "ca";
        }
        CetramsaApplication.sendAnalyticsEventWithCustomDimension("USER_CHANGE_CONFIG", "button_press", "language", null, 3, trackedLanguage);
        FirebaseAnalyticsHelper.getInstance().trackEventChangeLanguage(trackedLanguage);

        // This is the same default preferences file that updateButtons reads, so the highlight
        // follows the value written here.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(getString(R.string.pref_locale), language);
        // commit writes synchronously and returns only after the write, so the value is stored
        // before the activity calls below. The casts require the host activity to be a
        // MainActivity, or they throw ClassCastException.
        edit.commit();
        ((MainActivity) getActivity()).checkLocale();
        ((MainActivity) getActivity()).updateTabs();
        ((MainActivity) getActivity()).cambiarSeccion(Section.CONFIG);
    }

    @Override
    public Section getSection() {
        // changeLocale passes this same value to MainActivity.cambiarSeccion after a language
        // change.
        return Section.CONFIG;
    }

    /**
     * Shares the text through the first installed ACTION_SEND handler for plain text whose package
     * or activity name contains the type substring, ignoring case.
     */
    private void initShareIntent(String type, String txt) {

        boolean found = false;
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");

        // gets the list of activities that can handle the share intent.
        PackageManager pm = getActivity().getPackageManager();
        // Flag 0 asks for every activity that resolves the intent, with no filtering by default
        // category.
        List<ResolveInfo> list = pm.queryIntentActivities(i, 0);
        // When no handler exists at all, the method does nothing: no toast and no chooser.
        if (!list.isEmpty()) {
            for (ResolveInfo resInfo : list) {
                String packageName = resInfo.activityInfo.packageName
                        .toLowerCase();
                // Lowercasing both names lets the lowercase type strings match regardless of case.
                // For example, a package named "com.example.Twitter" becomes "com.example.twitter"
                // and matches "twi".
                if (packageName.contains(type) || resInfo.activityInfo.name.toLowerCase().contains(type)) {
                    i.putExtra(Intent.EXTRA_TEXT, txt);
                    // Pinning the package means the chooser below offers only that one app's
                    // matching activities.
                    i.setPackage(resInfo.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            // A toast is shown only when handlers exist but none of their names contains the
            // substring.
            if (!found) {
                Toast.makeText(getActivity(),
                        getString(R.string.layout_configuracion_share_error),
                        Toast.LENGTH_LONG).show();
            } else {
                startActivity(Intent.createChooser(i, getResources()
                        .getString(R.string.layout_configuracion_share_chooser)));
            }
        }
    }

    /**
     * Holds one operator row: a name, a link opened on tap, and two drawable resources that
     * getView puts into the two image views.
     */
    private static class OperatorItem {
        String name;
        String link;
        @DrawableRes
        int icon;
        @DrawableRes
        int iconService;

        public OperatorItem(String name, String link, int icon, int iconService) {
            this.name = name;
            this.link = link;
            this.icon = icon;
            this.iconService = iconService;
        }
    }

    /**
     * Binds OperatorItem entries to rows and attaches a tap handler to each row that opens the
     * entry's link.
     */
    private class OperatorsListAdapter extends ArrayAdapter<OperatorItem> {

        private final OperatorItem[] values;


        public OperatorsListAdapter(@NonNull Context context, @NonNull OperatorItem[] values) {
            super(context, R.layout.row_parada_dialog, values);
            // A second reference to the same array that the base class receives, used by getView
            // to look up items by position.
            this.values = values;
        }

        @Nullable
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Recycled rows are reused as they are, and only new rows are inflated, with
            // attachToRoot false so the ListView adds them itself.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_operator, parent, false);
            }
            TextView mTextView = convertView.findViewById(R.id.tv_name);
            ImageView mIcon = convertView.findViewById(R.id.iv_icon);
            ImageView mIconService = convertView.findViewById(R.id.iv_icon_service);
            // The item is final so the click listener below can capture it.
            final OperatorItem item = values[position];
            mTextView.setText(item.name);
            mIcon.setImageResource(item.icon);
            mIconService.setImageResource(item.iconService);

            // A new listener is set on every bind, so a recycled row opens the link of the item it
            // now shows, not the one it showed before.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.openLinkInCustomTabs(item.link, getContext());
                }
            });

            return convertView;
        }
    }
}
