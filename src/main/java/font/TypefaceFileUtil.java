/*
 * File helpers for loading typefaces: they make a uniquely named file in the app's cache
 * directory, copy a raw resource or a stream into it, and memory-map content addressed by a URI.
 * The copy methods expect a file from createTempFile. copyResourceToFile opens and closes the
 * resource stream itself, while copyStreamToFile leaves its input stream for the caller to close.
 * Failures come back as null or false rather than as exceptions.
 */
package font;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import text.StringBuilders;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class TypefaceFileUtil {
    static final String TAG = "TypefaceCompatUtil";
    static final String CACHE_FILE_PREFIX = ".font";

    /**
     * Null is ignored and close failures are swallowed, so this can sit in finally blocks without
     * masking an earlier result.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    public static File createTempFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // The prefix combines the process and thread ids, so different threads do not compete for
        // the same names.
        String prefix = StringBuilders.newBuilder(CACHE_FILE_PREFIX).append(android.os.Process.myPid()).append("-")
                .append(android.os.Process.myTid()).append("-").toString();
        // createNewFile creates the file atomically and returns false when the name already
        // exists, so up to 100 numbered names are tried; if all of them are taken or fail, null is
        // returned.
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, StringBuilders.concat(prefix, i));
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    public static boolean copyResourceToFile(File file, Resources res, int resId) {
        InputStream is = null;
        try {
            is = res.openRawResource(resId);
            return copyStreamToFile(file, is);
        } finally {
            closeQuietly(is);
        }
    }

    public static boolean copyStreamToFile(File file, InputStream is) {
        FileOutputStream os = null;
        // Disk writes are allowed for the duration of the copy so StrictMode does not flag it on a
        // thread that forbids them; the previous policy is restored in finally.
        StrictMode.ThreadPolicy old_policy = StrictMode.allowThreadDiskWrites();
        try {
            try {
                // Passing false truncates any existing content instead of appending to it.
                os = new FileOutputStream(file, false);
                byte[] buffer = new byte[1024];
                while (true) {
                    int readLen = is.read(buffer);
                    if (readLen == -1) {
                        break;
                    }
                    os.write(buffer, 0, readLen);
                }
                return true;
            } catch (IOException e) {
                Log.e(TAG, "Error copying resource contents to temp file: " + e.getMessage());
                return false;
            }
        } finally {
            closeQuietly(os);
            StrictMode.setThreadPolicy(old_policy);
        }
    }

    public static MappedByteBuffer mapUriToBuffer(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        // Try-with-resources closes the descriptor and the stream, yet the returned buffer stays
        // usable because a mapped buffer outlives the channel it came from.
        try (ParcelFileDescriptor fd = ResolverCompat.openFileDescriptor(contentResolver, uri, "r", null)) {
            if (fd == null) {
                return null;
            }
            try (FileInputStream fileInputStream = new FileInputStream(fd.getFileDescriptor())) {
                FileChannel channel = fileInputStream.getChannel();
                long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static final class ResolverCompat {
        public static ParcelFileDescriptor openFileDescriptor(ContentResolver contentResolver, Uri uri, String mode, CancellationSignal cancellationSignal) throws FileNotFoundException {
            return contentResolver.openFileDescriptor(uri, mode, cancellationSignal);
        }
    }
}
