package star.myphotokeyboard.mygujaratikeyboard;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import star.myphotokeyboard.R;
import star.myphotokeyboard.utils.GujaratiUtils;

/**
 * Preview screen: a text field to try the keyboard in. GujaratiUtils.previewActivityisOpen is
 * true while it is in the foreground.
 */
public class GKPreviewActivity extends GKScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gk_preview_activity);
        // The field has focus, so ask for the keyboard straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setToolbar(R.string.action_preview);
        GujaratiUtils.setTypeFace_1(this, (TextView) findViewById(R.id.previewText));
    }

    @Override
    protected void onResume() {
        super.onResume();
        GujaratiUtils.previewActivityisOpen = true;
    }

    @Override
    protected void onPause() {
        GujaratiUtils.previewActivityisOpen = false;
        super.onPause();
    }
}
