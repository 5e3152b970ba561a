/*
 * Adds location support to AMBFragment. Position requests go through a LocationFragmentListener
 * supplied by the host, and the geocoding and reverse-geocoding tasks pass their address lists to
 * a TaskListener. Each task records itself in the outer class when it is constructed, which lets
 * onDetach cancel the latest task of each kind and drop the location listener.
 */
package com.ixvolix.belvotra.ui.fragments;

import android.content.Context;
import android.location.Address;

import com.ixvolix.belvotra.ui.activities.BaseActivity;
import com.ixvolix.belvotra.ui.interfaces.LocationFragmentListener;
import com.ixvolix.belvotra.utils.GeocodingTask;
import com.ixvolix.belvotra.utils.ReverseGeocodingTask;

import java.util.List;

public abstract class BaseLocationFragment extends AMBFragment {

    protected LocationFragmentListener mListener;

    private ResolveLocationTask mResolveLocationTask;
    private ResolveAddressTask mResolveAddressTask;

    /**
     * Does nothing when no listener is set or after detach, so locationListener is then never
     * called.
     */
    public void getMyPosition(BaseActivity.LocationListener locationListener) {
        if (mListener != null) {
            mListener.getMyLocation(locationListener);
        }
    }

    public void setLocationFragmentListener(LocationFragmentListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Only the most recently constructed task of each kind is held, so an earlier one still
        // running is not cancelled here; false lets a running background step finish.
        if (mResolveLocationTask != null) mResolveLocationTask.cancel(false);
        if (mResolveAddressTask != null) mResolveAddressTask.cancel(false);
    }

    protected interface TaskListener {
        void onPostExecute(List<Address> addresses);
    }

    /**
     * Its own mListener field shadows the outer LocationFragmentListener field of the same name.
     */
    protected class ResolveLocationTask extends ReverseGeocodingTask {
        private TaskListener mListener;
        private boolean hasBeenCanceled = false;

        public ResolveLocationTask(Context context, TaskListener listener) {
            super(context);
            mListener = listener;
            mResolveLocationTask = this;
        }

        @Override
        protected void onPostExecute(List<Address> result) {
            // The flag set in onCancelled stops delivery even if a result arrives after
            // cancellation.
            if (hasBeenCanceled) return;

            if (mListener != null) mListener.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            hasBeenCanceled = true;
            mListener = null;
        }
    }

    protected class ResolveAddressTask extends GeocodingTask {
        private TaskListener mListener;
        private boolean hasBeenCanceled = false;

        public ResolveAddressTask(Context context, TaskListener listener) {
            super(context);
            mListener = listener;
            mResolveAddressTask = this;
        }

        @Override
        protected void onPostExecute(List<Address> lAddress) {
            // Same guard as in ResolveLocationTask: once cancelled, the result is dropped.
            if (hasBeenCanceled) return;

            if (mListener != null) mListener.onPostExecute(lAddress);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            hasBeenCanceled = true;
            mListener = null;
        }
    }
}
