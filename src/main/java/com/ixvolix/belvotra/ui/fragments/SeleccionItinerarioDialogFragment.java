/*
 * Dialog that lists itinerary labels and reports which row the user picked. newInstance puts two
 * parallel string lists in the arguments: the labels and, at the same index, a style marker for
 * each label. onCreate reads both lists back. onCreateView builds the list with SimpleListAdapter
 * and a close button that dismisses the dialog. A row tap passes the row position to the listener
 * given through setListener, which has to be called before any row is tapped.
 */
package com.ixvolix.belvotra.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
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

import java.util.ArrayList;
import java.util.List;

public class SeleccionItinerarioDialogFragment extends DialogFragment implements android.widget.AdapterView.OnItemClickListener {

    private static String KEY_ITINERARY = "SeleccionItinerarioDialogFragment.Itinerary";
    private static String KEY_COLORS = "SeleccionItinerarioDialogFragment.Colors";

    private ListView list;
    private Button cerrar;

    private ArrayList<String> listValues=null;
    private ArrayList<String> listOfColors=null;

    // Interface de comunicación con la activity
    public interface SeleccionItinerarioDialogListener {
        /**
         * position is the index into the label list passed to newInstance; the dialog does not
         * dismiss itself, so closing is left to the receiver.
         */
        void onDialogItinerarioSeleccionado(DialogFragment dialog, Integer position);
    }

    // Use this instance of the interface to deliver action events
    private SeleccionItinerarioDialogListener mListener;

    /**
     * Both lists are indexed together, so listOfTypes must have at least as many entries as
     * itineraryValues or getView fails on the missing index.
     */
    static SeleccionItinerarioDialogFragment newInstance(ArrayList<String> itineraryValues, ArrayList<String> listOfTypes) {
        SeleccionItinerarioDialogFragment f = new SeleccionItinerarioDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_ITINERARY, itineraryValues);
        args.putStringArrayList(KEY_COLORS, listOfTypes);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are read once per creation; the arguments bundle keeps them across recreation
        // of the dialog.
        listValues = (ArrayList<String>) getArguments().getStringArrayList(KEY_ITINERARY);
        listOfColors = (ArrayList<String>) getArguments().getStringArrayList(KEY_COLORS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.select_itinerario_fragment_dialog, container, false);
        list = (ListView) v.findViewById(R.id.list);
        list.setOnItemClickListener(this);
        list.setAdapter(new SimpleListAdapter(getActivity(), listValues));
        list.setVisibility(View.VISIBLE);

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

    /**
     * The row_parada_dialog layout given to the super constructor is not used; getView inflates
     * row_itinerary_dialog for every row and ignores convertView.
     */
    private class SimpleListAdapter extends ArrayAdapter<String> {
        private final Context context;
        private final List<String> valuesDialog;

        public SimpleListAdapter(Context context, List<String> values) {
            super(context, R.layout.row_parada_dialog, values);
            this.context = context;
            this.valuesDialog = values;
        }

        @Override
        public int getCount() {
            // Reporting zero rows when the label list is null keeps the list empty instead of
            // letting ArrayAdapter size a null list.
            if (valuesDialog == null)
                return 0;
            else
                return super.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            String data = valuesDialog.get(position);
            // The style marker is read at the same index as the label.
            String type = listOfColors.get(position);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.row_itinerary_dialog, parent, false);
            TextView text = (TextView) rowView.findViewById(R.id.text);
            text.setText(data);
            // Only the exact marker "negrita" makes the label bold; any other value keeps the
            // default typeface.
            if(type.equals("negrita")){
                text.setTypeface(null, Typeface.BOLD);
            }
            return rowView;
        }
    }

    // Share my data on click, could be use to launch a detail on click the element
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mListener.onDialogItinerarioSeleccionado(SeleccionItinerarioDialogFragment.this,position);
    }

    // Para poder comunicar con la activity
    public void setListener(Fragment dparadasFragment) {
        // Casting here fails at once, with the fragment named in the message, when the given
        // fragment lacks the callback interface, rather than later on a row tap.
        try {
            mListener = (SeleccionItinerarioDialogListener)dparadasFragment;
        } catch (ClassCastException e) {
            // The fragment doesn't implement the interface, throw exception
            throw new ClassCastException(dparadasFragment.toString()
                    + " must implement NoticeDialogListener");
        }
    }
}
