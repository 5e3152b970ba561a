/*
 * Returns a typeface for a font request, either from the shared memory cache or by loading it
 * through FontLoader, and reports the outcome to a FontCallback on the given handler. The blocking
 * path loads on the caller's thread or waits on FontLoader's executor with a timeout. The
 * non-blocking path registers the callback under the cache key in FontLoader.pendingRequests and
 * starts a background fetch only for the first caller of each key. The nested classes carry the
 * callback type and the provider query results.
 */
package app.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.fonts.FontLoader.FontResult;
import d3.ResultCallback;

public final class FontFetcher {
    public static Typeface fetchFont(Context context, FontRequest request, int i, boolean blocking, int timeout, Handler handler, FontCallback callback) {
        Typeface typeface = null;
        FontResult result;
        // Cache and pending-request key: identifier plus style, so identifier "x" with i = 1
        // becomes "x-1".
        String str = request.identifier + "-" + i;
        FontCallbackWrapper wrapper2 = new FontCallbackWrapper(callback, handler);
        if (blocking) {
            Typeface typefaceCache = FontLoader.memoryCache.get(str);
            if (typefaceCache != null) {
                handler.post(new FontTypefaceRunnable(callback, typefaceCache));
                return typefaceCache;
            } else if (timeout == -1) {
                result = FontLoader.loadFont(str, context, request, i);
                wrapper2.dispatch(result);
                return result.typeface;
            } else {
                FontLoadCallable fontLoadCallable = new FontLoadCallable(str, context, request, i);
                try {
                    Object obj;
                    try {
                        // Waits up to timeout milliseconds on the shared single-worker executor,
                        // so this call queues behind any fetch already running.
                        obj = FontLoader.executor.submit(fontLoadCallable).get((long) timeout, TimeUnit.MILLISECONDS);
                    } catch (ExecutionException e) {
                        throw new RuntimeException(e);
                    } catch (TimeoutException e) {
                        // A timeout is turned into InterruptedException so it shares the -3 error
                        // path below; an ExecutionException is rethrown instead.
                        throw new InterruptedException("timeout");
                    }
                    result = (FontResult) obj;
                    wrapper2.dispatch(result);
                    return result.typeface;
                } catch (InterruptedException e) {
                    // After the error is posted, control falls through and the method returns
                    // null.
                    wrapper2.handler.post(new FontErrorRunnable(wrapper2.callback, -3));
                }
            }
        } else {
            Typeface typefaceCache = FontLoader.memoryCache.get(str);
            if (typefaceCache != null) {
                handler.post(new FontTypefaceRunnable(callback, typefaceCache));
                return typefaceCache;
            }
            // From here on the method returns null; the typeface arrives only through the
            // callback.
            FontResultCallback fontResultCallback = new FontResultCallback(wrapper2);
            // Callers asking for a key that is already loading only queue their callback.
            synchronized (FontLoader.lock) {
                ArrayList<ResultCallback<FontResult>> arrayList = FontLoader.pendingRequests.getOrDefault(str, null);
                if (arrayList != null) {
                    arrayList.add(fontResultCallback);
                    return typeface;
                }
                ArrayList<ResultCallback<FontResult>> arrayList2 = new ArrayList<>();
                arrayList2.add(fontResultCallback);
                // The new list is put while lock is held, so a second caller for the same key sees
                // it and only queues.
                FontLoader.pendingRequests.put(str, arrayList2);
            }
            FontFetchTask fetchTask = new FontFetchTask(str, context, request, i);
            ThreadPoolExecutor executor = FontLoader.executor;
            FontResultConsumer resultConsumer = new FontResultConsumer(str);
            // The result is posted back to this thread's looper, or to the main looper when the
            // calling thread has none.
            Handler replyHandler = Looper.myLooper() == null ? new Handler(Looper.getMainLooper()) : new Handler();
            executor.execute(new CallableResultTask<>(replyHandler, fetchTask, resultConsumer));
        }
        return typeface;
    }

    public static class FontCallback {
        public void onTypefaceLoaded(Typeface typeface) {
            throw null;
        }

        public void onFailed(int i) {
            throw null;
        }
    }

    public static final class FontFamilyResult {
        public final int statusCode;
        public final FontEntry[] entries;

        @Deprecated
        public FontFamilyResult(int i, FontEntry[] fontEntryArr) {
            this.statusCode = i;
            this.entries = fontEntryArr;
        }
    }

    public static final class FontEntry {
        public final int ttcIndex;
        public final Uri uri;
        public final boolean italic;
        public final int resultCode;
        public final int weight;

        @Deprecated
        public FontEntry(Uri uri, int i, int i2, boolean z, int i3) {
            // getClass() is called only to throw a NullPointerException when uri is null.
            uri.getClass();
            this.uri = uri;
            this.ttcIndex = i;
            this.weight = i2;
            this.italic = z;
            this.resultCode = i3;
        }
    }
}
