/*
 * Declares two registration hooks: one taking a listener for Configuration values and one taking a
 * z_2 callback.
 */
package ui.callbacks;

import android.content.res.Configuration;

import androidx.fragment.app.z_2;

import listeners.ValueListener;

public interface FragmentCallbacks {
    public abstract void onConfigurationChanged(ValueListener<Configuration> listener);

    public abstract void onFragmentAttached(z_2 callback);
}
