/*
 * Holds the shared state for font fetching (a lock, a one-worker executor, the map of callbacks
 * waiting per key and a typeface memory cache) and performs the actual load. loadFont checks the
 * cache, queries the font provider and converts its status and per-entry codes into one result
 * code. It builds and caches a typeface only when that code is 0.
 */
package app.fonts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.fonts.FontFetcher.FontEntry;
import app.fonts.FontFetcher.FontFamilyResult;
import d3.ResultCallback;
import r.LruCache;
import r.SimpleMap;
import font.TypefaceBuilder;

public final class FontLoader {
    /**
     * Guards pendingRequests; FontFetcher takes it before reading or adding a key's callback list.
     */
    public static final Object lock = new Object();

    public static final ThreadPoolExecutor executor;

    public static final SimpleMap<String, ArrayList<ResultCallback<FontResult>>> pendingRequests = new SimpleMap<>();
    public static final LruCache<String, Typeface> memoryCache = new LruCache<>(16);

    static {
        PriorityThreadFactory fontBlockingPriorityThreadFactory = new PriorityThreadFactory();
        // Core size 0, maximum 1 and an unbounded queue mean at most one worker runs tasks in
        // order; it exits after 10000 ms idle.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), fontBlockingPriorityThreadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }

    public static FontResult loadFont(String cacheKey, Context context, FontRequest request, int style) {
        Typeface cachedTypeface = memoryCache.get(cacheKey);
        if (cachedTypeface != null) {
            return new FontResult(cachedTypeface);
        }
        int i;
        FontResult result;
        FontFamilyResult fontFamily;
        try {
            fontFamily = FontProvider.query(context, request);
        } catch (PackageManager.NameNotFoundException unused) {
            // A missing provider package yields code -1.
            return new FontResult(-1);
        }
        if (fontFamily.statusCode == 0) {
            FontEntry[] entries = fontFamily.entries;
            if (entries != null && entries.length != 0) {
                // The first entry with a non-zero code decides the result; negative codes map to -3.
                i = 0;
                // For entry codes 0, 2, -1 the loop stops at 2 and i = 2; for 0, -5 it gives -3;
                // all zeros leave i at 0.
                for (FontEntry entry : entries) {
                    int resultCode = entry.resultCode;
                    if (resultCode != 0) {
                        if (resultCode < 0) {
                            i = -3;
                        } else {
                            i = resultCode;
                        }
                        break;
                    }
                }
            } else {
                // A success status with no entries gives 1.
                i = 1;
            }
        } else if (fontFamily.statusCode != 1) {
            // Status codes other than 0 and 1 map to -3, while status 1 maps to -2.
            i = -3;
        } else {
            i = -2;
        }
        if (i != 0) {
            result = new FontResult(i);
        } else {
            Typeface fontFamilyTypeface = TypefaceBuilder.instance.createTypeface(context, fontFamily.entries, style);
            if (fontFamilyTypeface != null) {
                // Only successful builds are cached, so failures are retried on the next call with
                // the same key.
                memoryCache.put(cacheKey, fontFamilyTypeface);
                result = new FontResult(fontFamilyTypeface);
            } else {
                result = new FontResult(-3);
            }
        }
        return result;
    }

    public static final class FontResult {
        public final Typeface typeface;
        public final int resultCode;

        public FontResult(Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = 0;
        }

        public FontResult(int i) {
            this.typeface = null;
            this.resultCode = i;
        }
    }
}
