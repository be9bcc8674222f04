/*
 * Runs an Android input method service with a themed keyboard in two languages, word suggestions,
 * emoji grids and a sticker panel. onCreateInputView inflates one of ten theme layouts chosen by
 * the saved "theme_no". onStartInputView rebuilds that view unless isPopup is set, then adapts it
 * to the field type. onKey dispatches each key, and committed characters feed showSuggestion,
 * whose SuggestionTask shares the word and result fields. Shift state lives in caps, capsonoffflg,
 * capsLocked and symbolLayoutShown plus static GujaratiUtils flags, and each layout rebuild needs
 * its key icons set again.
 */
package star.myphotokeyboard.mygujaratikeyboard;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;

import star.myphotokeyboard.R;
import star.myphotokeyboard.adapter.StickerAdapter;
import star.myphotokeyboard.adapter.StickerListAdapter;
import star.myphotokeyboard.asynctask.GKDictionaryLoadTask;
import star.myphotokeyboard.emoji.EmojiAdapter;
import star.myphotokeyboard.utils.GujaratiEmojiUtils;
import star.myphotokeyboard.utils.GujaratiUtils;
import star.myphotokeyboard.utils.HorizontalListView;
import star.myphotokeyboard.utils.SetVibrateCompact;
import star.myphotokeyboard.utils.StickerModel;

@SuppressLint("NewApi")
public class GujaratiKeypad extends InputMethodService
        implements
        KeyboardView.OnKeyboardActionListener {
    /**
     * Holds the most recently constructed instance, because the constructor assigns it.
     * setKeyboardView casts it back to GujaratiKeypad so static callers can reach setKeyboardData.
     * It is null until the first instance exists.
     */
    public static InputMethodService ims = null;
    /**
     * Whether the next letter is committed in upper case by the default branch of onKey. Being
     * static, one value is shared by every instance and by any code reading GujaratiKeypad.caps.
     * CapsOn resets it to false, which is why its callers set it to true afterwards.
     */
    public static boolean caps = false;
    public final static int TYPE_ASSET = 0;
    public final static int TYPE_LOCAL = 1;
    public final static int TYPE_ONLINE = 2;
    private RelativeLayout contentsLayout;
    RelativeLayout layoutofSticker;
    Drawable emojiDrawable, themeDrawable, settingDrawable;
    View inputView, div1, div2;
    /**
     * Starts true in onCreateInputView and initializeHeight. onStartInputView clears it for
     * numeric, date, phone, password, email, URI, filter, no-suggestion and auto-complete fields.
     * It gates the calls to showSuggestion in onKey and the English shift presets, so those fields
     * start unshifted.
     */
    public boolean tmpShowSuggestion = true;
    LinearLayout headertext, hintword, texthintlayout, langClick;
    private GujaratiKeyboardView keyboardView;
    private GKDataView keyboard;
    Drawable shiftOffDrawable, shiftOnDrawable, spaceDrawable, enterDrawable,
            deleteDrawable;
    private Bitmap localObject;
    ImageButton delete;
    private boolean mPredictionOn;
    private boolean mCompletionOn;
    private boolean isNumPad;
    private CompletionInfo[] mCompletions;
    private StringBuilder mComposing = new StringBuilder();
    /**
     * Theme index read from the "theme_no" preference. It indexes GujaratiUtils.tmpthemeTextColor
     * for tinting and is passed to each suggestion adapter.
     */
    int selectedTheme = 0;
    SharedPreferences prefs;
    ListView SelectedLanglist, popupLanglist;
    LinearLayout mainMenu;
    Typeface typeface;
    GridView emojigrid = null, stickergrid = null;
    SharedPreferences.Editor edit;
    /**
     * hlist is the suggestion strip inside hintword, and stickerList shows the sticker categories.
     */
    HorizontalListView hlist, stickerList;
    ArrayList<String> wordarray = new ArrayList<>(),
            unicodearray = new ArrayList<String>();
    EmojiAdapter adapter = null;
    StickerAdapter stickerAdapter;
    /**
     * False means the current shift is one-shot. After an upper-case letter is committed in
     * English with isCapsOn, onKey sets it to true and simulates a shift press to turn shift off.
     * True means no release is pending, either because shift is off or because caps lock holds it.
     */
    boolean capsonoffflg = false;
    boolean capital = false;
    /**
     * True while caps lock is in force. The shift key clears it first and sets it again only in
     * its non-English branch when shift turns on. SetKeyBoardLayout1 clears it before rebuilding
     * the letters.
     */
    boolean capsLocked = false;
    /**
     * symbolLayoutShown is true while a numeric or symbol layout is shown, and delete then leaves
     * shift alone.
     */
    boolean symbolLayoutShown = false, tmpshiftonoff = false;
    /**
     * emojiPanelOpen is true while the emoji panel is open. isLandscape is set in
     * onEvaluateInputViewShown. isPopup false lets onStartInputView rebuild the view.
     */
    boolean emojiPanelOpen = false, isLandscape, isPopup;
    /**
     * emojiTabsHeight is the pixel result of DpToPx for 41, subtracted from the keyboard height
     * when sizing emoji grids.
     */
    int shiftonoff = 0, emojiTabsHeight, small = 0;
    /**
     * Names such as "p1" or "b120" handed to EmojiAdapter; each grid builder replaces the list.
     */
    ArrayList<String> icons = new ArrayList<String>();
    /**
     * The five emoji tab image views, refilled by initArrayList each time a layout is inflated.
     */
    ArrayList<ImageView> btnArray = new ArrayList<ImageView>();
    /**
     * Result of the last File.list() call in the sticker loaders; each call overwrites it.
     */
    String[] offlineFiles;
    boolean setClick = false;
    /**
     * The deleteKeys, spaceKeys, enterKeys, shiftOffKeys and shiftOnKeys arrays below each hold
     * ten entries. onCreateInputView indexes them by themeNo, so the saved theme number must be 0
     * to 9 for those lookups to succeed.
     */
    private int[] resid = {R.drawable.ic_emoji_people_light_activated,
            R.drawable.ic_emoji_nature_light_activated,
            R.drawable.ic_emoji_objects_light_activated,
            R.drawable.ic_emoji_places_light_activated,
            R.drawable.ic_emoji_symbols_light_activated}, selector = {
            R.drawable.ic_emoji_people_light_normal,
            R.drawable.ic_emoji_nature_light_normal,
            R.drawable.ic_emoji_objects_light_normal,
            R.drawable.ic_emoji_places_light_normal,
            R.drawable.ic_emoji_symbols_light_normal},
            deleteKeys = {R.drawable.btn_back, R.drawable.btn_back1,
                    R.drawable.btn_back, R.drawable.btn_back,
                    R.drawable.btn_back1, R.drawable.btn_back,
                    R.drawable.btn_back, R.drawable.btn_back,
                    R.drawable.btn_back1, R.drawable.btn_back1},
            spaceKeys = {R.drawable.btn_space_white, R.drawable.btn_space_black,
                    R.drawable.btn_space_white, R.drawable.btn_space_white,
                    R.drawable.btn_space_black, R.drawable.btn_space_white,
                    R.drawable.btn_space_white, R.drawable.btn_space_white,
                    R.drawable.btn_space_black, R.drawable.btn_space_black},
            enterKeys = {R.drawable.btn_enter_white,
                    R.drawable.btn_enter_black, R.drawable.btn_enter_white,
                    R.drawable.btn_enter_white, R.drawable.btn_enter_black,
                    R.drawable.btn_enter_white, R.drawable.btn_enter_white,
                    R.drawable.btn_enter_white, R.drawable.btn_enter_black,
                    R.drawable.btn_enter_black},
            shiftOffKeys = {R.drawable.btn_shift_off_white,
                    R.drawable.btn_shift_off_black,
                    R.drawable.btn_shift_off_white,
                    R.drawable.btn_shift_off_white,
                    R.drawable.btn_shift_off_black,
                    R.drawable.btn_shift_off_white,
                    R.drawable.btn_shift_off_white,
                    R.drawable.btn_shift_off_white,
                    R.drawable.btn_shift_off_black,
                    R.drawable.btn_shift_off_black},
            shiftOnKeys = {R.drawable.btn_shift_on_white,
                    R.drawable.btn_shift_on_black,
                    R.drawable.btn_shift_on_white,
                    R.drawable.btn_shift_on_white,
                    R.drawable.btn_shift_on_black,
                    R.drawable.btn_shift_on_white,
                    R.drawable.btn_shift_on_white,
                    R.drawable.btn_shift_on_white,
                    R.drawable.btn_shift_on_black,
                    R.drawable.btn_shift_on_black};
    ArrayList<Integer> listinputs = new ArrayList<Integer>();
    /**
     * The word being completed. showSuggestion and showdeletehint write it, and SuggestionTask
     * reads it on its background thread and again in onPostExecute. A suggestion click needs it
     * non-empty and clears it.
     */
    String word = "";
    /**
     * The current suggestion list, shared by fillSuggestions, SuggestionTask and the click
     * listener. It starts null, and hiding the strip swaps in a fresh empty list.
     */
    ArrayList<String> result = null;
    private AudioManager mAudioManager;
    /**
     * No assignment in this class changes the initial -1, so vibrate takes its haptic-feedback
     * branch.
     */
    private long mKeypressVibrationDuration = -1;
    private SetVibrateCompact mVibrator;
    /**
     * One listener instance is shared by all ten theme branches of onCreateInputView for the
     * rl_top view.
     */
    View.OnClickListener OnClickTheme = new ThemeButtonClickListener();
    /**
     * These three layout arrays are indexed by GujaratiUtils.CurrentLang, which setKeyboardData
     * sets to 0 or 1, matching their two entries. SelectQuertyShiftOn loads capsquerty and CapsOn
     * loads capsOnquerty. SelectQuery, SelectQuertyShiftOff and key -2830 load defaultquerty.
     */
    int[] capsquerty = {R.xml.caps_gujarati_default_querty2,
            R.xml.caps_eng_default_querty0};
    int[] capsOnquerty = {R.xml.capson_gujarati_default_querty2,
            R.xml.capson_eng_default_querty0};
    int[] defaultquerty = {R.xml.gujarati_default_querty2,
            R.xml.eng_default_querty0};
    AdapterView.OnItemClickListener suggestionItemClickListener = new SuggestionItemClickListener();
    /**
     * Pixel height passed to every GKDataView, set by initializeHeight.
     */
    int keyboardHeight = 0;
    private RelativeLayout otherContents;
    /**
     * initArrayList looks up otherContents and otherContentLay from the same view id, and the
     * emoji grids are added to otherContentLay.
     */
    RelativeLayout otherContentLay;
    private RelativeLayout stickerContents;
    StickerListAdapter stickerlistadapter;
    /**
     * stickers holds one category's stickers for the grid, and stickersList holds the category
     * folders for the strip. The sticker loaders clear and refill both.
     */
    ArrayList<StickerModel> stickers = new ArrayList<>();
    ArrayList<StickerModel> stickersList = new ArrayList<>();
    public static final int DEFAULT_BUFFER_SIZE = 1024 * 32;
    /**
     * Folder prefix set by StickerClick; the share methods append the sticker name and ".png" to
     * it.
     */
    String FolderPathOfSticker = "";

    /**
     * The system constructs the service, and each construction replaces the static ims reference.
     */
    public GujaratiKeypad() {
        ims = this;
    }

    /**
     * Rebuilds the whole input view: theme resources, listeners, the letter keyboard and its
     * icons, and the English shift preset. onStartInputView calls it on every start while isPopup
     * is false, so theme and language changes saved elsewhere take effect on the next field.
     */
    @Override
    public View onCreateInputView() {
        emojiDrawable = getResources().getDrawable(
                R.drawable.ic_smily_black_select);
        themeDrawable = getResources().getDrawable(
                R.drawable.ic_theme_select);
        settingDrawable = getResources().getDrawable(
                R.drawable.ic_setting_menu_select);
        emojiPanelOpen = false;
        GujaratiUtils.setStaticVariable(getApplicationContext());
        // The height must be known before SelectQuery builds the keyboard with keyboardHeight.
        initializeHeight();
        tmpShowSuggestion = true;
        GujaratiUtils.wordExist = true;
        // Preferences are fetched once and kept, since this method runs again on each start.
        if (prefs == null) {
            prefs = PreferenceManager
                    .getDefaultSharedPreferences(this);
        }
        // Builds the letter layout for GujaratiUtils.CurrentLang without attaching it. The icon
        // loop below and the setKeyboard call at the end both use this keyboard.
        SelectQuery();
        // The theme number is copied into three GujaratiUtils fields and selectedTheme, and it
        // picks the five key drawables below. These drawables must be loaded before allClickEvent
        // tints them inside the switch.
        int themeNo = prefs.getInt("theme_no", 0);
        GujaratiUtils.themeNo = themeNo;
        selectedTheme = themeNo;
        GujaratiUtils.selectThemeNo = themeNo;
        shiftOffDrawable = getResources().getDrawable(
                shiftOffKeys[themeNo]);
        shiftOnDrawable = getResources().getDrawable(
                shiftOnKeys[themeNo]);
        spaceDrawable = getResources().getDrawable(
                spaceKeys[themeNo]);
        enterDrawable = getResources().getDrawable(
                enterKeys[themeNo]);
        deleteDrawable = getResources().getDrawable(
                deleteKeys[themeNo]);
        symbolLayoutShown = false;
        // Each numbered case runs the same steps with its own layout file. It inflates the layout,
        // looks up the header, contents, sticker panel and keyboard view, and hooks the theme
        // button. It then calls initArrayList, which needs inputView already assigned, and
        // allClickEvent. The default case repeats case 0.
        switch (themeNo) {
            case 0:
                caps = false;
                inputView = getLayoutInflater().inflate(R.layout.keypad,
                        null);
                headertext = (LinearLayout) inputView
                        .findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView
                        .findViewById(R.id.contents);
                stickerContents = (RelativeLayout) inputView
                        .findViewById(R.id.StickerContents);

                keyboardView = (GujaratiKeyboardView) inputView
                        .findViewById(R.id.keyboard);
                inputView.findViewById(R.id.rl_top).setOnClickListener(
                        OnClickTheme);
                initArrayList(inputView);
                allClickEvent(0);
                break;
            case 1:
                caps = false;
                inputView = getLayoutInflater().inflate(R.layout.keypad1,
                        null);
                headertext = (LinearLayout) inputView
                        .findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView
                        .findViewById(R.id.contents);
                stickerContents = (RelativeLayout) inputView
                        .findViewById(R.id.StickerContents);

                keyboardView = (GujaratiKeyboardView) inputView
                        .findViewById(R.id.keyboard);
                inputView.findViewById(R.id.rl_top).setOnClickListener(
                        OnClickTheme);
                initArrayList(inputView);
                allClickEvent(1);
                break;
            case 2:
                caps = false;
                inputView = getLayoutInflater().inflate(R.layout.keypad2,
                        null);
                headertext = (LinearLayout) inputView
                        .findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView
                        .findViewById(R.id.contents);
                stickerContents = (RelativeLayout) inputView
                        .findViewById(R.id.StickerContents);

                inputView.findViewById(R.id.rl_top).setOnClickListener(
                        OnClickTheme);
                keyboardView = (GujaratiKeyboardView) inputView
                        .findViewById(R.id.keyboard);
                initArrayList(inputView);
                allClickEvent(2);
                break;
            case 3:
                caps = false;
                inputView = getLayoutInflater().inflate(R.layout.keypad3,
                        null);
                headertext = (LinearLayout) inputView
                        .findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView
                        .findViewById(R.id.contents);
                stickerContents = (RelativeLayout) inputView
                        .findViewById(R.id.StickerContents);

                inputView.findViewById(R.id.rl_top).setOnClickListener(
                        OnClickTheme);
                keyboardView = (GujaratiKeyboardView) inputView
                        .findViewById(R.id.keyboard);
                initArrayList(inputView);
                allClickEvent(3);
                break;
            case 4:
                caps = false;
                inputView = getLayoutInflater().inflate(R.layout.keypad4,
                        null);
                headertext = (LinearLayout) inputView
                        .findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView
                        .findViewById(R.id.contents);
                stickerContents = (RelativeLayout) inputView
                        .findViewById(R.id.StickerContents);

                inputView.findViewById(R.id.rl_top).setOnClickListener(
                        OnClickTheme);
                keyboardView = (GujaratiKeyboardView) inputView
                        .findViewById(R.id.keyboard);
                initArrayList(inputView);
                allClickEvent(4);
                break;
            case 5:
                caps = false;
                inputView = getLayoutInflater().inflate(R.layout.keypad5,
                        null);
                headertext = (LinearLayout) inputView
                        .findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView
                        .findViewById(R.id.contents);
                stickerContents = (RelativeLayout) inputView
                        .findViewById(R.id.StickerContents);

                inputView.findViewById(R.id.rl_top).setOnClickListener(
                        OnClickTheme);

                keyboardView = (GujaratiKeyboardView) inputView
                        .findViewById(R.id.keyboard);
                initArrayList(inputView);
                allClickEvent(5);
                break;
            case 6:
                caps = false;
                inputView = getLayoutInflater().inflate(R.layout.keypad6,
                        null);
                headertext = (LinearLayout) inputView
                        .findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView
                        .findViewById(R.id.contents);
                stickerContents = (RelativeLayout) inputView
                        .findViewById(R.id.StickerContents);

                inputView.findViewById(R.id.rl_top).setOnClickListener(
                        OnClickTheme);

                keyboardView = (GujaratiKeyboardView) inputView
                        .findViewById(R.id.keyboard);
                initArrayList(inputView);
                allClickEvent(6);
                break;
            case 7:
                caps = false;
                inputView = getLayoutInflater().inflate(R.layout.keypad7,
                        null);
                headertext = (LinearLayout) inputView
                        .findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView
                        .findViewById(R.id.contents);
                stickerContents = (RelativeLayout) inputView
                        .findViewById(R.id.StickerContents);

                keyboardView = (GujaratiKeyboardView) inputView
                        .findViewById(R.id.keyboard);
                inputView.findViewById(R.id.rl_top).setOnClickListener(
                        OnClickTheme);
                initArrayList(inputView);
                allClickEvent(7);
                break;

            case 8:
                caps = false;
                inputView = getLayoutInflater().inflate(R.layout.keypad8,
                        null);
                headertext = (LinearLayout) inputView
                        .findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView
                        .findViewById(R.id.contents);
                stickerContents = (RelativeLayout) inputView
                        .findViewById(R.id.StickerContents);

                keyboardView = (GujaratiKeyboardView) inputView
                        .findViewById(R.id.keyboard);
                inputView.findViewById(R.id.rl_top).setOnClickListener(
                        OnClickTheme);
                initArrayList(inputView);
                allClickEvent(8);
                break;
            case 9:
                caps = false;
                inputView = getLayoutInflater().inflate(R.layout.keypad9,
                        null);
                headertext = (LinearLayout) inputView
                        .findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView
                        .findViewById(R.id.contents);
                stickerContents = (RelativeLayout) inputView
                        .findViewById(R.id.StickerContents);

                keyboardView = (GujaratiKeyboardView) inputView
                        .findViewById(R.id.keyboard);
                inputView.findViewById(R.id.rl_top).setOnClickListener(
                        OnClickTheme);
                initArrayList(inputView);
                allClickEvent(9);
                break;
            default:
                caps = false;
                inputView = getLayoutInflater().inflate(R.layout.keypad,
                        null);
                headertext = (LinearLayout) inputView
                        .findViewById(R.id.rl_headertext);
                contentsLayout = (RelativeLayout) inputView
                        .findViewById(R.id.contents);
                stickerContents = (RelativeLayout) inputView
                        .findViewById(R.id.StickerContents);

                keyboardView = (GujaratiKeyboardView) inputView
                        .findViewById(R.id.keyboard);
                inputView.findViewById(R.id.rl_top).setOnClickListener(
                        OnClickTheme);
                initArrayList(inputView);
                allClickEvent(0);
                break;
        }
        // An image saved as keyboard_image.png in the app's files folder replaces the layout's
        // background. When the file is missing or cannot be decoded, decodeFile returns null and
        // the layout keeps its own background.
        Bitmap bmp = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath()
                + "/keyboard_image.png");
        if (bmp != null) {
            Drawable d = new BitmapDrawable(bmp);
            inputView.setBackgroundDrawable(d);
        }
        // Special keys get the theme icons that allClickEvent tints; other labels stay as the
        // layout declares. This loop is repeated after every layout rebuild, because each rebuild
        // creates new key objects.
        for (Keyboard.Key k : keyboard.getKeys()) {
            switch (k.codes[0]) {
                case -978903:
                    k.icon = shiftOffDrawable;
                    break;
                case Keyboard.KEYCODE_DONE:
                    k.icon = enterDrawable;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    k.icon = deleteDrawable;
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    k.icon = shiftOffDrawable;
                    break;
                case 32:
                    k.icon = spaceDrawable;
                    break;
            }
        }
        // An empty BitmapDrawable draws nothing, so the background set on inputView above shows
        // behind the keys.
        keyboardView.setBackgroundDrawable(new BitmapDrawable());
        keyboardView.setKeyboard(keyboard);
        final EditorInfo attribute1 = getCurrentInputEditorInfo();
        // IME_FLAG_NO_ENTER_ACTION is kept in the mask, so a field with that flag never equals a
        // named action and falls to the default branch. Only that branch, which covers fields
        // without a named enter action, applies the English shift preset.
        final int actionId1 = attribute1.imeOptions
                & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        switch (actionId1) {
            case EditorInfo.IME_ACTION_GO:
                break;
            case EditorInfo.IME_ACTION_NEXT:
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                break;
            case EditorInfo.IME_ACTION_SEND:
                break;
            case EditorInfo.IME_ACTION_DONE:
                break;
            default:
                try {
                    if (GujaratiUtils.CurrentLang == 1 && GujaratiUtils.isCapsOn) {

                        capsonoffflg = false;
                        caps = true;
                        keyboardView.setShifted(caps);
                        keyboardView.invalidate();
                        keyboardView.invalidateAllKeys();
                    }
                } catch (Exception ex) {
                    if (GujaratiUtils.CurrentLang == 1 && GujaratiUtils.isCapsOn) {
                        capsonoffflg = false;
                        caps = false;
                        keyboardView.setShifted(caps);
                        keyboardView.invalidate();
                        keyboardView.invalidateAllKeys();
                    }
                }
                break;
        }
        keyboardView.setOnKeyboardActionListener(this);
        GujaratiUtils.commonView = inputView;
        return inputView;
    }

    /**
     * pos is the theme number, handed to the emoji tab listeners. After wiring the emoji toolbar,
     * this method tints the five special-key drawables with the theme's text colour using SRC_IN,
     * which keeps each icon's shape and replaces its colour. Color.parseColor throws
     * IllegalArgumentException for a colour string it cannot parse.
     */
    private void allClickEvent(int pos) {
        inputView.findViewById(R.id.btn_emoji).setOnClickListener(
                new EmojiButtonClickListener(pos));
        inputView.findViewById(R.id.emojis_tab_1_delete).setOnClickListener(
                new DeleteEmojiClickListener());
        inputView.findViewById(R.id.emojis_tab_1_car).setOnClickListener(
                new CarTabClickListener(pos));
        inputView.findViewById(R.id.emojis_tab_1_symbol).setOnClickListener(
                new SymbolTabClickListener(pos));
        inputView.findViewById(R.id.emojis_tab_1_flower).setOnClickListener(
                new FlowerTabClickListener(pos));
        inputView.findViewById(R.id.emojis_tab_1_bell).setOnClickListener(
                new BellTabClickListener(pos));
        inputView.findViewById(R.id.emojis_tab_1_people).setOnClickListener(
                new PeopleTabClickListener(pos));

        shiftOnDrawable.setColorFilter(new PorterDuffColorFilter(Color
                .parseColor(GujaratiUtils.tmpthemeTextColor[selectedTheme]),
                PorterDuff.Mode.SRC_IN));
        shiftOffDrawable.setColorFilter(new PorterDuffColorFilter(Color
                .parseColor(GujaratiUtils.tmpthemeTextColor[selectedTheme]),
                PorterDuff.Mode.SRC_IN));
        spaceDrawable.setColorFilter(new PorterDuffColorFilter(Color
                .parseColor(GujaratiUtils.tmpthemeTextColor[selectedTheme]),
                PorterDuff.Mode.SRC_IN));
        enterDrawable.setColorFilter(new PorterDuffColorFilter(Color
                .parseColor(GujaratiUtils.tmpthemeTextColor[selectedTheme]),
                PorterDuff.Mode.SRC_IN));
        deleteDrawable.setColorFilter(new PorterDuffColorFilter(Color
                .parseColor(GujaratiUtils.tmpthemeTextColor[selectedTheme]),
                PorterDuff.Mode.SRC_IN));

        // The toolbar icons are tinted and set as backgrounds only when
        // GujaratiUtils.isTextColorSet is true. Otherwise the emoji, theme and setting buttons
        // keep the backgrounds from the layout.
        if (GujaratiUtils.isTextColorSet) {
            emojiDrawable.setColorFilter(new PorterDuffColorFilter(Color
                    .parseColor(GujaratiUtils.tmpthemeTextColor[selectedTheme]),
                    PorterDuff.Mode.SRC_IN));
            themeDrawable.setColorFilter(new PorterDuffColorFilter(Color
                    .parseColor(GujaratiUtils.tmpthemeTextColor[selectedTheme]),
                    PorterDuff.Mode.SRC_IN));
            settingDrawable.setColorFilter(new PorterDuffColorFilter(Color
                    .parseColor(GujaratiUtils.tmpthemeTextColor[selectedTheme]),
                    PorterDuff.Mode.SRC_IN));
            // View.setBackground exists from API 16 (Jelly Bean); older releases use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                inputView.findViewById(R.id.btn_emoji).setBackground(
                        emojiDrawable);
                inputView.findViewById(R.id.btnTheme).setBackground(
                        themeDrawable);
                inputView.findViewById(R.id.btn_setting).setBackground(
                        settingDrawable);
            } else {
                inputView.findViewById(R.id.btnTheme).setBackgroundDrawable(
                        themeDrawable);
                inputView.findViewById(R.id.btn_emoji).setBackgroundDrawable(
                        emojiDrawable);
                inputView.findViewById(R.id.btn_setting).setBackgroundDrawable(
                        settingDrawable);
            }
        }
    }

    /**
     * Called by the framework for each editor that gains focus. It rebuilds the view first, then
     * adjusts layout and suggestions to attribute.inputType. Because onCreateInputView resets
     * tmpShowSuggestion to true, the field checks below run after that reset and decide its final
     * value.
     */
    @SuppressLint("NewApi")
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        Log.d("main", "start inpitview");
        // With isPopup false, the view is rebuilt and installed on each start, and the assignment
        // after it keeps the flag false.
        if (!isPopup) {
            setInputView(onCreateInputView());
            isPopup = false;
        }

        // isNumPad is reset per field, and SetKeyBoardLayout1 later reads it to rebuild the
        // numeric pad instead of letters.
        isNumPad = false;
        // TYPE_MASK_CLASS isolates the class bits. Number, date-time and phone fields get the
        // numpass_querty layout with suggestions off. Text fields keep the letter layout but may
        // lose suggestions through their variation or flags.
        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
                isNumPad = true;
                tmpShowSuggestion = false;
                keyboard = new GKDataView(getApplicationContext(),
                        R.xml.numpass_querty, keyboardHeight, 0);
                keyboardView.setKeyboard(keyboard);
                break;

            case InputType.TYPE_CLASS_PHONE:
                isNumPad = true;
                tmpShowSuggestion = false;
                keyboard = new GKDataView(getApplicationContext(),
                        R.xml.numpass_querty, keyboardHeight, 0);
                keyboardView.setKeyboard(keyboard);
                break;

            case InputType.TYPE_CLASS_TEXT:
                final int variation = attribute.inputType & EditorInfo.TYPE_MASK_VARIATION;
                if (variation == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
                        || variation == EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    // Do not display predictions / what the user is typing
                    // when they are entering a password
                    tmpShowSuggestion = false;
                }

                if (variation == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                    tmpShowSuggestion = false;
                } else if (variation == EditorInfo.TYPE_TEXT_VARIATION_URI) {
                    tmpShowSuggestion = false;
                } else if (variation == EditorInfo.TYPE_TEXT_VARIATION_FILTER) {
                    tmpShowSuggestion = false;
                }

                if ((attribute.inputType & EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0) {
                    tmpShowSuggestion = false;
                }

                // Auto-complete fields turn suggestions off, and mCompletionOn records whether the
                // service is in fullscreen mode.
                if ((attribute.inputType & EditorInfo.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    tmpShowSuggestion = false;
                    mCompletionOn = isFullscreenMode();
                }
                break;
            default:
                break;
        }

        // Only a newly built numeric keyboard needs icons here, since the letter keyboard received
        // them in onCreateInputView.
        if (isNumPad) {
            for (Keyboard.Key k : keyboard.getKeys()) {
                switch (k.codes[0]) {
                    case -978903:
                        k.icon = shiftOffDrawable;
                        break;
                    case Keyboard.KEYCODE_DONE:
                        k.icon = enterDrawable;
                        break;
                    case Keyboard.KEYCODE_DELETE:
                        k.icon = deleteDrawable;
                        break;
                    case Keyboard.KEYCODE_SHIFT:
                        k.icon = shiftOffDrawable;
                        break;
                    case 32:
                        k.icon = spaceDrawable;
                        break;
                }
            }
        }

        int actionId12 = getCurrentInputEditorInfo().imeOptions
                & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        try {
            GujaratiUtils.showsugg = true;
            // This preset checks CurrentLang and also requires suggestions to be allowed, so
            // password and numeric fields start unshifted.
            if ((GujaratiUtils.isCapsOn) && tmpShowSuggestion && GujaratiUtils.CurrentLang == 1) {
                capsonoffflg = false;
                caps = true;
                keyboardView.setShifted(caps);
                keyboardView.invalidate();
                keyboardView.invalidateAllKeys();
            }
        } catch (Exception ex) {
            if ((GujaratiUtils.isCapsOn) && tmpShowSuggestion) {
                capsonoffflg = false;
                caps = false;
                keyboardView.setShifted(caps);
                keyboardView.invalidate();
                keyboardView.invalidateAllKeys();
            }
        }
    }

    /**
     * The background image is reread each time the framework evaluates visibility, so a newly
     * saved keyboard_image.png appears without a rebuild. isLandscape covers any orientation other
     * than portrait and gives the sticker grid four columns instead of three.
     */
    @Override
    public boolean onEvaluateInputViewShown() {
        if (inputView != null) {
            Bitmap bmp = BitmapFactory.decodeFile(getFilesDir()
                    .getAbsolutePath() + "/keyboard_image.png");
            if (bmp != null) {
                Drawable d = new BitmapDrawable(bmp);
                inputView.setBackgroundDrawable(d);
            }
        }
        isLandscape = (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT);
        return super.onEvaluateInputViewShown();
    }

    /**
     * Central key handler. Each key first restores the keyboard view and hides headertext, and
     * then the switch routes by code unless the deleteFlg branch consumes the key. Some branches
     * call onKey again with KEYCODE_SHIFT or -2830, and those calls pass through this same
     * preamble.
     */
    @SuppressLint("NewApi")
    @Override
    public void onKey(int primaryCode, int keyCodes[]) {
        InputConnection ic = getCurrentInputConnection();
        stickerContents.removeView(emojigrid);
        keyboardView.setVisibility(View.VISIBLE);
        if (headertext.getVisibility() == View.VISIBLE) {
            headertext.setVisibility(View.GONE);
        }
        // While GujaratiUtils.deleteFlg is set, this press is used up. The pressed key is not
        // processed; only the English shift preset is reapplied and the flag cleared.
        if (GujaratiUtils.deleteFlg) {
            if (GujaratiUtils.flg_lang_change == 1 && GujaratiUtils.isCapsOn) {
                caps = true;
                capsonoffflg = false;
                keyboardView.setShifted(true);
            }
            keyboardView.invalidateAllKeys();
            GujaratiUtils.deleteFlg = false;
        } else {
            switch (primaryCode) {
                case Keyboard.KEYCODE_DELETE:
                    if (keyboardView != null) {
                        keyboardView.dismissPreviewPopup();
                    }
                    // A hidden mainMenu means the suggestion strip is showing, so the strip is
                    // emptied and the menu brought back before deleting.
                    if (mainMenu.getVisibility() == View.GONE) {
                        hintword.setVisibility(View.GONE);
                        result = null;
                        result = new ArrayList<String>();
                        hlist.setAdapter(new ArrayAdapter<String>(
                                getApplicationContext(),
                                R.layout.hint_item_view, result));
                        mainMenu.setVisibility(View.VISIBLE);
                    }
                    GujaratiUtils.wordExist = true;
                    try {
                        // charAt(0) throws when there is nothing before the cursor, so an empty
                        // field goes straight to the catch branch below. The chain of checks
                        // isolates one case: a char that is not a letter, control, digit or high
                        // surrogate but is defined, such as the low half of a surrogate pair.
                        char key1 = ic.getTextBeforeCursor(1, 0).charAt(0);
                        if (Character.isLetter(key1)) {
                            Log.d("main", "isLetter");
                        } else if (Character.isISOControl(key1)) {
                            Log.d("main", "isIsoCHar");
                        } else if (Character.isDigit(key1)) {
                            Log.d("main", "isDigit");
                        } else if (Character.isHighSurrogate(key1)) {
                            Log.d("main", "isHigh Surrigate");
                        } else if (Character.isDefined(key1)) {
                            Log.d("main", "isDefined");
                            // Reading two characters puts the preceding char at index 0. Example:
                            // text ending in an emoji stored as a high and a low surrogate gives
                            // key1 as the low half and code1 as the high half. Both chars then go
                            // in one call, and the break skips the shift update.
                            char code1 = ic.getTextBeforeCursor(2, 0).charAt(0);
                            if (Character.isHighSurrogate(code1)) {
                                Log.d("main", "isEmoji");
                                ic.deleteSurroundingText(2, 0);
                                break;
                            }
                        }
                        ic.deleteSurroundingText(1, 0);
                        final EditorInfo attribute = getCurrentInputEditorInfo();
                        final int actionId = attribute.imeOptions
                                & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                        // Shift is restored from the deleted character only under three
                        // conditions: the letter layout is shown (symbolLayoutShown false), the
                        // lock state is off (capsLocked false), and CurrentLang is 1. deleteText
                        // makes its decision from key1.
                        if (!capsLocked && !symbolLayoutShown && GujaratiUtils.CurrentLang == 1) {
                            CharSequence text = ic.getExtractedText(
                                    new ExtractedTextRequest(), 0).text;
                            deleteText(text.toString(), key1);
                        }
                    } catch (Exception ex) {
                        // This branch runs, for example, when there is no character before the
                        // cursor. For any language flag other than 0 the keyboard is then shifted,
                        // so an emptied field starts with a capital.
                        GujaratiUtils.deleteFlg = false;
                        final EditorInfo attribute1 = getCurrentInputEditorInfo();
                        final int actionId1 = attribute1.imeOptions
                                & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                        Log.d("main", "Exception deleting no char " + ex);
                        if (GujaratiUtils.flg_lang_change != 0) {
                            capsonoffflg = false;
                            keyboardView.setShifted(true);
                            keyboardView.invalidate();
                            keyboardView.invalidateAllKeys();
                            tmpshiftonoff = true;
                        }
                    }
                    break;
                // Each press clears caps lock and flips caps. In English (flg_lang_change 1)
                // without isCapsOn, only the shifted state of the current layout changes. With
                // isCapsOn, the layout is swapped between capsquerty and defaultquerty, and
                // capsonoffflg false marks the shift as one-shot. In the other language, turning
                // shift on goes through CapsOn and locks it.
                case Keyboard.KEYCODE_SHIFT:
                    GujaratiUtils.wordExist = true;
                    capsLocked = false;
                    caps = !caps;
                    if (GujaratiUtils.flg_lang_change == 1) {
                        if (!GujaratiUtils.isCapsOn) {
                            if (caps) {
                                capsonoffflg = false;
                                keyboardView.invalidateAllKeys();
                            } else {
                                capsonoffflg = true;
                                keyboardView.invalidateAllKeys();
                            }
                            keyboardView.setShifted(caps);
                        } else {
                            if (caps) {
                                SelectQuertyShiftOn();
                                capsonoffflg = false;
                                keyboardView.invalidateAllKeys();
                            } else {
                                SelectQuertyShiftOff();
                                capsonoffflg = true;
                                keyboardView.invalidateAllKeys();
                            }
                        }
                    } else {
                        // CapsOn resets caps to false, so caps is set back to true right after it.
                        if (caps) {
                            CapsOn();
                            caps = true;
                            capsonoffflg = true;
                            capsLocked = true;
                            keyboardView.invalidateAllKeys();
                        } else {
                            SelectQuertyShiftOff();
                            capsonoffflg = true;
                            keyboardView.invalidateAllKeys();
                        }
                    }
                    break;
                // Code -97886 is caught here so that it is neither committed as a character nor
                // sent to suggestions.
                case -97886:
                    break;
                // Named editor actions are performed through the connection; any other field
                // receives a down and up KEYCODE_ENTER pair.
                case Keyboard.KEYCODE_DONE:
                    GujaratiUtils.wordExist = true;
                    if (mainMenu.getVisibility() == View.GONE) {
                        hintword.setVisibility(View.GONE);
                        result = null;
                        result = new ArrayList<String>();
                        hlist.setAdapter(new ArrayAdapter<String>(
                                getApplicationContext(),
                                R.layout.hint_item_view, result));
                        mainMenu.setVisibility(View.VISIBLE);
                    }
                    final EditorInfo attribute2 = getCurrentInputEditorInfo();
                    final int actionId2 = attribute2.imeOptions
                            & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                    switch (actionId2) {
                        case EditorInfo.IME_ACTION_GO:
                            ic.performEditorAction(EditorInfo.IME_ACTION_GO);
                            break;
                        case EditorInfo.IME_ACTION_NEXT:
                            ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                            break;
                        case EditorInfo.IME_ACTION_SEARCH:
                            ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                            break;
                        case EditorInfo.IME_ACTION_SEND:
                            ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
                            break;
                        case EditorInfo.IME_ACTION_DONE:
                            ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
                            break;
                        default:
                            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_ENTER));
                            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                                    KeyEvent.KEYCODE_ENTER));
                            break;
                    }
                    // Unless caps lock holds, enter shifts the keyboard for the next line when
                    // isCapsOn is set; this check does not look at CurrentLang.
                    if (!capsLocked) {
                        if (GujaratiUtils.isCapsOn) {
                            capsonoffflg = false;
                            caps = true;
                            keyboardView.setShifted(caps);
                            keyboardView.invalidate();
                            keyboardView.invalidateAllKeys();
                        }
                    }
                    break;
                case -978903:
                    GujaratiUtils.wordExist = true;
                    // Both branches install capsOnquerty through CapsOn, and only the non-zero
                    // language flag also marks the view as shifted.
                    if (GujaratiUtils.flg_lang_change == 0) {
                        CapsOn();
                    } else {
                        CapsOn();
                        keyboardView.setShifted(true);
                    }
                    // Set after CapsOn() for the same reason. capsLocked marks the locked state:
                    // while it is true, delete and enter leave the shift state alone, and
                    // returning to letters reapplies CapsOn().
                    caps = true;
                    capsonoffflg = true;
                    capsLocked = true;
                    break;
                // Switches to symbols: numeric_querty when CurrentLang is 1,
                // numeric_gujarati_querty otherwise. symbolLayoutShown stops delete from touching
                // shift while this layout is up. Clearing caps keeps the default branch from
                // upper-casing any letter typed on it.
                case -6003:
                    symbolLayoutShown = true;
                    GujaratiUtils.wordExist = true;
                    if (GujaratiUtils.CurrentLang == 1) {
                        keyboard = new GKDataView(this,
                                R.xml.numeric_querty, keyboardHeight, 0);
                    } else {
                        keyboard = new GKDataView(this,
                                R.xml.numeric_gujarati_querty, keyboardHeight, 0);
                    }
                    keyboardView.setKeyboard(keyboard);
                    for (Keyboard.Key k : keyboard.getKeys()) {
                        switch (k.codes[0]) {
                            case -978903:
                                k.icon = shiftOffDrawable;
                                break;
                            case Keyboard.KEYCODE_DONE:
                                k.icon = enterDrawable;
                                break;
                            case Keyboard.KEYCODE_DELETE:
                                k.icon = deleteDrawable;
                                break;
                            case Keyboard.KEYCODE_SHIFT:
                                k.icon = shiftOffDrawable;
                                break;
                            case 32:
                                k.icon = spaceDrawable;
                                break;
                        }
                    }
                    keyboardView.invalidateAllKeys();
                    caps = false;
                    break;
                // Keys -1762 and -1763 both load numeric_shift_querty and differ only in the last
                // GKDataView argument, 0 or 1.
                case -1762:
                    GujaratiUtils.wordExist = true;
                    symbolLayoutShown = true;
                    keyboard = new GKDataView(this,
                            R.xml.numeric_shift_querty, keyboardHeight, 0);
                    keyboardView.setKeyboard(keyboard);
                    for (Keyboard.Key k : keyboard.getKeys()) {
                        switch (k.codes[0]) {
                            case -978903:
                                k.icon = shiftOffDrawable;
                                break;
                            case Keyboard.KEYCODE_DONE:
                                k.icon = enterDrawable;
                                break;
                            case Keyboard.KEYCODE_DELETE:
                                k.icon = deleteDrawable;
                                break;
                            case Keyboard.KEYCODE_SHIFT:
                                k.icon = shiftOffDrawable;
                                break;
                            case 32:
                                k.icon = spaceDrawable;
                                break;
                        }
                    }
                    keyboardView.invalidateAllKeys();
                    caps = false;
                    break;
                case -1763:
                    GujaratiUtils.wordExist = true;
                    symbolLayoutShown = true;
                    keyboard = new GKDataView(this,
                            R.xml.numeric_shift_querty, keyboardHeight, 1);
                    keyboardView.setKeyboard(keyboard);
                    for (Keyboard.Key k : keyboard.getKeys()) {
                        switch (k.codes[0]) {
                            case -978903:
                                k.icon = shiftOffDrawable;
                                break;
                            case Keyboard.KEYCODE_DONE:
                                k.icon = enterDrawable;
                                break;
                            case Keyboard.KEYCODE_DELETE:
                                k.icon = deleteDrawable;
                                break;
                            case Keyboard.KEYCODE_SHIFT:
                                k.icon = shiftOffDrawable;
                                break;
                            case 32:
                                k.icon = spaceDrawable;
                                break;
                        }
                    }
                    keyboardView.invalidateAllKeys();
                    caps = false;
                    break;
                // Dismisses the key popups, then toggles the emoji panel. Closing clears
                // otherContentLay and calls setKeyboardData. Opening hides the keyboard and places
                // the people grid in otherContentLay.
                case -5000:
                    if (keyboardView != null) {
                        keyboardView.dismissLangPopup();
                        keyboardView.dismissPreviewPopup();
                    }
                    // emojiPanelOpen is true while the emoji panel is open, and the same key code
                    // closes it. Opening sets tmp_flg to 1, so the setKeyboardData call on close
                    // only restores the keyboard and does not switch language.
                    if (emojiPanelOpen) {
                        otherContentLay.removeAllViews();
                        otherContentLay.setVisibility(View.GONE);
                        setKeyboardData();
                    } else {
                        GujaratiUtils.wordExist = true;
                        if (mainMenu.getVisibility() == View.GONE) {
                            hintword.setVisibility(View.GONE);
                            result = null;
                            result = new ArrayList<String>();
                            hlist.setAdapter(new ArrayAdapter<String>(
                                    getApplicationContext(),
                                    R.layout.hint_item_view, result));
                            mainMenu.setVisibility(View.VISIBLE);
                        }
                        // headertext is shown only while the panel is open, and the preamble of
                        // onKey hides it again on the next key press.
                        headertext.setVisibility(View.VISIBLE);
                        GujaratiUtils.tmp_flg = 1;
                        initEmojiAdapter();
                        keyboardView.setVisibility(View.GONE);
                        otherContentLay.setVisibility(View.VISIBLE);

                        stickerContents.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.fade_in));

                        otherContentLay.removeAllViews();
                        otherContentLay.addView(emojigrid);
                    }
                    // The flag flips after either branch, so the next -5000 does the opposite.
                    emojiPanelOpen = !emojiPanelOpen;
                    break;
                // setKeyboardData either restores the keyboard after the emoji panel, or, when
                // tmp_flg is not 1, loads the dictionary and layout for flg_lang_change.
                case -2831:
                    GujaratiUtils.wordExist = true;
                    setKeyboardData();
                    break;
                // Returns to letters for CurrentLang with shift off, then re-derives shift, with
                // caps lock reapplying CapsOn. Example: after "Hello A" in English with isCapsOn,
                // the upper-case 'A' sets caps to false and simulates a shift. That shift flips
                // caps to true and loads the capsquerty layout.
                case -2830:
                    GujaratiUtils.wordExist = true;
                    symbolLayoutShown = false;
                    keyboard = new GKDataView(this,
                            defaultquerty[GujaratiUtils.CurrentLang],
                            keyboardHeight, 0);
                    keyboardView.setKeyboard(keyboard);
                    for (Keyboard.Key k : keyboard.getKeys()) {
                        switch (k.codes[0]) {
                            case -978903:
                                k.icon = shiftOffDrawable;
                                break;
                            case Keyboard.KEYCODE_DONE:
                                k.icon = enterDrawable;
                                break;
                            case Keyboard.KEYCODE_DELETE:
                                k.icon = deleteDrawable;
                                break;
                            case Keyboard.KEYCODE_SHIFT:
                                k.icon = shiftOffDrawable;
                                break;
                            case 32:
                                k.icon = spaceDrawable;
                                break;
                        }
                    }
                    keyboardView.invalidateAllKeys();
                    try {
                        if (capsLocked) {
                            CapsOn();
                            capsonoffflg = true;
                            caps = true;
                        }
                        // The connection is fetched again after the rebuild, and the try also
                        // covers the CapsOn call.
                        ic = getCurrentInputConnection();
                        char currentCursor = ic.getTextBeforeCursor(1, 0)
                                .charAt(0);
                        if (Character.isLetter(currentCursor)
                                && Character.isUpperCase(currentCursor)
                                && !capsLocked && GujaratiUtils.CurrentLang == 1 && GujaratiUtils.isCapsOn) {
                            capsonoffflg = false;
                            caps = false;
                            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1,
                                    -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                        }
                    } catch (Exception ex) {
                        // An empty field makes charAt throw. In English without caps lock, the
                        // keyboard then comes back shifted, so the first letter is a capital.
                        if (!capsLocked && GujaratiUtils.CurrentLang == 1) {
                            caps = true;
                            capsonoffflg = false;
                            SelectQuertyShiftOn();
                        }
                    }
                    break;
                default:
                    // Any other code is cast to a char and committed, so a code above 65535 would
                    // be truncated by the cast.
                    char code = (char) primaryCode;
                    // Letters under shift are upper-cased before commit. Example: code 97 with
                    // caps true commits "A". If the shift was one-shot (capsonoffflg false) in
                    // English with isCapsOn, a simulated shift press then turns it off.
                    if (Character.isLetter(code) && caps) {
                        ic.commitText(String.valueOf(Character.toUpperCase(code)), 1);
                        if (!capsonoffflg) {
                            if (GujaratiUtils.CurrentLang == 1 && GujaratiUtils.isCapsOn) {
                                capsonoffflg = true;
                                tmpshiftonoff = false;
                                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1,
                                        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }
                        }
                        if (GujaratiUtils.isSuggestionView && tmpShowSuggestion
                                && !GujaratiUtils.previewActivityisOpen) {
                            showSuggestion(primaryCode, ic);
                        }
                    } else {
                        ic.commitText(String.valueOf(code), 1);
                        // Code 46 is a full stop. In English with isCapsOn and suggestions
                        // allowed, it shifts the keyboard for the next sentence without changing
                        // the layout.
                        if (primaryCode == 46) {
                            if (GujaratiUtils.isCapsOn && tmpShowSuggestion && GujaratiUtils.flg_lang_change == 1 && GujaratiUtils.isCapsOn) {
                                caps = true;
                                capsonoffflg = false;
                                keyboardView.setShifted(true);
                            }
                        }
                        if (GujaratiUtils.isSuggestionView && tmpShowSuggestion
                                && !GujaratiUtils.previewActivityisOpen) {
                            showSuggestion(primaryCode, ic);
                        }
                        // Codes 97 to 122 are the ASCII lower-case letters, and committing one
                        // marks that no shift release is pending.
                        if (primaryCode >= 97 && primaryCode <= 122) {
                            capsonoffflg = true;
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Collects the word ending at the cursor and starts a SuggestionTask for it. When the typed
     * key is itself a separator, word stays empty and the task shows a blank strip.
     */
    void showSuggestion(int primaryCode, InputConnection ic) {
        // word is cleared first. SuggestionTask reads this field rather than receiving the word as
        // an argument.
        word = "";
        CharSequence textBeforeCursor;
        boolean stripShown = false;
        // primaryCode is also the count passed here, so typing 'e' (101) reads up to 101
        // characters. Example: with "see there" before the cursor, the loop takes 'e', 'r', 'e',
        // 'h', 't' before the space stops it, and "there" goes to the task.
        textBeforeCursor = ic.getTextBeforeCursor(primaryCode, 0);
        int len = textBeforeCursor.toString().length();
        // Nothing happens when there is no text before the cursor.
        if (len >= 1) {
            // Collects the current word backwards until a separator is reached.
            while (!(len == 0)) {
                int charcode = (int) textBeforeCursor.toString().charAt(len - 1);
                if ((charcode != 10) && (charcode != 44) && (charcode != 46)) {
                    if (charcode != 32) {
                        word = word + textBeforeCursor.toString().charAt(len - 1);
                        // Once any word character is found, the suggestion strip replaces the main
                        // menu, and stripShown keeps a later separator from switching it back.
                        if (GujaratiUtils.isSuggestionView) {
                            hintword.setVisibility(View.VISIBLE);
                            mainMenu.setVisibility(View.GONE);
                            stripShown = true;
                        }
                        len--;
                    } else {
                        GujaratiUtils.wordExist = true;
                        if (GujaratiUtils.isSuggestionView && !stripShown) {
                            hintword.setVisibility(View.GONE);
                            result = null;
                            result = new ArrayList<String>();
                            hlist.setAdapter(new ArrayAdapter<String>(
                                    getApplicationContext(),
                                    R.layout.hint_item_view, result));
                            mainMenu.setVisibility(View.VISIBLE);
                        }
                        // The characters were appended from the cursor backwards, so reversing
                        // restores reading order.
                        word = new StringBuilder(word).reverse().toString();
                        SuggestionTask task = new SuggestionTask();
                        if (GujaratiUtils.isUpHoneycomb)
                            task.executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            task.execute();
                        return;
                    }
                } else {
                    // A new line, comma or full stop ends the word the same way a space does.
                    GujaratiUtils.wordExist = true;
                    if (GujaratiUtils.isSuggestionView && !stripShown) {
                        hintword.setVisibility(View.GONE);
                        result = null;
                        result = new ArrayList<String>();
                        hlist.setAdapter(new ArrayAdapter<String>(
                                getApplicationContext(),
                                R.layout.hint_item_view, result));
                        mainMenu.setVisibility(View.VISIBLE);
                    }
                    word = new StringBuilder(word).reverse().toString();
                    SuggestionTask task = new SuggestionTask();
                    if (GujaratiUtils.isUpHoneycomb)
                        task.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        task.execute();
                    return;
                }
            }
            // This path runs when no separator was found within the characters read, so the word
            // is everything that was read.
            word = new StringBuilder(word).reverse().toString();
            SuggestionTask task = new SuggestionTask();
            if (GujaratiUtils.isUpHoneycomb)
                task.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            else
                task.execute();
        }
    }

    /**
     * Synchronous counterpart of SuggestionTask, used by showdeletehint and after a suggestion is
     * picked. An empty argument shows one blank item. Otherwise matches are sorted without regard
     * to case, and when there are none the strip shows the word followed by "Touch to add". Unlike
     * SuggestionTask, it does not remove duplicates.
     */
    private void fillSuggestions(String words) {
        if (words.equals("")) {
            // This local list shadows the field, so for an empty word the field result keeps its
            // earlier contents.
            ArrayList<String> result = new ArrayList<String>();
            result.add("");
            hlist.setAdapter(GujaratiUtils.setSuggestionAdapter(this,
                    result, selectedTheme, hlist.getWidth()));
        } else {
            result = GujaratiUtils.getSuggestion(words);
            if (result.size() >= 1) {
                Collections.sort(result, new SuggestionComparator());
                hlist.setAdapter(GujaratiUtils.setSuggestionAdapter(this,
                        result, selectedTheme, hlist.getWidth()));
            } else if (result.size() <= 0) {
                result = null;
                result = new ArrayList<String>();
                result.add(words);
                result.add("Touch to add");
                hlist.setAdapter(GujaratiUtils.setSuggestionAdapter(this,
                        result, selectedTheme, hlist.getWidth()));
            }
        }
    }

    /**
     * Space, done and delete use their own effect ids, and every other key uses the standard
     * click. Nothing plays when mFxVolume is 0.
     */
    private void playClick(int keyCode) {
        int sound = AudioManager.FX_KEYPRESS_STANDARD;

        switch (keyCode) {
            case 32:
                sound = AudioManager.FX_KEYPRESS_SPACEBAR;
                break;
            case Keyboard.KEYCODE_DONE:
                sound = AudioManager.FX_KEYPRESS_RETURN;
                break;
            case Keyboard.KEYCODE_DELETE:
                sound = AudioManager.FX_KEYPRESS_DELETE;
                break;
        }
        if (GujaratiUtils.mFxVolume != 0.0)
            mAudioManager.playSoundEffect(sound, GujaratiUtils.mFxVolume);
    }

    /**
     * Dismisses the language popup when the editor connection ends, before the framework's own
     * cleanup.
     */
    @Override
    public void onFinishInput() {
        Log.d("main", "finish input");
        if (keyboardView != null) {
            keyboardView.dismissLangPopup();
        }
        super.onFinishInput();
    }

    /**
     * Runs on touch-down, before onKey. The stock preview is turned off on every press, and when
     * GujaratiUtils.isPreviewEnabled is set, the view's onPressKey shows a preview instead.
     * Vibration and sound follow their own flags.
     */
    @Override
    public void onPress(int primaryCode) {
        keyboardView.setPreviewEnabled(false);
        keyboardView.dismissLangPopup();
        if (GujaratiUtils.isPreviewEnabled)
            keyboardView.onPressKey(primaryCode);
        if (GujaratiUtils.isVibrateOn)
            vibrate();
        if (GujaratiUtils.isSoundOn)
            playClick(primaryCode);

    }

    /**
     * A negative duration uses KEYBOARD_TAP haptic feedback with FLAG_IGNORE_GLOBAL_SETTING, so it
     * fires even when the system touch-feedback setting is off. A non-negative duration is handed
     * to the SetVibrateCompact vibrator.
     */
    public void vibrate() {
        if (mKeypressVibrationDuration < 0) {
            if (keyboardView != null)
                keyboardView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

        } else if (mVibrator != null)
            mVibrator.vibrate(mKeypressVibrationDuration);
    }

    /**
     * The preview popup is dismissed 100 ms after release through a Handler on the calling
     * thread's Looper, with a new Handler made for each release.
     */
    @Override
    public void onRelease(int primaryCode) {
        final Handler handler = new Handler();
        handler.postDelayed(new DismissPreviewRunnable(), 100);
    }

    /**
     * Keys whose output is a text string reach KeyboardView's onText, and with this body empty
     * such keys insert nothing.
     */
    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Builds the people grid from names "p1" to "p133" in eight columns. The height is the
     * keyboard height minus emojiTabsHeight; with a 600 px keyboard and a 123 px emojiTabsHeight
     * the grid is 477 px. The old grid is removed first, and callers attach the new one.
     */
    private void initEmojiAdapter() {
        icons = null;
        icons = new ArrayList<String>();
        for (int i = 1; i <= 133; i++) {
            icons.add("p" + i);
        }
        otherContentLay.removeView(emojigrid);
        emojigrid = null;
        emojigrid = new GridView(this);
        emojigrid.setNumColumns(8);
        emojigrid.setGravity(Gravity.CENTER);
        emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight()
                - emojiTabsHeight));
        adapter = new EmojiAdapter(getApplicationContext(), icons, 0);
        emojigrid.setAdapter(adapter);
    }

    /**
     * Commits the bell-tab emoji at position, which must be within GujaratiEmojiUtils.bellEmoji.
     * The next four methods do the same for the people, flower, car and symbol arrays.
     */
    public void clickeventfg(int position) {
        getCurrentInputConnection().commitText(GujaratiEmojiUtils.bellEmoji[position], 1);
    }

    public void clickevent(int position) {
        getCurrentInputConnection().commitText(GujaratiEmojiUtils.peopleEmoji[position], 1);
    }

    public void clickeventfl(int position) {
        getCurrentInputConnection().commitText(GujaratiEmojiUtils.flowerEmoji[position], 1);
    }

    public void clickeventcar(int position) {
        getCurrentInputConnection().commitText(GujaratiEmojiUtils.carEmoji[position], 1);
    }

    public void clickeventsymbol(int position) {
        getCurrentInputConnection().commitText(GujaratiEmojiUtils.symbolEmoji[position], 1);
    }

    /**
     * Builds the 120-item bell grid with adapter type 2 and attaches it. Unlike initEmojiAdapter,
     * the four tab builders attach the grid themselves and set no gravity. The flower grid has 110
     * items of type 1, symbols 72 of type 4, and car 70 of type 3.
     */
    private void getBell() {
        icons = null;
        icons = new ArrayList<String>();
        otherContentLay.removeView(emojigrid);
        for (int i = 1; i <= 120; i++) {
            icons.add("b" + i);
        }
        emojigrid = null;
        emojigrid = new GridView(this);
        emojigrid.setNumColumns(8);
        emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight()
                - emojiTabsHeight));
        adapter = new EmojiAdapter(getApplicationContext(), icons, 2);
        emojigrid.setAdapter(adapter);
        otherContentLay.addView(emojigrid);


    }

    private void getFlower() {
        icons = null;
        icons = new ArrayList<String>();
        otherContentLay.removeView(emojigrid);
        for (int i = 1; i <= 110; i++) {
            icons.add("f" + i);
        }
        emojigrid = null;
        emojigrid = new GridView(this);
        emojigrid.setNumColumns(8);
        emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight()
                - emojiTabsHeight));
        adapter = new EmojiAdapter(getApplicationContext(), icons, 1);
        emojigrid.setAdapter(adapter);
        otherContentLay.addView(emojigrid);
    }

    private void getSymbols() {
        icons = null;
        icons = new ArrayList<String>();
        otherContentLay.removeView(emojigrid);
        for (int i = 1; i <= 72; i++) {
            icons.add("s" + i);
        }
        emojigrid = null;
        emojigrid = new GridView(this);
        emojigrid.setNumColumns(8);
        emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight()
                - emojiTabsHeight));
        adapter = new EmojiAdapter(getApplicationContext(), icons, 4);
        emojigrid.setAdapter(adapter);
        otherContentLay.addView(emojigrid);
    }

    private void getcar() {
        icons = null;
        icons = new ArrayList<String>();
        otherContentLay.removeView(emojigrid);
        for (int i = 1; i <= 70; i++) {
            icons.add("c" + i);
        }
        emojigrid = null;
        emojigrid = new GridView(this);
        emojigrid.setNumColumns(8);
        emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight()
                - emojiTabsHeight));
        adapter = new EmojiAdapter(getApplicationContext(), icons, 3);
        emojigrid.setAdapter(adapter);
        otherContentLay.addView(emojigrid);
    }

    /**
     * Deletes one character before the cursor, or both halves of a surrogate pair, with the same
     * checks as the delete key in onKey. It leaves suggestions and shift untouched, and an empty
     * field only logs the exception.
     */
    private void deleteemoji() {
        try {
            InputConnection ic = getCurrentInputConnection();
            char key1 = ic.getTextBeforeCursor(1, 0).charAt(0);
            if (Character.isLetter(key1)) {
                Log.d("main", "isLetter");
            } else if (Character.isISOControl(key1)) {
                Log.d("main", "isIsoCHar");
            } else if (Character.isDigit(key1)) {
                Log.d("main", "isDigit");
            } else if (Character.isHighSurrogate(key1)) {
                Log.d("main", "isHigh Surrigate");
            } else if (Character.isDefined(key1)) {
                Log.d("main", "isDefined");
                char code1 = ic.getTextBeforeCursor(2, 0).charAt(0);
                if (Character.isHighSurrogate(code1)) {
                    Log.d("main", "isEmoji");
                    ic.deleteSurroundingText(2, 0);
                    return;
                }
            }
            ic.deleteSurroundingText(1, 0);
        } catch (Exception ex) {
            Log.d("main", "Exception deleting no char " + ex);
        }
    }

    /**
     * Called after inflation in every theme branch. vv and inputView are the same view there, but
     * mainMenu, otherContents, otherContentLay and the setting button are read from the inputView
     * field, so that field must already hold the new layout.
     */
    private void initArrayList(View vv) {
        setHintString();
        btnArray = null;
        btnArray = new ArrayList<ImageView>();
        btnArray.add((ImageView) vv.findViewById(R.id.emojis_tab_1_people));
        btnArray.add((ImageView) vv.findViewById(R.id.emojis_tab_1_flower));
        btnArray.add((ImageView) vv.findViewById(R.id.emojis_tab_1_bell));
        btnArray.add((ImageView) vv.findViewById(R.id.emojis_tab_1_car));
        btnArray.add((ImageView) vv.findViewById(R.id.emojis_tab_1_symbol));
        mainMenu = (LinearLayout) inputView.findViewById(R.id.main_patti);
        mVibrator = SetVibrateCompact.getInstance(this);
        otherContents = (RelativeLayout) inputView
                .findViewById(R.id.otherContents);
        mAudioManager = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);
        otherContentLay = (RelativeLayout) inputView
                .findViewById(R.id.otherContents);
        inputView.findViewById(R.id.btn_setting).setOnClickListener(
                new SettingButtonClickListener());
        stickerList = (HorizontalListView) vv.findViewById(R.id.stickerList);
        stickergrid = (GridView) vv.findViewById(R.id.stickergrid);
        vv.findViewById(R.id.btn_sticker).setOnClickListener(new StickerButtonClickListener());
    }

    /**
     * Looks up a drawable id by name in this package; Resources.getIdentifier returns 0 when no
     * such drawable exists.
     */
    public int getResId(String resName, Class<?> c) {
        return getResources()
                .getIdentifier(resName, "drawable", getPackageName());
    }

    /**
     * Restores the default layout: the numeric pad when the field is numeric, otherwise the letter
     * layout through a simulated -2830 key. Afterwards, in English with isCapsOn, shift is turned
     * off. setKeyboardData turns it back on for English right after calling this.
     */
    public void SetKeyBoardLayout1() {
        if (isNumPad) {
            keyboard = new GKDataView(getApplicationContext(),
                    R.xml.numpass_querty, keyboardHeight, 0);
            keyboardView.setKeyboard(keyboard);
            for (Keyboard.Key k : keyboard.getKeys()) {
                switch (k.codes[0]) {
                    case -978903:
                        k.icon = shiftOffDrawable;
                        break;
                    case Keyboard.KEYCODE_DONE:
                        k.icon = enterDrawable;
                        break;
                    case Keyboard.KEYCODE_DELETE:
                        k.icon = deleteDrawable;
                        break;
                    case Keyboard.KEYCODE_SHIFT:
                        k.icon = shiftOffDrawable;
                        break;
                    case 32:
                        k.icon = spaceDrawable;
                        break;
                }
            }
        } else {
            // capsLocked is cleared first so that the simulated -2830 key rebuilds the plain
            // letter layout instead of reapplying CapsOn().
            capsLocked = false;
            onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1, -1});
            stickerContents.removeView(emojigrid);
            headertext.setVisibility(View.GONE);
            keyboardView.setVisibility(View.VISIBLE);
            if (!capsLocked && GujaratiUtils.CurrentLang == 1) {
                if (GujaratiUtils.isCapsOn) {
                    capsonoffflg = false;
                    caps = false;
                    keyboardView.setShifted(caps);
                    keyboardView.invalidate();
                    keyboardView.invalidateAllKeys();
                }
            }
        }
    }

    /**
     * Only builds the letter layout; onCreateInputView attaches it after setting the icons.
     */
    private void SelectQuery() {
        keyboard = new GKDataView(this, defaultquerty[GujaratiUtils.CurrentLang], keyboardHeight, 0);
    }

    /**
     * Loads the shifted letters for CurrentLang and gives the shift keys the on icon, and the
     * delete key repeats while held.
     */
    private void SelectQuertyShiftOn() {
        keyboard = new GKDataView(this, capsquerty[GujaratiUtils.CurrentLang], keyboardHeight, 0);
        keyboardView.setKeyboard(keyboard);
        for (Keyboard.Key k : keyboard.getKeys()) {
            switch (k.codes[0]) {
                case -978903:
                    k.icon = shiftOnDrawable;
                    break;
                case Keyboard.KEYCODE_DONE:
                    k.icon = enterDrawable;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    k.icon = deleteDrawable;
                    k.repeatable = true;
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    k.icon = shiftOnDrawable;
                    break;
                case 32:
                    k.icon = spaceDrawable;
                    break;
            }
        }
        keyboardView.invalidateAllKeys();
    }

    /**
     * Counterpart of SelectQuertyShiftOn, using defaultquerty and the off icon; delete also
     * repeats here.
     */
    private void SelectQuertyShiftOff() {
        keyboard = new GKDataView(this,
                defaultquerty[GujaratiUtils.CurrentLang], keyboardHeight, 0);
        keyboardView.setKeyboard(keyboard);
        for (Keyboard.Key k : keyboard.getKeys()) {
            switch (k.codes[0]) {
                case -978903:
                    k.icon = shiftOffDrawable;
                    break;
                case Keyboard.KEYCODE_DONE:
                    k.icon = enterDrawable;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    k.icon = deleteDrawable;
                    k.repeatable = true;
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    k.icon = shiftOffDrawable;
                    break;
                case 32:
                    k.icon = spaceDrawable;
                    break;
            }
        }
        keyboardView.invalidateAllKeys();
    }

    /**
     * Loads the caps-lock layout with the on icon. It sets caps to false before rebuilding, so
     * each of its callers sets caps to true afterwards.
     */
    public void CapsOn() {
        caps = false;
        keyboard = new GKDataView(this,
                capsOnquerty[GujaratiUtils.CurrentLang], keyboardHeight, 0);
        keyboardView.setKeyboard(keyboard);
        for (Keyboard.Key k : keyboard.getKeys()) {
            switch (k.codes[0]) {
                case -978903:
                    k.icon = shiftOnDrawable;
                    break;
                case Keyboard.KEYCODE_DONE:
                    k.icon = enterDrawable;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    k.icon = deleteDrawable;
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    k.icon = shiftOnDrawable;
                    break;
                case 32:
                    k.icon = spaceDrawable;
                    break;
            }
        }
        keyboardView.invalidateAllKeys();
    }

    /**
     * Restores shift from the character just deleted. Example: removing 'A' gives a one-shot
     * shift, and removing 'a' or a new line turns shift off. Removing a digit, space or symbol
     * leaves shift as it was.
     */
    private void deleteText(String text, char delChar) {
        if (Character.isLetter(delChar) && Character.isUpperCase(delChar)) {
            caps = true;
            capsonoffflg = false;
            keyboardView.setShifted(caps);
            keyboardView.invalidateAllKeys();
        } else if (Character.isLetter(delChar) && Character.isLowerCase(delChar)
                || (delChar == '\n')) {
            caps = false;
            capsonoffflg = true;
            keyboardView.setShifted(caps);
            keyboardView.invalidateAllKeys();
        }
    }

    /**
     * Static entry point for code without an instance. It throws NullPointerException while ims is
     * still null, before any instance has been constructed.
     */
    public static void setKeyboardView() {
        ((GujaratiKeypad) ims).setKeyboardData();
    }

    /**
     * tmp_flg 1 means the emoji panel was open, so only the keyboard is shown again, with caps
     * true. Otherwise a GKDictionaryLoadTask for flg_lang_change runs on the thread-pool executor
     * (or the default one before Honeycomb), CurrentLang and selectedLangName are updated, and the
     * layout is rebuilt. Any other flg_lang_change value only triggers the two init calls.
     */
    public void setKeyboardData() {
        if (GujaratiUtils.tmp_flg == 1) {
            GujaratiUtils.tmp_flg = 0;
            headertext.setVisibility(View.GONE);
            capsonoffflg = false;
            caps = true;
            keyboardView.setVisibility(View.VISIBLE);
        } else {
            headertext.setVisibility(View.GONE);
            keyboardView.init();
            GKDictionaryLoadTask loadDic;
            switch (GujaratiUtils.flg_lang_change) {
                case 0:
                    loadDic = new GKDictionaryLoadTask(
                            getApplicationContext(), 0);
                    if (GujaratiUtils.isUpHoneycomb)
                        loadDic.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, "load");
                    else
                        loadDic.execute("load");
                    // CurrentLang must be set before SetKeyBoardLayout1, because the simulated
                    // -2830 key indexes defaultquerty with it.
                    GujaratiUtils.CurrentLang = 0;
                    SetKeyBoardLayout1();
                    GujaratiUtils.selectedLangName = "Gujarati";
                    break;
                case 1:
                    loadDic = new GKDictionaryLoadTask(
                            getApplicationContext(), 1);
                    if (GujaratiUtils.isUpHoneycomb)
                        loadDic.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, "load");
                    else
                        loadDic.execute("load");
                    GujaratiUtils.CurrentLang = 1;
                    SetKeyBoardLayout1();
                    GujaratiUtils.selectedLangName = "English";
                    if (GujaratiUtils.isCapsOn) {
                        caps = true;
                        capsonoffflg = false;
                        keyboardView.setShifted(caps);
                        keyboardView.invalidate();
                        keyboardView.invalidateAllKeys();
                        tmpshiftonoff = false;
                    }
                    break;
            }
            GujaratiUtils.tmp_flg = 0;
            keyboardView.init();
        }
    }

    /**
     * The suggestion strip's visibility and click handler are set once per inflated layout.
     */
    private void setHintString() {
        hintword = (LinearLayout) inputView.findViewById(R.id.hintword);
        hlist = (HorizontalListView) inputView
                .findViewById(R.id.horizontalListView1);
        hlist.setVisibility(View.VISIBLE);
        hlist.setOnItemClickListener(suggestionItemClickListener);
    }

    // Shows suggestions for the last word before the cursor.
    public void showdeletehint() {
        if (GujaratiUtils.isSuggestionView) {
            word = "";
            // Up to 999999 chars before the cursor are normalised: whitespace and digit runs
            // become commas, then any other non-letter becomes a comma, and the last piece is the
            // word. Example: "hello wor1d" becomes "hello,wor,d", giving "d". For "hello ", the
            // result "hello," splits without its trailing empty piece, giving "hello".
            CharSequence textdata = getCurrentInputConnection()
                    .getTextBeforeCursor(999999, 0);
            String txtdata = textdata.toString().replaceAll("\\s", ",")
                    .replaceAll("[0-9]+", ",");
            String txtdata1 = "";
            for (int i = 0; i < txtdata.length(); i++) {
                char ch = txtdata.charAt(i);
                if (Character.isLetter(ch)) {
                    txtdata1 = txtdata1 + ch;
                } else {
                    txtdata1 = txtdata1 + ",";
                }
            }
            String[] finaldata = txtdata1.split(",");
            if (finaldata.length >= 1) {
                word = finaldata[finaldata.length - 1].trim();
                fillSuggestions(word);
                Log.d("TextData", finaldata[finaldata.length - 1]);
                hintword.setVisibility(View.VISIBLE);
                mainMenu.setVisibility(View.GONE);
            }
            // An empty field also passes the length check above, because splitting "" yields one
            // empty piece; this block then hides the strip again.
            if (textdata.toString().length() <= 0) {
                word = "";
                fillSuggestions(word);
                hintword.setVisibility(View.GONE);
                result = null;
                result = new ArrayList<String>();
                hlist.setAdapter(new ArrayAdapter<String>(
                        getApplicationContext(), R.layout.hint_item_view,
                        result));
                mainMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Behaves like the -5000 key, toggling the emoji panel, then clears caps. Each tab listener
     * stores pos, the theme number.
     */
    class EmojiButtonClickListener implements View.OnClickListener {
        private final int pos;

        EmojiButtonClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            GujaratiKeypad.this.onKey(-5000, new int[]{-1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1, -1});
            caps = false;
        }
    }

    /**
     * Each tab listener's constructor marks its own view selected. When allClickEvent creates
     * them, the delete button and all five tabs start selected.
     */
    class DeleteEmojiClickListener implements View.OnClickListener {
        DeleteEmojiClickListener() {
            GujaratiKeypad.this.inputView.findViewById(
                    R.id.emojis_tab_1_delete).setSelected(true);
        }

        @Override
        public void onClick(View v) {
            deleteemoji();
        }
    }

    /**
     * Replaces whichever grid is shown with the car grid on click; the symbol, flower and bell
     * listeners below do the same with their own grids.
     */
    class CarTabClickListener implements View.OnClickListener {
        private final int pos;

        CarTabClickListener(int pos) {
            GujaratiKeypad.this.inputView.findViewById(R.id.emojis_tab_1_car).setSelected(
                    true);
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            getcar();
        }
    }

    class SymbolTabClickListener implements View.OnClickListener {
        private final int pos;

        SymbolTabClickListener(int pos) {
            GujaratiKeypad.this.inputView.findViewById(
                    R.id.emojis_tab_1_symbol).setSelected(true);
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            getSymbols();
        }
    }

    class FlowerTabClickListener implements View.OnClickListener {
        private final int pos;

        FlowerTabClickListener(int pos) {
            GujaratiKeypad.this.inputView.findViewById(
                    R.id.emojis_tab_1_flower).setSelected(true);
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            getFlower();
        }
    }

    class BellTabClickListener implements View.OnClickListener {
        private final int pos;

        BellTabClickListener(int pos) {
            GujaratiKeypad.this.inputView.findViewById(R.id.emojis_tab_1_bell).setSelected(
                    true);
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            getBell();
        }
    }

    /**
     * Unlike the other tabs, this one clears every child of otherContentLay before
     * initEmojiAdapter builds the people grid, which is then attached here.
     */
    class PeopleTabClickListener implements View.OnClickListener {

        private final int pos;

        PeopleTabClickListener(int pos) {
            GujaratiKeypad.this.inputView.findViewById(R.id.emojis_tab_1_people).setSelected(
                    true);
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            icons = null;
            icons = new ArrayList<String>();
            otherContentLay.removeAllViews();
            initEmojiAdapter();
            otherContentLay.addView(emojigrid);

        }
    }

    /**
     * Opens GKApplyKeypadTheme with "flgbool" set to the opposite of
     * GujaratiUtils.previewActivityisOpen. FLAG_ACTIVITY_NEW_TASK is needed because a service
     * context starts the activity, and any exception is swallowed.
     */
    class ThemeButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                if (GujaratiUtils.previewActivityisOpen) {
                    GujaratiUtils.wordExist = true;
                    Intent flgIntent = new Intent(getApplicationContext(),
                            GKApplyKeypadTheme.class);
                    flgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    flgIntent.putExtra("flgbool", false);
                    startActivity(flgIntent);
                } else {
                    GujaratiUtils.wordExist = true;
                    Intent flgIntent = new Intent(getApplicationContext(),
                            GKApplyKeypadTheme.class);
                    flgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    flgIntent.putExtra("flgbool", true);
                    startActivity(flgIntent);
                }

            } catch (Exception ex) {
            }
        }
    }

    /**
     * Posted by onRelease, so it runs 100 ms after a key is released.
     */
    class DismissPreviewRunnable implements Runnable {
        @Override
        public void run() {
            keyboardView.dismissPreviewPopup();
        }
    }

    /**
     * Handles a tap on the suggestion strip. Nothing happens while word is empty, so taps on a
     * blank strip do nothing.
     */
    class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            String item = (String) parent.getItemAtPosition(position);
            if (!word.equals("")) {
                // "Touch to add" is the literal that fillSuggestions and SuggestionTask add when
                // nothing matched, so all three places must use identical text. Picking it, or the
                // typed word shown beside it, stores the word in lower case in SuggestionWords, at
                // most once.
                if (item.equals("Touch to add")) {
                    if (!GujaratiUtils.SuggestionWords.contains(word.toLowerCase())) {
                        GujaratiUtils.SuggestionWords.add(word.toLowerCase());
                    }
                    Toast.makeText(getApplicationContext(),
                            "Word Added Successfully", Toast.LENGTH_SHORT)
                            .show();
                    word = "";
                    fillSuggestions(word);

                } else if (result.contains("Touch to add")) {
                    if (!GujaratiUtils.SuggestionWords.contains(word.toLowerCase())) {
                        GujaratiUtils.SuggestionWords.add(word.toLowerCase());
                    }
                    Toast.makeText(getApplicationContext(),
                            "Word Added Successfully", Toast.LENGTH_SHORT)
                            .show();
                    word = "";
                    fillSuggestions(word);
                } else {
                    // A picked suggestion replaces the word being typed. The deletion length is
                    // the length of the whole field, counted back from the cursor, and the text
                    // kept is everything up to the last separator (space, comma, full stop or new
                    // line, as in showSuggestion). Example: field "good mor" with the cursor at
                    // the end and item "morning": 8 characters go, "good " is kept, and
                    // "good morning" is committed. A field without a separator is replaced by the
                    // item alone. The replacement relies on the cursor sitting at the end of the
                    // field.
                    CharSequence alltextdata = getCurrentInputConnection()
                            .getExtractedText(new ExtractedTextRequest(), 0).text;
                    CharSequence beforecusordata = "";
                    // beforecusordata stays empty unless the field contains a separator, and an
                    // empty value leads to the else branch below.
                    if (alltextdata.toString().matches("(?s).*[ ,.\n].*")) {
                        beforecusordata = getCurrentInputConnection()
                                .getTextBeforeCursor(999999, 0);
                    }
                    String tmpsdata = beforecusordata.toString();
                    getCurrentInputConnection().deleteSurroundingText(
                            alltextdata.toString().length(), 0);
                    String finaldata;
                    // replaceAll strips the trailing run of non-separator characters, the partial
                    // word, and keeps the text up to and including the last separator.
                    if (beforecusordata.toString().matches("(?s).*[ ,.\n].*")) {
                        tmpsdata = beforecusordata.toString().replaceAll("[^ ,.\n]*$", "");
                        finaldata = (tmpsdata + item);
                    } else {
                        finaldata = item;
                    }
                    // With newCursorPosition 1, InputConnection.commitText leaves the cursor just
                    // after the committed text.
                    getCurrentInputConnection().commitText(finaldata, 1);
                    word = "";
                    fillSuggestions(word);
                }
                // Whatever was chosen, the strip is hidden and the main menu returns, replacing
                // the blank adapter that fillSuggestions set just before.
                hintword.setVisibility(View.GONE);
                result = null;
                result = new ArrayList<String>();
                hlist.setAdapter(new ArrayAdapter<String>(
                        getApplicationContext(), R.layout.hint_item_view,
                        result));
                mainMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Used on the de-duplicated suggestions: a shorter first string returns -1, a longer one 1,
     * and equal lengths fall back to String.compareTo.
     */
    public class LengthComparator implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            return o1.length() > o2.length() ? 1 : o1.length() < o2.length() ? -1
                    : o1.compareTo(o2);
        }
    }

    /**
     * Orders suggestions alphabetically without regard to case for fillSuggestions; the nested
     * CaseInsensitiveComparator compares the same way.
     */
    class SuggestionComparator implements Comparator<String> {
        @Override
        public int compare(String lhs, String rhs) {
            return lhs.compareToIgnoreCase(rhs);
        }
    }

    /**
     * Looks up suggestions for the field word off the UI thread. onPreExecute blanks the strip,
     * doInBackground stores the matches in the field result, and onPostExecute reads word again.
     * If another keystroke has changed word in between, the newer value decides what is shown.
     */
    class SuggestionTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A blank single-item adapter clears the old suggestions while the lookup runs, and
            // this local list shadows the field.
            ArrayList<String> result = new ArrayList<String>();
            result.add("");
            hlist.setAdapter(GujaratiUtils.setSuggestionAdapter(
                    getApplicationContext(), result, selectedTheme,
                    hlist.getWidth()));
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // With an empty word, or when the lookup throws, result keeps its previous value.
                // onPostExecute then shows the blank strip for an empty word and the old list
                // otherwise.
                if (!word.equals("")) {
                    result = GujaratiUtils.getSuggestion(word);
                }
            } catch (Exception ex) {

            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result1) {
            // A null result makes size() throw inside this try. The exception is swallowed, which
            // leaves the blank strip from onPreExecute.
            try {
                if (word.equals("")) {
                    ArrayList<String> result = new ArrayList<String>();
                    result.add("");
                    hlist.setAdapter(GujaratiUtils.setSuggestionAdapter(
                            getApplicationContext(), result, selectedTheme,
                            hlist.getWidth()));
                } else {

                    // The HashSet removes duplicates but does not keep the order of the first
                    // sort, so the final order comes from LengthComparator alone.
                    if (result.size() >= 1) {
                        Collections.sort(result,
                                new CaseInsensitiveComparator());
                        // Example: matches "cat", "Car", "cat", "care" shrink to three distinct
                        // strings. LengthComparator then orders them "Car", "cat", "care", because
                        // equal lengths fall back to compareTo, where 'C' sorts before 'c'.
                        HashSet<String> set = new HashSet<String>();
                        set.addAll(result);
                        result.clear();
                        result.addAll(set);
                        try {
                            if (result != null) {
                                Collections.sort(result, new LengthComparator());
                            }
                        } catch (Exception e) {
                        }

                        hlist.setAdapter(GujaratiUtils.setSuggestionAdapter(
                                getApplicationContext(), result, selectedTheme,
                                hlist.getWidth()));
                    } else if (result.size() <= 0) {
                        // With no matches, the strip offers the typed word and "Touch to add", and
                        // the click listener treats either as a request to store the word.
                        result = null;
                        result = new ArrayList<String>();
                        result.add(word);
                        result.add("Touch to add");
                        hlist.setAdapter(GujaratiUtils.setSuggestionAdapter(
                                getApplicationContext(), result, selectedTheme,
                                hlist.getWidth()));
                    }
                }
            } catch (Exception e) {
            }
            super.onPostExecute(result1);
        }

        class CaseInsensitiveComparator implements Comparator<String> {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareToIgnoreCase(rhs);
            }
        }
    }

    /**
     * Opens the sticker panel on the selected category's stickers, or closes it again and shows
     * the keyboard.
     */
    class StickerButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (stickerContents.getVisibility() == View.VISIBLE) {
                stickerContents.setVisibility(View.GONE);
                keyboardView.setVisibility(View.VISIBLE);
            } else {
                // The panel takes the keyboard view's height, read before initStickerList hides
                // the keyboard. initStickerList also resets GujaratiUtils.selectedCateGory to
                // "category0", so the grid always opens on that category.
                stickerContents.getLayoutParams().height = keyboardView.getHeight();
                initStickerList("category");
                initStickerAdapter(GujaratiUtils.selectedCateGory);
                stickerContents.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens GKSettingActivity in a new task with "flgbool" true, and any exception is swallowed.
     */
    class SettingButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                GujaratiUtils.wordExist = true;
                Intent flgIntent = new Intent(getApplicationContext(),
                        GKSettingActivity.class);
                flgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                flgIntent.putExtra("flgbool", true);
                startActivity(flgIntent);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Sets keyboardHeight for each GKDataView built later. Without a saved height (-1), portrait
     * uses a third of the display height and landscape half, and the landscape value is also
     * stored in GujaratiUtils.checkheight. Example: a 1920 px portrait display gives 640 px, and a
     * 1080 px landscape height gives 540 px.
     */
    private void initializeHeight() {
        Display display = ((WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (GujaratiUtils.DynamicKeyboardHeight == -1) {
                keyboardHeight = metrics.heightPixels / 3;
            } else {
                keyboardHeight = GujaratiUtils.DynamicKeyboardHeight;
            }
        } else {
            if (GujaratiUtils.DynamicKeyboardHeightLandScape == -1) {
                keyboardHeight = metrics.heightPixels / 2;
                GujaratiUtils.checkheight = keyboardHeight;
            } else {
                keyboardHeight = GujaratiUtils.DynamicKeyboardHeightLandScape;
            }

        }
        emojiTabsHeight = GujaratiUtils.DpToPx(getApplicationContext(), 41);
        tmpShowSuggestion = true;
    }

    /**
     * Handles a tap on the category strip, where pos indexes stickersList. The category path is
     * stored, the strip redrawn, and the grid reloaded from that folder.
     */
    public void CategoryClick(int pos) {
        StickerModel model = stickersList.get(pos);
        GujaratiUtils.selectedCateGory = model.path;
        stickerlistadapter.notifyDataSetChanged();
        clickCategory(model.path);
    }

    /**
     * Finds the foreground app and shares the sticker at pos in the way that suits it. From
     * Lollipop, usage stats since time 0 are keyed by last-used time and the latest entry wins,
     * while entries sharing a time overwrite each other. Earlier releases ask for the top running
     * task. If no package is found, mPackageName stays empty and the chooser path runs.
     */
    public void StickerClick(int pos, String folderPath) {
        StickerModel model = stickers.get(pos);
        FolderPathOfSticker = folderPath;
        String mPackageName = "";
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<UsageStats> stats = ((UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE)).queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis());
            if (stats != null) {
                SortedMap<Long, UsageStats> runningTask = new TreeMap<>();
                for (UsageStats usageStats : stats) {
                    runningTask.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (!runningTask.isEmpty()) {
                    mPackageName = runningTask.get(runningTask.lastKey()).getPackageName();
                }
            }
        } else {
            mPackageName = mActivityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        }
        // Packages in GujaratiUtils.socialPackages get a direct send, "com.android.mms" gets a
        // send to that package, and any other app gets a chooser.
        if (GujaratiUtils.socialPackages.contains(mPackageName)) {
            shareStickerToSocial(pos, model.path, mPackageName);
        } else if (mPackageName.equals("com.android.mms")) {
            shareStickerImageTomsg(pos, model.path);
        } else {
            shareStickerImage(pos, model.path);
        }
    }

    /**
     * Copies the sticker to storePath/temp, flattens it onto white and sends it to
     * "com.android.mms". If the copy throws IOException, the original file is sent instead, and
     * other failures show a toast.
     */
    private void shareStickerImageTomsg(int position, String path) {
        try {
            File imageFileToShare;
            String opPath;
            File f = new File(GujaratiUtils.storePath + "/temp/");
            if (!f.exists()) {
                f.mkdirs();
            }
            imageFileToShare = new File(this.FolderPathOfSticker + path + ".png");
            opPath = GujaratiUtils.storePath + "/temp/" + path + ".png";
            File newFile = new File(opPath);
            // An earlier copy with the same name is deleted first.
            if (newFile.exists()) {
                newFile.delete();
            }
            try {
                FileUtils.copyFile(imageFileToShare, newFile);
                saveImageData(opPath);
                imageFileToShare = newFile;
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFileToShare));
            intent.setPackage("com.android.mms");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Sorry! this app not perform this action", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one ACTION_SEND intent per app that handles image/png and is not in socialPackages,
     * then opens a chooser. The first intent becomes the chooser's target, and the rest become
     * EXTRA_INITIAL_INTENTS. With no such app, remove(0) throws and the catch shows the toast.
     */
    private void shareStickerImage(int position, String path) {
        try {
            List<Intent> targetShareIntents = new ArrayList<>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            File f = new File(GujaratiUtils.storePath + "/temp/");
            if (!f.exists()) {
                f.mkdirs();
            }
            File imageFileToShare = new File(this.FolderPathOfSticker + path + ".png");
            String opPath = GujaratiUtils.storePath + "/temp/" + path + ".png";
            File newFile = new File(opPath);
            if (newFile.exists()) {
                newFile.delete();
            }
            try {
                FileUtils.copyFile(imageFileToShare, newFile);
                saveImageData(opPath);
                imageFileToShare = newFile;
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    String packageName = resInfo.activityInfo.packageName;
                    if (!GujaratiUtils.socialPackages.contains(packageName)) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("image/png");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFileToShare));
                        intent.setPackage(packageName);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        targetShareIntents.add(intent);
                    }
                }
            }
            // The intents pass through a HashSet, so their order in the chooser follows the set's
            // iteration order rather than the package manager's.
            targetShareIntents = new ArrayList<>(new HashSet<>(targetShareIntents));
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
            startActivity(chooserIntent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Sorry! this app not perform this action", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies and flattens the sticker in storePath/temp, then sends it straight to mPackageName.
     * If the copy fails, the original file is sent instead.
     */
    private void shareStickerToSocial(int position, String path, String mPackageName) {
        try {
            File f = new File(GujaratiUtils.storePath + "/temp/");
            if (!f.exists()) {
                f.mkdirs();
            }
            File outFile = new File(this.FolderPathOfSticker + path + ".png");
            String opPath = GujaratiUtils.storePath + "/temp/" + path + ".png";
            File newFile = new File(opPath);
            if (newFile.exists()) {
                newFile.delete();
            }
            try {
                FileUtils.copyFile(outFile, new File(opPath));
                saveImageData(opPath);
                outFile = newFile;
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("image/png");
            waIntent.setPackage(mPackageName);
            waIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (stickers.get(position).type == 0) {
                waIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outFile));
            } else {
                waIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outFile));
            }
            startActivity(waIntent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Sorry! Sticker can't Share", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Streams an asset into destination in 8 KB chunks until read returns -1.
     */
    private void copyAssetssticker(String assetPath, File destination) throws Throwable {
        new File(assetPath);
        InputStream istr = getApplicationContext().getAssets().open(assetPath);
        FileOutputStream selected = new FileOutputStream(destination);
        byte[] buffer = new byte[8192];
        while (true) {
            int read = istr.read(buffer);
            if (read != -1) {
                selected.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    /**
     * Rewrites the PNG at opPath with its transparent areas filled white; the quality value 100 is
     * ignored for lossless PNG. If decodeFile returns null, changeBackground throws
     * NullPointerException before the try. That exception propagates past the share methods'
     * IOException handlers to their outer catch, which shows a toast.
     */
    private void saveImageData(String opPath) throws IOException {
        FileOutputStream fileOut = null;
        Bitmap bm = BitmapFactory.decodeFile(opPath, new BitmapFactory.Options());
        Bitmap colorImage = changeBackground(bm);
        try {
            fileOut = new FileOutputStream(opPath);
            colorImage.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (fileOut != null) {
                fileOut.close();
            }
        }
    }

    /**
     * Draws the bitmap over a white fill in a new bitmap of the same size and config. Transparent
     * pixels become white, partly transparent ones blend with white, and opaque ones stay
     * unchanged.
     */
    private Bitmap changeBackground(Bitmap BMP) {
        Bitmap mutableBitmap = Bitmap.createBitmap(BMP.getWidth(), BMP.getHeight(), BMP.getConfig());
        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(BMP, 0.0f, 0.0f, null);
        return mutableBitmap;
    }

    /**
     * Copies a stream in 1 KB chunks until read returns -1, and closing both streams stays with
     * the caller.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = in.read(buffer);
            if (read != -1) {
                out.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    /**
     * Lists the category folders under storePath/defaultFolder into stickersList, creating the
     * folder when it is missing. Each name loses every ".png", so "a.png" becomes "a". This method
     * also resets the selected category to "category0", hides the keyboard and clears
     * otherContentLay, so it must run before initStickerAdapter reads that category.
     */
    private void initStickerList(String defaultFolder) {

        stickersList.clear();
        GujaratiUtils.selectedCateGory="category0";
        icons = null;
        File dir = new File(
                GujaratiUtils.storePath+"/"
                        + defaultFolder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        offlineFiles = dir.list();

        for (String file : offlineFiles) {
            stickersList.add(new StickerModel(file.replace(".png", ""), true, 1,
                    "0"));

        }
        stickerlistadapter = new StickerListAdapter(getApplicationContext(),
                stickersList, defaultFolder);
        stickerList.setAdapter(stickerlistadapter);
        keyboardView.setVisibility(View.GONE);

        otherContentLay.setVisibility(View.GONE);
        stickerContents.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_in));

        otherContentLay.removeAllViews();
    }

    /**
     * Fills the grid from storePath/sticker/<defaultFolder>, with four columns in landscape and
     * three in portrait. StickerAdapter receives the keyboard view's height, which is still the
     * last laid-out value because no layout pass runs between hiding the view and this call.
     */
    private void initStickerAdapter(String defaultFolder) {
        stickers.clear();
        icons = null;
        File dir = new File(GujaratiUtils.storePath + "/sticker/"
                + defaultFolder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        offlineFiles = dir.list();

        for (String file : offlineFiles) {
            stickers.add(new StickerModel(file.replace(".png", ""), true, 1,
                    "0"));
        }
        stickergrid.setNumColumns(isLandscape ? 4 : 3);
        stickergrid.setHorizontalSpacing(5);
        stickergrid.setVerticalSpacing(5);
        stickergrid.setGravity(Gravity.CENTER);
        stickerAdapter = new StickerAdapter(getApplicationContext(), stickers,
                0, keyboardView.getHeight(), defaultFolder);
        stickergrid.setAdapter(stickerAdapter);
        keyboardView.setVisibility(View.GONE);

        otherContentLay.setVisibility(View.GONE);
        stickerContents.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_in));

        otherContentLay.removeAllViews();
    }

    /**
     * Reloads only the grid for a category chosen from the strip, leaving the strip and panel
     * visibility unchanged.
     */
    private void clickCategory(String defaultFolder) {
        stickers.clear();
        File dir = new File(GujaratiUtils.storePath + "/sticker/"
                + defaultFolder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        offlineFiles = dir.list();

        for (String file : offlineFiles) {
            stickers.add(new StickerModel(file.replace(".png", ""), true, 1,
                    "0"));
        }
        stickerAdapter = new StickerAdapter(getApplicationContext(), stickers,
                0, keyboardView.getHeight(), defaultFolder);
        stickergrid.setAdapter(stickerAdapter);
    }

    /**
     * Returns the names in an asset folder; AssetManager.list throws IOException when the assets
     * cannot be read.
     */
    private String[] getImage(String folderName) throws IOException {
        return getAssets().list(folderName);
    }
}
