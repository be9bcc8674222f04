package star.myphotokeyboard.mygujaratikeyboard;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import star.myphotokeyboard.R;
import star.myphotokeyboard.utils.GujaratiUtils;

/**
 * The toolbar and Back of the settings, font, help, preview and crop screens, as
 * GKApplyKeypadTheme has them: the toolbar is the action bar with its title in txtTitle, and
 * Back or the toolbar arrow closes the screen with the slide animation.
 */
public class GKScreenActivity extends AppCompatActivity {

    void setToolbar(int title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new NavigationClickListener());
        setTitle("");
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(title));
        GujaratiUtils.setTypeFace(this, txtTitle);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_right_activity, R.anim.slide_out_left_activity);
    }

    class NavigationClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
}
