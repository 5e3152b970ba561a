/*
 * Builds Typeface objects from resources and streams by copying each into a temporary cache file,
 * loading the typeface from that path and then deleting the file. It also picks the closest weight
 * and italic match from an array of fonts, reading each font's traits through a FontScorer.
 */
package font;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import app.fonts.FontFetcher;
import res.FontResources;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class TypefaceLoader {
    public TypefaceLoader() {
        new ConcurrentHashMap<>();
    }

    public Typeface createFromFontInfos(Context context, FontFetcher.FontEntry[] fonts, int style) {
        throw null;
    }

    public Typeface createFromFontRequest(Context context, FontResources.FontRequest fontRequest, Resources resources, int style) {
        throw null;
    }

    public Typeface createFromResource(Context context, Resources resources, int resId, String path, int style) {
        final File tmpFile = TypefaceFileUtil.createTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (TypefaceFileUtil.copyResourceToFile(tmpFile, resources, resId)) {
                return Typeface.createFromFile(tmpFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The temporary file is deleted on every path, including success, after the typeface
            // has been created from it.
            tmpFile.delete();
        }
    }

    public Typeface createFromStream(Context context, InputStream inputStream) {
        final File tmpFile = TypefaceFileUtil.createTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (TypefaceFileUtil.copyStreamToFile(tmpFile, inputStream)) {
                return Typeface.createFromFile(tmpFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    public FontFetcher.FontEntry findBestFont(int style, FontFetcher.FontEntry[] fonts) {
        return findBestMatch(fonts, style, new FontEntryScorer());
    }

    /**
     * The lowest score wins and ties keep the earlier font; an empty array returns null. E.g.
     * style 3 (bold italic) gives a target of 700 italic: weight 600 upright scores 100*2+1=201,
     * while weight 700 italic scores 0.
     */
    public static <T> T findBestMatch(T[] fonts, int style, FontScorer<T> scorer) {
        // Weight distance from 400 (regular) or 700 (bold) counts more than an italic mismatch.
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        // Bit 1 of style selects bold and bit 2 selects italic, matching Typeface.BOLD and
        // Typeface.ITALIC.
        boolean targetItalic = (style & 2) != 0;
        T bestFont = null;
        int bestScore = Integer.MAX_VALUE;
        for (T font : fonts) {
            int score = (Math.abs(scorer.getWeight(font) - targetWeight) * 2) + (scorer.isItalic(font) == targetItalic ? 0 : 1);
            if (bestFont == null || bestScore > score) {
                bestFont = font;
                bestScore = score;
            }
        }
        return bestFont;
    }

    /**
     * Lets findBestMatch read the weight and italic flag from any font type.
     */
    public interface FontScorer<T> {
        int getWeight(T font);

        boolean isItalic(T font);
    }
}
