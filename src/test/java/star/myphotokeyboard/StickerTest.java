/*
 * Tests stickers end to end: GKHomeActivity copying the category icons and zipped sticker packs
 * from assets into GujaratiUtils.storePath, the keyboard's sticker panel listing categories and
 * stickers, sharing a touched sticker through a chooser or straight to the last-used app, and
 * DownloadingStickerTask fetching a pack from a local StickerServer. Most tests first call
 * installPacks, which waits until the store matches the assets byte for byte, then openPanel,
 * which starts a KeypadHost and taps the sticker button. Background work is awaited with waitFor
 * rather than assumed done.
 */
package star.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static star.myphotokeyboard.KeypadHost.waitFor;

import android.Manifest;
import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import star.myphotokeyboard.adapter.DownloadingStickerTask;
import star.myphotokeyboard.asynctask.GKUnZipTask;
import star.myphotokeyboard.mygujaratikeyboard.GKHomeActivity;
import star.myphotokeyboard.stub.StickerServer;
import star.myphotokeyboard.utils.GujaratiUtils;
import star.myphotokeyboard.utils.HorizontalListView;
import star.myphotokeyboard.utils.StickerModel;

/**
 * Sticker packs, the sticker panel, sharing a sticker and downloading a pack.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    /**
     * A fresh folder per test for served zips and stores, removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeScreenCopiesAndUnzipsThePacksIntoTheStoreTheKeyboardReads() {
        String store = installPacks();
        // The store path is kept in default preferences under "storePath", the same value
        // GujaratiUtils.storePath holds.
        assertEquals(store, KeypadHost.prefs().getString("storePath", null));
    }

    @Test
    public void stickerButtonShowsCategoriesAndTheTouchedOnesStickers() {
        installPacks();
        KeypadHost host = openPanel();
        View panel = host.inputView.findViewById(R.id.StickerContents);
        HorizontalListView strip = (HorizontalListView) host.inputView.findViewById(R.id.stickerList);
        GridView grid = grid(host);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, host.keyboardView().getVisibility());
        assertEquals(names("category0", "category1", "category2"), items(strip));
        assertEquals(names("st1", "st2", "st3", "st4"), items(grid));
        // Three columns in portrait; the landscape case at the end expects four.
        assertEquals(3, grid.getNumColumns());
        // Images bind after the lists appear, so the test waits until the first strip item and the
        // first grid cell both show one.
        waitFor(() -> ((ImageView) strip.getChildAt(0)).getDrawable() != null
                && ((ImageView) grid.getChildAt(0)).getDrawable() != null);

        // The strip's order isn't fixed, so the adapter position of category1 is searched for; it
        // must be present or the loop runs past the end.
        int pos = 0;
        while (!((StickerModel) strip.getAdapter().getItem(pos)).path.equals("category1")) {
            pos++;
        }
        // Adapter position doubles as child index, which holds while every item is on screen and
        // the first is child 0.
        View item = strip.getChildAt(pos);
        // The touch is in strip coordinates: the item's horizontal centre, and half its height
        // since items start at the top.
        KeypadHost.touch(strip, item.getLeft() + item.getWidth() / 2f, item.getHeight() / 2f);
        host.draw();
        assertEquals(names("st1", "st2", "st3"), items(grid));
        for (int i = 0; i < strip.getChildCount(); i++) {
            int colour = ((ColorDrawable) strip.getChildAt(i).getBackground()).getColor();
            // Only the touched item has the translucent blue 0x8033B5E5 background; every other is
            // transparent.
            assertEquals(i == pos ? 0x8033B5E5 : Color.TRANSPARENT, colour);
        }

        // A second tap on the sticker button hides the panel and brings the keys back.
        KeypadHost.tap(host.inputView.findViewById(R.id.btn_sticker));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, host.keyboardView().getVisibility());

        // After switching to landscape a new panel is opened, so its grid is built with the
        // landscape column count.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(4, grid(openPanel()).getNumColumns());
    }

    @Test
    public void touchingAStickerSendsACopyThroughTheChooser() throws Exception {
        String store = installPacks();
        // One registered app that takes image/png sends, which the send intent must name.
        ComponentName chat = shareTarget("com.example.chat");
        GridView grid = grid(openPanel());
        String name = ((StickerModel) grid.getAdapter().getItem(0)).path;
        touchCell(grid, 0);

        // The chooser's EXTRA_INTENT is the send intent, carrying the chat activity as its
        // component and the sticker as a stream.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(chat, send.getComponent());
        // The shared copy is a png in store/temp named after the sticker's path.
        File shared = new File(store + "/temp/" + name + ".png");
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(shared.isFile());
    }

    @Test
    public void theLastUsedAppGetsTheStickerDirectlyWhenSocialOrMessaging() {
        String store = installPacks();
        GridView grid = grid(openPanel());
        File shared = new File(store + "/temp/" + ((StickerModel) grid.getAdapter().getItem(0)).path + ".png");
        // The other app was used at 2000 and com.whatsapp later at 3000, so com.whatsapp is most
        // recent and gets a direct send by package, with no chooser.
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, used("com.example.other", 2000));
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, used("com.whatsapp", 3000));
        touchCell(grid, 0);
        assertSent("com.whatsapp", shared);

        // com.android.mms used later still, at 4000, becomes most recent and receives the next
        // send.
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, used("com.android.mms", 4000));
        touchCell(grid, 0);
        assertSent("com.android.mms", shared);
    }

    @Test
    public void withOnlySocialAppsAsShareTargetsTheChooserIsSkippedForTheToast() throws Exception {
        installPacks();
        // With com.whatsapp as the only target and no usage stats, nothing is started and only the
        // toast appears.
        shareTarget("com.whatsapp");
        touchCell(grid(openPanel()), 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Sorry! this app not perform this action", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadFetchesAPackFromTheServerAndUnzipsIt() throws Exception {
        File served = tmp.newFolder();
        // Entries hold their own names, so each extracted file's content shows where it came from.
        zip(new File(served, "pack7.zip"), "pack7/", "pack7/a.png", "pack7/b.png");
        // The download writes under storePath/sticker, so storePath points at an empty temp
        // folder.
        GujaratiUtils.storePath = tmp.newFolder().getPath();
        File sticker = new File(GujaratiUtils.storePath, "sticker");
        StickerServer server = startServer(served);
        try {
            // The download must end in exactly one call, "completed".
            assertEquals(Arrays.asList("completed"), download("pack7"));
            // The extracted files are waited for rather than checked at once.
            waitFor(() -> holds(new File(sticker, "pack7/a.png"), "pack7/a.png")
                    && holds(new File(sticker, "pack7/b.png"), "pack7/b.png"));
        } finally {
            // Stopped in finally so the port is released even when an assert fails.
            server.stop();
        }
    }

    @Test
    public void aMissingPackOrNoServerEndsInTheErrorCallback() throws Exception {
        GujaratiUtils.storePath = tmp.newFolder().getPath();
        StickerServer server = startServer(tmp.newFolder());
        try {
            // A pack the server doesn't have ends in the error call.
            assertEquals(Arrays.asList("error"), download("nosuchpack"));
        } finally {
            server.stop();
        }
        // The failed download leaves no zip file behind.
        assertFalse(new File(GujaratiUtils.storePath, "sticker/nosuchpack.zip").exists());
        // With the server stopped nothing listens on the port, and the download still ends in the
        // error call.
        assertEquals(Arrays.asList("error"), download("nosuchpack"));
    }

    @Test
    public void unzipKeepsTheFoldersOfItsEntries() throws Exception {
        File zip = tmp.newFile("p.zip");
        // No folder entries exist for p/inner or p/inner/deep, so the unzip must create parent
        // folders itself.
        zip(zip, "p/", "p/a.png", "p/inner/deep/b.png");
        File dest = tmp.newFolder("out");
        // get() blocks until the unzip task has finished.
        new GKUnZipTask(zip.getPath(), dest.getPath()).execute().get();
        assertTrue(holds(new File(dest, "p/a.png"), "p/a.png"));
        assertTrue(holds(new File(dest, "p/inner/deep/b.png"), "p/inner/deep/b.png"));
    }

    /** Opens the home screen, storage granted, and waits until every pack file is in the store. */
    private String installPacks() {
        // Both storage permissions are granted before the home screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(GKHomeActivity.class).setup();
        // The store path is read after setup, once the home screen has set it.
        String store = GujaratiUtils.storePath;
        waitFor(() -> packsInStore(store));
        return store;
    }

    /** Each category icon, and each file of each pack's zip, is in the store with the same bytes. */
    private boolean packsInStore(String store) {
        try {
            for (String icon : app.getAssets().list("category")) {
                try (InputStream in = app.getAssets().open("category/" + icon)) {
                    // read returns null for a file not yet written, which never equals the asset
                    // bytes, so waitFor keeps waiting.
                    if (!Arrays.equals(in.readAllBytes(), read(new File(store, "category/" + icon)))) {
                        return false;
                    }
                }
            }
            for (String pack : app.getAssets().list("sticker")) {
                // Each pack is re-read from assets; every entry must appear under store/sticker at
                // its entry path.
                try (ZipInputStream in = new ZipInputStream(app.getAssets().open("sticker/" + pack))) {
                    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                        File out = new File(store, "sticker/" + e.getName());
                        // A folder entry only needs to exist; readAllBytes on a ZipInputStream
                        // reads just the current entry.
                        if (e.isDirectory() ? !out.isDirectory() : !Arrays.equals(in.readAllBytes(), read(out))) {
                            return false;
                        }
                    }
                }
            }
            return true;
        } catch (IOException e) {
            // A read failure counts as not ready, so waitFor retries instead of failing at once.
            return false;
        }
    }

    /** Starts the keyboard on a text field, the system asks it to show, and its sticker button is touched. */
    private static KeypadHost openPanel() {
        KeypadHost host = new KeypadHost(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        // The system's request to show the keyboard, as when a field gains focus.
        host.ime.onShowInputRequested(0, false);
        KeypadHost.tap(host.inputView.findViewById(R.id.btn_sticker));
        host.draw();
        return host;
    }

    private static GridView grid(KeypadHost host) {
        return (GridView) host.inputView.findViewById(R.id.stickergrid);
    }

    private static void touchCell(GridView grid, int position) {
        View cell = grid.getChildAt(position);
        // Grid coordinates of the cell's centre, e.g. a cell from x 0 to 100 is touched at 50.
        KeypadHost.touch(grid, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
    }

    /**
     * Sets compare names ignoring order, since the adapters' order isn't checked.
     */
    private static TreeSet<String> names(String... names) {
        return new TreeSet<String>(Arrays.asList(names));
    }

    private static TreeSet<String> items(AdapterView<?> view) {
        TreeSet<String> items = new TreeSet<String>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            items.add(((StickerModel) view.getAdapter().getItem(i)).path);
        }
        return items;
    }

    /** An app with an activity that takes ACTION_SEND image/png. */
    private ComponentName shareTarget(String pkg) throws Exception {
        ComponentName name = new ComponentName(pkg, pkg + ".Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/png");
        // The DEFAULT category lets an implicit send intent resolve to this activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(name, filter);
        return name;
    }

    private static UsageStats used(String pkg, long time) {
        // Last-used time is the given one, so a larger time marks a more recent app.
        return UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(1)
                .setLastTimeStamp(time).setLastTimeUsed(time).build();
    }

    private void assertSent(String pkg, File shared) {
        Intent sent = shadowOf(app).getNextStartedActivity();
        // The direct send names the app by package, not by component.
        assertEquals(pkg, sent.getPackage());
        assertEquals(Uri.fromFile(shared), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(shared.isFile());
    }

    /** The sticker server on the port of sticker_server_url. */
    private StickerServer startServer(File folder) throws Exception {
        // The server listens on the port in sticker_server_url, where DownloadingStickerTask
        // connects.
        return StickerServer.start(folder, Uri.parse(app.getString(R.string.sticker_server_url)).getPort());
    }

    /** Runs the download and returns the listener calls once there is one. */
    private List<String> download(String name) {
        List<String> calls = new ArrayList<String>();
        // Listener calls are recorded in the order they come.
        new DownloadingStickerTask(app, name, new DownloadingStickerTask.DownloadStickerListener() {
            public void onDownloadCompleted() {
                calls.add("completed");
            }

            public void onErrorDownloading() {
                calls.add("error");
            }
        }).execute();
        // Returns at the first call; none within 10 s fails the test.
        waitFor(() -> !calls.isEmpty());
        return calls;
    }

    /** Writes a zip; a name ending in "/" is a folder, any other entry holds its own name. */
    private static void zip(File file, String... names) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                // Folder entries are empty; any other entry holds its own name as UTF-8.
                out.write(name.endsWith("/") ? new byte[0] : name.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static boolean holds(File file, String text) {
        return Arrays.equals(text.getBytes(StandardCharsets.UTF_8), read(file));
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            // null for a missing or unreadable file, so byte comparisons fail instead of throwing.
            return null;
        }
    }
}
