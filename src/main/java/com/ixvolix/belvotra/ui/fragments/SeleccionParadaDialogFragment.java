/*
 * Dialog that searches stops by name and returns the one the user picks. newInstance strips
 * accents from the query before storing it in the arguments, and onCreate reads it back. Once the
 * views exist, onActivityCreated starts LoadParades. That task shows the progress view, queries
 * DataController on a background thread, and then shows either the matching stops or an error
 * text. Each row is labelled with its municipality name and stop name, and a tap hands the
 * matching Parada to the listener set through setListener.
 */
package com.ixvolix.belvotra.ui.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.controller.DataController;
import com.ixvolix.belvotra.model.Parada;

import java.text.Normalizer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SeleccionParadaDialogFragment extends DialogFragment implements android.widget.AdapterView.OnItemClickListener {

	private static String KEY_PARADA = "SeleccionParadaDialogFragment.Parada";

    private List<Parada> parades;

	private ListView list;
	private View loadView;
	private TextView error;
	private Button cerrar;

	private String parada;

	// Interface de comunicación con la activity
	public interface SeleccionParadaDialogListener {
		void onDialogParadaSeleccionada(DialogFragment dialog, Parada parada);
	}

	// Use this instance of the interface to deliver action events
	private SeleccionParadaDialogListener mListener;

	static SeleccionParadaDialogFragment newInstance(String parada) {
		SeleccionParadaDialogFragment f = new SeleccionParadaDialogFragment();
		// For example "Plaça" is stored as "Placa", so the search runs on the plain ASCII form.
		String tmpParada = stripAccents(parada);
		Bundle args = new Bundle();
		args.putString(KEY_PARADA, tmpParada);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parada = getArguments().getString(KEY_PARADA);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.buscarparada_fragment_dialog, container, false);
		list = (ListView) v.findViewById(R.id.list);
		list.setOnItemClickListener(this);
		loadView = v.findViewById(R.id.progress);
		error = (TextView) v.findViewById(R.id.textViewError);

		cerrar = (Button) v.findViewById(R.id.buttonCerrar);
		cerrar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Avoid displaying the title
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The query is read from the parada field in doInBackground; the value passed to execute
		// is not used.
		new LoadParades().execute(parada);
	}

	/**
	 * ArrayAdapter over the found stops that inflates a new row per call, ignoring convertView.
	 */
	private class SimpleListAdapter extends ArrayAdapter<Parada> {
		private final Context context;
		private final List<Parada> values;

		public SimpleListAdapter(Context context, List<Parada> values) {
			super(context, R.layout.row_parada_dialog, values);
			this.context = context;
			this.values = values;
		}

		@Override
		public int getCount() {
            // Zero rows for a null list keeps ArrayAdapter from sizing a null list.
            if (values == null)
			    return 0;
			else
			    return super.getCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Parada data = values.get(position);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.row_parada_dialog, parent,
					false);
			TextView text = (TextView) rowView.findViewById(R.id.text);
            // Look up the municipality name whose code matches the stop's
            String municipiString = "";
            // Reverse lookup in the municipality map: the first entry whose value equals the
            // stop's municipality code gives its key as the label; entries with null values are
            // skipped. With no match the row reads ": " followed by the stop name.
            Set set = DataController.listMunicipis.entrySet();
            Iterator it = set.iterator();
            while(it.hasNext()) {
                Map.Entry me = (Map.Entry)it.next();
                if(me.getValue() != null) {
                    if(me.getValue().equals(data.getMunicipi())) {
                        municipiString = (String)me.getKey();
                        break;
                    }

                }
            }

            text.setText(municipiString + ": " + data.getNom());
			return rowView;
		}
	}

	public static String stripAccents(String s) {
		// NFD splits accented letters into a base letter plus combining marks, and the next step
		// removes the marks.
		s = Normalizer.normalize(s, Normalizer.Form.NFD);
		// Removes every non-ASCII character, so characters with no ASCII base letter are dropped
		// entirely rather than replaced.
		s = s.replaceAll("[^\\p{ASCII}]", "");
		return s;
	}

	// Searches stops by name in the background
	private class LoadParades extends
			AsyncTask<String, Void, List<Parada>> {
		@Override
		protected List<Parada> doInBackground(String... params) {
			return DataController.getInstance().searchParadesByNom(
                    getActivity().getApplicationContext(),
					parada);
		}

		@Override
		protected void onPostExecute(List<Parada> result) {
			super.onPostExecute(result);

			// A null or empty result shows the error text in place of the list.
			if (result != null && result.size() > 0) {
                // Kept so onItemClick can map a row position back to its Parada; it changes only
                // when a search returns at least one stop.
                parades = result;
				list.setAdapter(new SimpleListAdapter(getActivity(), result));
				list.setVisibility(View.VISIBLE);
				error.setVisibility(View.GONE);
			} else {
				list.setVisibility(View.GONE);
				error.setVisibility(View.VISIBLE);
			}
			// The progress view is hidden after both outcomes.
			loadView.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clears any earlier results and the error before the new search shows the progress
			// view.
			list.setAdapter(null);
			list.setVisibility(View.GONE);
			error.setVisibility(View.GONE);
			loadView.setVisibility(View.VISIBLE);
		}
	}

	// Listener donde devuelves de parada en la seleccion del item de la lista.
	// Share my data on click, could be use to launch a detail on click the element
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes parades, the same list the adapter displays.
		mListener.onDialogParadaSeleccionada(SeleccionParadaDialogFragment.this, parades.get(position));
	}

	// Para poder comunicar con la activity
	public void setListener(Fragment dparadasFragment) {
		// Fails at once, naming the fragment in the message, when the given fragment does not
		// implement SeleccionParadaDialogListener.
		try {
			mListener = (SeleccionParadaDialogListener)dparadasFragment;
		} catch (ClassCastException e) {
			// The fragment doesn't implement the interface, throw exception
			throw new ClassCastException(dparadasFragment.toString()
					+ " must implement NoticeDialogListener");
		}
	}
}
