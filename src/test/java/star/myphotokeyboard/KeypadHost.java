/*
 * Starts GujaratiKeypad as the input method for one EditText and moves its input view into a plain
 * activity under that field, so tests can press keys with real touch events and read the field's
 * text. Construction follows the system's order: the field creates the input connection,
 * doStartInput attaches it, then onStartInputView builds the view that GujaratiUtils.commonView
 * holds. The static touch, idle and waitFor helpers are shared with other tests; each touch ends
 * by running the main looper, so the effects of a press are visible before the next step.
 */
package star.myphotokeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import star.myphotokeyboard.mygujaratikeyboard.GujaratiKeyboardView;
import star.myphotokeyboard.mygujaratikeyboard.GujaratiKeypad;
import star.myphotokeyboard.utils.GujaratiUtils;

/**
 * Starts GujaratiKeypad on a text field the way the system does, and hosts its view in an
 * activity window so that keys can be pressed by touch.
 */
public final class KeypadHost {
    public final Activity activity;
    public final EditText field;
    public final GujaratiKeypad ime;
    public final View inputView;
    /**
     * Action ids delivered to the field's editor-action listener, in order, without IME_NULL.
     */
    public final List<Integer> editorActions = new ArrayList<Integer>();

    public KeypadHost(int inputType, int imeOptions) {
        // The popups live in static fields; a new window needs new ones, as after a restart.
        GujaratiUtils.popup = null;
        GujaratiUtils.tt = null;
        GujaratiUtils.langPopup = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(activity);
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        field.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_NULL) {
                editorActions.add(actionId);
            }
            // Returning true marks each action handled, so the field does nothing more with it.
            return true;
        });
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills info with the field's input type and IME options, which
        // the keypad then reads.
        InputConnection ic = field.onCreateInputConnection(info);
        ime = Robolectric.setupService(GujaratiKeypad.class);
        // doStartInput is not reachable from here, so it is called by reflection; false means a
        // first start, not a restart.
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
                ClassParameter.from(InputConnection.class, ic),
                ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        ime.onStartInputView(info, false);
        // The keypad's view already has a parent after onStartInputView and a view can have only
        // one, so it is detached before root takes it.
        inputView = GujaratiUtils.commonView;
        ((ViewGroup) inputView.getParent()).removeView(inputView);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(field);
        root.addView(inputView);
        activity.setContentView(root);
        field.requestFocus();
        // A first layout and draw gives the keys real sizes and positions, which touches depend
        // on.
        draw();
    }

    public GujaratiKeyboardView keyboardView() {
        return (GujaratiKeyboardView) inputView.findViewById(R.id.keyboard);
    }

    /** Lays out and draws the window once, as a frame on the device would. */
    public Bitmap draw() {
        idle();
        View root = activity.getWindow().getDecorView();
        // Math.max(1, ...) keeps the bitmap at least 1x1, since createBitmap rejects a zero side,
        // which an unlaid-out window has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void idle() {
        // Runs every task queued on the main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Keyboard.Key key(int code) {
        for (Keyboard.Key key : keyboardView().getKeyboard().getKeys()) {
            // Only a key's first code is compared; the first match wins and a missing key fails
            // the test.
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code);
    }

    /** Touches the key's centre: down, then up. */
    public void press(int code) {
        Keyboard.Key key = key(code);
        // Integer division picks the centre pixel, e.g. a key at x 10 and 45 wide is touched at
        // 32.
        touch(keyboardView(), key.x + key.width / 2, key.y + key.height / 2);
        draw();
    }

    public void type(String text) {
        for (int i = 0; i < text.length(); i++) {
            // Each character is used as a key code, so this works only where every character is
            // some key's first code.
            press(text.charAt(i));
        }
    }

    public static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // Both events share the down time and point, the up 20 ms later, so the view sees a short
        // press in place.
        MotionEvent up = MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // Lets handlers the touch posted run before the caller checks results.
        idle();
    }

    /** Touches the middle of a view. */
    public static void tap(View view) {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** Idles the main looper until the condition holds, for background work, at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // 500 rounds of 20 ms give the 10 s limit; the sleep lets background threads progress
        // between looper runs.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle and check, so a condition met during the final sleep still passes.
        idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The child of a list-like view whose text is the given one. */
    public static View child(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Items that are TextViews are matched directly; others are searched for an
            // R.id.LangName label, and items without one are skipped.
            TextView label = child instanceof TextView ? (TextView) child
                    : (TextView) child.findViewById(R.id.LangName);
            if (label != null && text.contentEquals(label.getText())) {
                return child;
            }
        }
        throw new AssertionError("no item " + text);
    }

    public String text() {
        return field.getText().toString();
    }
}
