/*
 * Binder interface for driving one map: adding markers, polylines, polygons, tile overlays and
 * circles from their options objects. It also moves and animates the camera, changes display
 * settings and registers listeners. Every method may throw RemoteException, so each call across
 * the binder must handle it.
 */
package maps;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

public interface MapDelegate extends IInterface {
    /**
     * Each add method takes a Maps options object and returns a handle type of its own for the
     * added item.
     */
    mf.x_2 addMarker(MarkerOptions markerOptions) throws RemoteException;

    mf.d_2 addPolyline(PolylineOptions polylineOptions) throws RemoteException;

    mf.a_2 addPolygon(PolygonOptions polygonOptions) throws RemoteException;

    mf.g_2 addTileOverlay(TileOverlayOptions tileOverlayOptions) throws RemoteException;

    mf.q_2 addCircle(CircleOptions circleOptions) throws RemoteException;

    void clear() throws RemoteException;

    /**
     * The camera position comes back as the Maps model type, while UI settings and projection come
     * back as separate types.
     */
    CameraPosition getCameraPosition() throws RemoteException;

    tf.d_2 getUiSettings() throws RemoteException;

    tf.e_2 getProjection() throws RemoteException;

    void setMapType(int i) throws RemoteException;

    /**
     * Padding is set with four ints in one call rather than one setter per side.
     */
    void setPadding(int i, int i2, int i3, int i4) throws RemoteException;

    void setMyLocationEnabled(boolean z) throws RemoteException;

    void setIndoorEnabled(boolean z) throws RemoteException;

    /**
     * Each listener setter takes its own callback type, so a listener object must implement
     * exactly the type its setter declares.
     */
    void setOnMarkerClickListener(sf.z_2 listener) throws RemoteException;

    void setOnMarkerDragListener(sf.f listener) throws RemoteException;

    void setOnInfoWindowClickListener(sf.m_2 listener) throws RemoteException;

    void setOnInfoWindowLongClickListener(sf.v_2 listener) throws RemoteException;

    void setMapId(String str) throws RemoteException;

    void setOnMyLocationChangeListener(sf.t_2 listener) throws RemoteException;

    void setOnCircleClickListener(sf.n_2 listener) throws RemoteException;

    void setOnPolylineClickListener(sf.b0_2 listener) throws RemoteException;

    void setOnMapLoadedCallback(sf.w_2 callback) throws RemoteException;

    /**
     * Both animate methods share one callback type; this one also takes an int, and moveCamera at
     * the end takes the same update type with no callback.
     */
    void animateCameraWithDurationAndCallback(ff.b_2 update, int i, sf.g_2 callback) throws RemoteException;

    void setOnCameraMoveCanceledListener(sf.a0_2 listener) throws RemoteException;

    void animateCameraWithCallback(ff.b_2 update, sf.g_2 callback) throws RemoteException;

    void setOnCameraChangeListener(sf.s_2 listener) throws RemoteException;

    void setOnCameraMoveStartedListener(sf.x_2 listener) throws RemoteException;

    void setOnCameraIdleListener(sf.f0_2 listener) throws RemoteException;

    void setOnCameraMoveListener(sf.r_2 listener) throws RemoteException;

    void setOnIndoorStateChangeListener(sf.p listener) throws RemoteException;

    void setOnGroundOverlayClickListener(sf.d0_2 listener) throws RemoteException;

    void setOnMapLongClickListener(sf.c0_2 listener) throws RemoteException;

    void setOnMapClickListener(sf.y_2 listener) throws RemoteException;

    void setOnCircleDragListener(sf.q_2 listener) throws RemoteException;

    void setOnMyLocationButtonClickListener(sf.g0_2 listener) throws RemoteException;

    void setOnMyLocationClickListener(sf.u_2 listener) throws RemoteException;

    void setOnPoiClickListener(sf.e0 listener) throws RemoteException;

    void setOnInfoWindowCloseListener(sf.o_2 listener) throws RemoteException;

    void setMinZoomPreference(float f) throws RemoteException;

    void setMaxZoomPreference(float f) throws RemoteException;

    void resetMinMaxZoomPreference() throws RemoteException;

    /**
     * Only setMapStyle and setZoomGesturesEnabled return a boolean here; every other setter
     * returns nothing.
     */
    boolean setMapStyle(MapStyleOptions mapStyleOptions) throws RemoteException;

    void setLatLngBoundsForCameraTarget(LatLngBounds latLngBounds) throws RemoteException;

    boolean setZoomGesturesEnabled(boolean z) throws RemoteException;

    void setCompassEnabled(boolean z) throws RemoteException;

    void moveCamera(ff.b_2 update) throws RemoteException;
}
