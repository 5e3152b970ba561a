/*
 * Shows one incident. newInstance packs its fields into the arguments bundle, and onCreateView
 * reads them back. It shows the affected municipalities when present, renders the HTML detail in a
 * WebView and marks the incident read. Because the data lives in the arguments, the fragment can
 * be recreated from them.
 */
package com.ixvolix.belvotra.ui.fragments;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.managers.IncidenciesManager;
import com.ixvolix.belvotra.model.bottombar.Section;
import com.ixvolix.belvotra.model.incidencies.Incidencia;

public class IncidenciaFragment extends AMBFragment {

    private static final String KEY_ID_NOTICIA = "id_noticia";
    private static final String KEY_PARADES = "id_parades";
    private static final String KEY_DETALL = "id_detall";
    private static final String KEY_MUNICIPIS = "id_municipis";
    private static final String KEY_LINIES = "id_linies";
    private static final String KEY_DATA = "id_data";


    private ProgressBar progress;
    /**
     * Overwritten from the arguments in onCreateView; getInt gives 0 when the key is missing,
     * which skips the read mark.
     */
    private Integer noticiaId = 0;
    private String parades = "";
    private String detall = "";
    private String municipis = "";
    private String linies = "";
    private String data = "";

    public static IncidenciaFragment newInstance(Incidencia incidencia) {
        IncidenciaFragment f = new IncidenciaFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ID_NOTICIA, incidencia.getIdNoticia());
        args.putString(KEY_PARADES, incidencia.getParadesAfectades());
        args.putString(KEY_DETALL, incidencia.getDetallNoticia());
        args.putString(KEY_LINIES, incidencia.getLiniesAfectades());
        args.putString(KEY_DATA, incidencia.getData());
        args.putString(KEY_MUNICIPIS, incidencia.getMunicipisAfectats());
        f.setArguments(args);
        return f;
    }

    @Override
    protected boolean showToolbarBack() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.incidenciaweb_fragment, null);
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        tvTitle.setText(R.string.layout_incidences_titulo);
        // The fields are reloaded from the arguments every time the view is created.
        this.noticiaId = getArguments().getInt(KEY_ID_NOTICIA);
        this.parades = getArguments().getString(KEY_PARADES);
        this.detall = getArguments().getString(KEY_DETALL);
        this.municipis = getArguments().getString(KEY_MUNICIPIS);
        this.linies = getArguments().getString(KEY_LINIES);
        this.data = getArguments().getString(KEY_DATA);

        /*manualment afegim el host*/
        String imatgeAbsoluta = detall.replace("src=\"/Uploads", "src=\"http://www.mobility-portal.example/Uploads");

        // The municipalities line stays hidden unless the string is non-null and non-empty.
        if (this.municipis != null && !this.municipis.isEmpty()) {
            v.findViewById(R.id.textviewMunicipis).setVisibility(View.VISIBLE);
            /*afegim els municipis*/
            final TextView textViewMunicipis = (TextView) v.findViewById(R.id.textviewMunicipis);
            textViewMunicipis.setText(municipis);
        }
        WebView webView = (WebView) v.findViewById(R.id.webviewIncidencia);
        webView.getSettings().setBuiltInZoomControls(true);
        // The HTML is passed base64-encoded, so characters such as # or % in it are not read as
        // URL syntax.
        webView.loadData(Base64.encodeToString(imatgeAbsoluta.getBytes(), Base64.NO_PADDING), "text/html", "base64");

        // Only positive ids are recorded as read.
        if (noticiaId != null && noticiaId > 0) {
            IncidenciesManager.getInstance().addIncidenciaRead(noticiaId);
        }
        return v;
    }

    @Override
    public Section getSection() {
        return Section.NO_SECTION;
    }
}
