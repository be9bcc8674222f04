package star.myphotokeyboard.mygujaratikeyboard;

import android.os.Bundle;

import star.myphotokeyboard.R;

/**
 * Help screen: how to enable the keyboard in the system settings, choose it in the input method
 * picker, and use it.
 */
public class GKHelpActivity extends GKScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gk_help_activity);
        setToolbar(R.string.home_help);
    }
}
