/*
 * Declares an abstract class typed by Result2 that holds only a no-argument callback interface.
 */
package api;

public abstract class PendingResult<R extends Result2> {

    public interface ResultCallback {
        public void onResult();
    }
}
