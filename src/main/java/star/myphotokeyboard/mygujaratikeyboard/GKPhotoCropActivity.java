package star.myphotokeyboard.mygujaratikeyboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import star.myphotokeyboard.R;
import star.myphotokeyboard.utils.GujaratiUtils;

/**
 * Shows the photo that GKHomeActivity wrote to GKHomeActivity.mFileTemp. Done saves its centred
 * part, cut to the keyboard's shape and scaled to the keyboard's size, as the keyboard background
 * (files/keyboard_image.png) and returns RESULT_OK; Cancel and Back return RESULT_CANCELED and
 * write nothing.
 */
public class GKPhotoCropActivity extends AppCompatActivity {
    private static final String KEYBOARD_IMAGE = "keyboard_image.png";

    /** The decoded photo, or null when it could not be read. */
    private Bitmap photo;
    private int keyboardWidth;
    private int keyboardHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gk_photo_crop_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new CancelClickListener());
        setTitle("");
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.home_photo_background));
        GujaratiUtils.setTypeFace(this, txtTitle);

        // The keyboard background is the screen width by keyboard_height, as the theme chooser
        // writes it.
        keyboardWidth = getResources().getDisplayMetrics().widthPixels;
        keyboardHeight = (int) getResources().getDimension(R.dimen.keyboard_height);

        photo = decodePhoto(GKHomeActivity.mFileTemp);
        if (photo != null) {
            ((ImageView) findViewById(R.id.cropImage)).setImageBitmap(photo);
        } else {
            Toast.makeText(this, R.string.crop_load_failed, Toast.LENGTH_SHORT).show();
        }

        findViewById(R.id.btnCropDone).setOnClickListener(new DoneClickListener());
        findViewById(R.id.btnCropCancel).setOnClickListener(new CancelClickListener());
    }

    /**
     * Decodes the photo no larger than needed: the sample size keeps both sides at least the
     * keyboard's, so the cut part never has to be enlarged much. Returns null when the file is
     * missing or is not an image.
     */
    private Bitmap decodePhoto(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = GujaratiUtils.calculateInSampleSize(options, keyboardWidth, keyboardHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Cuts the largest centred part of source that has the keyboard's aspect ratio and scales it
     * to exactly keyboardWidth x keyboardHeight. For example, a 1000x1000 photo and a 1080x660
     * keyboard give the middle 1000x611 strip.
     */
    private Bitmap cropToKeyboard(Bitmap source) {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        int cropWidth = srcWidth;
        int cropHeight = srcHeight;
        if ((long) srcWidth * keyboardHeight > (long) srcHeight * keyboardWidth) {
            // Wider than the keyboard: keep the full height, cut the sides.
            cropWidth = Math.max(1, (int) ((long) srcHeight * keyboardWidth / keyboardHeight));
        } else {
            // Taller than the keyboard: keep the full width, cut top and bottom.
            cropHeight = Math.max(1, (int) ((long) srcWidth * keyboardHeight / keyboardWidth));
        }
        Bitmap cropped = Bitmap.createBitmap(source, (srcWidth - cropWidth) / 2,
                (srcHeight - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, keyboardWidth, keyboardHeight, true);
    }

    /**
     * Writes the keyboard image through a temporary file, so a failed write leaves the previous
     * background in place. Returns whether the new image is in place.
     */
    private boolean saveKeyboardImage(Bitmap image) {
        File target = new File(getFilesDir(), KEYBOARD_IMAGE);
        File temp = new File(getFilesDir(), KEYBOARD_IMAGE + ".tmp");
        FileOutputStream out = null;
        boolean written = false;
        try {
            out = new FileOutputStream(temp);
            written = image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            written = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    written = false;
                }
            }
        }
        if (!written || !temp.renameTo(target)) {
            temp.delete();
            return false;
        }
        return true;
    }

    private void leave(int resultCode) {
        setResult(resultCode);
        finish();
        overridePendingTransition(R.anim.slide_in_right_activity, R.anim.slide_out_left_activity);
    }

    @Override
    public void onBackPressed() {
        leave(RESULT_CANCELED);
    }

    class DoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (photo == null || !saveKeyboardImage(cropToKeyboard(photo))) {
                Toast.makeText(GKPhotoCropActivity.this, R.string.crop_save_failed, Toast.LENGTH_SHORT).show();
                leave(RESULT_CANCELED);
                return;
            }
            // The theme chooser asks before replacing a saved photo, and the keyboard draws it.
            GujaratiUtils.savephoto = true;
            PreferenceManager.getDefaultSharedPreferences(GKPhotoCropActivity.this).edit()
                    .putBoolean("savephoto", true).apply();
            leave(RESULT_OK);
        }
    }

    class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            leave(RESULT_CANCELED);
        }
    }
}
