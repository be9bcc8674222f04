package star.myphotokeyboard.mygujaratikeyboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import star.myphotokeyboard.R;
import star.myphotokeyboard.utils.GujaratiUtils;

/**
 * Help screen: how to enable the keyboard in the system settings, choose it in the input method
 * picker, and use it.
 */
public class GKHelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gk_help_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new NavigationClickListener());
        setTitle("");
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.home_help));
        GujaratiUtils.setTypeFace(this, txtTitle);
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    private void leave() {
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
