package star.myphotokeyboard.utils;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;

/**
 * Tells whether this device's fonts can draw a given text.
 */
public class UtilSupport {

    private UtilSupport() {
    }

    /**
     * True when the default font, with the system's fallback fonts, has a glyph for every
     * character of text (whitespace is skipped). Paint.hasGlyph exists from API 23; older systems
     * give no way to ask, so there the text is taken as drawable. The context is not needed for
     * the check.
     */
    public static boolean isSupported(Context context, String text) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        Paint paint = new Paint();
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            int next = i + Character.charCount(codePoint);
            if (!Character.isWhitespace(codePoint) && !paint.hasGlyph(text.substring(i, next))) {
                return false;
            }
            i = next;
        }
        return true;
    }
}
