/*
 * Robolectric tests for three paths: the clipboard popup service (CopyListener), the Gujarati text
 * editor activity (GKEditorActivity), and the boot path that restarts the service. Service tests
 * put text on the system clipboard, let the main looper run, and then find the popup window among
 * the views the shadow window manager holds. Whether a popup appears depends on the static flags
 * GujaratiUtils.isServiceOn and isEditorActivity. Every service test sets those flags through
 * startPopupService before copying anything. Editor tests pass text between the activity and the
 * service through two shared-preference stores, "gujtext" and the package-named file, and check
 * each one.
 */
package star.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static star.myphotokeyboard.KeypadHost.idle;
import static star.myphotokeyboard.KeypadHost.prefs;
import static star.myphotokeyboard.KeypadHost.waitFor;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import star.myphotokeyboard.gk.CopyListener;
import star.myphotokeyboard.mygujaratikeyboard.GKEditorActivity;
import star.myphotokeyboard.service.GujaratiBootActivity;
import star.myphotokeyboard.utils.GujaratiUtils;

@RunWith(RobolectricTestRunner.class)
public class ClipboardEditorBootTest {
    /**
     * Application context for system services, shared preferences and the shadow records of
     * started activities and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the popup service as startService does, with the popup service switched on. */
    private ServiceController<CopyListener> startPopupService(Intent intent) {
        // The popup only appears when the service flag is on and the editor flag is off, so both
        // are set before the service's first clipboard event.
        GujaratiUtils.isServiceOn = true;
        GujaratiUtils.isEditorActivity = false;
        return Robolectric.buildService(CopyListener.class, intent).create().startCommand(0, 1);
    }

    private void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("copied", text));
        // Lets queued main-thread work, such as the clipboard change callback, run before the test
        // looks at the popup.
        idle();
    }

    /** The popup window's view as the window manager holds it, or null when none is added. */
    private View popup() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The popup is recognised by holding a guj_pop_text view, not by its position, so other
        // windows in the list do not matter; the first match wins.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.guj_pop_text) != null) {
                return view;
            }
        }
        return null;
    }

    private boolean popupShows(String text) {
        View popup = popup();
        // A popup that was never added gives false rather than a NullPointerException, and the
        // text must match exactly.
        return popup != null && popup.getVisibility() == View.VISIBLE
                && text.equals(((TextView) popup.findViewById(R.id.guj_pop_text)).getText().toString());
    }

    private GKEditorActivity editor(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so onCreate has
        // already filled the field.
        return Robolectric.buildActivity(GKEditorActivity.class, intent).setup().get();
    }

    private static EditText field(GKEditorActivity editor) {
        return (EditText) editor.findViewById(R.id.edit_text);
    }

    /** The toolbar's overflow menu, filled from onCreateOptionsMenu as on the device. */
    private static Menu menu(GKEditorActivity editor) {
        // Idles first so that a menu fill queued on the main looper has happened before the items
        // are looked up.
        idle();
        return ((Toolbar) editor.findViewById(R.id.main_toolbar)).getMenu();
    }

    @Test
    public void copiedGujaratiShowsThePopupWhoseButtonsCloseOrOpenTheEditor() {
        startPopupService(new Intent(app, CopyListener.class));
        // The window is already added when the service starts, but stays GONE until a qualifying
        // copy.
        assertEquals(View.GONE, popup().getVisibility());

        copy("કેમ છો મિત્ર");
        assertTrue(popupShows("કેમ છો મિત્ર"));
        TextView text = (TextView) popup().findViewById(R.id.guj_pop_text);
        assertEquals("font/style1.ttf", shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
        popup().findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, popup().getVisibility());

        copy("આવજો");
        assertTrue(popupShows("આવજો"));
        popup().findViewById(R.id.btn_paste).performClick();
        assertEquals(View.GONE, popup().getVisibility());
        // Paste hands the text over in the "gujtext" store under the same key, and the editor
        // reads it from there.
        assertEquals("આવજો", app.getSharedPreferences("gujtext", Context.MODE_PRIVATE).getString("gujtext", null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GKEditorActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("frmService", false));
        // Built from the exact intent the service started, so the frmService extra reaches the
        // editor as it would on a device.
        ActivityController<GKEditorActivity> editor = Robolectric.buildActivity(GKEditorActivity.class, started).setup();
        assertEquals("આવજો", field(editor.get()).getText().toString());
        // After the editor pauses, a new copy shows the popup again, so the editor must no longer
        // count as open once it leaves the foreground.
        editor.pause();
        copy("ફરી");
        assertTrue(popupShows("ફરી"));
    }

    @Test
    public void theServiceRunsUntilDestroyedWhichTakesThePopupAndTheListenerAway() {
        ServiceController<CopyListener> service = startPopupService(new Intent(app, CopyListener.class));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // Destroying the service also removes the popup view from the window manager, not just
        // hides it.
        assertNull(popup());
        copy("કેમ છો");
        // No GujaratiText entry appears after the copy, which the test takes as proof that no
        // clipboard listener is still running.
        assertNull(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("GujaratiText", null));
    }

    @Test
    public void popupNeedsGujaratiInTheFirstFiftyCharsTheServiceOnAndTheEditorClosed() {
        startPopupService(new Intent(app, CopyListener.class));
        // Sixty ASCII letters, used to push the Gujarati text past and within the fifty-character
        // window.
        String sixty = "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx";
        copy("hello there");
        assertEquals(View.GONE, popup().getVisibility());
        // The Gujarati text starts at index 60, outside the first fifty characters, so no popup
        // appears.
        copy(sixty + "ગુજરાતી");
        assertEquals(View.GONE, popup().getVisibility());
        // Here it starts at index 30, inside the window, so the popup shows the whole copied text.
        copy(sixty.substring(0, 30) + "ગુજરાતી");
        assertTrue(popupShows(sixty.substring(0, 30) + "ગુજરાતી"));
        // Closed so that the later GONE checks start from a hidden popup rather than one left over
        // from this copy.
        popup().findViewById(R.id.btn_close).performClick();

        GujaratiUtils.isServiceOn = false;
        copy("કેમ છો");
        assertEquals(View.GONE, popup().getVisibility());
        GujaratiUtils.isServiceOn = true;
        GujaratiUtils.isEditorActivity = true;
        copy("કેમ છો");
        assertEquals(View.GONE, popup().getVisibility());
    }

    @Test
    public void editorShowsSavedTextAndCopiesPastesSelectsSharesAndRates() {
        // With frmService set, the editor takes its initial text from this store.
        app.getSharedPreferences("gujtext", Context.MODE_PRIVATE).edit().putString("gujtext", "નમસ્તે").commit();
        GKEditorActivity editor = editor(new Intent(app, GKEditorActivity.class).putExtra("frmService", true));
        EditText field = field(editor);
        assertEquals("નમસ્તે", field.getText().toString());

        editor.findViewById(R.id.btn_copy).performClick();
        assertEquals("Copy Successfully..", ShadowToast.getTextOfLatestToast());
        // Copy writes the field's text to the package-named store under GujaratiText; paste then
        // reads it back over the edited field.
        assertEquals("નમસ્તે", app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE)
                .getString("GujaratiText", null));
        field.setText("બીજું");
        editor.findViewById(R.id.btn_paste).performClick();
        assertEquals("નમસ્તે", field.getText().toString());
        editor.findViewById(R.id.btn_select_all).performClick();
        assertEquals(0, field.getSelectionStart());
        assertEquals(field.length(), field.getSelectionEnd());

        // Item id 1 shares: it wraps an ACTION_SEND with the field text in a chooser; id 2 opens
        // the market page for this package.
        assertTrue(menu(editor).performIdentifierAction(1, 0));
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("નમસ્તે", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(menu(editor).performIdentifierAction(2, 0));
        Intent rate = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=star.myphotokeyboard", rate.getDataString());
    }

    @Test
    public void editorWithoutSavedTextShowsTheDefaultAndAnEmptyFieldOnlyToasts() {
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("GujaratiText", "જૂનું").commit();
        GKEditorActivity editor = editor(new Intent(app, GKEditorActivity.class).putExtra("frmService", true));
        EditText field = field(editor);
        // The editor ignores the GujaratiText entry here and falls back to default_str, because
        // the "gujtext" store is empty.
        assertEquals(app.getString(R.string.default_str), field.getText().toString());

        field.setText("");
        editor.findViewById(R.id.btn_copy).performClick();
        // An empty field only toasts and leaves the stored GujaratiText untouched.
        assertEquals("No Text..", ShadowToast.getTextOfLatestToast());
        assertEquals("જૂનું", app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE)
                .getString("GujaratiText", null));
        assertTrue(menu(editor).performIdentifierAction(1, 0));
        assertEquals("Please Enter Text to share!", ShadowToast.getTextOfLatestToast());
        // Sharing an empty field starts no activity, not even an empty chooser.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void bootStartsThePopupServiceAndLoadsTheCurrentLanguageInvisibly() {
        // lang_flg 1 is the value the language-key test shows for English. Cleared so the
        // boot-time load is the only source of words.
        prefs().edit().putInt("lang_flg", 1).commit();
        GujaratiUtils.SuggestionWords.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the boot receiver started nothing", started);
        assertEquals(GujaratiBootActivity.class.getName(), started.getComponent().getClassName());
        // The new-task flag is required because the receiver starts an activity from a
        // non-activity context.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        GujaratiBootActivity boot = Robolectric.buildActivity(GujaratiBootActivity.class, started).create().get();
        // The boot activity finishes in onCreate and has started the popup service by then.
        assertTrue(boot.isFinishing());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CopyListener.class.getName(), service.getComponent().getClassName());
        // Until the load has ended, so that it can't add words into a later test's list.
        waitFor(() -> GujaratiUtils.SuggestionWords.contains("hello")
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        // No word from the other dictionary, so the boot load followed lang_flg.
        assertFalse(GujaratiUtils.SuggestionWords.contains("અને"));
    }
}
