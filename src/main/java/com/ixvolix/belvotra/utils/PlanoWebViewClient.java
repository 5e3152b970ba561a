/*
 * Ties a WebView's page loading to a progress bar: the bar is hidden when a page finishes or
 * fails, and a failure also shows a long toast with the connection alert text.
 */
package com.ixvolix.belvotra.utils;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.application.CetramsaApplication;

public class PlanoWebViewClient extends WebViewClient {

    private ProgressBar progressPlano;

    public PlanoWebViewClient(ProgressBar progressPlano) {
        this.progressPlano = progressPlano;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every link itself instead of handing it to another
        // app.
        return false;
    }


    public void onPageFinished(WebView view, String url) {
        progressPlano.setVisibility(View.GONE);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        progressPlano.setVisibility(View.GONE);
        Toast.makeText(CetramsaApplication.getContext(), "Error: " + CetramsaApplication.getContext().getString(R.string.general_alert_conexion), Toast.LENGTH_LONG).show();
    }

}
