package star.myphotokeyboard.mygujaratikeyboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import star.myphotokeyboard.R;
import star.myphotokeyboard.utils.GujaratiUtils;

/**
 * Preview screen: a text field to try the keyboard in. GujaratiUtils.previewActivityisOpen is
 * true while it is in the foreground.
 */
public class GKPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gk_preview_activity);
        // The field has focus, so ask for the keyboard straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new NavigationClickListener());
        setTitle("");
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.action_preview));
        GujaratiUtils.setTypeFace(this, txtTitle);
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
