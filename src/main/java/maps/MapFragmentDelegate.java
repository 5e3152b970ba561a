/*
 * Binder interface mirroring a fragment's lifecycle, with Bundle-taking create and save-state
 * calls. It adds getMapAsync for a map callback and getView, which returns the same type
 * CameraUpdateDelegate's methods return.
 */
package maps;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface MapFragmentDelegate extends IInterface {
    void getMapAsync(sf.i_2 callback) throws RemoteException;

    void onCreate(Bundle bundle) throws RemoteException;

    ff.b_2 getView() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onSaveInstanceState(Bundle bundle) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;
}
