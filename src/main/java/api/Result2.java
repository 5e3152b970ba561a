/*
 * Lets a result object expose a Status through one getter.
 */
package api;

import com.google.android.gms.common.api.Status;

public interface Result2 {
    public Status getStatus();
}
