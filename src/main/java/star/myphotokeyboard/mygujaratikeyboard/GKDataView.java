package star.myphotokeyboard.mygujaratikeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * A keyboard layout as wide as the screen whose rows fill the given pixel height: the layouts
 * give key heights in %p, which resolve against that height.
 */
public class GKDataView extends Keyboard {

    public GKDataView(Context context, int xmlLayoutResId, int height, int modeId) {
        super(context, xmlLayoutResId, modeId,
                context.getResources().getDisplayMetrics().widthPixels, height);
    }
}
