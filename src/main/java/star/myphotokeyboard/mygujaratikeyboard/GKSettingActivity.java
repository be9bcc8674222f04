package star.myphotokeyboard.mygujaratikeyboard;

import android.content.Intent;
import android.os.Bundle;

import star.myphotokeyboard.R;
import star.myphotokeyboard.mygujaratikeyboard.fragment.DisplayFragment;
import star.myphotokeyboard.mygujaratikeyboard.fragment.FontFragment;
import star.myphotokeyboard.mygujaratikeyboard.fragment.GeneralFragment;
import star.myphotokeyboard.utils.GujaratiUtils;

/**
 * Settings screen: the general, display and colour settings fragments on one scrolling page. The
 * flgbool extra is true when the keyboard's setting button opened it; leaving then opens
 * GKHomeActivity.
 */
public class GKSettingActivity extends GKScreenActivity {
    private boolean openHomeOnExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gk_setting_activity);
        openHomeOnExit = getIntent().getBooleanExtra("flgbool", false);
        // The fragments show the values held in GujaratiUtils. When the keyboard opens this
        // screen no other screen may have loaded them yet.
        GujaratiUtils.setStaticVariable(getApplicationContext());

        setToolbar(R.string.settings_title);

        // After a configuration change the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.generalContainer, new GeneralFragment())
                    .add(R.id.displayContainer, new DisplayFragment())
                    .add(R.id.fontContainer, new FontFragment())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (openHomeOnExit) {
            startActivity(new Intent(this, GKHomeActivity.class));
        }
        super.onBackPressed();
    }
}
