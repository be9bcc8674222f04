package star.myphotokeyboard.mygujaratikeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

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
public class GKSettingActivity extends AppCompatActivity {
    private boolean tmpflg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gk_setting_activity);
        tmpflg = getIntent().getBooleanExtra("flgbool", false);
        // The fragments show the values held in GujaratiUtils. When the keyboard opens this
        // screen no other screen may have loaded them yet.
        GujaratiUtils.setStaticVariable(getApplicationContext());

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new NavigationClickListener());
        setTitle("");
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.settings_title));
        GujaratiUtils.setTypeFace(this, txtTitle);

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
        leave();
    }

    private void leave() {
        if (tmpflg) {
            startActivity(new Intent(this, GKHomeActivity.class));
        }
        finish();
        overridePendingTransition(R.anim.slide_in_right_activity, R.anim.slide_out_left_activity);
    }

    class NavigationClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            leave();
        }
    }
}
