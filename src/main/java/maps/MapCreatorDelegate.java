/*
 * Binder interface that is initialized with a wrapped argument and hands out the other map
 * interfaces. It returns a CameraUpdateDelegate, a MapFragmentDelegate built from
 * GoogleMapOptions, and a renderer type as an int.
 */
package maps;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public interface MapCreatorDelegate extends IInterface {
    void initialize(ff.c_2 wrapper, int i) throws RemoteException;

    void setFragmentContext(ff.c_2 wrapper) throws RemoteException;

    CameraUpdateDelegate getCameraUpdateFactory() throws RemoteException;

    mf.n_2 getMarkerFactory() throws RemoteException;

    MapFragmentDelegate createMapDelegate(ff.c_2 wrapper, GoogleMapOptions googleMapOptions) throws RemoteException;

    int getRendererType() throws RemoteException;
}
