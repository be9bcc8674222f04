package star.myphotokeyboard.mygujaratikeyboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import star.myphotokeyboard.R;
import star.myphotokeyboard.adapter.FontAdapter;
import star.myphotokeyboard.utils.GujaratiUtils;

/**
 * Font style screen: lists the nine Gujarati fonts (assets font/style1.ttf to style9.ttf) with
 * FontAdapter, which saves the one picked.
 */
public class GKFontActivity extends AppCompatActivity {
    private static final int FONT_STYLE_COUNT = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gk_font_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new NavigationClickListener());
        setTitle("");
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.home_font_styles));
        GujaratiUtils.setTypeFace(this, txtTitle);

        // One row per font file; FontAdapter draws row i in font/style(i + 1).ttf.
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 1; i <= FONT_STYLE_COUNT; i++) {
            list.add("font/style" + i + ".ttf");
        }
        RecyclerView fontList = (RecyclerView) findViewById(R.id.fontList);
        fontList.setLayoutManager(new LinearLayoutManager(this));
        fontList.setAdapter(new FontAdapter(this, list));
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
