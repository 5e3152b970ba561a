/*
 * Base for the screens in this package: after the view is created it shows a back arrow when a
 * subclass asks for one and, on any screen except HomeFragment, makes the back area hide the
 * keyboard and forward to the activity's back handling.
 */
package com.ixvolix.belvotra.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.model.bottombar.Section;
import com.ixvolix.belvotra.ui.interfaces.AMBFragmentListener;
import com.ixvolix.belvotra.utils.Utils;

public abstract class AMBFragment extends Fragment {

    /**
     * Null until setAMBFragmentListener is called; subclasses read it directly.
     */
    protected AMBFragmentListener mAMBFragmentListener;

    public void setAMBFragmentListener(AMBFragmentListener listener) {
        mAMBFragmentListener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain imageViewAtras when this returns true, and layout_back on every
        // screen other than home, or findViewById returns null and the call throws.
        if (showToolbarBack()) {
            view.findViewById(R.id.imageViewAtras).setVisibility(View.VISIBLE);
        }
        if (!(this instanceof HomeFragment)) {
            view.findViewById(R.id.layout_back).setOnClickListener(v -> {
                Utils.hideKeyboard(v);
                getActivity().onBackPressed();
            });
        }
    }


    protected boolean showToolbarBack() {
        return false;
    }

    public abstract Section getSection();
}
