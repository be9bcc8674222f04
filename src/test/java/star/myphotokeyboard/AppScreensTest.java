/*
 * Robolectric tests that drive the home screen and the screens it starts, then build a fresh
 * KeypadHost keyboard to check that the choices made there (theme, height, font, photo) show up in
 * it. A screen is reached by taking the intent the previous one started and building that activity
 * with it, so the extras arrive as they would on a device. KeypadHost supplies idle, prefs, tap
 * and touch. PickerRecorder stands in for InputMethodManager to count picker requests. Several
 * tests set GujaratiUtils statics directly so the keyboard reads a known state.
 */
package star.myphotokeyboard;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static star.myphotokeyboard.KeypadHost.idle;
import static star.myphotokeyboard.KeypadHost.prefs;
import static star.myphotokeyboard.KeypadHost.tap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

import star.myphotokeyboard.extra.StartingActivity;
import star.myphotokeyboard.gk.CopyListener;
import star.myphotokeyboard.mygujaratikeyboard.GKApplyKeypadTheme;
import star.myphotokeyboard.mygujaratikeyboard.GKFontActivity;
import star.myphotokeyboard.mygujaratikeyboard.GKHelpActivity;
import star.myphotokeyboard.mygujaratikeyboard.GKHomeActivity;
import star.myphotokeyboard.mygujaratikeyboard.GKPhotoCropActivity;
import star.myphotokeyboard.mygujaratikeyboard.GKPreviewActivity;
import star.myphotokeyboard.mygujaratikeyboard.GKSettingActivity;
import star.myphotokeyboard.utils.GujaratiUtils;

/** The home screen and the screens it opens, and what they change in the keyboard. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppScreensTest.PickerRecorder.class)
public class AppScreensTest {
    /**
     * The order must match the home screen's request, since the arrays are compared element by
     * element.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    /** The one colour of each theme's background, assets background/bg0.png to bg9.png. */
    private static final int[] BACKGROUND = {0xff263238, 0xffeceff1, 0xff1a237e, 0xff004d40,
            0xfffff3e0, 0xff4a148c, 0xffb71c1c, 0xff212121, 0xffe3f2fd, 0xffe8f5e9};

    /**
     * setup runs create, start and resume. idle then lets posted work finish, so the screen is
     * fully built when it is returned.
     */
    private static GKHomeActivity home() {
        GKHomeActivity home = Robolectric.buildActivity(GKHomeActivity.class).setup().get();
        idle();
        return home;
    }

    /**
     * Takes the next started intent off the queue, checks that it targets screen, and builds that
     * screen with the same intent so its extras reach it.
     */
    private static <T extends Activity> T open(Class<T> screen, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * A plain text field with no editor action.
     */
    private static KeypadHost keyboard() {
        return new KeypadHost(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
    }

    private static Toolbar toolbar(Activity activity) {
        View header = activity.findViewById(R.id.header);
        // Screens use either a header toolbar or a main_toolbar; the header is tried first.
        return (Toolbar) (header != null ? header : activity.findViewById(R.id.main_toolbar));
    }

    /** Picks an item of the toolbar's overflow menu. */
    private static void menu(Activity activity, int id) {
        // Calls the selection handler directly with the toolbar's item. The tests use id 1 for
        // preview, 2 for share and 3 for rate.
        activity.onOptionsItemSelected(toolbar(activity).getMenu().findItem(id));
    }

    private static void assertSharesAndRates(Activity activity) {
        menu(activity, 2);
        // The share intent arrives wrapped in a chooser, so the ACTION_SEND intent is taken from
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=star.myphotokeyboard"));
        menu(activity, 3);
        assertEquals(Uri.parse("market://details?id=star.myphotokeyboard"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    private static void navigateUp(Activity activity) {
        ViewGroup bar = toolbar(activity);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The up arrow is the toolbar's ImageButton child; every ImageButton found is clicked.
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
    }

    /** A photo in three bands, top to bottom red, green and blue. */
    private static File bandedPhoto(int width, int height) throws Exception {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // i * 3 / length chooses the band. For a 400x1200 photo (480000 pixels), indices below
            // 160000 are red, those below 320000 are green, and the rest are blue. Being
            // row-major, these are the top, middle and bottom 400 rows.
            pixels[i] = new int[]{Color.RED, Color.GREEN, Color.BLUE}[i * 3 / pixels.length];
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private static boolean green(int pixel) {
        // The loose thresholds allow for colour shifts from JPEG compression.
        return Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60;
    }

    /**
     * The file where the chosen keyboard background is saved, as the tests read it back.
     */
    private static File keyboardImage() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "keyboard_image.png");
    }

    private static int middle(Bitmap bitmap) {
        // Each theme background is a single colour, so its centre pixel is enough to identify it.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void touchTheme(GKApplyKeypadTheme chooser, int position) {
        ListView list = (ListView) chooser.findViewById(R.id.listView1);
        // Builds the row's view and passes the position as both the position and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Whether the theme row carries the selection arrow. */
    private static boolean marked(View view) {
        // The arrow may be the background of the row itself or of any descendant, so the check
        // recurses through the view tree.
        boolean arrow = view.getBackground() != null
                && shadowOf(view.getBackground()).getCreatedFromResId() == R.drawable.selectarrow;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            arrow |= marked(((ViewGroup) view).getChildAt(i));
        }
        return arrow;
    }

    private static RadioButton radio(RecyclerView list, int position) {
        idle();
        // Idling first lets the RecyclerView bind its rows before a holder is looked up.
        return (RadioButton) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checkBox1);
    }

    private static String font(Typeface typeface) {
        // The shadow keeps the asset path as the family name, so a test can compare it with the
        // asset file name.
        return ((ShadowLegacyTypeface) shadowOf(typeface)).getFontDescription().getFamilyName();
    }

    @Test
    public void homeButtonsMenuAndBackOpenTheirScreens() {
        GKHomeActivity home = home();
        tap(home.findViewById(R.id.enableKeyboard));
        // The enable button opens the system's input method settings.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // The counter is static, so it is zeroed before the tap it measures.
        PickerRecorder.shown = 0;
        tap(home.findViewById(R.id.setInput));
        assertEquals(1, PickerRecorder.shown);
        int[] buttons = {R.id.font_btn, R.id.change_style_btn, R.id.help_btn, R.id.Setting_btn,
                R.id.preview_btn, R.id.ivBack};
        Class<?>[] screens = {GKFontActivity.class, GKApplyKeypadTheme.class, GKHelpActivity.class,
                GKSettingActivity.class, GKPreviewActivity.class, StartingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(home.findViewById(buttons[i]));
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (screens[i] == GKApplyKeypadTheme.class) {
                // The default of true makes the check fail unless the extra is present and false.
                assertFalse(intent.getBooleanExtra("flgbool", true));
            }
        }
        assertSharesAndRates(home);
        // Back from home is expected to start StartingActivity.
        home.onBackPressed();
        open(StartingActivity.class, home);
    }

    @Test
    public void withoutGujaratiGlyphsThePopupServiceStartsOnceAndTheHintShowsAWhile() {
        GKHomeActivity home = home();
        // Building the first home screen starts the CopyListener service.
        assertEquals(CopyListener.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
        // The hint is not in the view tree at first. It appears after one second and is gone four
        // seconds later.
        assertNull(home.findViewById(R.id.popup_indicator));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(home.findViewById(R.id.popup_indicator).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(home.findViewById(R.id.popup_indicator).isShown());
        // A second home screen in the same test starts no service.
        home();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aThemeTouchedInTheChooserIsTheKeyboardsNextThemeColoursAndBackground() {
        // Ten copies of "#123456," split into exactly ten colours, one for each theme.
        String custom = String.join("", java.util.Collections.nCopies(10, "#123456,"));
        prefs().edit().putInt("theme_no", 3).putString("textcolor", custom).putBoolean("isTextColorSet", true).commit();
        GKHomeActivity home = home();
        tap(home.findViewById(R.id.change_style_btn));
        GKApplyKeypadTheme chooser = open(GKApplyKeypadTheme.class, home);
        ListView list = (ListView) chooser.findViewById(R.id.listView1);
        assertEquals(10, list.getAdapter().getCount());
        for (int i = 0; i < 10; i++) {
            // Only the stored theme, 3, carries the selection arrow.
            assertEquals("theme " + i, i == 3, marked(list.getAdapter().getView(i, null, list)));
        }

        touchTheme(chooser, 5);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(5, shadowOf(chooser).getResultIntent().getIntExtra("selected", -1));
        KeypadHost keyboard = keyboard();
        // The keyboard built afterwards shows theme 5's background colour.
        assertEquals(BACKGROUND[5], middle(((BitmapDrawable) keyboard.inputView.getBackground()).getBitmap()));
        // Key 32 is expected to use theme 5's default text colour, not the stored custom list, so
        // picking a theme drops the custom colours.
        assertEquals(new PorterDuffColorFilter(Color.parseColor(GujaratiUtils.themeTextColor[5]),
                PorterDuff.Mode.SRC_IN), keyboard.key(32).icon.getColorFilter());
        keyboard.press('ક');
        // Pressing a key shows the preview text in theme 5's default preview colour.
        assertEquals(Color.parseColor(GujaratiUtils.themepreviewTextColor[5]), GujaratiUtils.tt.getCurrentTextColor());
    }

    @Test
    public void theThemeChooserMenuPreviewsSharesAndRates() {
        home();
        Intent intent = new Intent().putExtra("flgbool", false);
        GKApplyKeypadTheme chooser = Robolectric.buildActivity(GKApplyKeypadTheme.class, intent).setup().get();
        assertSharesAndRates(chooser);
        // Menu item 1 opens the preview and closes the chooser.
        menu(chooser, 1);
        open(GKPreviewActivity.class, chooser);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void aTallerKeyboardChosenInSettingsIsWhatTheKeyboardShowsNextAlsoAfterARestart() {
        GKSettingActivity settings = Robolectric.buildActivity(GKSettingActivity.class).setup().get();
        idle();
        int before = keyboard().keyboardView().getHeight();
        SeekBar height = (SeekBar) settings.findViewById(R.id.displayContainer).findViewById(R.id.seekBarHeight);
        // Touching near the right end of the track selects the top step.
        KeypadHost.touch(height, height.getWidth() - 1, height.getHeight() / 2f);

        int after = keyboard().keyboardView().getHeight();
        // The top step adds 160 dp; the rows round each key's height down.
        assertEquals(before + GujaratiUtils.pxFromDp(settings, 160), after, 8);
        // A new process: the keyboard's statics start again from their initial values.
        GujaratiUtils.DynamicKeyboardHeight = -1;
        // The height is read back from the stored preferences, not from the statics.
        assertEquals(after, keyboard().keyboardView().getHeight());

        // Landscape step 3 of 4 adds 20 dp to half the screen width.
        SeekBar land = (SeekBar) settings.findViewById(R.id.displayContainer).findViewById(R.id.seekBarLandHeight);
        // The track excludes the padding on both sides, so 3/4 of the track lands on step 3 of 4.
        int track = land.getWidth() - land.getPaddingLeft() - land.getPaddingRight();
        KeypadHost.touch(land, land.getPaddingLeft() + track * 3 / 4f, land.getHeight() / 2f);
        assertEquals(settings.getResources().getDisplayMetrics().widthPixels / 2 + GujaratiUtils.pxFromDp(settings, 20),
                prefs().getInt("keyboardHeightLand", 0));
    }

    @Test
    public void aFontStyleCheckedInTheListIsWhatTheGujaratiKeysUseNext() {
        GKHomeActivity home = home();
        tap(home.findViewById(R.id.font_btn));
        RecyclerView list = (RecyclerView) open(GKFontActivity.class, home).findViewById(R.id.fontList);
        // Nine rows, one for each font asset; the first is checked by default.
        assertEquals(9, list.getAdapter().getItemCount());
        assertTrue(radio(list, 0).isChecked());

        // Tapping a whole row both stores the style and moves the check to that row.
        tap(list.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(3, prefs().getInt("CurrentFontStyle", 0));
        assertTrue(radio(list, 3).isChecked());
        assertFalse(radio(list, 0).isChecked());
        // Tapping the radio button itself does the same.
        tap(radio(list, 2));
        assertEquals(2, prefs().getInt("CurrentFontStyle", 0));
        assertFalse(radio(list, 3).isChecked());
        keyboard().press('ક');
        // Style index 2 selects the third asset, "font/style3.ttf", because the array is
        // zero-based.
        assertEquals("font/style3.ttf", font(GujaratiUtils.tt.getTypeface()));
    }

    @Test
    public void aGalleryPhotoCroppedWithDoneIsTheKeyboardsNextBackground() throws Exception {
        GKHomeActivity home = home();
        // The home screen asks for storage access when it opens.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        // Before permission is granted, the image button shows no dialog and asks for permission
        // again.
        tap(home.findViewById(R.id.choose_image));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotSame(asked, shadowOf(home).getLastRequestedPermission());
        home.onRequestPermissionsResult(asked.requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        tap(home.findViewById(R.id.choose_image));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"Take Photo", "Choose from Gallery", "Cancel"},
                shadowOf(dialog).getItems());
        // Item 1 is "Choose from Gallery", which starts a pick from external images.
        shadowOf(dialog).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(GKHomeActivity.RESULT_FROM_PIP_GALLERY, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // The gallery returns a 400x1200 banded photo as a file URI.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(bandedPhoto(400, 1200))));
        // peek leaves the crop intent in the queue, so open can still consume it; it is kept to
        // send the result back to home.
        ShadowActivity.IntentForResult crop = shadowOf(home).peekNextStartedActivityForResult();
        GKPhotoCropActivity cropScreen = open(GKPhotoCropActivity.class, home);
        ImageView shown = (ImageView) cropScreen.findViewById(R.id.cropImage);
        // A height of 1200 means the crop screen shows the photo at full size.
        assertEquals(1200, ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight());
        tap(cropScreen.findViewById(R.id.btnCropDone));
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        assertTrue(cropScreen.isFinishing());
        // Done sets savephoto both in the statics and in preferences.
        assertTrue(GujaratiUtils.savephoto);
        assertTrue(prefs().getBoolean("savephoto", false));
        // Home only shows its toast once the crop result reaches it.
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals("Keyboard Background Set", ShadowToast.getTextOfLatestToast());

        Bitmap background = ((BitmapDrawable) keyboard().inputView.getBackground()).getBitmap();
        int width = home.getResources().getDisplayMetrics().widthPixels;
        int height = (int) home.getResources().getDimension(R.dimen.keyboard_height);
        // The saved background matches the screen width and the keyboard_height dimension.
        assertEquals(width + "x" + height, background.getWidth() + "x" + background.getHeight());
        // Only the middle band: the part of the photo that fits the keyboard, from its centre.
        assertTrue(green(background.getPixel(0, 0)));
        assertTrue(green(background.getPixel(width - 1, height - 1)));
    }

    @Test
    public void previewGivesAFieldToTryTheKeyboardWhoseThemeButtonThenStaysThere() {
        GKHomeActivity home = home();
        tap(home.findViewById(R.id.preview_btn));
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<GKPreviewActivity> preview = Robolectric.buildActivity(GKPreviewActivity.class, intent)
                .setup();
        // The preview's text field takes focus, so the keyboard can be tried straight away.
        assertTrue(preview.get().findViewById(R.id.previewText).isFocused());
        // The flag stays true while the preview is open.
        assertTrue(GujaratiUtils.previewActivityisOpen);
        KeypadHost keyboard = keyboard();
        // While the preview is open, the keyboard's theme button opens the chooser with flgbool
        // false.
        tap(keyboard.inputView.findViewById(R.id.rl_top));
        Intent theme = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GKApplyKeypadTheme.class.getName(), theme.getComponent().getClassName());
        assertFalse(theme.getBooleanExtra("flgbool", true));

        navigateUp(preview.get());
        assertTrue(preview.get().isFinishing());
        // Once the preview is destroyed the flag clears, so the same button then sends flgbool
        // true.
        preview.pause().stop().destroy();
        assertFalse(GujaratiUtils.previewActivityisOpen);
        tap(keyboard.inputView.findViewById(R.id.rl_top));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getBooleanExtra("flgbool", false));
    }

    @Test
    public void helpExplainsEnablingAndChoosingTheKeyboardUnderTheSameToolbar() {
        GKHomeActivity home = home();
        tap(home.findViewById(R.id.help_btn));
        GKHelpActivity help = open(GKHelpActivity.class, home);
        // The help title is shown in the same toolbar layout the other screens use.
        assertEquals(help.getString(R.string.home_help),
                ((TextView) toolbar(help).findViewById(R.id.txtTitle)).getText().toString());
        ArrayList<View> found = new ArrayList<View>();
        for (int text : new int[]{R.string.help_enable_steps, R.string.help_choose_steps}) {
            help.getWindow().getDecorView().findViewsWithText(found, help.getString(text), View.FIND_VIEWS_WITH_TEXT);
        }
        // Both step texts are found once each and are visible.
        assertTrue(found.size() == 2 && found.get(0).isShown() && found.get(1).isShown());
        navigateUp(help);
        assertTrue(help.isFinishing());
        // Back finishes the help screen as well.
        GKHelpActivity again = Robolectric.buildActivity(GKHelpActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void withASavedPhotoTheChooserAsksNoKeepsThePhotoYesPutsTheThemeBackground() throws Exception {
        home();
        // The photo is green all over. It is saved as the keyboard image, and savephoto is set
        // both in preferences and in the statics.
        Bitmap photo = Bitmap.createBitmap(320, 220, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(keyboardImage())) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs().edit().putBoolean("savephoto", true).commit();
        GujaratiUtils.savephoto = true;

        GKApplyKeypadTheme chooser = Robolectric.buildActivity(GKApplyKeypadTheme.class,
                new Intent().putExtra("flgbool", false)).setup().get();
        touchTheme(chooser, 2);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(chooser.getString(R.string.Alert_string), shadowOf(question).getMessage().toString());
        // The negative answer stores the theme but keeps the photo and savephoto.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, prefs().getInt("theme_no", 0));
        assertEquals(Color.GREEN, middle(BitmapFactory.decodeFile(keyboardImage().getPath())));
        assertTrue(GujaratiUtils.savephoto);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // Opened from the keyboard's theme button, it goes on to the home screen.
        chooser = Robolectric.buildActivity(GKApplyKeypadTheme.class, new Intent().putExtra("flgbool", true))
                .setup().get();
        touchTheme(chooser, 4);
        // The positive answer overwrites the image with theme 4's background and clears savephoto
        // in both places.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(4, prefs().getInt("theme_no", 0));
        assertEquals(BACKGROUND[4], middle(BitmapFactory.decodeFile(keyboardImage().getPath())));
        assertFalse(GujaratiUtils.savephoto);
        assertFalse(prefs().getBoolean("savephoto", true));
        assertTrue(chooser.isFinishing());
        open(GKHomeActivity.class, chooser);
    }

    @Test
    public void cancellingTheCropLeavesTheBackgroundAndSavedPhotoAlone() throws Exception {
        home();
        GujaratiUtils.savephoto = false;
        // This relies on the home screen having written the keyboard image, so the bytes can be
        // compared afterwards.
        byte[] before = Files.readAllBytes(keyboardImage().toPath());
        // The crop screen, built without an intent, shows the photo stored at mFileTemp.
        Files.copy(bandedPhoto(400, 1200).toPath(), GKHomeActivity.mFileTemp.toPath());
        // Both ways out are tried: the Cancel button and the toolbar's up arrow.
        for (boolean upArrow : new boolean[]{false, true}) {
            GKPhotoCropActivity crop = Robolectric.buildActivity(GKPhotoCropActivity.class).setup().get();
            if (upArrow) {
                navigateUp(crop);
            } else {
                tap(crop.findViewById(R.id.btnCropCancel));
            }
            assertTrue(crop.isFinishing());
            // Each way out returns RESULT_CANCELED and finishes the screen.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        }
        // The saved image is unchanged byte for byte.
        assertArrayEquals(before, Files.readAllBytes(keyboardImage().toPath()));
        assertFalse(GujaratiUtils.savephoto);
        assertFalse(prefs().getBoolean("savephoto", false));
    }

    /** Counts the input method pickers that would show. */
    @Implements(InputMethodManager.class)
    public static class PickerRecorder extends ShadowInputMethodManager {
        /**
         * Static, so it survives between calls; tests zero it before the step they count.
         */
        static int shown;

        /**
         * Counts the request in place of showing the system picker.
         */
        @Implementation
        protected void showInputMethodPicker() {
            shown++;
        }
    }
}
