/*
 * Shows the user's favorite stops in a reorderable list and lets them add one by typed code,
 * rename or delete one, or pick one. Each change goes through DataController and is followed by a
 * fresh LoadFavorites task, which first cancels any task still running, fetches the favorites off
 * the UI thread and then rebuilds the list's adapter. The arguments bundle picks one of two modes.
 * In select mode, built by newInstanceSelect, a tapped stop goes to an activity that implements
 * SelectFavoriteListener and the screen closes; otherwise a tap sends a local broadcast carrying
 * the stop. When the list reports a finished swap, listFavorites, which the list was given through
 * setValues, is saved as the new order.
 */
package com.ixvolix.belvotra.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.controller.DataController;
import com.ixvolix.belvotra.helpers.external.firebase.FirebaseAnalyticsHelper;
import com.ixvolix.belvotra.model.Parada;
import com.ixvolix.belvotra.model.bottombar.Section;
import com.ixvolix.belvotra.ui.views.DynamicListView;
import com.ixvolix.belvotra.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoritosFragment extends AMBFragment {

    /**
     * Arguments key for the mode; when it is missing, getInt returns 0, which is not MODE_SELECT,
     * so the fragment runs in browse mode.
     */
    private static final String ARG_MODE = "mode";

    /**
     * Only this value turns on select mode; any other value, or no arguments at all, means browse
     * mode.
     */
    private static final int MODE_SELECT = 1;

    private DynamicListView list;
    /**
     * One list instance that both the DynamicListView and the adapter read; each load clears and
     * refills it rather than replacing it, and it stays null until the first load that finds at
     * least one favorite.
     */
    private ArrayList<Parada> listFavorites;

    /**
     * The current load, so every reload path can cancel the previous one before it starts a new
     * one.
     */
    private AsyncTask<Void, Void, List<Parada>> loadFavoritosTask;

    private ProgressBar progress;
    private TextView textNoFav;
    /**
     * Set in onAttach only when the activity implements SelectFavoriteListener; if it stays null,
     * taps in select mode do nothing.
     */
    private SelectFavoriteListener mSelectListener;

    /**
     * The mode is kept in the fragment arguments, so isSelectMode reads it again after the
     * fragment is recreated.
     */
    public static FavoritosFragment newInstanceSelect() {
        FavoritosFragment fragment = new FavoritosFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, MODE_SELECT);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both analytics calls record the same screen name; the list itself is not filled here but
        // in onResume.
        CetramsaApplication.sendAnalyticsView("Favorites Screen");
        FirebaseAnalyticsHelper.getInstance().trackScreenName(getActivity(), "Favorites Screen");
        View rootView = inflater.inflate(R.layout.favoritos_fragment, null);

        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(R.string.favoritos);
        list = (DynamicListView) rootView.findViewById(R.id.list);
        progress = (ProgressBar) rootView.findViewById(R.id.progress);
        textNoFav = (TextView) rootView.findViewById(R.id.textNoFavs);

        // add favorite button
        ImageView imgFavorites = (ImageView) rootView.findViewById(R.id.imageViewFavorites);
        imgFavorites.setVisibility(View.VISIBLE);
        imgFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddFavorite();
            }
        });

        // After a drag reorders rows, the whole current listFavorites is written back, so the
        // saved order follows the screen.
        list.setSwapListener(new DynamicListView.OnSwapListener() {
            @Override
            public void onSwapComplete() {
                DataController.getInstance().updateFavorites(listFavorites, getActivity());
            }
        });

        return rootView;
    }

    @Override
    protected boolean showToolbarBack() {
        // The toolbar back arrow is shown only in select mode, where the screen is opened to pick
        // a stop and then close.
        return isSelectMode();
    }

    @Override
    public void onPause() {
        //Cancel any async task that is being run here
        if (loadFavoritosTask != null) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a load still
            // running when the screen pauses never touches its views.
            loadFavoritosTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadFavoritosTask != null) {
            loadFavoritosTask.cancel(true);
        }
        // Reloading on every resume makes favorites changed elsewhere show up when the user
        // returns.
        loadFavoritosTask = new LoadFavorites().execute();
    }

    /*
     * Shows a dialog to add a new favorite
     * by code
     */
    private void showAddFavorite() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.dialog_add_favorite, null);
        final EditText editText = (EditText) view.findViewById(R.id.editTextAddFavorite);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        // Asks for the soft keyboard to open together with the dialog so the code can be typed at
        // once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        editText.requestFocus();

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // Only the keyboard's search action submits; for any other action it returns false
                // so the default handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {

                    // Empty input shows a toast and keeps the dialog open; text made only of
                    // spaces passes this check.
                    if (editText.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), R.string.layout_buscar_vacio, Toast.LENGTH_LONG).show();
                        return true;
                    }
                    // The dialog is closed before the lookup so a failure toast shows over the
                    // list rather than the dialog.
                    dialog.dismiss();
                    buscarParada(editText.getText().toString());

                    return true;
                } else {
                    return false;
                }

            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Cancelling by back or an outside touch hides the keyboard; closing after a search goes
        // through dismiss and does not call this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Utils.hideKeyboard(editText, getActivity());
            }
        });

    }

    /*
     * Searches for a parada according to the given code, it get's called from the dialog
     */
    private void buscarParada(String nom) {
        // The trimmed text must parse as an int, and the parsed number is padded to six digits, so
        // "42" or " 042 " both become "000042"; a number longer than six digits keeps all its
        // digits.
        int codeInt = Integer.parseInt(nom.trim());
        nom = String.format("%06d", codeInt);
        // A null result means no stop matches the code; the user gets a toast and favorites stay
        // as they were.
        Parada p = DataController.getInstance().getParadaByCodeAMB(nom, getActivity().getApplicationContext());
        if (p == null) {
            Toast.makeText(getActivity(), R.string.layout_buscar_noencuentraparada, Toast.LENGTH_LONG).show();
            return;
        }
        DataController.getInstance().setFavoriteParada(getActivity(), p, true);
        // Reloads the list so the new favorite shows at once; any earlier load is cancelled first.
        if (loadFavoritosTask != null) {
            loadFavoritosTask.cancel(true);
        }
        loadFavoritosTask = new LoadFavorites().execute();
    }

    /**
     * Shows a dialog to edit a favorite
     *
     * @param parada parada
     */
    private void showDialogEditFavorite(final Parada parada) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.layout_favoritos_edit_title));
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.view_edit_favorite_dialog, null);
        final EditText etName = (EditText) view.findViewById(R.id.et_stop_name);
        // The box starts with the user's custom name if one is set, otherwise the stop's own name.
        etName.setText(!TextUtils.isEmpty(parada.getCustomName()) ? parada.getCustomName() : parada.getNom());
        builder.setView(view);
        // Not cancelable, so only Accept or Cancel can close the dialog.
        builder.setCancelable(false)
                .setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The typed text is saved as it stands, even when empty, and the list is
                        // then reloaded to show the new name.
                        DataController.getInstance().setParadaName(parada, etName.getText().toString(), FavoritosFragment.this.getActivity());
                        if (loadFavoritosTask != null) {
                            loadFavoritosTask.cancel(true);
                        }
                        loadFavoritosTask = new LoadFavorites().execute();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public Section getSection() {
        return Section.FAVORITES;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The listener is taken only when the host activity implements SelectFavoriteListener.
        if (activity instanceof SelectFavoriteListener) {
            mSelectListener = (SelectFavoriteListener) activity;
        }
    }

    /**
     * Loads favorites in the background and then switches the screen among three states: progress
     * while loading, the list when there are stops, and the empty message otherwise.
     */
    private class LoadFavorites extends AsyncTask<Void, Void, List<Parada>> {

        @Override
        protected List<Parada> doInBackground(Void... params) {
            // Runs off the UI thread and asks DataController for the stored favorites through the
            // application context.
            return DataController.getInstance().getFavoritos(getActivity().getApplicationContext());
        }

        @Override
        protected void onPostExecute(final List<Parada> result) {
            super.onPostExecute(result);
            // Both a null result and an empty list show the "no favorites" text instead of the
            // list.
            if (result != null && result.size() > 0) {
                if (listFavorites == null)
                    listFavorites = new ArrayList<>();
                // Clearing and refilling keeps the same instance that the swap listener and
                // earlier setValues calls hold.
                listFavorites.clear();
                listFavorites.addAll(result);
                list.setValues(listFavorites);
                // A new adapter is built on every load, which also rebuilds its code-to-id map
                // from the new order.
                list.setAdapter(new FavoritosAdapter(getActivity().getApplicationContext(), listFavorites));
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // In select mode the tapped stop is handed back and the screen closes with
                        // a back press.
                        if (isSelectMode()) {
                            if (mSelectListener != null) {
                                // Positions index into listFavorites, which holds the current
                                // order after any drag.
                                mSelectListener.onParadaSelected(listFavorites.get(position));
                                getActivity().onBackPressed();
                            }

                        } else {
                            // Browse mode sends a local broadcast with the tapped stop under the
                            // "stop" extra, cast to Serializable, for whichever receiver is
                            // listening.
                            Intent i = new Intent("com.ixvolix.eventmapshowstop");
                            Bundle b = new Bundle();
                            b.putSerializable("stop", (Serializable) listFavorites.get(position));
                            i.putExtras(b);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
                        }
                    }
                });
                list.setVisibility(View.VISIBLE);
                textNoFav.setVisibility(View.GONE);
            } else {
                list.setVisibility(View.GONE);
                textNoFav.setVisibility(View.VISIBLE);
            }
            // The progress bar is hidden in both branches once the load has finished.
            progress.setVisibility(View.GONE);
        }

        /**
         * Runs on the UI thread before {@link #doInBackground}.
         *
         * @see #onPostExecute
         * @see #doInBackground
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // While loading, only the progress bar is visible, so an old list is not shown next to
            // the spinner.
            progress.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            textNoFav.setVisibility(View.GONE);
        }
    }


    /**
     * Builds favorite rows with edit and delete buttons and gives each stop a stable id taken from
     * where it stood when the adapter was built.
     */
    private class FavoritosAdapter extends ArrayAdapter<Parada> {

        private Context context;
        final int INVALID_ID = -1;
        /**
         * Maps each stop code to its position at build time; if two stops share a code, the later
         * position wins.
         */
        private HashMap<String, Integer> mIdMap = new HashMap<>();
        private List<Parada> values;

        public FavoritosAdapter(final Context context, final List<Parada> values) {
            super(context, R.layout.row_favoritos, values);
            this.context = context;
            this.values = values;
            // map each stop code to its position, used by getItemId()
            for (int i = 0; i < this.values.size(); ++i) {
                mIdMap.put(this.values.get(i).getCodAMB(), i);
            }
        }

        @Override
        public int getCount() {
            // No backing list means no rows; otherwise the count comes from ArrayAdapter over the
            // same list.
            if (values == null) {
                return 0;
            }
            return super.getCount();
        }

        /**
         * Get a View that displays the data at the specified position in the data set. You can either
         * create a View manually or inflate it from an XML layout file. When the View is inflated, the
         * parent View (GridView, ListView...) will apply layout parameters defined in the cell's
         * layout file.
         *
         * @param position    The position of the item within the adapter's data set of the item whose
         *                    view we want.
         * @param convertView The old view to reuse, if possible.
         * @param parent      The parent that this view will eventually be attached to
         * @return A View corresponding to the data at the specified position.
         */
        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // Each call inflates a new row and ignores convertView, so the row's listeners always
            // hold the Parada at this position.
            final Parada p = this.values.get(position);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.row_favoritos, parent, false);
            TextView textTitle = (TextView) rowView.findViewById(R.id.textTitle);
            // set name
            textTitle.setText(p.getHeaderName());
            TextView textText = (TextView) rowView.findViewById(R.id.text);
            textText.setText(p.getLinies());
            ImageView imageView = (ImageView) rowView.findViewById(R.id.imageIconMobiliario);
            imageView.setImageResource(p.getMobiliariIcon());
            ImageView imageViewAdaptada = (ImageView) rowView.findViewById(R.id.iv_adaptada);
            imageViewAdaptada.setVisibility(p.isAdaptada() ? View.VISIBLE : View.GONE);
            final ImageView deleteImage = (ImageView) rowView.findViewById(R.id.bt_delete);
            // Delete asks for confirmation first; Yes unmarks the stop as a favorite and reloads
            // the list, No just closes the dialog.
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.layout_favoritos_questionremove));
                    builder.setCancelable(false)
                            .setPositiveButton(getString(R.string.layout_favoritos_questionsi),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            DataController.getInstance().setFavoriteParada(getActivity(), p, false);
                                            if (loadFavoritosTask != null) {
                                                loadFavoritosTask.cancel(true);
                                            }
                                            loadFavoritosTask = new LoadFavorites().execute();
                                        }
                                    })
                            .setNegativeButton(getString(R.string.layout_favoritos_questionno),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });

            rowView.findViewById(R.id.bt_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogEditFavorite(p);
                }
            });
            // Delete is made INVISIBLE rather than GONE in select mode, so the row keeps its
            // layout and edit stays in place.
            if (isSelectMode()) {
                View deleteView = rowView.findViewById(R.id.bt_delete);
                deleteView.setVisibility(View.INVISIBLE);
            }
            return rowView;
        }

        @Override
        public long getItemId(final int position) {
            // Positions outside 0 to size minus one return INVALID_ID; with three stops only
            // positions 0, 1 and 2 are valid.
            if (position < 0 || position >= mIdMap.size()) {
                return INVALID_ID;
            }
            Parada item = getItem(position);
            // The id is the stop's position at build time, looked up by its code; for example,
            // with A, B and C built as 0, 1 and 2, if A and C trade places in the backing list,
            // position 0 returns 2, so the id stays with the stop.
            return mIdMap.get(item.getCodAMB());
        }

        @Override
        public boolean hasStableIds() {
            // Ids are tied to stop codes rather than positions, which is why they can be reported
            // as stable.
            return true;
        }
    }

    private boolean isSelectMode() {
        // Select mode holds only when arguments exist and their mode equals MODE_SELECT.
        return getArguments() != null && getArguments().getInt(ARG_MODE) == MODE_SELECT;
    }

    /**
     * Implemented by a host activity that wants to receive the stop picked in select mode.
     */
    public static interface SelectFavoriteListener {

        public void onParadaSelected(final Parada parada);
    }
}
