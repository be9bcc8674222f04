/*
 * Keeps one lazily created instance that holds the system vibrator, obtained through the
 * application context so no Activity context is held. Callers go through getInstance, then
 * vibrate.
 */
package star.myphotokeyboard.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * One shared handle on the system vibrator.
 */
public class SetVibrateCompact {
    private static SetVibrateCompact instance;
    private final Vibrator vibrator;

    private SetVibrateCompact(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static SetVibrateCompact getInstance(Context context) {
        if (instance == null) {
            instance = new SetVibrateCompact(context.getApplicationContext());
        }
        return instance;
    }

    public void vibrate(long milliseconds) {
        vibrator.vibrate(milliseconds);
    }
}
