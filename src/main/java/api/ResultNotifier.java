/*
 * Declares one no-argument notification method, typed by a Result2 subtype.
 */
package api;

public interface ResultNotifier<R extends Result2> {
    void notifyResult();
}
