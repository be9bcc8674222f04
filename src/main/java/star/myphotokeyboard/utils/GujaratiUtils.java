/*
 * Holds the keyboard's settings and its shared runtime state in static fields, with small helpers
 * for dp conversion, bitmap sampling, gallery paths, typefaces and the suggestion strip. Until
 * setStaticVariable runs, the settings fields keep their initialisers or Java defaults (false, 0,
 * null). Each call reloads every setting it reads from the stored values. The suggestion helpers
 * read SuggestionWords, tmpthemeTextColor and suggestiontextsize when they are called or when an
 * item is drawn, so changes to those fields show on the next lookup or redraw.
 */
package star.myphotokeyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import star.myphotokeyboard.R;

/**
 * Process-wide state shared by the keyboard service and the app's screens. setStaticVariable
 * loads the settings from the default SharedPreferences, under the keys their screens write.
 */
public class GujaratiUtils {

    /**
     * True on Honeycomb (API 11) and later; it is fixed once, when the class loads.
     */
    public static boolean isUpHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    // Settings
    public static boolean isCapsOn, isPreviewEnabled, isVibrateOn, isSoundOn, isSuggestionView,
            isServiceOn, isTextColorSet, savephoto, Support;
    public static int progress, progressDefault, progressDefaultLand, suggestiontextsize;
    /**
     * Sound volume as a fraction; when "soundLevel" was never stored it falls back to progress /
     * 100, so the default progress of 50 gives 0.5.
     */
    public static float mFxVolume;
    /**
     * -1 means no height has been stored yet; setStaticVariable also uses -1 as the default, so
     * the value stays -1 until a height is saved.
     */
    public static int DynamicKeyboardHeight = -1, DynamicKeyboardHeightLandScape = -1;
    /**
     * 0 Gujarati, 1 English; both are stored under "lang_flg".
     */
    public static int flg_lang_change, CurrentLang, CurrentFontStyle;
    /**
     * Used before setStaticVariable runs, and as the fallback when "SelectedLangName" is missing.
     */
    public static String selectedLangName = "Gujarati";
    /**
     * selectThemeNo starts as a copy of themeNo on every load; previousSelectedThemeno stays -1
     * until one is stored.
     */
    public static int themeNo, selectThemeNo, previousSelectedThemeno = -1;
    public static String storePath, selectedCateGory;
    /**
     * Screen height and width in pixels.
     */
    public static int screenHeight, screenWidth;

    /**
     * Default key text and key preview colours, one per theme number 0 to 9.
     */
    public static String[] themeTextColor = {"#FFFFFF", "#212121", "#FFFFFF", "#FFFFFF", "#212121",
            "#FFFFFF", "#FFFFFF", "#FFFFFF", "#212121", "#212121"};
    /**
     * Both colour arrays are indexed by theme number, so a theme number outside 0 to 9 has no
     * entry.
     */
    public static String[] themepreviewTextColor = {"#E65100", "#1565C0", "#2E7D32", "#6A1B9A",
            "#C62828", "#00838F", "#AD1457", "#4E342E", "#283593", "#558B2F"};
    /**
     * The colours in use: the defaults until the user picks others.
     */
    public static String[] tmpthemeTextColor = themeTextColor.clone();
    /**
     * Cloned so that changes to the arrays in use never reach the defaults; setStaticVariable
     * clones again whenever no stored list exists.
     */
    public static String[] tmppreviewTextColor = themepreviewTextColor.clone();

    /**
     * Gujarati key fonts, indexed by CurrentFontStyle.
     */
    public static String[] fontCollectionFromAsset = {"font/style1.ttf", "font/style2.ttf",
            "font/style3.ttf", "font/style4.ttf", "font/style5.ttf", "font/style6.ttf",
            "font/style7.ttf", "font/style8.ttf", "font/style9.ttf"};

    /**
     * Apps a sticker is shared to directly.
     */
    public static List<String> socialPackages = Arrays.asList("com.whatsapp",
            "com.facebook.orca", "com.facebook.katana", "org.telegram.messenger",
            "com.instagram.android", "com.twitter.android", "com.viber.voip");

    // Keyboard state
    public static ArrayList<String> SuggestionWords = new ArrayList<String>();
    /**
     * setStaticVariable leaves these flags alone, so they keep their values when the settings are
     * reloaded.
     */
    public static boolean dictionaryisLoad, wordExist, showsugg, appisOpen, isEditorActivity,
            previewActivityisOpen, deleteFlg;
    public static int tmp_flg, checkheight;
    public static View commonView;
    public static PopupWindow popup, langPopup;
    public static TextView tt, tt1;

    /**
     * Every setting is read with a default, so a fresh install gets caps, preview and suggestions
     * on, with vibration and sound off. The order matters in two places. progress is read before
     * mFxVolume because it supplies that field's default. CurrentLang and selectThemeNo are copied
     * from values read just before them.
     */
    public static void setStaticVariable(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        isCapsOn = prefs.getBoolean("capsEnable", true);
        isPreviewEnabled = prefs.getBoolean("prevEnable", true);
        isVibrateOn = prefs.getBoolean("vibEnable", false);
        isSoundOn = prefs.getBoolean("soundEnable", false);
        isSuggestionView = prefs.getBoolean("suggestionEnable", true);
        progress = prefs.getInt("progress", 50);
        mFxVolume = prefs.getFloat("soundLevel", progress / 100.0f);
        DynamicKeyboardHeight = prefs.getInt("keyboardHeight", -1);
        DynamicKeyboardHeightLandScape = prefs.getInt("keyboardHeightLand", -1);
        progressDefault = prefs.getInt("progressDefault", 1);
        progressDefaultLand = prefs.getInt("progressDefaultLand", 2);
        suggestiontextsize = prefs.getInt("suggetiontextsize", 15);
        isServiceOn = prefs.getBoolean("isServiceOn", true);
        flg_lang_change = prefs.getInt("lang_flg", 0);
        // CurrentLang is taken from the same "lang_flg" value, so both fields agree after each
        // load.
        CurrentLang = flg_lang_change;
        CurrentFontStyle = prefs.getInt("CurrentFontStyle", 0);
        selectedLangName = prefs.getString("SelectedLangName", "Gujarati");
        themeNo = prefs.getInt("theme_no", 0);
        selectThemeNo = themeNo;
        previousSelectedThemeno = prefs.getInt("previousSelectedThemeno", -1);
        isTextColorSet = prefs.getBoolean("isTextColorSet", false);
        savephoto = prefs.getBoolean("savephoto", false);
        Support = prefs.getBoolean("Support", false);
        // The default path is built from the external storage directory and the package name, so
        // each install gets its own folder.
        storePath = prefs.getString("storePath", Environment.getExternalStorageDirectory()
                + "/Android/data/" + context.getPackageName() + "/.stickerData");
        // A stored size wins over the current display metrics; the metrics are used only when
        // "UtilHs" or "UtilWs" was never saved.
        screenHeight = prefs.getInt("UtilHs", metrics.heightPixels);
        screenWidth = prefs.getInt("UtilWs", metrics.widthPixels);
        String textColors = prefs.getString("textcolor", null);
        // The stored list is comma-separated. String.split drops trailing empty strings, so ten
        // copies of "#123456," give exactly ten entries. The array holds as many entries as the
        // stored list does.
        tmpthemeTextColor = textColors == null ? themeTextColor.clone() : textColors.split(",");
        String previewColors = prefs.getString("previewtextcolor", null);
        tmppreviewTextColor = previewColors == null ? themepreviewTextColor.clone()
                : previewColors.split(",");
    }

    /**
     * The result is truncated toward zero. For example, 160 dp at density 1.5 gives 240 px, and 3
     * dp at density 1.5 gives 4 px (4.5 cut down).
     */
    public static int pxFromDp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Gives the same result as pxFromDp.
     */
    public static int DpToPx(Context context, int dp) {
        return pxFromDp(context, dp);
    }

    /**
     * The largest power of two that keeps both sides at or above the wanted size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // outWidth and outHeight must already be filled in, for example by a decode with
        // inJustDecodeBounds. For a 400x1200 image and a wanted 100x100: halving to 200x600
        // passes, 100x300 passes, and 50x150 fails on the width, so the result is 4. The result is
        // 1 when either side is below twice the wanted size.
        while (options.outHeight / (inSampleSize * 2) >= reqHeight
                && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * The file path of a picked gallery image; the URI's own path when the provider has none.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        // Only the DATA column is asked for, so the file path is always column 0 of the first row.
        Cursor cursor = context.getContentResolver().query(contentUri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // When the resolver returns no cursor, the URI's own path is used; for a file URI this is
        // the file's path.
        if (cursor == null) {
            return contentUri.getPath();
        }
        try {
            // A cursor with no rows also falls back to the URI's path.
            return cursor.moveToFirst() ? cursor.getString(0) : contentUri.getPath();
        } finally {
            // Closing in finally releases the cursor on both returns and when reading throws.
            cursor.close();
        }
    }

    /**
     * The asset is loaded into a new Typeface on each call.
     */
    public static void setTypeFace(Context context, TextView view) {
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), "rob.ttf"));
    }

    /**
     * CurrentFontStyle must be 0 to 8 to index the nine assets. Style 2, for example, selects
     * "font/style3.ttf".
     */
    public static void setTypeFace_1(Context context, TextView view) {
        view.setTypeface(Typeface.createFromAsset(context.getAssets(),
                fontCollectionFromAsset[CurrentFontStyle]));
    }

    /**
     * The dictionary words that begin with word, ignoring case.
     */
    public static ArrayList<String> getSuggestion(String word) {
        ArrayList<String> matches = new ArrayList<String>();
        // The loop runs over a copy, so it sees the word list as it was when the copy was made.
        for (String s : new ArrayList<String>(SuggestionWords)) {
            // The match compares only the first word.length() characters, ignoring case. For
            // example, "ka" matches "Kam". A dictionary word shorter than word never matches, and
            // an empty word matches every entry. Matches keep their order in the list.
            if (s.regionMatches(true, 0, word, 0, word.length())) {
                matches.add(s);
            }
        }
        return matches;
    }

    /**
     * The suggestion strip's items, in the theme's text colour and the suggestion text size; each
     * takes at least a third of the strip's width.
     */
    public static ListAdapter setSuggestionAdapter(Context context, ArrayList<String> words,
                                                   final int theme, final int width) {
        // ArrayAdapter with only a layout resource expects that layout's root to be a TextView,
        // which the cast below relies on.
        return new ArrayAdapter<String>(context, R.layout.hint_item_view, words) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // theme must index tmpthemeTextColor. Color.parseColor throws
                // IllegalArgumentException on an entry it cannot parse.
                view.setTextColor(Color.parseColor(tmpthemeTextColor[theme]));
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, suggestiontextsize);
                // Integer division: a strip 720 px wide gives each item at least 240 px.
                view.setMinWidth(width / 3);
                return view;
            }
        };
    }
}
