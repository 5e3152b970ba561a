/*
 * Shows a campaign popup from the CampanyesAPIResponse in the launch intent: title, text and an
 * image loaded with Glide. Its three buttons each close the popup. Join opens the campaign URL in
 * another app, later just closes, and cancel first reports the campaign token through
 * CampanyesAPI.updateState. buildLaunchIntent and onCreate share the ARG_CAMPAIGN extra key.
 */
package com.ixvolix.belvotra.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.model.campanyes.CampanyesAPIResponse;
import com.ixvolix.belvotra.net.CampanyesAPI;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CampanyaPopupActivity extends Activity {

    private static final String ARG_CAMPAIGN = "campaign";

    public static Intent buildLaunchIntent(CampanyesAPIResponse response, Activity activity) {
        return new Intent(activity, CampanyaPopupActivity.class).putExtra(ARG_CAMPAIGN, response);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_popup);

        // Read back as a serializable extra; a missing one finishes the activity at once instead
        // of showing empty views.
        CampanyesAPIResponse campaign = (CampanyesAPIResponse) getIntent().getSerializableExtra(ARG_CAMPAIGN);
        if(campaign == null) {
            // If empty return
            finish();
        } else {
            initViews(campaign);
        }
    }

    private void initViews(final CampanyesAPIResponse campaign) {
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_text = findViewById(R.id.tv_text);
        ImageView image = findViewById(R.id.image);

        tv_title.setText(campaign.getTitle());
        tv_text.setText(campaign.getText());

        // DATA caches the downloaded source image on disk, so a later popup for the same URL can
        // skip the download.
        Glide.with(this).load(campaign.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.DATA).into(image);

        findViewById(R.id.btn_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure to open the URL, such as a null or unparsable address or no app to
                // handle it, is ignored and the popup still closes.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(campaign.getCampaignUrl()));
                    startActivity(intent);
                } catch (Exception e) {
                    // Ignored
                }
                finish();
            }
        });

        findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close popup
                finish();
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike later, cancel sends the campaign token to CampanyesAPI.updateState before
                // closing.
                CampanyesAPI.updateState(campaign.getToken());
                finish();
            }
        });
    }


}
