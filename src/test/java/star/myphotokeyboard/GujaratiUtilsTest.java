/*
 * Checks three parts of GujaratiUtils under Robolectric: that the preferences the settings screen
 * stores through clicks and seek-bar drags are the ones setStaticVariable loads back into its
 * static fields, that getSuggestion filters SuggestionWords by a prefix ignoring case, and that
 * calculateInSampleSize picks a power-of-two bitmap downscale. The first test drives the real
 * activity through KeypadHost. Before the reload it sets the checked statics to other values, so
 * only a fresh read can pass.
 */
package star.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import star.myphotokeyboard.mygujaratikeyboard.GKSettingActivity;
import star.myphotokeyboard.utils.GujaratiUtils;

@RunWith(RobolectricTestRunner.class)
public class GujaratiUtilsTest {

    /** Drags a seek bar's thumb to its far right end, as a finger does. */
    private static void dragToEnd(SeekBar bar) {
        // x = width - 1 is the rightmost pixel still inside the bar, so the thumb goes to its
        // maximum; y is the vertical middle of the track.
        KeypadHost.touch(bar, bar.getWidth() - 1, bar.getHeight() / 2f);
    }

    @Test
    public void settingsWrittenByTheSettingsScreenAreWhatSetStaticVariableReads() {
        GKSettingActivity activity = Robolectric.buildActivity(GKSettingActivity.class).setup().get();
        // Runs work the activity posted during setup before its views are looked up.
        KeypadHost.idle();
        View general = activity.findViewById(R.id.generalContainer);
        View display = activity.findViewById(R.id.displayContainer);
        // Each of the five check boxes is clicked once, toggling the flag it stores.
        for (int box : new int[]{R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4,
                R.id.checkBox5}) {
            general.findViewById(box).performClick();
        }
        dragToEnd((SeekBar) general.findViewById(R.id.seekBar1));
        dragToEnd((SeekBar) display.findViewById(R.id.seekBarHeight));
        dragToEnd((SeekBar) display.findViewById(R.id.seekBarTextSize));
        display.findViewById(R.id.toggleButton1).performClick();
        // The expected height is taken from what the drags produced, not a fixed number, so the
        // test only needs setStaticVariable to restore that same value.
        int height = GujaratiUtils.DynamicKeyboardHeight;

        // Each field below gets the opposite of what the asserts expect (true where false is
        // expected, 0 or -1 where a real value is), so passing proves the values came from
        // storage.
        GujaratiUtils.isCapsOn = GujaratiUtils.isPreviewEnabled = GujaratiUtils.isSuggestionView = true;
        GujaratiUtils.isVibrateOn = GujaratiUtils.isSoundOn = false;
        GujaratiUtils.isServiceOn = true;
        GujaratiUtils.DynamicKeyboardHeight = -1;
        GujaratiUtils.progress = GujaratiUtils.suggestiontextsize = 0;
        GujaratiUtils.setStaticVariable(RuntimeEnvironment.getApplication());

        assertFalse(GujaratiUtils.isCapsOn);
        assertFalse(GujaratiUtils.isPreviewEnabled);
        assertTrue(GujaratiUtils.isVibrateOn);
        assertTrue(GujaratiUtils.isSoundOn);
        assertFalse(GujaratiUtils.isSuggestionView);
        assertFalse(GujaratiUtils.isServiceOn);
        // Values left by dragging the bars to their ends: progress 100 and full volume 1.0.
        assertEquals(100, GujaratiUtils.progress);
        assertEquals(1.0f, GujaratiUtils.mFxVolume, 0);
        assertEquals(height, GujaratiUtils.DynamicKeyboardHeight);
        assertEquals(4, GujaratiUtils.progressDefault);
        assertEquals(19, GujaratiUtils.suggestiontextsize);
    }

    @Test
    public void suggestionsAreTheWordsStartingWithThePrefixIgnoringCase() {
        // The list has a mixed-case match, "shell" with "he" only in the middle, and Gujarati
        // words.
        GujaratiUtils.SuggestionWords = new ArrayList<String>(
                Arrays.asList("Hello", "help", "shell", "he", "ઘર", "ઘરે"));
        // "hE" matches Hello, help and he whatever their case, but not shell; the result keeps the
        // list's order.
        assertEquals(Arrays.asList("Hello", "help", "he"), GujaratiUtils.getSuggestion("hE"));
        assertEquals(Arrays.asList("ઘર", "ઘરે"), GujaratiUtils.getSuggestion("ઘર"));
        // A prefix longer than every word matches none and gives an empty list.
        assertEquals(0, GujaratiUtils.getSuggestion("helpful").size());
    }

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoKeepingBothSidesBigEnough() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // 4000x3000 divided by 4 is 1000x750, still at least 1000x700; divided by 8 it would be
        // 500x375, too small, so 4.
        assertEquals(4, GujaratiUtils.calculateInSampleSize(options, 1000, 700));
        // Divided by 2 the height is 1500, at least 1000; divided by 4 it is 750, below it, so 2.
        assertEquals(2, GujaratiUtils.calculateInSampleSize(options, 1000, 1000));
        // A requested width equal to the full 4000 allows no halving at all, so 1.
        assertEquals(1, GujaratiUtils.calculateInSampleSize(options, 4000, 100));
    }
}
