/*
 * Follows the app's entry path: the package's launch intent must name StartingActivity, tapping
 * its Start button must request GKHomeActivity, that screen must show its enable-keyboard view,
 * and back on the start screen must finish it. Robolectric records started intents instead of
 * launching them, so the home activity is built here from the captured intent.
 */
package star.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import star.myphotokeyboard.extra.StartingActivity;
import star.myphotokeyboard.mygujaratikeyboard.GKHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void theLauncherOpensTheHomeScreenAndBackLeaves() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(StartingActivity.class.getName(), launch.getComponent().getClassName());

        Activity start = Robolectric.buildActivity(StartingActivity.class, launch).setup().get();
        KeypadHost.tap(start.findViewById(R.id.btnStart));
        // The intent the tap asked to start, taken from Robolectric's record; null would mean
        // nothing was started.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(GKHomeActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(GKHomeActivity.class, next).setup().get();
        assertTrue(home.findViewById(R.id.enableKeyboard).isShown());

        start.onBackPressed();
        assertTrue(start.isFinishing());
    }
}
