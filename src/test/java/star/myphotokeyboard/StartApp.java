package star.myphotokeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import star.myphotokeyboard.extra.StartingActivity;
import star.myphotokeyboard.mygujaratikeyboard.GKHomeActivity;

/**
 * The app's start under Robolectric, its host here (`mvn -B -q test -Dtest=StartApp`): it opens
 * the launcher screen, presses Start to reach the home screen, and starts the keyboard on a text
 * field the way the system does. It prints the texts each shows and saves a picture of each as
 * target/start.png, target/home.png and target/keyboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity start = Robolectric.buildActivity(StartingActivity.class).setup().get();
        show("start", start);
        start.findViewById(R.id.btnStart).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        show("home", Robolectric.buildActivity(GKHomeActivity.class, next).setup().get());
        KeypadHost keyboard = new KeypadHost(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        keyboard.type("કમળ");
        show("keyboard", keyboard.activity);
    }

    private static void show(String name, Activity activity) throws Exception {
        KeypadHost.idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
