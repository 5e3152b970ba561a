/*
 * Binder interface whose methods each take a camera position, a point, bounds or a zoom and return
 * one shared type. That is the type MapDelegate's moveCamera and animate methods accept, and every
 * call may throw RemoteException.
 */
package maps;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface CameraUpdateDelegate extends IInterface {
    ff.b_2 newCameraPosition(CameraPosition cameraPosition) throws RemoteException;

    ff.b_2 newLatLng(LatLng latLng) throws RemoteException;

    ff.b_2 newLatLngBoundsWithPadding(LatLngBounds latLngBounds, int i, int i2, int i3) throws RemoteException;

    ff.b_2 newLatLngBoundsWithSize(LatLngBounds latLngBounds, int i) throws RemoteException;

    ff.b_2 newLatLngZoom(LatLng latLng, float f) throws RemoteException;

    ff.b_2 zoomTo(float f) throws RemoteException;
}
