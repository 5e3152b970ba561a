/*
 * Text badge showing a transit line's short name, bound either from the app's Linia model or from
 * a route service Line. Both bind methods share setLineName for text and size. The Line variant
 * parses its colors from strings and, in MODE_NORMAL, forces a square size.
 */
package com.ixvolix.belvotra.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.model.Linia;
import com.ixvolix.belvotra.wsdl2code.vullanar.Line;

public class LineIconView extends AppCompatTextView {

    public static final int MODE_SAMLL = 0;
    public static final int MODE_NORMAL = 1;

    public LineIconView(Context context) {
        super(context);
        if (!isInEditMode()) {
            init();
        }
    }

    public LineIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }

    private void init() {
        setTextColor(getContext().getResources().getColor(R.color.white_cetramsa));
        setTypeface( getTypeface(), Typeface.BOLD);
        setGravity(Gravity.CENTER);
    }

    public void bindView(Linia linia, int mode) {
        if (linia == null) {
            return;
        }

        setLineName(linia.getNom(), mode);
        // Background and text colors come from the Linia model's own mappings.
        setBackgroundResource(linia.colorOfLine());
        setTextColor(linia.colorOfNumberOfLine());
    }

    public void bindView(Line line, int mode) {
        if (line == null) {
            return;
        }

        setLineName(line.short_name, mode);
        // Bus lines get a round background tinted with the line color, other vehicles a plain
        // colored rectangle; mutate keeps the tint off the drawable shared with other badges. A
        // color that fails to parse is ignored, which for a bus leaves the untinted circle.
        if (!TextUtils.isEmpty(line.color)) {
            try {
                if (line.vehicle != null && "BUS".equals(line.vehicle.type)){
                    setBackgroundResource(R.drawable.bkg_circle_line);
                    ((GradientDrawable) getBackground().mutate()).setColor(Color.parseColor(line.color) );
                } else {
                    setBackgroundColor(Color.parseColor(line.color));
                }
            } catch( Exception e) {
            }
        }
        // An empty or unparsable text color keeps the current text color.
        if (!TextUtils.isEmpty(line.text_color)) {
            try {
                setTextColor(Color.parseColor(line.text_color));
            } catch( Exception e) {
            }
        }

        if (mode == MODE_NORMAL) {
            // Despite the name this is the badge side, 26 dp. Existing layout params are resized
            // in place, keeping any margins or weights.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, getResources().getDisplayMetrics());
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                params.width = padding;
                params.height = padding;
                setLayoutParams(params);
            } else {
                setLayoutParams(new ViewGroup.LayoutParams(padding, padding));
            }
        }

    }

    private  void setLineName(String lineName, int mode) {
        if (!TextUtils.isEmpty(lineName)) {
            // Small mode or names longer than three characters use 8 sp, otherwise 13 sp, so a
            // three-character name in normal mode gets 13 sp and a four-character one 8 sp. An
            // empty name leaves the previous text and size.
            if (mode == MODE_SAMLL || lineName.length() > 3) {
                setTextSize(8);
            } else {
                setTextSize(13);
            }
            setText(lineName);
        }

    }
}
