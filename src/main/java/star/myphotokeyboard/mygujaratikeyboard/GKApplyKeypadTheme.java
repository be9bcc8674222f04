/*
 * Shows the theme images bundled in the app's "themes" asset folder as a scrolling list of
 * keyboard-sized previews and lets the user pick one. A tap resets the stored text colours, saves
 * the row position as the theme number in default SharedPreferences, and writes the image at the
 * same position in the "background" asset folder to keyboard_image.png in internal storage, scaled
 * to screen width by keyboard height. When GujaratiUtils.savephoto is set, a Yes/No dialog decides
 * whether that file is overwritten. Themes and backgrounds are paired only by list position. After
 * a choice the screen either returns the position as its result or opens GKHomeActivity, depending
 * on the "flgbool" extra.
 */
package star.myphotokeyboard.mygujaratikeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import star.myphotokeyboard.R;
import star.myphotokeyboard.utils.GujaratiUtils;

/**
 * The activity is also the ListView's item click listener, so theme row taps arrive in onItemClick
 * below.
 */
public class GKApplyKeypadTheme extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private Activity activity;
    private ListView lv;
    /**
     * Raw asset file names in the order AssetManager.list returns them; that order fixes each
     * row's position and therefore the stored theme number.
     */
    private String[] themeNames;
    private String[] backgroundNames;
    private ArrayList<String> gridArray;
    private ArrayList<String> backgroundArray;
    private SharedPreferences prefs;
    /**
     * A single editor is shared by onItemClick and both dialog listeners, so a value put by one is
     * written by whichever apply or commit runs next.
     */
    private SharedPreferences.Editor edit;
    /**
     * When true, leaving this screen by the up arrow, back or a theme choice also starts
     * GKHomeActivity.
     */
    private boolean openHomeOnExit = false;
    /**
     * Vertical padding in pixels above and below each row.
     */
    private int padding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gk_applytheme_activity);
        activity = this;
        // The launching intent must carry an extras bundle; if the "flgbool" key is absent the
        // flag stays false.
        openHomeOnExit = getIntent().getExtras().getBoolean("flgbool", false);
        gridArray = new ArrayList<String>();

        backgroundArray = new ArrayList<String>();


        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        assert toolbar != null;
        toolbar.setNavigationOnClickListener(new NavigationClickListener());
        setTitle("");
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.keyboard_theme));
        GujaratiUtils.setTypeFace(activity, txtTitle);
        // Width buckets are strict upper bounds, e.g. a width of 480 skips the first test and gets
        // 7, and 700 gets 12.
        if (GujaratiUtils.screenWidth < 480) {
            padding = 5;
        } else if (GujaratiUtils.screenWidth < 700) {
            padding = 7;
        } else {
            padding = 12;
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        edit = prefs.edit();
        try {
            themeNames = getImage("themes");
        } catch (IOException e) {

            e.printStackTrace();
        }
        if (themeNames.length > 0) {

            for (String name : themeNames) {
                // Glide loads these asset URLs through Uri.parse in getView.
                gridArray.add("file:///android_asset/themes/" + name);
            }
        }


        try {

            backgroundNames = getImage("background");
        } catch (IOException e) {

            e.printStackTrace();
        }
        if (backgroundNames.length > 0) {

            for (String name : backgroundNames) {
                // Built in the same order as backgroundNames, so index i names the same file as
                // backgroundNames[i].
                backgroundArray.add("file:///android_asset/background/" + name);
            }
        }

        lv = (ListView) findViewById(R.id.listView1);
        lv.setAdapter(new CustomAdapter());
        lv.setOnItemClickListener(this);
    }

    /**
     * Returns true when an active network exists and is connected or connecting; no active network
     * gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item IDs 1, 2 and 3 added here are the cases handled in onOptionsItemSelected.
        menu.add(0, 1, 0, getResources().getString(R.string.action_preview))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(0, 2, 0, getResources().getString(R.string.action_share))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(0, 3, 0, getResources().getString(R.string.action_rate))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {

            case 1:
                // The preview opens without the "previewflg" extra and this screen finishes,
                // unlike the preview action in DropdownItemClickListener.
                startActivity(new Intent(activity, GKPreviewActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_in_left_activity, R.anim.slide_out_right_activity);
                break;
            case 2: // share button
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/*");
                    i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

                    String shareText = "\nLet me recommend you this application\n\n";
                    shareText = shareText
                            + "https://play.google.com/store/apps/details?id="
                            + activity.getPackageName() + " \n\n";
                    i.putExtra(Intent.EXTRA_TEXT, shareText);

                    startActivity(Intent.createChooser(i, "Choose one"));
                } catch (Exception e) {
                }
                break;

            case 3:
                try {
                    // Tries the market: scheme first; if no app handles it,
                    // ActivityNotFoundException falls back to the web store page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + activity.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                            + activity.getPackageName())));
                }
                break;

            default:
                // Other IDs, such as the home button, go to the superclass, whose return value is
                // passed back.
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles the toolbar's up arrow the same way onBackPressed handles back, including the
     * optional home launch.
     */
    class NavigationClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (openHomeOnExit) {
                startActivity(new Intent(activity, GKHomeActivity.class));
            }
            finish();
            overridePendingTransition(R.anim.slide_in_right_activity, R.anim.slide_out_left_activity);
        }
    }

    @Override
    public void onBackPressed() {
        if (openHomeOnExit) {
            startActivity(new Intent(activity, GKHomeActivity.class));
        }
        // The explicit finish and transition override give the close the right-to-left slide
        // animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_right_activity, R.anim.slide_out_left_activity);
    }

    /**
     * Handles taps on a popup list: position 0 opens the preview with "previewflg" true, 1 shares
     * the store link, 2 opens the store page, and each case dismisses the popup afterwards.
     */
    class DropdownItemClickListener implements AdapterView.OnItemClickListener {
        private final PopupWindow mDropdown;
        private final Context context;

        /**
         * The context is used only to read the package name for the store links.
         */
        DropdownItemClickListener(final PopupWindow dropdown, Context context) {
            mDropdown = dropdown;
            this.context = context;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

            switch (pos) {

                case 0:
                    Intent previewThemes = new Intent(GKApplyKeypadTheme.this, GKPreviewActivity.class);
                    previewThemes.putExtra("previewflg", true);
                    startActivity(previewThemes);
                    mDropdown.dismiss();
                    break;
                case 1: // share button
                    try {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/*");
                        i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

                        String shareText = "\nLet me recommend you this application\n\n";
                        shareText = shareText
                                + "https://play.google.com/store/apps/details?id="
                                + context.getPackageName() + " \n\n";
                        i.putExtra(Intent.EXTRA_TEXT, shareText);

                        startActivity(Intent.createChooser(i, "Choose one"));
                    } catch (Exception e) {
                    }
                    // The popup is dismissed even when sharing threw.
                    mDropdown.dismiss();
                    break;

                case 2:
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                + context.getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                + context.getPackageName())));
                    }
                    mDropdown.dismiss();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Opens the store page for the given package name with the market: scheme and no web fallback.
     */
    private void startImagePagerActivity(String pname) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + pname));
        startActivity(intent);
    }

    /**
     * One row per gridArray entry; the item is the asset URL and the ID is the position itself.
     */
    class CustomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gridArray.size();
        }

        @Override
        public Object getItem(int position) {
            return gridArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view tree is built on every call: llout holds rl2 (keyboard height), which
            // holds rl1 (preview background, side margins), which holds rl (preview height,
            // margins) with the image views.
            LinearLayout llout = new LinearLayout(activity);
            llout.setPadding(0, padding, 0, padding);
            RelativeLayout rl = new RelativeLayout(activity);
            RelativeLayout rl1 = new RelativeLayout(activity);
            RelativeLayout rl2 = new RelativeLayout(activity);

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.keyboard_height));
            rl2.setLayoutParams(param);
            rl1.setBackgroundResource(R.drawable.preview_background);
            RelativeLayout.LayoutParams param2;
            rl.setGravity(Gravity.CENTER);
            ImageView iv = new ImageView(activity);
            ImageView ivtheme = new ImageView(activity);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ivtheme.setScaleType(ImageView.ScaleType.FIT_XY);
            param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.preview_height));
            param2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            param.setMargins((int) getResources().getDimension(R.dimen.preview_margin_left),
                    (int) getResources().getDimension(R.dimen.preview_margin_top),
                    (int) getResources().getDimension(R.dimen.preview_margin_right),
                    (int) getResources().getDimension(R.dimen.preview_margin_top));
            param2.setMargins((int) getResources().getDimension(R.dimen.preview_left_right_margin), 0,
                    (int) getResources().getDimension(R.dimen.preview_left_right_margin), 0);
            rl.setLayoutParams(param);
            rl1.setLayoutParams(param2);
            iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ivtheme.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Glide decodes the asset off the main thread and shows the launcher icon in iv until
            // it is ready, cross-fading in the result.
            Glide.with(activity).load(Uri.parse(gridArray.get(position)))
                    .placeholder(R.mipmap.ic_launcher)
                    .crossFade()
                    .into(iv);

            ImageView selectedImage = new ImageView(activity);
            selectedImage.setBackgroundResource(R.drawable.selectarrow);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            selectedImage.setLayoutParams(layoutParams);

            RelativeLayout mask = new RelativeLayout(activity);
            ViewGroup.LayoutParams fillParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            // A translucent black overlay dims the selected preview; views added later draw on
            // top, so the order is image, mask, border, arrow.
            mask.setBackgroundColor(Color.parseColor("#66000000"));
            mask.setLayoutParams(fillParams);

            RelativeLayout border = new RelativeLayout(activity);
            fillParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            border.setBackgroundResource(R.drawable.white_border);
            border.setLayoutParams(fillParams);

            // ivtheme sits below iv in the stacking order.
            rl.addView(ivtheme);
            rl.addView(iv);

            // highlight the currently selected theme
            if (position == GujaratiUtils.themeNo) {
                rl.addView(mask);
                rl.addView(border);
                rl.addView(selectedImage);
            }
            rl1.addView(rl);
            rl2.addView(rl1);
            llout.addView(rl2);
            return llout;
        }

    }

    /**
     * Returns the file names, without the folder prefix, inside the given asset folder; list
     * failures surface as IOException.
     */
    private String[] getImage(String folderName) throws IOException {
        return getAssets().list(folderName);
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemClick(final AdapterView<?> adapterView, View view, final int position, long id) {

        // reset the text colors to the theme defaults
        GujaratiUtils.isTextColorSet = false;
        // Each colour gets a trailing comma, e.g. {"#fff","#000"} is stored as "#fff,#000,".
        StringBuilder sb = new StringBuilder();
        for (String s : GujaratiUtils.themeTextColor) {
            sb.append(s).append(",");
        }
        edit.putString("textcolor", sb.toString());
        StringBuilder sb1 = new StringBuilder();
        for (String s : GujaratiUtils.themepreviewTextColor) {
            sb1.append(s).append(",");
        }
        edit.putString("previewtextcolor", sb1.toString());

        // Always writes false here, since the flag was just cleared above.
        edit.putBoolean("isTextColorSet", GujaratiUtils.isTextColorSet);
        // With a saved user photo the theme number and file write wait for the dialog, but the
        // colour keys put above are still written by the apply or commit below, before the user
        // answers.
        if (GujaratiUtils.savephoto) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            // Not cancelable, so the dialog closes only through Yes or No and one of the listeners
            // always stores the theme.
            dialogBuilder.setCancelable(false);
            dialogBuilder
                    .setMessage(R.string.Alert_string)
                    .setPositiveButton("Yes", new DialogPositiveClickListener(position))
                    .setNegativeButton("No", new DialogNegativeClickListener(position)).show();
        } else {

            // The stored theme number is the row position, the same index setDefaultPhoto uses in
            // the background folder.
            edit.putInt("theme_no", position);
            setDefaultPhoto(position);

            // apply writes asynchronously and commit blocks until written;
            // GujaratiUtils.isUpHoneycomb picks which one.
            if (GujaratiUtils.isUpHoneycomb) {
                edit.apply();
            } else {
                edit.commit();
            }
            if (openHomeOnExit) {
                finish();
                // The activity is finished before the home activity starts, so back from home does
                // not return here.
                startActivity(new Intent(activity, GKHomeActivity.class));
                overridePendingTransition(R.anim.slide_in_right_activity,
                        R.anim.slide_out_left_activity);
            } else {
                Intent it = new Intent();
                // The caller receives the chosen position under "selected".
                it.putExtra("selected", position);
                setResult(RESULT_OK, it);
                finish();
            }
        }
        /**
         *  Save the previous selected theme number
         */
        GujaratiUtils.previousSelectedThemeno = GujaratiUtils.themeNo;
        // Runs in both branches, so in the dialog case themeNo changes before the user answers;
        // e.g. with themeNo 2 and row 5 tapped, previous becomes 2 and themeNo becomes 5.
        edit.putInt("previousSelectedThemeno", GujaratiUtils.previousSelectedThemeno);
        if (GujaratiUtils.isUpHoneycomb) {
            edit.apply();
        } else {
            edit.commit();
        }
        // Must follow the previous-theme save above, which reads the old value.
        GujaratiUtils.themeNo = position; // selected theme number
    }


    /**
     * Yes: stores the theme, clears savephoto in both prefs and the static flag, and overwrites
     * keyboard_image.png with the theme's background.
     */
    @SuppressLint("NewApi")
    class DialogPositiveClickListener implements DialogInterface.OnClickListener {
        private final int position;

        DialogPositiveClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            edit.putInt("theme_no", position);
            edit.putBoolean("savephoto", false);
            GujaratiUtils.savephoto = false;
            // The file is written before the editor flush, so both the image and the new
            // preferences are in place when the screen closes.
            setDefaultPhoto(position);
            if (GujaratiUtils.isUpHoneycomb) {
                edit.apply();
            } else {
                edit.commit();
            }
            if (openHomeOnExit) {
                finish();
                startActivity(new Intent(activity, GKHomeActivity.class));
                overridePendingTransition(R.anim.slide_in_right_activity, R.anim.slide_out_left_activity);
            } else {
                Intent it = new Intent();
                it.putExtra("selected", position);
                setResult(Activity.RESULT_OK, it);

                finish();
            }

        }
    }

    /**
     * No: stores only the theme number; savephoto stays true and keyboard_image.png is left as it
     * was, so the user's photo is kept.
     */
    @SuppressLint("NewApi")
    class DialogNegativeClickListener implements DialogInterface.OnClickListener {
        private final int position;

        DialogNegativeClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            edit.putInt("theme_no", position);
            if (GujaratiUtils.isUpHoneycomb) {
                edit.apply();
            } else {
                edit.commit();
            }
            if (openHomeOnExit) {
                finish();
                startActivity(new Intent(activity, GKHomeActivity.class));
                overridePendingTransition(R.anim.slide_in_right_activity,
                        R.anim.slide_out_left_activity);
            } else {
                Intent it = new Intent();
                it.putExtra("selected", position);
                setResult(RESULT_OK, it);
                finish();
            }

        }
    }

    /**
     * Decodes the background at the given position in two passes and saves it as a PNG the size of
     * the keyboard, replacing any earlier keyboard_image.png.
     */
    private void setDefaultPhoto(int position) {

        // Fixed path in the app's internal files directory; each call overwrites it.
        File file = new File(getFilesDir() + "/keyboard_image.png");
        try {
            // Opening and closing once makes a missing asset raise IOException before any
            // decoding; the background folder must list at least position + 1 files.
            getAssets().open("background/" + getAssets().list("background")[position]).close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight without allocating pixel memory.
            options.inJustDecodeBounds = true;
            InputStream in = getAssets().open("background/" + getAssets().list("background")[position]);
            BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);
            in.close();
            // GujaratiUtils computes the subsampling factor from the source bounds and the target
            // screen width by keyboard height.
            options.inSampleSize = GujaratiUtils.calculateInSampleSize(options, GujaratiUtils.screenWidth,
                    (int) getResources().getDimension(R.dimen.keyboard_height));
            options.inJustDecodeBounds = false;
            in = getAssets().open("background/" + getAssets().list("background")[position]);
            // A newly opened stream is needed because the bounds pass already consumed the
            // previous one.
            Bitmap bitmap = BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);
            in.close();
            // Stretches the subsampled bitmap to exactly screen width by keyboard height, with
            // filtering off.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, GujaratiUtils.screenWidth,
                    (int) getResources().getDimension(R.dimen.keyboard_height), false);
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            // Any IOException from listing, opening or writing shows a short "Exception" toast and
            // leaves the method.
            Toast.makeText(activity, "Exception", Toast.LENGTH_SHORT).show();
        }


    }
}
