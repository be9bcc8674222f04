/*
 * Robolectric tests of the keyboard input method, driven through KeypadHost, which builds a
 * keyboard for an input type and IME action. Tests press key codes or type strings, then read the
 * field text, the key list of the current layout, the suggestion strip or the emoji grid.
 * Suggestion tests first load a dictionary synchronously with GKDictionaryLoadTask. After typing
 * they wait for the strip's adapter, because it fills asynchronously. Two shadows installed
 * through @Config record click sounds and haptic feedback in static fields. Language, dictionary
 * and preview popup state lives in static GujaratiUtils fields shared across tests.
 */
package star.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static star.myphotokeyboard.KeypadHost.prefs;
import static star.myphotokeyboard.KeypadHost.waitFor;

import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowView;

import star.myphotokeyboard.asynctask.GKDictionaryLoadTask;
import star.myphotokeyboard.utils.GujaratiEmojiUtils;
import star.myphotokeyboard.utils.GujaratiUtils;
import star.myphotokeyboard.utils.HorizontalListView;

/**
 * The shadows replace AudioManager and View for every test in the class, so no real sound or
 * vibration is attempted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GujaratiKeypadTest.SoundRecorder.class, GujaratiKeypadTest.HapticRecorder.class})
public class GujaratiKeypadTest {
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;

    private static KeypadHost english(int inputType, int imeOptions) {
        // The flag is written before the host is built, since the layout is chosen at start;
        // without it the host starts on the Gujarati layout.
        prefs().edit().putInt("lang_flg", 1).commit();
        return new KeypadHost(inputType, imeOptions);
    }

    private static void loadDictionary(int lang) throws Exception {
        // get() blocks until the background load ends; idle then runs onPostExecute, which is
        // posted to the main looper.
        new GKDictionaryLoadTask(RuntimeEnvironment.getApplication(), lang).execute().get();
        KeypadHost.idle();
    }

    @Test
    public void typesGujaratiLettersVowelSignsAndDigits() {
        KeypadHost host = new KeypadHost(TEXT, EditorInfo.IME_ACTION_NONE);
        host.type("કમ");
        // The vowel sign joins the preceding consonant, giving "કમા".
        host.press('ા');
        host.press(-1);
        host.type("અ");
        // After -6003 the digit keys are available, and the Gujarati digits are committed as
        // typed.
        host.press(-6003);
        host.type("૧૨");
        assertEquals("કમાઅ૧૨", host.text());
    }

    @Test
    public void englishStartsWithOneCapitalThenLowercase() {
        KeypadHost host = english(TEXT, EditorInfo.IME_ACTION_NONE);
        // Only the first letter of the field is capitalised automatically; "there" stays
        // lowercase.
        host.type("hi there");
        assertEquals("Hi there", host.text());
    }

    @Test
    public void shiftTwiceLocksCapsUntilShiftAgain() {
        KeypadHost host = english(TEXT, EditorInfo.IME_ACTION_NONE);
        host.type("a");
        // "a" is auto-capitalised; after -1 then -978903, "bc" also come out uppercase until the
        // next -1, giving "ABCd".
        host.press(-1);
        host.press(-978903);
        host.type("bc");
        host.press(-1);
        host.type("d");
        assertEquals("ABCd", host.text());
    }

    @Test
    public void symbolPagesAndBackToLetters() {
        KeypadHost host = english(TEXT, EditorInfo.IME_ACTION_NONE);
        // -6003, -1762 and -2830 move to the page with "1@", then to the page with π, then back to
        // the letters.
        host.press(-6003);
        host.type("1@");
        host.press(-1762);
        host.type("π");
        host.press(-2830);
        host.type("x");
        assertEquals("1@πx", host.text());
    }

    @Test
    public void deleteRemovesOneCharOrAWholeEmoji() {
        KeypadHost host = english(TEXT, EditorInfo.IME_ACTION_NONE);
        // The emoji is a surrogate pair; one delete removes both code units rather than leaving
        // half of it.
        host.field.setText("ab\uD83D\uDE00");
        host.field.setSelection(host.field.length());
        host.press(Keyboard.KEYCODE_DELETE);
        assertEquals("ab", host.text());
        host.press(Keyboard.KEYCODE_DELETE);
        assertEquals("a", host.text());
    }

    @Test
    public void enterPerformsTheEditorsOneAction() {
        KeypadHost host = english(TEXT, EditorInfo.IME_ACTION_GO);
        host.press(Keyboard.KEYCODE_DONE);
        // The list holds exactly one GO, so Enter neither inserts a newline nor fires the action
        // twice.
        assertEquals(Arrays.asList(EditorInfo.IME_ACTION_GO), host.editorActions);
    }

    @Test
    public void shiftRedrawsTheKeysInTheirNewCase() {
        KeypadHost host = english(TEXT, EditorInfo.IME_ACTION_NONE);
        ShadowView keys = Shadow.extract(host.keyboardView());
        // Clears earlier invalidations so that only the shift press can set the flag.
        keys.clearWasInvalidated();
        host.press(-1);
        assertTrue(keys.wasInvalidated());
    }

    @Test
    public void numberAndPhoneFieldsGetTheNumberPad() {
        for (int type : new int[]{InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_PHONE}) {
            KeypadHost host = new KeypadHost(type, EditorInfo.IME_ACTION_NONE);
            host.type("12");
            assertEquals("12", host.text());
            // These layouts lack the -6003 key, so they are not the letter layout.
            assertFalse(hasKey(host, -6003));
        }
    }

    @Test
    public void suggestionsShowMatchesAndAPickReplacesTheWord() throws Exception {
        loadDictionary(1);
        KeypadHost host = english(TEXT, EditorInfo.IME_ACTION_NONE);
        host.type("good hel");
        HorizontalListView strip = strip(host);
        // The strip fills after typing, not during it, so the test waits for the adapter.
        waitFor(() -> adapterItems(strip).contains("hello"));
        assertEquals(View.VISIBLE, host.inputView.findViewById(R.id.hintword).getVisibility());
        for (String word : adapterItems(strip)) {
            assertTrue(word, word.toLowerCase().startsWith("hel"));
        }
        // Lays out the strip's children so that item positions are real before the touch.
        host.draw();
        tapItem(strip, "hello");
        // Only the current word "hel" is replaced; "Good " before it is kept.
        assertEquals("Good hello", host.text());
        assertEquals(View.GONE, host.inputView.findViewById(R.id.hintword).getVisibility());
    }

    @Test
    public void aPickKeepsTheTextUpToTheCommaOrNewLineBeforeTheWord() throws Exception {
        loadDictionary(1);
        KeypadHost host = english(TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, EditorInfo.IME_ACTION_NONE);
        // The word follows a comma and a newline; the pick keeps all text up to it and adds no
        // capital.
        host.field.setText("ok,\n");
        host.field.setSelection(host.field.length());
        host.type("hel");
        HorizontalListView strip = strip(host);
        waitFor(() -> adapterItems(strip).contains("hello"));
        host.draw();
        tapItem(strip, "hello");
        assertEquals("ok,\nhello", host.text());
    }

    @Test
    public void anUnknownWordCanBeAddedAndIsOfferedNextTime() throws Exception {
        loadDictionary(1);
        KeypadHost host = english(TEXT, EditorInfo.IME_ACTION_NONE);
        host.type("zqx");
        HorizontalListView strip = strip(host);
        // A word with no matches offers "Touch to add"; tapping it adds the typed word to
        // SuggestionWords.
        waitFor(() -> adapterItems(strip).contains("Touch to add"));
        host.draw();
        tapItem(strip, "Touch to add");
        assertTrue(GujaratiUtils.SuggestionWords.contains("zqx"));

        // A new word starting with "z" now finds "zqx" among the suggestions.
        host.type(" z");
        waitFor(() -> adapterItems(strip).contains("zqx"));
    }

    @Test
    public void passwordEmailAndUriFieldsGetNoSuggestions() throws Exception {
        loadDictionary(1);
        // For each of these variations the hint strip stays hidden even with a loaded dictionary.
        for (int variation : new int[]{InputType.TYPE_TEXT_VARIATION_PASSWORD,
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, InputType.TYPE_TEXT_VARIATION_URI}) {
            KeypadHost host = english(TEXT | variation, EditorInfo.IME_ACTION_NONE);
            host.type("hel");
            KeypadHost.waitFor(() -> true);
            assertEquals(View.GONE, host.inputView.findViewById(R.id.hintword).getVisibility());
        }
    }

    @Test
    public void languageKeyListsLanguagesAndARowSwitchesToIt() throws Exception {
        loadDictionary(0);
        KeypadHost host = new KeypadHost(TEXT, EditorInfo.IME_ACTION_NONE);
        // With no lang_flg the layout has no 'a' key.
        assertFalse(hasKey(host, 'a'));
        // -97886 opens the language popup.
        host.press(-97886);
        assertTrue(GujaratiUtils.langPopup.isShowing());
        ViewGroup list = (ViewGroup) GujaratiUtils.langPopup.getContentView().findViewById(R.id.keyboardLangList);
        // The list rows arrive asynchronously; two rows are expected.
        waitFor(() -> list.getChildCount() == 2);
        KeypadHost.tap(KeypadHost.child(list, "English"));

        assertFalse(GujaratiUtils.langPopup.isShowing());
        assertEquals(1, GujaratiUtils.CurrentLang);
        assertEquals(1, prefs().getInt("lang_flg", 0));
        assertTrue(hasKey(host, 'a'));
        // Waits until the English words are present and the earlier dictionary's words are gone,
        // so the switch also reloads suggestions.
        waitFor(() -> GujaratiUtils.SuggestionWords.contains("the"));
        waitFor(() -> !GujaratiUtils.SuggestionWords.contains("અને"));
        host.type("ok");
        assertEquals("Ok", host.text());
    }

    @Test
    public void emojiPanelTabsCommitDeleteAndClose() {
        KeypadHost host = new KeypadHost(TEXT, EditorInfo.IME_ACTION_NONE);
        View emojiButton = host.inputView.findViewById(R.id.btn_emoji);
        KeypadHost.tap(emojiButton);
        // The emoji panel hides the key view; the default tab has 133 items, the same count as the
        // people tab.
        assertEquals(View.GONE, host.keyboardView().getVisibility());
        assertEquals(133, grid(host).getAdapter().getCount());

        int[] tabs = {R.id.emojis_tab_1_flower, R.id.emojis_tab_1_bell, R.id.emojis_tab_1_car,
                R.id.emojis_tab_1_symbol, R.id.emojis_tab_1_people};
        int[] counts = {110, 120, 70, 72, 133};
        for (int i = 0; i < tabs.length; i++) {
            KeypadHost.tap(host.inputView.findViewById(tabs[i]));
            assertEquals(counts[i], grid(host).getAdapter().getCount());
        }
        KeypadHost.tap(host.inputView.findViewById(R.id.emojis_tab_1_car));
        host.draw();
        // The third cell of the car tab commits carEmoji[2] as a whole.
        KeypadHost.tap(grid(host).getChildAt(2));
        assertEquals(GujaratiEmojiUtils.carEmoji[2], host.text());

        host.field.append("a");
        KeypadHost.tap(host.inputView.findViewById(R.id.emojis_tab_1_delete));
        // The first delete removes "a", the second the whole emoji, leaving the field empty.
        KeypadHost.tap(host.inputView.findViewById(R.id.emojis_tab_1_delete));
        assertEquals("", host.text());

        KeypadHost.tap(emojiButton);
        assertEquals(View.VISIBLE, host.keyboardView().getVisibility());
        // A second tap on the emoji button restores the keys and hides the panel.
        assertEquals(View.GONE, host.inputView.findViewById(R.id.otherContents).getVisibility());
    }

    @Test
    public void keyPreviewFollowsItsSetting() {
        KeypadHost host = new KeypadHost(TEXT, EditorInfo.IME_ACTION_NONE);
        host.press('ક');
        assertTrue(GujaratiUtils.popup.isShowing());
        // The preview popup and its text view are static, so they are read straight from
        // GujaratiUtils.
        assertEquals("ક", GujaratiUtils.tt.getText().toString());

        prefs().edit().putBoolean("prevEnable", false).commit();
        KeypadHost off = new KeypadHost(TEXT, EditorInfo.IME_ACTION_NONE);
        off.press('ક');
        // The popup may never have been created once previews are off, hence the null check.
        assertTrue(GujaratiUtils.popup == null || !GujaratiUtils.popup.isShowing());
    }

    @Test
    public void keySoundAndVibrationFollowTheirSettings() {
        SoundRecorder.effects.clear();
        // The recorders are static and survive from earlier tests, so they are reset here.
        HapticRecorder.count = 0;
        new KeypadHost(TEXT, EditorInfo.IME_ACTION_NONE).press('ક');
        assertEquals(0, SoundRecorder.effects.size());
        // Sound and vibration are off by default, so a key press records nothing.
        assertEquals(0, HapticRecorder.count);

        prefs().edit().putBoolean("soundEnable", true).putBoolean("vibEnable", true)
                .putFloat("soundLevel", 0.3f).commit();
        KeypadHost host = new KeypadHost(TEXT, EditorInfo.IME_ACTION_NONE);
        host.press('ક');
        host.press(32);
        // Effect 5 is AudioManager.FX_KEYPRESS_STANDARD for the letter and 6 is
        // FX_KEYPRESS_SPACEBAR for space (code 32), both at the 0.3 soundLevel.
        assertEquals(Arrays.asList("5@0.3", "6@0.3"), SoundRecorder.effects);
        // One haptic request per key press.
        assertEquals(2, HapticRecorder.count);
    }

    private static boolean hasKey(KeypadHost host, int code) {
        for (Keyboard.Key key : host.keyboardView().getKeyboard().getKeys()) {
            // Only the first code of each key is compared; alternate codes are ignored.
            if (key.codes[0] == code) {
                return true;
            }
        }
        return false;
    }

    private static HorizontalListView strip(KeypadHost host) {
        return (HorizontalListView) host.inputView.findViewById(R.id.horizontalListView1);
    }

    private static List<String> adapterItems(HorizontalListView strip) {
        List<String> items = new ArrayList<String>();
        // A null adapter gives an empty list; the check is repeated on each pass, so the lambdas
        // can call this before the strip is filled.
        for (int i = 0; strip.getAdapter() != null && i < strip.getAdapter().getCount(); i++) {
            items.add((String) strip.getAdapter().getItem(i));
        }
        return items;
    }

    private static void tapItem(HorizontalListView strip, String text) {
        View item = KeypadHost.child(strip, text);
        // The tap is sent as a touch at the item's centre in strip coordinates, so the strip's own
        // touch handling picks the item; this needs the layout from draw().
        KeypadHost.touch(strip, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
    }

    private static GridView grid(KeypadHost host) {
        // The emoji grid is the first child of otherContents.
        return (GridView) ((ViewGroup) host.inputView.findViewById(R.id.otherContents)).getChildAt(0);
    }

    /** Records the key click sound effects that would play. */
    @Implements(AudioManager.class)
    public static class SoundRecorder extends ShadowAudioManager {
        /**
         * Entries read "type@volume" so that effect and level are checked together.
         */
        static final List<String> effects = new ArrayList<String>();

        @Implementation
        protected void playSoundEffect(int effectType, float volume) {
            effects.add(effectType + "@" + volume);
        }
    }

    /** Counts the haptic feedback the keyboard view asks for. */
    @Implements(View.class)
    public static class HapticRecorder extends ShadowView {
        static int count;

        @Implementation
        protected boolean performHapticFeedback(int feedbackConstant, int flags) {
            // Counts the request and reports it handled, without producing any feedback.
            count++;
            return true;
        }
    }
}
