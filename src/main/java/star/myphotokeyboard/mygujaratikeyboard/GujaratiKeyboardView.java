/*
 * A KeyboardView that paints its own key labels and shows popups over keys. onDraw draws each
 * labelled key's text with labelPaint, whose font and colour init takes from GujaratiUtils state,
 * and invalidate reruns init so theme and language changes appear at the next redraw. onPressKey
 * skips a fixed set of function codes, finds the first key with the pressed code and calls
 * showPreviewPopup. That method shows a text preview in GujaratiUtils.popup, or, for code -97886,
 * a language list in GujaratiUtils.langPopup. Both popups and their text views are static
 * GujaratiUtils fields, so they outlive any one view, and setPopup must run before showKey reads
 * GujaratiUtils.popup.
 */
package star.myphotokeyboard.mygujaratikeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import star.myphotokeyboard.R;
import star.myphotokeyboard.adapter.MyCustomKeyboardLangAdapter;
import star.myphotokeyboard.utils.GujaratiUtils;

public class GujaratiKeyboardView extends KeyboardView {
    Context context;
    boolean chkflg;
    InputConnection tmpic;
    public GujaratiKeyboardView(Context context) {
        super(context, null);
        // Field initializers run after super() and before this body, so charcodeschk is already
        // filled when it is copied into comparecode.
        comparecode = new ArrayList<String>(Arrays.asList(charcodeschk));
        this.context = context;
        // The built-in KeyboardView preview is turned off; previews come from showPreviewPopup and
        // showKey instead.
        setPreviewEnabled(false);
        init();
    }
    public GujaratiKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setPreviewEnabled(false);
        init();
    }
    public GujaratiKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        comparecode = new ArrayList<String>(Arrays.asList(charcodeschk));
        this.context = context;
        setPreviewEnabled(false);
        init();
    }
    /**
     * Filled by onDraw; onPressKey loops over it, so it holds the keyboard's keys only after the
     * first draw.
     */
    List<Key> keys = null;
    List<Key> totalkey = null;
    /**
     * Last touch position in view pixels, truncated to int by onTouchEvent.
     */
    int touchX = 0;
    int touchY = 0;
    Typeface fontstyle = null;
    Paint labelPaint = new Paint();

    String[] charcodeschk = new String[]{"32", "33", "34", "35",
            "36", "37", "38", "39", "40", "41", "42", "43", "44", "45",
            "46", "47", "48", "49", "50", "51", "52", "53", "54", "55",
            "56", "57", "58", "59", "63", "64", "126", "177", "215",
            "247", "8226", "176", "96", "180", "123", "125", "163",
            "169", "8364", "94", "174", "165", "91", "93", "95", "161",
            "60", "62", "162", "124", "92", "191", "8230", "2694",
            "2695", "2696", "2697", "2700", "2784", "2785", "2701", "2705",
            "2768", "2689", "2690", "2691", "2748", "2755", "2656", "2757",
            "2761", "2765", "2786", "2763", "2764", "2801", "2790", "2791",
            "2792", "2793", "2794", "2795", "2796", "2797", "2798", "2799",
            "2693", "2698", "2756", "2699"};

    ArrayList<String> comparecode;
    public void init() {
        // CurrentLang 0 selects the asset font indexed by CurrentFontStyle; any other value falls
        // back to the default typeface.
        if(GujaratiUtils.CurrentLang==0)
        {
            fontstyle = Typeface.createFromAsset(getContext().getAssets(), GujaratiUtils.fontCollectionFromAsset[GujaratiUtils.CurrentFontStyle]);
            labelPaint.setTypeface(fontstyle);
        }
        else
        {
            labelPaint.setTypeface(Typeface.DEFAULT);
        }

        labelPaint.setTextAlign(Paint.Align.CENTER);
        // The colour string is indexed by selectThemeNo, so that index must be within
        // tmpthemeTextColor.
        labelPaint.setColor(Color.parseColor(GujaratiUtils.tmpthemeTextColor[GujaratiUtils.selectThemeNo]));
        labelPaint.setStrokeWidth(0.3f);
        // Filling and stroking with a 0.3 width thickens the glyphs slightly.
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Refreshes the paint, then asks for a redraw; any exception from init, such as a bad colour
     * string, is swallowed, leaving the previous paint settings in place.
     */
    @Override
    public void invalidate() {
        try {
            init();
        } catch (Exception e) {
        }
        super.invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // The base class draws the keys first, so the labels drawn below sit on top of the key
        // backgrounds.
        super.onDraw(canvas);
        keys = getKeyboard().getKeys();
        totalkey = getKeyboard().getKeys();

        for (Key key : keys) {
            // Keys without a label are skipped entirely, so their repeatable flag is left as it
            // was.
            if (key.label != null)
                switch (key.codes[0]) {
                    // Delete is the only labelled key made repeatable, so KeyboardView's
                    // auto-repeat applies only to it.
                    case Keyboard.KEYCODE_DELETE: {
                        key.repeatable = true;
                    }
                    break;

                    // Shift, done, code 32 and -978903 only get repeatable cleared; this method
                    // draws no text for them.
                    case Keyboard.KEYCODE_SHIFT: {

                        key.repeatable = false;
                    }
                    break;
                    case Keyboard.KEYCODE_DONE:
                        key.repeatable = false;
                        break;


                    case 32: {
                        key.repeatable = false;
                    }

                    break;

                    case -978903: {
                        key.repeatable = false;
                    }
                    break;

                    // Only keys in this branch get text drawn; the size depends on whether the
                    // label is "?123", "sym" or anything else.
                    default: {
                        key.repeatable = false;
                        if (key.label.toString().equals("?123")) {
                            labelPaint.setTextSize((int) (getResources().getDimension(R.dimen.text_medium)));
                        } else if (key.label.toString().equals("sym")) {
                            labelPaint.setTextSize((int) (getResources().getDimension(R.dimen.keysym_text_size)));
                        } else {
                            labelPaint.setTextSize((int) (getResources().getDimension(R.dimen.key_text_size)));
                        }

                        String s = key.label.toString();
                        // While flg_lang_change is 0, -2830 shows the gu_abc string and -6003
                        // shows the num string only when its label is "?123"; otherwise these two
                        // keys keep their own label and skip the case change.
                        if (key.codes[0] == -2830 || key.codes[0] == -6003) {
                            if (GujaratiUtils.flg_lang_change == 0) {
                                if (key.codes[0] == -2830) {
                                    s = context.getResources().getString(R.string.gu_abc);
                                } else if (key.label.toString().equals("?123")) {
                                    s = context.getResources().getString(R.string.num);
                                }
                            }
                        } else if (GujaratiUtils.flg_lang_change != 0) {
                            if (GujaratiKeypad.caps)
                                s = s.toUpperCase();
                            else
                                s = s.toLowerCase();
                        }
                        // The paint is centre-aligned, so x is the key's middle: a key at x 100
                        // with width 60 is drawn at 130. The baseline is the key's vertical middle
                        // plus text_top_margin.
                        canvas.drawText(s, key.x + key.width / 2, key.y + key.height / 2 + (int) (getResources().getDimension(R.dimen.text_top_margin)), labelPaint);
                    }
                    break;
                }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        touchX = (int) me.getX();
        touchY = (int) me.getY();
        me.getAction();

        // A redraw is scheduled for every touch event before KeyboardView handles the event.
        postInvalidate();
        return super.onTouchEvent(me);
    }

    public void onPressKey(int primaryCode) {
        // These function codes get no preview.
        if (primaryCode == Keyboard.KEYCODE_SHIFT || primaryCode == Keyboard.KEYCODE_DELETE
                || primaryCode == -978903 || primaryCode == Keyboard.KEYCODE_DONE
                || primaryCode == 32 || primaryCode == -2830 || primaryCode == -2831 ||
                primaryCode == -6002 || primaryCode == -6003 || primaryCode == -1762
                || primaryCode == -1763 || primaryCode == -97890
                || primaryCode == -9789001 || primaryCode == -972550 || primaryCode == -978901 ||
                primaryCode == -978902 || primaryCode == -9789020 || primaryCode == -99255 || primaryCode == -97255 || primaryCode == -5000) {
            return;
        }
        // Only the first key with a matching code gets a preview.
        for (Key key : keys) {
            if (key.codes[0] == primaryCode) {

                // show popup
                showPreviewPopup(primaryCode, key);
                break;
            }
        }
    }

    /**
     * Code -97886 opens the list popup; every other key gets a text preview in GujaratiUtils.tt,
     * after setPopup has made the popup again. Exceptions are swallowed so a key press never fails
     * on a preview.
     */
    private void showPreviewPopup(int primaryCode, Key key) {
        try {
            if (key.codes[0] != -97886)
            {
                setPopup();
                GujaratiUtils.tt.setText(key.label.toString());
                // showKey takes the extra height before the extra width, so portrait adds 20 px to
                // the height and 15 px to the width, and landscape adds 40 and 10.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    showKey(GujaratiUtils.tt, key, 20, 15);
                } else {
                    showKey(GujaratiUtils.tt, key, 40, 10);
                }


            } else {
                if (!GujaratiUtils.previewActivityisOpen) {
                    Log.e("preview", "open");
                }
                showLongPressPreviewPopup(key, (char) key.codes[0]);

            }
        } catch (Exception ex) {
        }

    }

    /**
     * Built when the view is created, with the two list entries "Gujarati" and "English" and this
     * view as its last argument.
     */
    private MyCustomKeyboardLangAdapter langAdapter = new MyCustomKeyboardLangAdapter(getContext(),
            new ArrayList<String>(Arrays.asList("Gujarati", "English")), this);
    private View langPopupView;

    private void showLongPressPreviewPopup(Key key, char popupKeys) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh layout is inflated on each call, so tt1 and the list point at new views every
        // time.
        langPopupView = inflater.inflate(R.layout.langlist_popup, null, false);
        ListView langview = (ListView) langPopupView.findViewById(R.id.keyboardLangList);
        langview.setAdapter(langAdapter);
        GujaratiUtils.tt1 = (TextView) langPopupView.findViewById(R.id.textView1);
        // The PopupWindow is made once and reused; only its content is replaced on later calls.
        if (GujaratiUtils.langPopup == null)
            GujaratiUtils.langPopup = new PopupWindow(context);
        GujaratiUtils.langPopup.setContentView(langPopupView);
        GujaratiUtils.langPopup.setBackgroundDrawable(null);
        // Unlike the preview popup, this one takes touches, so the list inside it can be tapped.
        GujaratiUtils.langPopup.setTouchable(true);
        GujaratiUtils.langPopup.setAnimationStyle(R.style.PreviewPopupAnimation);
        if (GujaratiUtils.tt1 != null) {
            // 130 dp is added to the key's height and 100 dp to the width.
            showKeypopup(key, GujaratiUtils.pxFromDp(context, 130), GujaratiUtils.pxFromDp(context, 100), GujaratiUtils.tt1);
        }
    }

    private void showKey(TextView mPreviewText, Key key, int keyh, int Keyw) {
        if (key != null) {
            // Measuring with UNSPECIFIED gives the text view's natural size for the current text.
            mPreviewText.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Width is the larger of the text width and the padded key width, plus Keyw: with a
            // key width of 80, zero padding, text width 50 and Keyw 15 it is 95.
            final int popupWidth = Math.max(mPreviewText.getMeasuredWidth(), key.width
                    + mPreviewText.getPaddingLeft() + mPreviewText.getPaddingRight())
                    + Keyw;
            final int popupHeight = key.height + keyh;

// Popup preview offset   x / y is the position of character expression...
            int popupPreviewX = key.x - (popupWidth - key.width) / 2;
            // Puts the popup's bottom at the key's top; mPreviewOffset starts at 0 and this class
            // never assigns it.
            int popupPreviewY = key.y - popupHeight + mPreviewOffset;

// Set the popup window offset
            if (mOffsetInWindow == null) {
                mOffsetInWindow = new int[2];
                getLocationInWindow(mOffsetInWindow); // Get our location in the window

                mOffsetInWindow[0] += mPopupPreviewOffsetX; // Offset may be zero
                mOffsetInWindow[1] += mPopupPreviewOffsetY; // Offset may be zero

// Get the vertical position of the view on screen
                int[] windowLocation = new int[2];
                getLocationOnScreen(windowLocation);
                mWindowY = windowLocation[1];
            }

// Adjust popup preview coordinates for the window x and y offset
            popupPreviewX += mOffsetInWindow[0];
            popupPreviewY += mOffsetInWindow[1];

// If the popup would go above the top of the screen....
            if (mWindowY + popupPreviewY < 0) {
                if (key.x + key.width <= getWidth() / 2) {
                    popupPreviewX += (int) (key.width * 2.5);  // Move over to right a bit
                } else {
                    popupPreviewX -= (int) (key.width * 2.5);  // Else move over to left...
                }

                popupPreviewY += popupHeight;  // Too close to top of window, so move down
            }
            // A visible popup is moved by 5 px left and 20 px up; a hidden one is shown 18 px up
            // with the new size.
            if (GujaratiUtils.popup.isShowing()) {
                GujaratiUtils.popup.update(popupPreviewX - 5, popupPreviewY - 20, popupWidth, popupHeight);
            } else {
                GujaratiUtils.popup.setWidth(popupWidth);
                GujaratiUtils.popup.setHeight(popupHeight);
                GujaratiUtils.popup.showAtLocation(this, Gravity.NO_GRAVITY, popupPreviewX, popupPreviewY - 18);
            }
        }
    }

    private void showKeypopup(Key key, int keyh, int Keyw, TextView mPreviewText) {
        // Dismissing first means the isShowing check further down normally finds the popup hidden,
        // so it is shown anew with its fresh content.
        dismissLangPopup();
        if (key != null) {
            mPreviewText.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final int popupWidth = Math.max(mPreviewText.getMeasuredWidth(), key.width
                    + mPreviewText.getPaddingLeft() + mPreviewText.getPaddingRight())
                    + Keyw;
            final int popupHeight = key.height + keyh;

// Popup preview offset   x / y is the position of character expression...
            int popupPreviewX = key.x - (popupWidth - key.width) / 2;
            int popupPreviewY = key.y - popupHeight + mPreviewOffset;

// Set the popup window offset
            if (mOffsetInWindow == null) {
                mOffsetInWindow = new int[2];
                getLocationInWindow(mOffsetInWindow); // Get our location in the window

                mOffsetInWindow[0] += mPopupPreviewOffsetX; // Offset may be zero
                mOffsetInWindow[1] += mPopupPreviewOffsetY; // Offset may be zero

// Get the vertical position of the view on screen
                int[] windowLocation = new int[2];
                getLocationOnScreen(windowLocation);
                mWindowY = windowLocation[1];
            }

// Adjust popup preview coordinates for the window x and y offset
            popupPreviewX += mOffsetInWindow[0];
            popupPreviewY += mOffsetInWindow[1];

// If the popup would go above the top of the screen....
            if (mWindowY + popupPreviewY < 0) {
                if (key.x + key.width <= getWidth() / 2) {
                    popupPreviewX += (int) (key.width * 2.5);  // Move over to right a bit
                } else {
                    popupPreviewX -= (int) (key.width * 2.5);  // Else move over to left...
                }

                popupPreviewY += popupHeight;  // Too close to top of window, so move down
            }
            // Extra offsets through pxFromDp: 10 dp right and 35 dp down in portrait, 14 dp and 26
            // dp in landscape.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                popupPreviewX = popupPreviewX + GujaratiUtils.pxFromDp(context, 10);
                popupPreviewY = popupPreviewY + GujaratiUtils.pxFromDp(context, 35);
            } else {
                popupPreviewX = popupPreviewX + GujaratiUtils.pxFromDp(context, 14);
                popupPreviewY = popupPreviewY + GujaratiUtils.pxFromDp(context, 26);
            }

            if (GujaratiUtils.langPopup.isShowing()) {
                GujaratiUtils.langPopup.update(popupPreviewX, popupPreviewY, popupWidth, popupHeight);
            } else {
                GujaratiUtils.langPopup.setWidth(popupWidth);
                GujaratiUtils.langPopup.setHeight(popupHeight);
                GujaratiUtils.langPopup.showAtLocation(this, Gravity.NO_GRAVITY, popupPreviewX, popupPreviewY);
            }
        }
    }

    /**
     * Screen y of this view, taken together with mOffsetInWindow on first use.
     */
    int mWindowY;

    /**
     * The offset in the popup window in which the preview text is drawn.
     */
    int mPreviewOffset;

    /**
     * Added to the window offset; both start at 0 and this class never assigns them.
     */
    int mPopupPreviewOffsetX;
    int mPopupPreviewOffsetY;


    /**
     * View specific offset, to reduce the number of calls to getLocationInWindow.
     */
    int[] mOffsetInWindow;

    /**
     * Theme for keys and key preview.
     */
    int[] previewLayout = new int[]{
            R.drawable.preview_bg, R.drawable.preview_bg, R.drawable.preview_bg,
            R.drawable.preview_bg, R.drawable.preview_bg,
            R.drawable.preview_bg, R.drawable.preview_bg,
            R.drawable.preview_bg, R.drawable.preview_bg,
            R.drawable.preview_bg
    };

    /**
     * Indexed by GujaratiUtils.themeNo in setPopup; with ten entries, themeNo must be 0 to 9.
     */
    int[] previewTextLayouts = new int[]{
            R.layout.keypad_prev, R.layout.keypad_prev1, R.layout.keypad_prev2,
            R.layout.keypad_prev3, R.layout.keypad_prev4,
            R.layout.keypad_prev5, R.layout.keypad_prev6,
            R.layout.keypad_prev7, R.layout.keypad_prev8,
            R.layout.keypad_prev9,
    };

    int[] keyboardkeybg = new int[]{
            R.drawable.key_bg_xml, R.drawable.key_bg_xml, R.drawable.key_bg_xml,
            R.drawable.key_bg_xml, R.drawable.key_bg_xml,
            R.drawable.key_bg_xml, R.drawable.key_bg_xml,
            R.drawable.key_bg_xml, R.drawable.key_bg_xml,
            R.drawable.key_bg_xml,
    };


    /**
     * A missing langPopup is absorbed by the catch; the keys are redrawn either way.
     */
    public void dismissLangPopup() {
        try {
            if (GujaratiUtils.langPopup.isShowing()) {
                GujaratiUtils.langPopup.dismiss();
            }
        } catch (Exception e) {
        }
        // Runs even when dismissal threw, so the keys are always redrawn.
        invalidateAllKeys();
    }

    /**
     * Drops the preview popup and clears deleteFlg; showPreviewPopup runs setPopup again before the
     * next preview.
     */
    public void dismissPreviewPopup() {
        try {
            if (GujaratiUtils.popup != null) {
                if (GujaratiUtils.popup.isShowing()) {
                    GujaratiUtils.popup.dismiss();
                }
                // The next setPopup builds a new PopupWindow, while the existing GujaratiUtils.tt
                // is kept and becomes its content.
                GujaratiUtils.popup = null;
                GujaratiUtils.deleteFlg = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the shared popup and text view on first use and re-inflates the text view when the
     * theme changed. Font, padding and colour are reapplied on every call; themeNo must index
     * previewTextLayouts and tmppreviewTextColor.
     */
    @SuppressLint("NewApi")
    public void setPopup() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (GujaratiUtils.popup == null)
            GujaratiUtils.popup = new PopupWindow(context);
        if (GujaratiUtils.tt == null) {
            GujaratiUtils.tt = (TextView) inflater.inflate(previewTextLayouts[GujaratiUtils.themeNo], null, false);
        }
        // While previousSelectedThemeno is -1 this branch is skipped, and since it is only updated
        // inside the branch it stays -1 here.
        if (GujaratiUtils.previousSelectedThemeno != -1
                && GujaratiUtils.previousSelectedThemeno != GujaratiUtils.themeNo) {
            GujaratiUtils.tt = null;
            GujaratiUtils.tt = (TextView) inflater.inflate(previewTextLayouts[GujaratiUtils.themeNo], null, false);
            GujaratiUtils.previousSelectedThemeno = GujaratiUtils.themeNo;
        }
        if (GujaratiUtils.CurrentLang == 0)
            GujaratiUtils.tt.setTypeface(fontstyle);
        else
            GujaratiUtils.tt.setTypeface(Typeface.DEFAULT_BOLD);
        // Padding is in pixels: 15 px at the top for CurrentLang 0, 10 px otherwise.
        if (GujaratiUtils.CurrentLang == 0)
            GujaratiUtils.tt.setPadding(0, 15, 0, 0);
        else
            GujaratiUtils.tt.setPadding(0, 10, 0, 0);
        GujaratiUtils.tt.setTextColor(Color.parseColor(GujaratiUtils.tmppreviewTextColor[GujaratiUtils.themeNo]));
        GujaratiUtils.popup.setContentView(GujaratiUtils.tt);
        GujaratiUtils.popup.setBackgroundDrawable(null);
        // The preview takes no touches.
        GujaratiUtils.popup.setTouchable(false);
        GujaratiUtils.popup.setAnimationStyle(R.style.PreviewPopupAnimation);
    }

}
