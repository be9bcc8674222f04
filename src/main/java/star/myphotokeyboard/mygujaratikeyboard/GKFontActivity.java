package star.myphotokeyboard.mygujaratikeyboard;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import star.myphotokeyboard.R;
import star.myphotokeyboard.adapter.FontAdapter;

/**
 * Font style screen: lists the nine Gujarati fonts (assets font/style1.ttf to style9.ttf) with
 * FontAdapter, which saves the one picked.
 */
public class GKFontActivity extends GKScreenActivity {
    private static final int FONT_STYLE_COUNT = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gk_font_activity);

        setToolbar(R.string.home_font_styles);

        // One row per font file; FontAdapter draws row i in font/style(i + 1).ttf.
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 1; i <= FONT_STYLE_COUNT; i++) {
            list.add("font/style" + i + ".ttf");
        }
        RecyclerView fontList = (RecyclerView) findViewById(R.id.fontList);
        fontList.setLayoutManager(new LinearLayoutManager(this));
        fontList.setAdapter(new FontAdapter(this, list));
    }
}
