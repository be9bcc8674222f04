package star.myphotokeyboard.mygujaratikeyboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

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
public class GKPhotoCropActivity extends GKScreenActivity {
    /** The decoded photo, or null when it could not be read. */
    private Bitmap photo;
    private int keyboardWidth;
    private int keyboardHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gk_photo_crop_activity);

        setToolbar(R.string.home_photo_background);

        // The keyboard background is the screen width by keyboard_height, as the theme chooser
        // writes it.
        keyboardWidth = getResources().getDisplayMetrics().widthPixels;
        keyboardHeight = (int) getResources().getDimension(R.dimen.keyboard_height);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(GKHomeActivity.mFileTemp.getAbsolutePath(), options);
        options.inSampleSize = GujaratiUtils.calculateInSampleSize(options, keyboardWidth, keyboardHeight);
        options.inJustDecodeBounds = false;
        photo = BitmapFactory.decodeFile(GKHomeActivity.mFileTemp.getAbsolutePath(), options);
        ((ImageView) findViewById(R.id.cropImage)).setImageBitmap(photo);

        findViewById(R.id.btnCropDone).setOnClickListener(new DoneClickListener());
        findViewById(R.id.btnCropCancel).setOnClickListener(new CancelClickListener());
    }

    /**
     * Cuts the largest centred part of source that has the keyboard's aspect ratio and scales it
     * to exactly keyboardWidth x keyboardHeight. For example, a 1000x1000 photo and a 1080x660
     * keyboard give the middle 1000x611 strip.
     */
    private Bitmap cropToKeyboard(Bitmap source) {
        int cropWidth = source.getWidth();
        int cropHeight = source.getHeight();
        if (cropWidth * keyboardHeight > cropHeight * keyboardWidth) {
            cropWidth = cropHeight * keyboardWidth / keyboardHeight;
        } else {
            cropHeight = cropWidth * keyboardHeight / keyboardWidth;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, keyboardWidth, keyboardHeight, true);
    }

    private void leave(int resultCode) {
        setResult(resultCode);
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        leave(RESULT_CANCELED);
    }

    class DoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A photo that could not be read leaves the background as it was.
            if (photo == null) {
                leave(RESULT_CANCELED);
                return;
            }
            try (FileOutputStream out = new FileOutputStream(new File(getFilesDir(), "keyboard_image.png"))) {
                cropToKeyboard(photo).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                leave(RESULT_CANCELED);
                return;
            }
            // The theme chooser asks before replacing a saved photo.
            GujaratiUtils.savephoto = true;
            PreferenceManager.getDefaultSharedPreferences(GKPhotoCropActivity.this).edit()
                    .putBoolean("savephoto", true).apply();
            leave(RESULT_OK);
        }
    }

    class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
}
