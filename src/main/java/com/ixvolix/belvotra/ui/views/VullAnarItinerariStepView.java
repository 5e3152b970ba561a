/*
 * Builds one row of an itinerary timeline. configureViewPoint inflates a stop row for the junction
 * between two steps, with a start or end icon at the ends of the trip. configureViewAction
 * inflates a segment row for one step with its instructions, duration and vehicle icon. In both,
 * connector lines take the transit line's color from the neighbouring step, while walking and
 * cycling keep the layout's colors, and each method inflates into this view before looking up
 * views by id.
 */
package com.ixvolix.belvotra.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.wsdl2code.vullanar.Step;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class VullAnarItinerariStepView extends LinearLayout {

    public VullAnarItinerariStepView(Context context) {
        super(context);
    }


    /**
     * lastStep is the step ending at this point and nextStep the one starting here; with both null
     * nothing is inflated.
     */
    public void configureViewPoint(Step nextStep, Step lastStep, String origin, String destination) {

        if (lastStep == null && nextStep == null ) {
            return;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.view_vull_anar_segment_point, this);
        View lastLine = findViewById(R.id.view_line_last_step);
        View nextLine = findViewById(R.id.view_line_next_step);

        ImageView icon = findViewById(R.id.iv_icon_point);
        // No previous step means the trip start, titled with origin and with the upper line
        // hidden.
        if (lastStep == null) {
            lastLine.setVisibility(View.INVISIBLE);
            icon.setImageResource(R.drawable.ic_itinerari_start);

           setTitlePoint(null, origin);

            if (nextStep.isTransit()) {
                nextLine.setBackgroundColor(nextStep.getLineColor());
            }

        } else if (nextStep == null) {

            // No next step means the trip end, titled with destination and with the lower line
            // hidden.
            nextLine.setVisibility(View.INVISIBLE);
            icon.setImageResource(R.drawable.ic_itinerari_end);

            setTitlePoint(null, destination);

            if (lastStep.isTransit()) {
                lastLine.setBackgroundColor(lastStep.getLineColor());
            }
        } else {

            // Between steps, boarding a transit step wins: outlined circle, line badge and
            // departure stop name. Otherwise leaving a transit step gives a filled circle and the
            // arrival stop name, and between two non-transit steps the layout's icon and title
            // stay.
            if (nextStep.isTransit()) {
                setPointColor(icon, nextStep, false);
                setTitlePoint(nextStep, nextStep.transit_details.departure_stop.name);
            } else if (lastStep.isTransit()) {
                setPointColor(icon, lastStep, true);
                setTitlePoint(null, lastStep.transit_details.arrival_stop.name);
            }

            if (nextStep.isTransit()) {
                nextLine.setBackgroundColor(nextStep.getLineColor());
            }

            if (lastStep.isTransit()) {
                lastLine.setBackgroundColor(lastStep.getLineColor());
            }
        }
    }

    /**
     * Tints a circle background with the step's line color, filled or as a 5 px outline; mutate
     * keeps the change off the shared drawable.
     */
    private void setPointColor(ImageView icon, Step step, boolean fill) {

        if (fill) {
            icon.setBackgroundResource(R.drawable.want_to_go_circle_solid);
            ((GradientDrawable) icon.getBackground().mutate()).setColor(step.getLineColor());
        } else {
            icon.setBackgroundResource(R.drawable.want_to_go_circle);
            ((GradientDrawable) icon.getBackground().mutate()).setStroke(5, step.getLineColor() );
        }
    }

    private void setTitlePoint(Step step, String title) {

        LineIconView iv = findViewById(R.id.view_line_icon);
        TextView tv = findViewById(R.id.tv_point);

        // The line badge shows only when a step is given, and is bound in small mode when that
        // step has transit line data.
        iv.setVisibility( step != null ? VISIBLE : GONE);
        if(step != null && step.isTransit() && step.transit_details != null && step.transit_details.line != null) {
            iv.bindView(step.transit_details.line, LineIconView.MODE_SAMLL);
        }

        // A null title keeps the layout's text.
        if(title != null) {
            tv.setText(title);
        }
    }




    public void configureViewAction(Step step ) {
        if (step == null) {
            return;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.view_vull_anar_segment_line, this);
        View line = findViewById(R.id.view_line_step);
        TextView tvInfo = findViewById(R.id.tv_step_info);
        TextView tvIntructions = findViewById(R.id.tv_step_instructions);

        // Instructions arrive as HTML and are rendered as styled text.
        tvIntructions.setText( Html.fromHtml(step.html_instructions));

        // Cycling shows only the duration, walking adds the walk icon, and transit colors the line
        // and shows duration and stop count through the iti_info format.
        if (step.isBicycling()) {
            tvInfo.setText(step.duration.text);
        } else if (step.isWalking()) {
            tvInfo.setText(step.duration.text);
            tvInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_itinerari_walk, 0,0,0);
        } else if (step.isTransit()) {
            line.setBackgroundColor(step.getLineColor());
            tvInfo.setText(String.format(getContext().getString(R.string.iti_info), step.duration.text, step.transit_details.num_stops));


            if( step.transit_details.line.vehicle != null) {
                // The local icon is preferred, falling back to the service icon.
                String icon = step.transit_details.line.vehicle.local_icon;
                if (TextUtils.isEmpty(icon)) {
                    icon = step.transit_details.line.vehicle.icon;
                }

                if (!TextUtils.isEmpty(icon)) {
                    // Addresses starting with // have no scheme, so http: is prepended before
                    // loading.
                    if (icon.startsWith("//")) {
                        icon = "http:" + icon;
                    }
                    final String finalIcon = icon;
                    Glide.with(getContext())
                            .asBitmap()
                            .load(finalIcon)
                            .into(new CustomTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // The loaded bitmap becomes the info text's left drawable;
                                    // nothing is reset when the load is cleared.
                                    tvInfo.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(tvInfo.getResources(), resource), null, null, null);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });
                }
            }

        }
    }
}
