/*
 * Lets the user pick a favourite stop and some of its lines for one home-screen widget, then
 * stores that choice and redraws the widget. onCreate reads the widget id from the launching
 * intent, preloads any saved configuration for that id and wires up the buttons. Picking a stop
 * goes through FavoritosFragment, which calls back onParadaSelected; that fills the line list, and
 * the adapter's checkboxes add and remove entries in linesSelected. The add button checks
 * paradaSelected and linesSelected, saves through WidgetDataHelper, redraws the widget, starts the
 * refresh alarm if auto-update is ticked, and returns RESULT_OK with the widget id.
 */
package com.ixvolix.belvotra.widget;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.controller.DataController;
import com.ixvolix.belvotra.model.Linia;
import com.ixvolix.belvotra.model.Parada;
import com.ixvolix.belvotra.net.GetLinesWithIncidenceAsyncTask;
import com.ixvolix.belvotra.ui.fragments.FavoritosFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The configuration screen for the {@link ParadaWidget ParadaWidget} AppWidget.
 */
public class ParadaWidgetConfigureActivity extends FragmentActivity implements FavoritosFragment.SelectFavoriteListener {
    /**
     * Key in the default shared preferences that records the user's request not to see the
     * auto-update warning again. It is written only when the dialog's "do not show again" box is
     * ticked and the dialog is accepted.
     */
    private static final String PREF_DONT_SHOW_AUTOUPDATE_WARNING = "dont_show_autoupdate_warning_";

    /**
     * Widget id being configured. It stays INVALID_APPWIDGET_ID when the intent has no id, and
     * then onCreate finishes straight away.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    private Parada paradaSelected;
    /**
     * Lines the user has ticked. The adapter's checkbox listeners and the save handler share this
     * list. It stays null until a saved configuration is loaded or the first checkbox changes.
     */
    private List<Linia> linesSelected;
    private ParadaLiniesAdapter linesAdapter;
    /**
     * True when a saved configuration already exists for this id, meaning a placed widget is being
     * edited. In that case saving also sends the user to the home screen.
     */
    private boolean fromExistingWidget = false;

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            final Context context = ParadaWidgetConfigureActivity.this;

            // Both checks must pass before anything is stored. With no stop, or with an empty or
            // null line list, the user gets a toast and the screen stays open.
            if (paradaSelected == null){
                Toast.makeText(ParadaWidgetConfigureActivity.this, R.string.appwidget_warning_select_stop, Toast.LENGTH_LONG).show();
                return;
            } else if (linesSelected == null || linesSelected.size() == 0){
                Toast.makeText(ParadaWidgetConfigureActivity.this, R.string.appwidget_warning_select_line, Toast.LENGTH_LONG).show();
                return;
            }
            CheckBox chkUpdateMode = ((CheckBox) findViewById(R.id.chk_select_update_mode));
            // The configuration is written before updateAppWidget runs, so the redraw reads the
            // new stop and lines rather than the old ones.
            WidgetDataHelper.saveWidgetConfiguration(ParadaWidgetConfigureActivity.this, mAppWidgetId, paradaSelected, linesSelected, chkUpdateMode.isChecked());

            // It is the responsibility of the configuration activity to update the app widget
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ParadaWidget.updateAppWidget(context, appWidgetManager, mAppWidgetId);

            // Only auto-update widgets need the repeating alarm. ParadaWidgetUpdateReceiver
            // cancels it again when no installed widget has auto-update.
            if (chkUpdateMode.isChecked()){
                ParadaWidgetUpdateReceiver.setAlarm(context);
            }

            // Make sure we pass back the original appWidgetId
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            // Returning the widget id with RESULT_OK confirms the placement to the widget host.
            setResult(RESULT_OK, resultValue);
            finish();

            // When an existing widget was edited, the activity finishes and then launches the home
            // intent, which takes the user back to the home screen.
            if (fromExistingWidget){
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startActivity(startMain);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            // The cancelled result is set only when the intent has extras. An intent without
            // extras leaves the id invalid, so the check below finishes the activity.
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_CANCELED, resultValue);
        }

        // If they gave us an intent without the widget id, just bail.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        setContentView(R.layout.parada_widget_configure);
        initViews();

        // Returns null when nothing is stored for this id, which means a new widget is being
        // placed.
        ParadaDataWidget data = WidgetDataHelper.getParadaDataWidget(this, mAppWidgetId);
        if (data != null){
            fromExistingWidget = true;
            ((Button)findViewById(R.id.add_button)).setText(R.string.appwidget_save);
            // The saved lines are assigned before onParadaSelected runs. paradaSelected is still
            // null at that point, so the stop-change clear inside it is skipped, and the adapter
            // shows these lines as ticked.
            linesSelected = data.getLines();
            onParadaSelected(data.getParada());
            ((CheckBox) findViewById(R.id.chk_select_update_mode)).setChecked(data.isAutoUpdate());
        }
        // The listener is attached only after the saved auto-update state has been restored.
        // Otherwise, loading a widget that already has auto-update would pop up the warning
        // dialog.
        setListenerCheckAutoUpdate();
    }

    private void initViews() {
        findViewById(R.id.add_button).setOnClickListener(mOnClickListener);
        setTitle(R.string.appwidget_title);

        // The select-stop button and the stop summary both open the favourites picker over
        // frame_container. The back-stack entry lets Back close the picker without leaving the
        // activity.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Begin a transaction
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.frame_container, FavoritosFragment.newInstanceSelect());
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Adds the transaction to the back stack so the user can navigate
                // back
                ft.addToBackStack(null);
                ft.commit();
            }
        };
        findViewById(R.id.btn_select_stop).setOnClickListener(listener);
        findViewById(R.id.frame_parada).setOnClickListener(listener);
    }

    private void setListenerCheckAutoUpdate() {
        ((CheckBox)findViewById(R.id.chk_select_update_mode)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    // The warning shows every time the box is ticked, until the flag has been
                    // stored.
                    boolean dismissed = sp.getBoolean(PREF_DONT_SHOW_AUTOUPDATE_WARNING, false);
                    if (!dismissed){
                        AlertDialog.Builder builder = new AlertDialog.Builder(ParadaWidgetConfigureActivity.this);

                        LayoutInflater inflater = LayoutInflater.from(ParadaWidgetConfigureActivity.this);
                        View view = inflater.inflate(R.layout.dialog_widget_auto_update, null);
                        final CheckBox check = (CheckBox) view.findViewById(R.id.chk_not_show_again);

                        builder.setView(view);

                        builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The flag is saved only when Accept is pressed with the "do not
                                // show again" box ticked. Dismissing the dialog any other way
                                // keeps the warning on.
                                if (check.isChecked()){
                                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putBoolean(PREF_DONT_SHOW_AUTOUPDATE_WARNING, true);
                                    editor.commit();
                                }
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * Fills the stop summary and switches the screen into line-picking mode. The line label, save
     * button and refresh-mode row become visible, and the select-stop button is hidden.
     */
    private void setParada(Parada parada){
        findViewById(R.id.frame_parada).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_parada_name)).setText(parada.getHeaderName());
        ((TextView) findViewById(R.id.tv_parada_lines)).setText(parada.getLinies());
        ((ImageView)findViewById(R.id.imageIconMobiliario)).setImageResource(parada.getMobiliariIcon());

        findViewById(R.id.iv_adaptada).setVisibility(parada.isAdaptada()?View.VISIBLE:View.GONE);

        findViewById(R.id.layout_select_lines_label).setVisibility(View.VISIBLE);
        findViewById(R.id.add_button).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_select_stop).setVisibility(View.GONE);
        findViewById(R.id.layout_select_refresh_mode).setVisibility(View.VISIBLE);
    }

    @Override
    public void onParadaSelected(Parada parada) {
        if (parada != null){
            // Ticks are dropped only when the stop is really a different one, compared by AMB
            // code. For example, reselecting the stop already shown keeps the ticked lines, while
            // picking another stop empties linesSelected.
            if (linesSelected != null && paradaSelected != null && !paradaSelected.getCodAMB().equals(parada.getCodAMB())){
                linesSelected.clear();
            }
            paradaSelected = parada;
            setParada(parada);
            // The stop's line names are resolved into Linia objects by DataController. When it
            // returns null, the list is not rebuilt and no incidence request starts.
            List<Linia> linies = DataController.getInstance().getLiniesFilterByListOfNoms(parada.getLinies(), this);
            if (linies != null){
                setLines(linies);
                // Fetches incidence information for these lines in the background. The callback
                // ignores the list it receives and only redraws rows from the linies list the
                // adapter already holds.
                new GetLinesWithIncidenceAsyncTask(linies, new GetLinesWithIncidenceAsyncTask.GetJSONListener() {
                    @Override
                    public void onPostExecute(List<Linia> lines) {
                        if (linesAdapter != null){
                            linesAdapter.notifyDataSetChanged();
                        }
                    }
                }).execute();
            }
        }
    }

    private void setLines(List<Linia> linies){
        ListView listView = (ListView) findViewById(R.id.list_lines);

        linesAdapter = new ParadaLiniesAdapter(this, linies);
        listView.setAdapter(linesAdapter);
    }

    /**
     * List adapter for a stop's lines. Section rows show only a title. All other rows show a line
     * badge, a header and a checkbox that keeps linesSelected in step.
     */
    public class ParadaLiniesAdapter extends ArrayAdapter<Linia> {

        private Context context;
        private List<Linia> listLinies;

        public ParadaLiniesAdapter(Context context, List<Linia> listLinies) {

            super(context, R.layout.list_item_config_wiget_parada_lines, listLinies);
            this.context = context;
            this.listLinies = listLinies;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Linia data = listLinies.get(position);
            View view;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A section-type cell gets the section layout with the line's name as its title. It
            // has no checkbox, so it can never be selected.
            if (data.getTypeOfCell() == Linia.CELL_TYPE_SECTION) {
                view = inflater.inflate(R.layout.row_item_section, parent, false);
                TextView textView = (TextView) view.findViewById(R.id.titleSection);
                textView.setText(data.getNom());
            } else {
                view = inflater.inflate(R.layout.list_item_config_wiget_parada_lines, parent, false);
                TextView textView = (TextView) view.findViewById(R.id.numeroLinea);

                // Names longer than three characters get 8sp text and shorter ones get 13sp. For
                // example, "H12" (3 characters) is shown at 13sp and "N101" (4 characters) at 8sp.
                if (data.getNom().length() > 3){
                    textView.setTextSize(8);
                } else {
                    textView.setTextSize(13);
                }
                textView.setText((data != null && data.getNom() != null) ? data.getNom() : "");
                textView.setBackgroundResource(data.colorOfLine());
                textView.setTextColor(context.getResources().getColor(data.colorOfNumberOfLine()));

                // AMB cells show the line's internal description as the title. Any other cell type
                // gets a grey header and shows titleNoAmb instead.
                if (data.getTypeOfCell() == Linia.CELL_TYPE_AMB){
                    LinearLayout headerCell = (LinearLayout) view.findViewById(R.id.cellHeader);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    title.setText((data != null)? data.getDescripcioInterna() : "");
                    title.setVisibility(View.VISIBLE);
                    ((TextView)view .findViewById(R.id.titleNoAmb)).setVisibility(View.GONE);
                } else {
                    ((LinearLayout) view.findViewById(R.id.cellHeader)).setBackgroundResource(R.color.grey_no_amb_cetramsa);
                    ((TextView) view.findViewById(R.id.title)).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.titleNoAmb)).setVisibility(View.VISIBLE);
                }

                // A tick is restored by comparing ids, not object identity. Saved lines come from
                // deserialized data, so they are different objects from the ones in this list.
                final CheckBox checkBox = ((CheckBox) view.findViewById(R.id.chk_select));
                // The checkbox state is set before the listener is attached below, so restoring
                // ticks does not change linesSelected.
                checkBox.setChecked(false);
                if (linesSelected != null){
                    for (Linia linia : linesSelected){
                        if (linia.getId() == data.getId()){
                            checkBox.setChecked(true);
                        }
                    }
                }
                ((CheckBox) view.findViewById(R.id.chk_select)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (linesSelected == null){
                            linesSelected = new ArrayList<Linia>();
                        }
                        // Unticking removes the first entry with the same id. The break is needed
                        // because going on with the for-each loop after a removal would throw
                        // ConcurrentModificationException.
                        if (!isChecked){
                            for (Linia linia : linesSelected){
                                if (linia.getId() == data.getId()){
                                    linesSelected.remove(linia);
                                    break;
                                }
                            }
                        } else {
                            // Ticking appends this row's object without checking for an existing
                            // entry with the same id.
                            linesSelected.add(data);
                        }
                    }
                });
                // Tapping anywhere on the row toggles the checkbox. performClick goes through the
                // normal click path, so the listener above updates linesSelected.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox.performClick();
                    }
                });
            }
            return view;
        }
    }
}
