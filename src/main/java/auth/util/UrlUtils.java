/*
 * Builds URL query text: buildQuery joins key=value pairs with ampersands and encodes only the
 * values, while appendParam adds a parameter to a Uri.Builder only when the object and its string
 * form are non-null.
 */
package auth.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class UrlUtils {
    public static String                buildQuery(HashMap map) {
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            // Keys are inserted as given and pair order follows HashMap iteration; e.g. a -> "x y"
            // becomes "a=x+y".
            arrayList.add(((String) entry.getKey()) + "=" + urlEncode((String) entry.getValue()));
        }
        return TextUtils.join("&", arrayList);
    }
    public static void                  appendParam(Uri.Builder builder, String str, Object obj) {
        if (obj == null) {
        } else if (obj.toString() == null) {
        } else {
            builder.appendQueryParameter(str, obj.toString());
        }
    }
    public static String                urlEncode(String str) {
        // A null input fails here with NullPointerException; UTF-8 is a standard charset in Java,
        // so the catch below is not expected to run.
        Objects.requireNonNull(str);
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException unused) {
            throw new IllegalStateException("Unable to encode using UTF-8");
        }
    }
}
