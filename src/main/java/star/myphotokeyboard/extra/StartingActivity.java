package star.myphotokeyboard.extra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import star.myphotokeyboard.R;
import star.myphotokeyboard.mygujaratikeyboard.GKHomeActivity;
import star.myphotokeyboard.utils.GujaratiUtils;

/**
 * Launcher screen: shows the app's name and a Start button that opens GKHomeActivity. Back leaves
 * the app.
 */
public class StartingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starting_activity);
        GujaratiUtils.setTypeFace(this, (TextView) findViewById(R.id.txtAppName));
        findViewById(R.id.btnStart).setOnClickListener(new StartClickListener());
    }

    /**
     * GKHomeActivity's Back opens this screen on top of home, so finishing only this activity
     * would show home again. finishAffinity closes every screen of the app in this task.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
    }

    class StartClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(StartingActivity.this, GKHomeActivity.class);
            // When home is already in the task (this screen was opened by home's Back), go back
            // to it instead of stacking another home on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left_activity, R.anim.slide_out_right_activity);
        }
    }
}
