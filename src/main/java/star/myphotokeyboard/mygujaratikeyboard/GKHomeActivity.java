/*
 * Hosts the keyboard app's home screen. onCreate prepares shared state in GujaratiUtils and
 * default SharedPreferences, such as the sticker store path, screen size and a default keyboard
 * background PNG, and starts sticker and dictionary loading plus two interstitial ads. Buttons
 * lead to system input-method settings, the input-method picker, and the font, theme, help,
 * settings and preview screens. The image path runs from checkPermission to selectPhoto, then to
 * the camera or gallery, then to onActivityResult, which downsamples the picture into a file and
 * opens the crop screen. One editor, edit, is shared by every method that writes preferences, and
 * each batch is saved with apply or commit depending on isUpHoneycomb.
 */
package star.myphotokeyboard.mygujaratikeyboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import star.myphotokeyboard.R;
import star.myphotokeyboard.asynctask.GKDictionaryLoadTask;
import star.myphotokeyboard.asynctask.StickerStoreTask;
import star.myphotokeyboard.extra.StartingActivity;
import star.myphotokeyboard.gk.CopyListener;
import star.myphotokeyboard.utils.GujaratiUtils;
import star.myphotokeyboard.utils.UtilSupport;

/**
 * The slider and page-change callbacks required by the implemented interfaces have empty bodies,
 * so button clicks are the only input this class handles through its interfaces.
 */
public class GKHomeActivity extends AppCompatActivity implements View.OnClickListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    /**
     * Static flag that supportlan refreshes from UtilSupport on every onResume, so readers see the
     * value from the latest resume.
     */
    public static boolean buttonsupport = false;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code falls to the default branch.
     */
    private static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 111;
    /**
     * Request codes for the camera and gallery results handled in onActivityResult. The crop
     * screen uses 7, and the font and theme screens use 6, which has no case there.
     */
    public static final int RESULT_FROM_PIP_CAMERA = 3;
    public static final int RESULT_FROM_PIP_GALLERY = 4;

    /**
     * Static reference to the running home activity, assigned in onCreate.
     */
    public static Activity act;
    private Activity activity;
    public static final String TEMP_PHOTO_FILE_NAME = "temp.jpeg";
    /**
     * Starts as temp.jpeg in internal storage. A camera result repoints it to the captured photo,
     * so a later gallery result in the same process writes into that photo's file.
     */
    public static File mFileTemp;

    private String TAG;
    /**
     * Cleared by ResetBackPressRunnable.
     */
    private boolean doubleBackToExitPressedOnce = false;

    RelativeLayout enableKeyboard, setKeyboard, chooseIMage, previewButton, changestyle, fontstyles;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    /**
     * Set by createImageFile before the camera starts. The camera's result Intent carries no file
     * reference, so the camera branch of onActivityResult reads the image from this path.
     */
    private String mCurrentPhotoPath;
    View inflated;
    public int currentimageindex;
    int[] slider = new int[]{R.drawable.img001, R.drawable.img002, R.drawable.img003};
    /**
     * Both flags are recomputed on each window focus change, for example when the user returns
     * from system settings.
     */
    boolean isKeyboardEnabled;
    boolean isKeyboardSet;
    /**
     * onDestroy cancels this inside a catch-all, so a timer that was never assigned does not stop
     * teardown.
     */
    Timer timer;
    ImageView ivBack, Setting_btn;
    String support;

    InterstitialAd interstitialAd;

    com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    /**
     * Proceeds only when some app can handle ACTION_IMAGE_CAPTURE. If the output file cannot be
     * created, the error is logged and no camera is launched. Otherwise the camera writes its
     * full-size image into that file and reports back with RESULT_FROM_PIP_CAMERA.
     */
    private void opencamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                Log.e(TAG, "opencamera: ", ex);
            }

            if (photoFile != null) {
                // EXTRA_OUTPUT makes the camera save to this file instead of returning only a
                // small thumbnail in the result Intent.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(cameraIntent, RESULT_FROM_PIP_CAMERA);

            }
        }

    }


    /**
     * Builds a name prefix of JPEG_, a yyyyMMdd_HHmmss timestamp and an underscore. createTempFile
     * then appends its own unique digits and .jpg, so two captures in the same second still get
     * separate files. The folder is Keyboard/Camera on external storage; if it cannot be made,
     * createTempFile throws IOException to the caller.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File filepath = Environment.getExternalStorageDirectory();
        File storageDir = new File(filepath.getAbsolutePath() + "/Keyboard/Camera");
        storageDir.mkdirs();

        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );

        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.gk_home_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.header));
        setTitle("");

        LoadFBInterestial();

        // Despite its name, showAdmobFullAd only builds and returns the ad; nothing is shown here.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        activity = GKHomeActivity.this;
        currentimageindex = 0;
        this.support = "false";
        // True while this screen is in the foreground. onPause and onDestroy clear it, and
        // onResume sets it again.
        GujaratiUtils.appisOpen = true;

        // Both branches yield the same folder: Android/data/<package>/.stickerData under external
        // storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            GujaratiUtils.storePath = Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/.stickerData";
        } else {
            GujaratiUtils.storePath = Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName()
                    + "/.stickerData";
        }

        // Default target for gallery images and the file the crop screen is started after.
        mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        edit = prefs.edit();
        act = GKHomeActivity.this;
        // Staged only. It reaches storage when the apply or commit below runs.
        edit.putString("storePath", GujaratiUtils.storePath);
        File myphotoFolder = new File(GujaratiUtils.storePath);
        if (!myphotoFolder.exists())
            myphotoFolder.mkdirs();
        // Started after the sticker folder exists, so the task has a directory to work in. It runs
        // on the shared pool and does not wait for other AsyncTasks.
        new StickerStoreTask(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Has to be set before the first apply/commit choice below. apply saves asynchronously and
        // commit saves synchronously.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) GujaratiUtils.isUpHoneycomb = true;


        if (GujaratiUtils.isUpHoneycomb) {
            edit.apply();
        } else {
            edit.commit();
        }


        GujaratiUtils.setStaticVariable(getApplicationContext());

        // Screen size is kept both in static fields and in prefs as UtilHs/UtilWs. Later decodes
        // use screenWidth and screenHeight as their downsampling target.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        GujaratiUtils.screenHeight = displayMetrics.heightPixels;
        GujaratiUtils.screenWidth = displayMetrics.widthPixels;

        edit.putInt("UtilHs", GujaratiUtils.screenHeight);
        edit.putInt("UtilWs", GujaratiUtils.screenWidth);

        if (GujaratiUtils.isUpHoneycomb)
            edit.apply();
        else
            edit.commit();

        enableKeyboard = (RelativeLayout) findViewById(R.id.enableKeyboard);
        enableKeyboard.setOnClickListener(this);

        setKeyboard = (RelativeLayout) findViewById(R.id.setInput);
        setKeyboard.setOnClickListener(this);

        chooseIMage = (RelativeLayout) findViewById(R.id.choose_image);
        chooseIMage.setOnClickListener(this);

        fontstyles = (RelativeLayout) findViewById(R.id.font_btn);
        fontstyles.setOnClickListener(this);


        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Setting_btn = (ImageView) findViewById(R.id.Setting_btn);
        Setting_btn.setOnClickListener(this);


        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000); //You can manage the time of the blink with this parameter
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);


        previewButton = (RelativeLayout) findViewById(R.id.preview_btn);
        previewButton.setOnClickListener(this);

        changestyle = (RelativeLayout) findViewById(R.id.change_style_btn);
        changestyle.setOnClickListener(this);

        findViewById(R.id.help_btn).setOnClickListener(this);

        // Loads at most once per process. The flag is set right after the task starts, not when it
        // finishes, so a second onCreate skips loading even if the first load is still running.
        if (!GujaratiUtils.dictionaryisLoad) {
            final GKDictionaryLoadTask dictionaryLoadTask = new GKDictionaryLoadTask(this, 0);
            if (GujaratiUtils.isUpHoneycomb) {
                dictionaryLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                dictionaryLoadTask.execute();
            }
            GujaratiUtils.dictionaryisLoad = true;
        }

        // Builds a default keyboard background only when keyboard_image.png is absent from
        // internal storage. It uses the first entry the asset manager lists under background/.
        File file = new File(getFilesDir() + "/" + "keyboard_image.png");
        if (!file.exists()) {
            try {

                // Opening and closing the asset first means a missing file raises IOException
                // before any decoding work starts.
                getAssets().open("background/" + getAssets().list("background")[0]).close();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // First pass reads only the image's width and height into options, without
                // allocating pixels, so inSampleSize can be chosen before the real decode.
                options.inJustDecodeBounds = true;

                InputStream in = getAssets().open("background/" + getAssets().list("background")[0]);
                // The Rect is the padding out-parameter required by this decodeStream overload.
                BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);
                in.close();
                options.inSampleSize = GujaratiUtils.calculateInSampleSize(options, GujaratiUtils.screenWidth, (int) getResources().getDimension(R.dimen.keyboard_height));
                options.inJustDecodeBounds = false;
                in = getAssets().open("background/" + getAssets().list("background")[0]);
                Bitmap bitmap = BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);
                in.close();
                // Scaling after sampling gives an exact screenWidth × keyboard_height bitmap,
                // whatever sample factor was chosen.
                bitmap = Bitmap.createScaledBitmap(bitmap, GujaratiUtils.screenWidth, (int) getResources().getDimension(R.dimen.keyboard_height), false);
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (IOException e) {
                // Nothing is written on failure, so the next onCreate finds no file and tries
                // again.
                Toast.makeText(getApplicationContext(), "Exception", Toast.LENGTH_SHORT).show();
            }
        }

        // Either records language support or starts the CopyListener service and schedules the
        // on-screen indicator.
        isLanguageSupported();

        System.out.println(" device id --> " + android.provider.Settings.Secure.getString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));

    }

    /**
     * On close, the listener requests a fresh ad, so ShowGoogleInterstitial can find a loaded ad
     * again later.
     */
    private com.google.android.gms.ads.InterstitialAd showAdmobFullAd() {
        com.google.android.gms.ads.InterstitialAd admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        return admobInterstitial;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * If no ad has finished loading, nothing is shown; the screen switch the caller started still
     * goes ahead.
     */
    private void ShowGoogleInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * The listener shows the ad as soon as it loads, so it appears on its own after the home
     * screen opens. Nothing reloads it after dismissal, so each onCreate shows at most one.
     */
    private void LoadFBInterestial() {
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_fb));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad was displayed
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression
            }
        });
        interstitialAd.loadAd();
    }


    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Inner pager listener whose three callbacks are all empty.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }
    }

    /**
     * Runs on every start, so a permission the user revoked in settings is asked for again.
     */
    @SuppressLint("NewApi")
    protected void onStart() {
        super.onStart();
        checkPermission();

    }

    /**
     * Runs only on Android M and above; on older releases permissions are granted at install.
     * "storage" is set to "true" if either permission is held. Example: write denied and read
     * granted gives storage=true, and only write is requested.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writeStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readStorage = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

            List<String> permissions = new ArrayList<>();

            if (writeStorage != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                edit.putString("storage", "true");
            }
            if (readStorage != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                edit.putString("storage", "true");
            }

            if (GujaratiUtils.isUpHoneycomb)
                edit.apply();
            else
                edit.commit();
            // Requests only the missing permissions; the answer arrives in
            // onRequestPermissionsResult.
            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_SOME_FEATURES_PERMISSIONS);
            }

        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        switch (requestCode) {
            case REQUEST_CODE_SOME_FEATURES_PERMISSIONS:
                for (int index = 0; index < permissions.length; index++) {
                    if (grantResult[index] == PackageManager.PERMISSION_GRANTED) {
                        System.out.println("Permissions --> " + "Permission Granted: " + permissions[index]);

                        if (permissions[index].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions[index].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            edit.putString("storage", "true");
                        }

                    } else if (grantResult[index] == PackageManager.PERMISSION_DENIED) {
                        System.out.println("Permissions --> " + "Permission Denied: " + permissions[index]);

                        if (permissions[index].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions[index].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            edit.putString("storage", "false");
                        }

                    }
                    if (GujaratiUtils.isUpHoneycomb)
                        edit.apply();
                    else
                        edit.commit();
                }
                break;
            default:
                break;
        }
        // Passed on to the superclass after handling, whatever the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
    }

    /**
     * Offers to open the usage-access settings screen or cancel. Both choices are handled by the
     * listener classes below.
     */
    private void showPermissionDialog() {
        //custom title
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("Notification");
        adb.setMessage("Android Lollipop needs special permission to work " + getResources().getString(R.string.app_name)
                + " App.\n\nWithout permission App Will Not Work properly.");
        adb.setPositiveButton("Permissions", new UsageAccessPermissionListener());

        adb.setNegativeButton("Cancel", new CancelPermissionListener());

        adb.show();
    }

    class UsageAccessPermissionListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // NEW_TASK starts the settings screen as its own task. Request code 7 is the same code
            // the crop result uses in onActivityResult.
            Intent usageAccessIntent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            usageAccessIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(usageAccessIntent, 7);
            dialog.dismiss();
        }
    }

    class CancelPermissionListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Dispatches on the id of the clicked button. Every screen change except the system ones also
     * calls ShowGoogleInterstitial and sets a slide transition.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.enableKeyboard:
                // Opens the system list where the user enables input methods.
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                break;
            case R.id.setInput:
                InputMethodManager imeManager = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                if (imeManager != null) {
                    // Shows the system dialog for choosing the active keyboard.
                    imeManager.showInputMethodPicker();
                } else {
                    Toast.makeText(GKHomeActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.choose_image:
                // The image dialog opens only once the "storage" flag is "true", or always below
                // M. Otherwise the permission request runs again, and the user has to tap a second
                // time after granting.
                if (prefs.getString("storage", "").equals("true") || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    selectPhoto();
                } else {
                    checkPermission();
                }
                break;
            case R.id.font_btn:
                // Request code 6 has no case in onActivityResult, so anything this screen returns
                // is ignored.
                startActivityForResult(new Intent(getApplicationContext(), GKFontActivity.class), 6);
                // The ad is shown after startActivity, so it opens over the new screen.
                ShowGoogleInterstitial();
                overridePendingTransition(R.anim.slide_in_left_activity, R.anim.slide_out_right_activity);
                break;
            case R.id.change_style_btn:
                Intent intent = new Intent(getApplicationContext(), GKApplyKeypadTheme.class);
                intent.putExtra("flgbool", false);
                startActivityForResult(intent, 6);
                ShowGoogleInterstitial();
                overridePendingTransition(R.anim.slide_in_left_activity, R.anim.slide_out_right_activity);
                break;
            case R.id.help_btn:
                startActivity(new Intent(getApplicationContext(), GKHelpActivity.class));
                ShowGoogleInterstitial();
                overridePendingTransition(R.anim.slide_in_left_activity, R.anim.slide_out_right_activity);
                break;

            case R.id.Setting_btn:
                Intent intent1 = new Intent(getApplicationContext(), GKSettingActivity.class);
                intent1.putExtra("flgbool", false);
                startActivity(intent1);
                ShowGoogleInterstitial();
                overridePendingTransition(R.anim.slide_in_left_activity, R.anim.slide_out_right_activity);
                break;
            case R.id.preview_btn:
                startActivity(new Intent(this, GKPreviewActivity.class));
                ShowGoogleInterstitial();
                overridePendingTransition(R.anim.slide_in_left_activity, R.anim.slide_out_right_activity);
                break;

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 2 (share) and 3 (rate) are the cases matched in onOptionsItemSelected.
        menu.add(0, 2, 0, getResources().getString(R.string.action_share)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(0, 3, 0, getResources().getString(R.string.action_rate)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case 2:
                try {
                    // Sends a plain-text recommendation containing the app's store page for this
                    // package. Any failure is swallowed, so the menu tap does nothing.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/*");
                    i.putExtra(Intent.EXTRA_SUBJECT,
                            getResources().getString(R.string.app_name));
                    i.putExtra(
                            Intent.EXTRA_TEXT,
                            "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id="
                                    + activity.getPackageName() + " \n\n");
                    startActivity(Intent.createChooser(i, "Choose one"));
                } catch (Exception ex) {

                }
                return true;
            case 3:
                try {
                    // Tries the market: scheme first. If no installed app handles it, it falls
                    // back to the web address of the same store page.
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + activity.getPackageName())));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private boolean isMyServiceRunning() {
        // Only the first 50 running services are examined. The match is on CopyListener's class
        // name.
        for (ActivityManager.RunningServiceInfo service : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningServices(50)) {
            if (CopyListener.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does not call super, so this screen is not finished. Back, and the ivBack arrow that routes
     * here, start StartingActivity on top of it instead.
     */
    public void onBackPressed() {
        Intent i = new Intent(this, StartingActivity.class);
        startActivity(i);
    }

    /**
     * Dismisses the dialog it was built with; OkDialogClickListener below does the same.
     */
    class CancelDialogClickListener implements View.OnClickListener {

        final Dialog dialog;

        CancelDialogClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View v) {
            this.dialog.dismiss();
        }
    }

    class OkDialogClickListener implements View.OnClickListener {

        final Dialog dialog;

        OkDialogClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View v) {
            this.dialog.dismiss();
        }
    }

    /**
     * TimerTask that runs on the Timer's thread and posts the Runnable to the Handler, so the work
     * runs on the Handler's thread.
     */
    class HandlerPostTask extends TimerTask {

        final Handler handler;
        final Runnable updateResults;

        HandlerPostTask(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.updateResults = runnable;
        }

        public void run() {
            this.handler.post(this.updateResults);
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super, so the flag already reads false while the pause proceeds.
        GujaratiUtils.appisOpen = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        GujaratiUtils.appisOpen = false;
        try {
            timer.cancel();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The flag is set and buttonsupport refreshed on every resume, so the language-support
        // state is rechecked each time the user comes back.
        GujaratiUtils.appisOpen = true;
        supportlan();
        super.onResume();

    }

    @SuppressLint("NewApi")
    public boolean supportlan() {

        buttonsupport = UtilSupport.isSupported(getApplicationContext(), getResources().getString(R.string.isSupportLang));
        return buttonsupport;
    }

    /**
     * Clears doubleBackToExitPressedOnce.
     */
    class ResetBackPressRunnable implements Runnable {
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    }

    class ShowIndicatorRunnable implements Runnable {
        public void run() {
            // Inflating the stub replaces it in the layout and stores the new view in inflated,
            // which HideIndicatorRunnable later hides.
            inflated = ((ViewStub) findViewById(R.id.stub)).inflate();
            LinearLayout popup_indicator = (LinearLayout) inflated.findViewById(R.id.popup_indicator);
            popup_indicator.setVisibility(View.VISIBLE);
            // The hand_come animation is loaded and its duration set to 500 ms before it is
            // attached and started on the indicator.
            Animation animationf = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hand_come);
            animationf.setDuration(500);
            popup_indicator.setAnimation(animationf);
            popup_indicator.animate();
            animationf.start();
        }
    }

    class HideIndicatorRunnable implements Runnable {
        public void run() {
            // Depends on ShowIndicatorRunnable having set inflated; the two are posted 1000 ms and
            // 5000 ms after isLanguageSupported runs.
            inflated.setVisibility(View.GONE);
        }
    }

    /**
     * If the language is supported, Support=true is saved with a synchronous commit. Otherwise
     * CopyListener is started only when it is not already running and the RunFirstService pref is
     * still true. The pref then flips to false, so the service is auto-started at most once per
     * install. The indicator is scheduled whether or not the service started.
     */
    @SuppressLint("NewApi")
    public void isLanguageSupported() {
        GujaratiUtils.Support = UtilSupport.isSupported(getApplicationContext(), getResources().getString(R.string.isSupportLang));
        if (GujaratiUtils.Support) {
            edit.putBoolean("Support", true);
            edit.commit();

        } else {
            if (!isMyServiceRunning()) {
                try {
                    if (prefs.getBoolean("RunFirstService",
                            true)) {
                        Context context = getApplicationContext();
                        context.startService(new Intent(context, CopyListener.class));

                        edit.putBoolean("RunFirstService",
                                false);

                        if (GujaratiUtils.isUpHoneycomb) {
                            edit.apply();
                        } else {
                            edit.commit();
                        }
                    }
                } catch (Exception e) {
                    Log.e("Error:", e.toString());
                }
            }
            // The indicator is inflated after one second and hidden four seconds later.
            new Handler().postDelayed(new ShowIndicatorRunnable(), 1000);
            new Handler().postDelayed(new HideIndicatorRunnable(), 5000);

        }
    }

    /**
     * The option indices 0, 1 and 2 are the cases PhotoSourceDialogListener switches on, so the
     * order here must match.
     */
    private void selectPhoto() {
        final CharSequence[] options = new CharSequence[3];
        options[0] = "Take Photo";
        options[1] = "Choose from Gallery";
        options[2] = "Cancel";
        AlertDialog.Builder builder = new AlertDialog.Builder(GKHomeActivity.this);
        builder.setTitle("Choose Image From...");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setItems(options, new PhotoSourceDialogListener());
        builder.show();
    }

    class PhotoSourceDialogListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    opencamera();

                    break;
                case 1:
                    // ACTION_PICK on external image media; the chosen item comes back as a content
                    // Uri in the result Intent.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_FROM_PIP_GALLERY);
                    break;
                case 2:
                    dialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Camera and gallery images are both downsampled toward screenWidth × (screenHeight − 100) and
     * written as JPEG at quality 100 before the crop screen opens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled camera, gallery and crop results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_FROM_PIP_CAMERA:
                    try {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // Repoints mFileTemp to the captured photo, so the photo file itself is
                        // overwritten with the smaller, rotated version.
                        mFileTemp = new File(mCurrentPhotoPath);
                        BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), options);
                        options.inSampleSize = GujaratiUtils.calculateInSampleSize(options, GujaratiUtils.screenWidth, GujaratiUtils.screenHeight - 100);
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), options);

                        // Only camera images are rotated from EXIF data; gallery images are
                        // written as decoded.
                        bitmap = adjustImageOrientation(mFileTemp, bitmap);
                        FileOutputStream fos = new FileOutputStream(mFileTemp);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();


                    } catch (Exception e) {
                        // A failure is only printed; the crop screen still starts, using whatever
                        // the file holds.
                        e.printStackTrace();
                    }

                    // The crop screen returns with code 7, and its RESULT_OK shows the
                    // confirmation toast below.
                    startActivityForResult(new Intent(GKHomeActivity.this, GKPhotoCropActivity.class), 7);

                    ShowGoogleInterstitial();

                    break;
                case RESULT_FROM_PIP_GALLERY:
                    String picturePath;
                    Uri selectedImage = data.getData();
                    // Turns the content Uri into a filesystem path so BitmapFactory.decodeFile can
                    // read it.
                    picturePath = GujaratiUtils.getRealPathFromURI(getApplicationContext(), selectedImage);
                    try {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(picturePath, options);
                        options.inSampleSize = GujaratiUtils.calculateInSampleSize(options, GujaratiUtils.screenWidth, GujaratiUtils.screenHeight - 100);
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);


                        // Written to mFileTemp, which is the internal temp.jpeg unless an earlier
                        // camera result repointed it.
                        FileOutputStream fos = new FileOutputStream(mFileTemp);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    startActivityForResult(new Intent(GKHomeActivity.this, GKPhotoCropActivity.class), 7);
                    ShowGoogleInterstitial();
                    break;
                case 7:
                    Toast.makeText(this, "Keyboard Background Set", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Reads the file's EXIF orientation and maps only ROTATE_90, ROTATE_180 and ROTATE_270 to a
     * rotation; any other value, flips included, leaves the pixels as they are. Example: a
     * 4000×3000 bitmap tagged ROTATE_90 comes out 3000×4000. If reading EXIF throws IOException,
     * null is returned, and in onActivityResult the following compress call then throws inside the
     * try, so nothing is written.
     */
    public static Bitmap adjustImageOrientation(File imageFile, Bitmap image) {
        Bitmap bitmap = null;
        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotate = 0;
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
            if (rotate != 0) {
                int w = image.getWidth();
                int h = image.getHeight();
                Matrix mtx = new Matrix();
                mtx.preRotate(rotate);
                image = Bitmap.createBitmap(image, 0, 0, w, h, mtx, false);
            }
            // The copy is made even when there is no rotation, so the caller always gets a mutable
            // ARGB_8888 bitmap.
            bitmap = image.copy(Bitmap.Config.ARGB_8888, true);
            return bitmap;
        } catch (IOException e) {
            return bitmap;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isKeyboardEnabled = KeyboardIsEnabled();
        isKeyboardSet = KeyboardIsSet();
    }

    private boolean KeyboardIsEnabled() {
        // Matches on the package name anywhere in the list's string form, so any enabled input
        // method from this package counts.
        String enabledServices = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString();
        return enabledServices.contains(getApplicationContext().getPackageName());
    }

    private boolean KeyboardIsSet() {
        // Check is input method selected
        String defaultInputMethod = Settings.Secure.getString(
                getApplicationContext().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // The keyboard counts as set only when the system default input method is exactly the
        // GujaratiKeypad component. A string that cannot be parsed gives null, and equals returns
        // false.
        ComponentName cn = new ComponentName(getApplicationContext(), GujaratiKeypad.class);
        ComponentName def = ComponentName.unflattenFromString(defaultInputMethod);
        return cn.equals(def);
    }

    private boolean checkPackageExist(String packagename) {
        try {

            // getPackageInfo throws when the package is not installed; the catch turns that into
            // false.
            getPackageManager().getPackageInfo(packagename, 0);

            return true;

        } catch (Exception e) {
            return false;
        }

    }


    /**
     * A custom dialog whose OK and Cancel buttons both only dismiss it.
     */
    public void Support_Dialog() {
        Dialog dialog = new Dialog(this);
        // Window features must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.support_dialog);
        // The transparent window background lets the support_dialog layout draw its own shape
        // without the default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setTitle(R.string.activity_support_editor);
        Button dialogButton_ok = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButton_cancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);


        // Applies the typeface from GujaratiUtils to both dialog buttons.
        GujaratiUtils.setTypeFace(activity, dialogButton_ok);
        GujaratiUtils.setTypeFace(activity, dialogButton_cancel);
        dialogButton_ok.setOnClickListener(new OkDialogClickListener(dialog));
        dialogButton_cancel.setOnClickListener(new CancelDialogClickListener(dialog));
        dialog.show();
    }

    /**
     * Shows popup_indication_view as a wrap-content popup anchored to the window that holds
     * previewButton. Any exception is logged and the popup is skipped.
     */
    public void IndicationPopup_Dialog() {
        try {

            final View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_indication_view, null);
            final PopupWindow mDropdown = new PopupWindow(this);
            mDropdown.setContentView(layout);
            mDropdown.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            mDropdown
                    .setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            mDropdown.setBackgroundDrawable(new BitmapDrawable());

            mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);

            // Replaces the BitmapDrawable set above; only this transparent background stays on the
            // popup.
            mDropdown.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Offsets are in pixels, 40 across and 195 up from the bottom, relative to the window
            // that holds previewButton.
            mDropdown.showAtLocation(previewButton, Gravity.BOTTOM, 40, 195);

        } catch (Exception e) {
            Log.e("TIMER1 :", e.toString());
        }
    }
}
