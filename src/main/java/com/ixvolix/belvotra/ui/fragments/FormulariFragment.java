/*
 * Runs the feedback screen, where the user types a message and then either sends it by email or
 * opens a complaints web form in a browser. For email, getMyPosition from BaseLocationFragment is
 * called first, and the message is built only inside its callback, adding device details and the
 * coordinates when a location came back. isFormulariNotEmpty lets other code check whether the
 * message box holds text.
 */
package com.ixvolix.belvotra.ui.fragments;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.helpers.external.firebase.FirebaseAnalyticsHelper;
import com.ixvolix.belvotra.model.bottombar.Section;

public class FormulariFragment extends BaseLocationFragment {

    /**
     * Message box whose text starts the email body; null until onCreateView runs.
     */
    private EditText missatge;
    private Button sendEmail;
    private Button goWebsite;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CetramsaApplication.sendAnalyticsView("Config Screen");
        FirebaseAnalyticsHelper.getInstance().trackScreenName(getActivity(), "Config Screen");
        View rootView = inflater.inflate(R.layout.formulari_fragment, null);

        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(R.string.layout_configuracion_titolformulari);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        missatge = (EditText) rootView.findViewById(R.id.editMissatge);
        sendEmail = (Button) rootView.findViewById(R.id.btnEnviarMail);
        sendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Obre el mail, encara que no podem saber quin cliente de mail s'obre.
                // Falta aconseguir que només mostri els de mail i no d'altres com facebook, etc.

                getMyPosition((Location location) -> {
                    // Built inside the position callback, where location can be null, so the email
                    // can still be sent without coordinates.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Transit App: formulari app");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"info@transit.example"});
                    // The body is the message, two blank lines, then maker and model, then the
                    // Android release, for example "Hello\n\n\nMaker Model\nAndroid 13".
                    String values = missatge.getText() + "\n\n\n" + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid " + Build.VERSION.RELEASE;
                    if (location != null) {
                        // Coordinates go on their own line as "latitude, longitude".
                        values += "\n" + location.getLatitude() + ", " + location.getLongitude();
                    }
                    emailIntent.putExtra(Intent.EXTRA_TEXT, values);

                    // This MIME type limits the chooser to apps that handle email-style messages,
                    // shown under a localized chooser title.
                    emailIntent.setType("message/rfc822");
                    startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.layout_configuracion_share_chooser)));
                });
            }
        });
        goWebsite = (Button) rootView.findViewById(R.id.btnAnarForm);
        goWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an external web form in a browser; the typed message is not passed along.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.transit.example/Quejas/Quejas.aspx?Tipo=A"));
                startActivity(intent);
            }
        });
        return rootView;
    }

    public boolean isFormulariNotEmpty() {
        // True only when the message box exists and holds at least one character; before the view
        // is created it gives false.
        if (missatge != null && !TextUtils.isEmpty(missatge.getText().toString())) {
            return true;
        }
        return false;
    }

    @Override
    public Section getSection() {
        return Section.COMMENTS;
    }
}
