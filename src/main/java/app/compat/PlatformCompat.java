/*
 * Static wrappers around three platform calls: typed asset opening, force-dark opt-out and
 * executor-based service binding.
 */
package app.compat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.io.FileNotFoundException;
import java.util.concurrent.Executor;

public final class PlatformCompat {

    public static AssetFileDescriptor openImageAsset(ContentResolver contentResolver, Uri uri, Bundle opts) throws FileNotFoundException {
        // Requests any image MIME type, with no cancellation signal.
        return contentResolver.openTypedAssetFile(uri, "image/*", opts, null);
    }

    public static void disableForceDark(View view) {
        view.setForceDarkAllowed(false);
    }

    /**
     * flags comes first here but is passed on in the platform's order; callbacks on conn run on
     * executor.
     */
    public static boolean bindService(int flags, Context context, Intent intent, ServiceConnection conn, Executor executor) {
        return context.bindService(intent, flags, executor, conn);
    }
}
