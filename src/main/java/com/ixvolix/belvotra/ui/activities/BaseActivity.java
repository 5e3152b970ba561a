/*
 * Shared base for the app's fragment activities, with two separate parts. The fragment helpers all
 * lead to one replace method and one add method, which can animate, always push onto the back
 * stack and then call onLoadFragment. The location flow starts in getUserLocation: it stores the
 * listener, checks permission and Play Services, tries the last known fix, and otherwise asks for
 * one fresh high-accuracy fix after a location-settings check. Dialog outcomes come back through
 * onActivityResult and onRequestPermissionsResult, which retry with the stored listener. Every
 * forward method dismisses the progress dialog before giving the listener a Location or null.
 */
package com.ixvolix.belvotra.ui.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.utils.SystemPermissions;
import com.ixvolix.belvotra.utils.UtilsDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Class that contains all the common logic to be reused in all the activities of the app.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Values read by setAnimation; any other value leaves the transaction unanimated.
     */
    public static final int ANIMATION_TYPE_SLIDE_FROM_RIGHT = 1;
    public static final int ANIMATION_TYPE_SLIDE_FROM_BOTTOM = 2;
    public static final int ANIMATION_TYPE_FADE = 3;

    // Google play services error request code
    private static final int GOOGLE_PLAY_SERVICES_REQUEST_CODE = 501;
    // Location settings resolution request code
    private static final int GOOGLE_GPS_REQUEST_CODE = 500;
    private static final String LOG_TAG_LOCATION = "Location";

    /**
     * Listener of the latest getUserLocation call. Each call overwrites it, and the retries after
     * the permission, settings and Play Services dialogs reuse it, so a result goes to whichever
     * listener is stored when it arrives.
     */
    private LocationListener mLocationListener;

    /**
     * Receives the fix, or null when permission is denied, settings cannot be met or no fix is
     * available.
     */
    public interface LocationListener {
        void onLocationAcquired(Location location);
    }


    /**
     * Called with the fragment right after its transaction is committed. The commit is scheduled,
     * not run at once, so the fragment may not be attached yet.
     */
    protected abstract void onLoadFragment(Fragment fragment);

    /**
     * Unanimated, untagged replace; the -1 animation type is never read because animate is false.
     */
    protected void replaceFragment(@NonNull final Fragment fragment, @IdRes final int viewContainer) {
        replaceFragment(fragment, false, -1, viewContainer, null, null);
    }

    protected void replaceFragment(@NonNull final Fragment fragment, @IdRes final int viewContainer,
                                   final String tag) {
        replaceFragment(fragment, false, -1, viewContainer, tag, null);
    }

    protected void replaceFragment(@NonNull final Fragment fragment, final int animationType,
                                   @IdRes final int viewContainer) {
        replaceFragment(fragment, true, animationType, viewContainer, null, null);
    }

    protected void replaceFragment(@NonNull final Fragment fragment, final int animationType,
                                   @IdRes final int viewContainer, final String tag) {
        replaceFragment(fragment, true, animationType, viewContainer, tag, null);
    }

    /**
     * Every replace goes on the back stack, so Back restores the previous fragment, and
     * backStackName may be null. commitAllowingStateLoss lets this run after the state is saved,
     * at the cost of losing the change if that state is restored. A null or empty tag adds the
     * fragment with no tag.
     */
    protected void replaceFragment(@NonNull final Fragment fragment, boolean animate, final int animationType,
                                   @IdRes final int viewContainer, final String tag, final String backStackName) {
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            setAnimation(fragmentTransaction, animationType);
        }
        if (TextUtils.isEmpty(tag)) {
            fragmentTransaction.replace(viewContainer, fragment).addToBackStack(backStackName)
                    .commitAllowingStateLoss();
        } else {
            fragmentTransaction.replace(viewContainer, fragment, tag).addToBackStack(backStackName)
                    .commitAllowingStateLoss();
        }
        onLoadFragment(fragment);
    }

    /**
     * Like the replace variant, but keeps whatever the container already holds and puts the new
     * fragment on top until Back pops it.
     */
    protected void addFragment(@NonNull final Fragment fragment, boolean animate,
                               final int animationType, @IdRes final int viewContainer,
                               final String tag, final String backStackName) {
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            setAnimation(fragmentTransaction, animationType);
        }
        if (TextUtils.isEmpty(tag)) {
            fragmentTransaction.add(viewContainer, fragment).addToBackStack(backStackName).commitAllowingStateLoss();
        } else {
            fragmentTransaction.add(viewContainer, fragment, tag).addToBackStack(backStackName).commitAllowingStateLoss();
        }
        onLoadFragment(fragment);
    }


    // region private helper methods

    private void setAnimation(final FragmentTransaction fragmentTransaction, final int animationType) {
        // Slide types set the enter, exit, pop-enter and pop-exit animations; fade uses the
        // built-in fade transition instead; any other value sets nothing.
        switch (animationType) {
            case ANIMATION_TYPE_SLIDE_FROM_RIGHT:
                fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                        R.anim.slide_from_left, R.anim.slide_to_rigth);
                break;

            case ANIMATION_TYPE_SLIDE_FROM_BOTTOM:
                fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                        R.anim.slide_from_left, R.anim.slide_to_rigth);
                break;

            case ANIMATION_TYPE_FADE:
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                break;
        }
    }

    // endregion

    public void getUserLocation(LocationListener locationListener) {
        // Stored before any check so the retries that follow dialog results can deliver to it.
        mLocationListener = locationListener;
        // Without permission the call only logs and returns; the listener is not called here.
        if (!SystemPermissions.checkLocationPermission(this)) {
            Log.e(LOG_TAG_LOCATION, "We don't have location permissions");
            return;
        }

        // For a Play Services error the user cannot resolve, no dialog appears and the listener
        // gets no answer from this call.
        if(!isGooglePlayServicesAvailable()) {
            // If Google Play Services are not available the error dialog will show and then try
            // obtaining again the location.
            return;
        }

        final FusedLocationProviderClient fusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(BaseActivity.this);
        // Fast path: a cached fix goes straight to the listener with no progress dialog. A null
        // cached fix leads to a fresh request, and a failed task delivers null.
        fusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                if (task != null && task.isSuccessful()) {
                    Location location = task.getResult();
                    if (location != null) {
                        forwardOnLocationAcquired(location);
                    } else {
                        Log.d(LOG_TAG_LOCATION, "Last location was null");
                        // Checked again because requestUserLocation requires the permission, which
                        // may have changed since the first check.
                        if (SystemPermissions.checkLocationPermission(BaseActivity.this)) {
                            requestUserLocation(fusedLocationProviderClient);
                        }
                    }
                } else {
                    forwardOnLocationUnavailable();
                }
            }
        });
    }

    @RequiresPermission(anyOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    private void requestUserLocation(final FusedLocationProviderClient fusedLocationProviderClient) {
        // Asks for exactly one high-accuracy fix. With a 2000 ms interval the batch wait cap is
        // 4000 ms, and setNumUpdates(1) ends the request after the first result, so
        // onLocationResult does not remove the callback itself.
        int updateIntervalInMillis = 2000;
        // Shown before the settings check; the forward method that receives the outcome dismisses
        // it.
        UtilsDialog.showProgressDialog(BaseActivity.this);
        LocationRequest mLocationRequest = LocationRequest.create()
                .setNumUpdates(1)
                .setInterval(updateIntervalInMillis)
                .setMaxWaitTime(updateIntervalInMillis * 2)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The settings check is built from the same request, so it tests the accuracy actually
        // asked for.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        SettingsClient client = LocationServices.getSettingsClient(BaseActivity.this);

        final LocationCallback mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Log.d(LOG_TAG_LOCATION, "onLocationResult() called with: locationResult = [" + locationResult + "]");
                forwardOnLocationAcquired(locationResult.getLastLocation());
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
                Log.d(LOG_TAG_LOCATION, "onLocationAvailability() called with: locationAvailability = [" + locationAvailability + "]");
                // When the provider reports location unavailable, the updates are removed so no
                // late fix arrives, and the listener gets null.
                if(!locationAvailability.isLocationAvailable()) {
                    fusedLocationProviderClient.removeLocationUpdates(this);
                    forwardOnLocationUnavailable();
                }
            }
        };

        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // All location settings are satisfied. The client can initialize
                // location requests here.
                Log.v(LOG_TAG_LOCATION, "All location settings are satisfied");

                // Task success listeners run on the main thread, so Looper.myLooper() here is the
                // main looper and the callback is delivered there.
                fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Two status codes are handled. RESOLUTION_REQUIRED opens the system dialog, whose
                // answer returns to onActivityResult under GOOGLE_GPS_REQUEST_CODE, or delivers
                // null if the dialog cannot start. SETTINGS_CHANGE_UNAVAILABLE delivers null
                // through forwardOnLocationError.
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        Log.i(LOG_TAG_LOCATION, "Location settings are not satisfied. Attempting to upgrade location settings ");
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the
                            // result in onActivityResult().
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(BaseActivity.this, GOOGLE_GPS_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException | ActivityNotFoundException sie) {
                            Log.i(LOG_TAG_LOCATION, "PendingIntent unable to execute request.");
                            forwardOnLocationUnavailable();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be " +
                                "fixed here. Fix in Settings.";
                        Log.e(LOG_TAG_LOCATION, errorMessage);
                        forwardOnLocationError(new RuntimeException(errorMessage));
                        break;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For request code 110, a grant in the first result retries getUserLocation with the
        // stored listener. A denial is forwarded only when the first permission is fine location;
        // other request codes do nothing here.
        switch (requestCode) {
            case 110:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted, try again to obtain the location
                    getUserLocation(mLocationListener);
                } else if (permissions.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    forwardOnLocationPermissionDenied();
                }
                break;
        }
    }

    /**
     * Dismisses the progress dialog, then runs the overridable denial handler.
     */
    private void forwardOnLocationPermissionDenied() {
        UtilsDialog.dismissProgressDialog();
        onLocationPermissionDenied();
    }

    /**
     * The throwable is not passed on: the listener receives null, just as for an unavailable
     * location.
     */
    private void forwardOnLocationError(Throwable throwable) {
        UtilsDialog.dismissProgressDialog();
        if(mLocationListener != null) {
            mLocationListener.onLocationAcquired(null);
        }
    }

    private void forwardOnLocationUnavailable() {
        UtilsDialog.dismissProgressDialog();
        if(mLocationListener != null) {
            mLocationListener.onLocationAcquired(null);
        }
    }

    /**
     * Dismisses the progress dialog first, then gives the fix to the stored listener if one is
     * set. Also used on the cached-fix path, where no dialog was shown.
     */
    private void forwardOnLocationAcquired(Location location) {
        UtilsDialog.dismissProgressDialog();
        if(mLocationListener != null) {
            mLocationListener.onLocationAcquired(location);
        }
    }

    /**
     * Public so activities can override it. The default shows the location warning against the
     * content root view through SystemPermissions, then sends null to the listener.
     */
    public void onLocationPermissionDenied() {
        SystemPermissions.reactToDeniedPermission(Manifest.permission.ACCESS_FINE_LOCATION, this,
                R.string.permission_location_warning, findViewById(android.R.id.content));
        if(mLocationListener != null) {
            mLocationListener.onLocationAcquired(null);
        }
    }

    /**
     * Checks that the Google Play Services are installed and updated. This is needed to obtain
     * the user location. If they are not updated it will launch an error dialog to try to update
     * them when the error is resolvable by the user.
     */
    protected boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(BaseActivity.this);
        if(status != ConnectionResult.SUCCESS) {
            // A status the user cannot resolve returns false with no dialog. A resolvable one
            // shows the Play Services dialog, whose result returns with
            // GOOGLE_PLAY_SERVICES_REQUEST_CODE.
            if(googleApiAvailability.isUserResolvableError(status)) {
                // Ask the user to resolve this error, updating Play services
                Dialog errorDialog = googleApiAvailability.getErrorDialog(BaseActivity.this,
                        status, GOOGLE_PLAY_SERVICES_REQUEST_CODE);
                // Not cancelable, so it closes only through its own actions, and their outcome
                // reaches onActivityResult.
                errorDialog.setCancelable(false);
                errorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // If the dialog is cancelled onPlayServicesUnavailable is called.
                        onPlayServicesUnavailable();
                    }
                });
                errorDialog.show();
            }
            return false;
        }
        // Play services are correctly installed and updated
        return true;
    }

    /**
     * Called once the Google Play Services are uploaded correctly. If the activity needs to
     * perform additional operations once the version is updated, this method should be
     * overriden by the acitivity and those operations should be added. However the call
     * to super.onPlayServicesUpdated() must be added to acquire the user location.
     */
    protected void onPlayServicesUpdated() {
        getUserLocation(mLocationListener);
    }

    /**
     * Called when it's impossible to update the Google Play Services, by default shows
     * an error dialog to the user and notifies that the location is unavailable.
     * This should be overrided to change the default behavior.
     */
    protected void onPlayServicesUnavailable() {
        // Pressing accept in this dialog dismisses the progress dialog and sends null to the
        // listener.
        UtilsDialog.showCustomDialog(BaseActivity.this,
                getString(R.string.google_play_services_error_dialog_title),
                getString(R.string.google_play_services_error_dialog_message),
                R.string.accept,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        forwardOnLocationUnavailable();
                    }
                }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // GPS resolution accepted: the whole location flow runs again from the permission check,
        // and the progress dialog covers the wait until a forward method dismisses it. A refusal
        // sends null.
        if(requestCode == GOOGLE_GPS_REQUEST_CODE) {
            if(resultCode == RESULT_OK) {
                getUserLocation(mLocationListener);
                UtilsDialog.showProgressDialog(BaseActivity.this);
            } else {
                forwardOnLocationUnavailable();
            }
        } else if(requestCode == GOOGLE_PLAY_SERVICES_REQUEST_CODE) {
            // Play Services dialog result: success goes to onPlayServicesUpdated, which retries
            // the location flow; anything else goes to onPlayServicesUnavailable.
            if (resultCode == RESULT_OK) {
                // Call the activity to load any data or configuration after
                // update Google Play services.
                onPlayServicesUpdated();
            } else {
                onPlayServicesUnavailable();
            }
        }
    }
}
