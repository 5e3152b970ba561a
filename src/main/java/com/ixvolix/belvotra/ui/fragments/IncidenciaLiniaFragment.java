/*
 * Shows the service incidents for one transit line, whose id travels in the fragment arguments set
 * by newInstance. onCreateView reads that id, starts getIncidenciesAsyncTask, inflates the layout
 * with a titled header and shows a progress bar. onViewCreated then gives the list an empty
 * adapter. When the task finishes, onPostExecute swaps in an adapter over the fetched incidents
 * and hides the progress bar. Tapping a row replaces frame_container with an IncidenciaFragment
 * for that incident and pushes the change on the back stack.
 */
package com.ixvolix.belvotra.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.managers.IncidenciesManager;
import com.ixvolix.belvotra.model.Itinerary;
import com.ixvolix.belvotra.model.bottombar.Section;
import com.ixvolix.belvotra.model.incidencies.Incidencia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class IncidenciaLiniaFragment extends AMBFragment {

	public Map<String, List<Itinerary>> hasmapItinerarys= new HashMap<String,List<Itinerary>>(); // Lista de Itinerarios encontrados para un trayecto


    public List<Itinerary> itinerarysSelected=null;
    private final static String CODE_DATA_EXTRA = "extra_code_data";
    private static final String KEY_LINIA = "id_linia";
	View buscarC;

	ListView iList;

	private IncidenciaLiniaAdapter listIncidenciaAdapter = null;
	private ImageView imageIconBanderola, imageIconMobiliario;

	private RelativeLayout viewPlano;
	private TextView titulo;
	private ImageView imgFavorito;
	private ImageView imgIncidence;
	private ProgressBar progress;
    private AsyncTask<Void, Void, ArrayList<Incidencia>> getJSON;

    private List<Incidencia> listIncidencies;

	/**
	 * Stores the line id under KEY_LINIA so onCreateView can read it back, also when the system
	 * recreates the fragment from its arguments.
	 */
	public static IncidenciaLiniaFragment newInstance(String idLinia) {
		IncidenciaLiniaFragment tf = new IncidenciaLiniaFragment();
		Bundle args = new Bundle();
		args.putString(KEY_LINIA, idLinia);
		tf.setArguments(args);
		return tf;
	}

	/**
	 * The fragment manager needs this public no-argument constructor to recreate the fragment; the
	 * line id comes from the arguments, not from here.
	 */
	public IncidenciaLiniaFragment(){

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Assumes the fragment was built through newInstance; without arguments getArguments
        // returns null.
        String idLinia = getArguments().getString(KEY_LINIA);

        // The fetch starts before inflation, but onPostExecute runs on the main thread only after
        // this method and onViewCreated have returned, so iList and progress are assigned by the
        // time the result is applied.
        new getIncidenciesAsyncTask(idLinia).execute();

        // Inflating with a null root means the root's layout params are not resolved against any
        // container.
        View v = inflater.inflate(R.layout.detalledeincidencies_fragment, null);


        String titolIncidencia = getString(R.string.layout_incidences_titulo);
        TextView idLiniaText = (TextView) v.findViewById(R.id.title);
        // The header reads as the title string resource, one space, then the raw line id.
        idLiniaText.setText(titolIncidencia + " " + idLinia);


		viewPlano = (RelativeLayout) v.findViewById(R.id.viewPlano);
		progress = (ProgressBar) v.findViewById(R.id.progress);
		// The bar stays visible until onPostExecute hides it, and only if the fragment is still
		// added.
		progress.setVisibility(ProgressBar.VISIBLE);

		iList = (ListView) v.findViewById(R.id.iList);
		titulo = (TextView) v.findViewById(R.id.textViewTitle);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        // An empty adapter keeps the list valid until the task's result replaces it; this list
        // itself is never filled.
        listIncidencies = new ArrayList<Incidencia>();
        listIncidenciaAdapter = new IncidenciaLiniaAdapter(getActivity(), listIncidencies);
        iList.setAdapter(listIncidenciaAdapter);
	}

    @Override
    public Section getSection() {
        return Section.NO_SECTION;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

	/**
	 * Inflates a fresh row on every call and ignores convertView; the item_bottombar layout given
	 * to the super constructor is never used by getView.
	 */
	public class IncidenciaLiniaAdapter extends ArrayAdapter<Incidencia> {

		private Context context;
		private List<Incidencia> listIncidencies;

		public IncidenciaLiniaAdapter(Context context, List<Incidencia> listValues) {
			super(context, R.layout.item_bottombar, listValues);
			this.context = context;
			this.listIncidencies = listValues;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final Incidencia data = listIncidencies.get(position);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View rowView = inflater.inflate(R.layout.row_incidencialinia, parent, false);

			final TextView incidenciaMunicipi = (TextView) rowView.findViewById(R.id.incidenciaMunicipi);
			incidenciaMunicipi.setText(data.getMunicipisAfectats());

			final TextView incidenciaTitol = (TextView) rowView.findViewById(R.id.incidenciaTitol);
			incidenciaTitol.setText(data.getTitular());

            final TextView incidenciaDetall = (TextView) rowView.findViewById(R.id.incidenciaDetall);
            // The detail text is HTML, so it is rendered with its markup rather than shown as raw
            // tags.
            incidenciaDetall.setText(Html.fromHtml(data.getDetallNoticia()));

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			ImageView imgIncidence = (ImageView) rowView.findViewById(R.id.imageViewIncidence);

			// Unread incidents get the coloured alteration icon, read ones the grey variant.
			if (!data.isRead()) {
				imgIncidence.setImageResource(data.getAlterationIcon());
			} else {
				imgIncidence.setImageResource(data.getAlterationIconGrey());
			}

			rowView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The replacement is tagged "SPFragment" and added to the back stack, so
					// pressing back returns to this list.
					FragmentTransaction fragmentTransaction = getActivity()
							.getSupportFragmentManager().beginTransaction();

					fragmentTransaction.replace(
							R.id.frame_container,
							IncidenciaFragment.newInstance(data),
							"SPFragment");

					fragmentTransaction.addToBackStack(null);
					fragmentTransaction
							.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					fragmentTransaction.commit();

				}
			});

			return rowView;
		}

	}

	private class getIncidenciesAsyncTask extends AsyncTask<Void, Void, List<Incidencia>> {

        private String linia;

        public getIncidenciesAsyncTask(String idLinia) {
            this.linia = idLinia;
        }

        @Override
        protected List<Incidencia> doInBackground(Void... params) {

            // Load Incidencia Data
            return IncidenciesManager.getInstance().getIncidenciesForLine(linia);
        }

        @Override
        protected void onPostExecute(List<Incidencia> listIncidencies) {
            // If the fragment was detached while loading, getActivity would give no context, so
            // the result is dropped and the views are left alone.
            if (isAdded()) {
                // A new adapter over the result replaces the empty one set in onViewCreated
                // instead of filling its list.
                listIncidenciaAdapter = new IncidenciaLiniaAdapter(getActivity(), listIncidencies);
                iList.setAdapter(listIncidenciaAdapter);
                listIncidenciaAdapter.notifyDataSetChanged();

                progress.setVisibility(ProgressBar.GONE);
            }
        }
    }

    @Override
    protected boolean showToolbarBack() {
        return true;
    }
}
