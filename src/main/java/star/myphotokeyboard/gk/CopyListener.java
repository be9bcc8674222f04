/*
 * Runs as a started service that watches the clipboard and shows copied Gujarati text in a
 * floating overlay, drawn with a bundled font. onStartCommand subscribes to clipboard changes: a
 * change listener on Honeycomb and later, a 2-second polling Runnable on older versions. It also
 * attaches a hidden FrameLayout window that holds the popup, and showText fills the text and makes
 * it visible. The paste button saves the text to preferences and opens GKEditorActivity. The close
 * button only hides the window; the window stays attached until onDestroy removes it. Popups
 * appear only while GujaratiUtils.isServiceOn is true and isEditorActivity is false.
 */
package star.myphotokeyboard.gk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import star.myphotokeyboard.R;
import star.myphotokeyboard.mygujaratikeyboard.GKEditorActivity;
import star.myphotokeyboard.utils.GujaratiUtils;

public class CopyListener extends Service {
	/**
	 * Key under which showText stores the last Gujarati text, in the preferences file named after
	 * the package rather than in MYPREF.
	 */
	public static final String SHARED_PREF_LAST_TEXT_KEY = "GujaratiText";
	private static final int POLL_DELAY = 2000;
	/**
	 * Highest character index that isContainGujarati inspects.
	 */
	private static final int GUJ_DETECTION_THRESHOLD = 50;
	private final String TAG = "glPOPUP";
	TextView mTv;
	FrameLayout mParentView;
	RelativeLayout mPopupLayout;
	LinearLayout mAddWrapperLayout;
	WindowManager mWinManager;
	SharedPreferences sharedpreferences;
	/**
	 * Preferences file opened in onCreate; both paste paths store the popup text here under the
	 * key "gujtext".
	 */
	public static String MYPREF = "gujtext";
	String txt="";
	private ClipboardManager cb;
	/**
	 * Last clipboard text seen by the polling fallback, compared on each poll to detect a change.
	 */
	private String oldClipValue;
	private PrimaryClipChangedListener clipListener = new PrimaryClipChangedListener();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		sharedpreferences = getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		super.onCreate();
	}

	/**
	 * Returns whether the given package is installed; getPackageInfo throws NameNotFoundException
	 * for a package that is not present.
	 */
	private boolean appInstalledOrNot(String packageName) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(packageName, 0);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	private int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Scales by horizontal dpi over the 160 baseline: at an xdpi of 320, 10 dp becomes 20 px.
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}

	private boolean isContainGujarati(String value) {
		for (int i = 0; i < value.length(); i++) {
			try {
				// Indexes 0 through 50 are checked, so only the first 51 characters count; text
				// whose first Gujarati character is at index 51 is reported as having none.
				if (i > GUJ_DETECTION_THRESHOLD) {
					return false;
				}
				// A single character in the Gujarati Unicode block is enough.
				if (Character.UnicodeBlock.GUJARATI == Character.UnicodeBlock.of(value.charAt(i)))
					return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	private void remove() {
		// mWinManager and mParentView are set only in onStartCommand.
		mWinManager.removeViewImmediate(mParentView);
	}

	@SuppressLint("NewApi")
	public void showText(String textData) {

		String packageName = getPackageName();
		SharedPreferences prefs = getSharedPreferences(packageName, Context.MODE_PRIVATE);

		// The popup appears only if the text contains Gujarati and either the checked package is
		// absent or the text contains a space; otherwise nothing is saved or shown.
		if (isContainGujarati(textData)) {
			if (!appInstalledOrNot("com.arnion.glpopup") || textData.contains(" ")) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(SHARED_PREF_LAST_TEXT_KEY, textData);
			editor.apply();
			mTv.setText(textData);
				show();
				}
			}
	}

	public void hide() {
		mParentView.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "ClipListener is DESTROYED...");
		if (cb != null)
			cb.removePrimaryClipChangedListener(clipListener);
		remove();
		super.onDestroy();
	}

	@Override
	@SuppressLint("NewApi")
	public int onStartCommand(Intent intent, int flags, final int startId) {
		Log.i(TAG, "ClipListener is started...");
		// The listener API exists from Honeycomb on; older versions fall back to polling the
		// deprecated text clipboard every POLL_DELAY ms.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Log.i(TAG, "METHOD: I'm going to use PrimaryClipListner");
			cb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cb.addPrimaryClipChangedListener(clipListener);
		} else

		{
			final android.text.ClipboardManager cb_dep = (android.text.ClipboardManager) getSystemService
					(CLIPBOARD_SERVICE);
			// Sets the starting value so that text already on the clipboard at start does not
			// trigger a popup.
			oldClipValue = cb_dep.getText().toString();
			final Handler h = new Handler();
			h.postDelayed(new HandleService(cb_dep, h), POLL_DELAY);
		}

		final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams
				.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
		mWinManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		mPopupLayout = (RelativeLayout) inflater.inflate(R.layout.popup_item, null);
		// Replaces the MATCH_PARENT width given to the constructor, so the window wraps its
		// content.
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.windowAnimations = android.R.style.Animation_Translucent;
		mTv = (TextView) mPopupLayout.findViewById(R.id.guj_pop_text);
		mTv.setMovementMethod(new ScrollingMovementMethod());
		ImageButton btnClose = (ImageButton) mPopupLayout.findViewById(R.id.btn_close);
		ImageButton btnPaste = (ImageButton) mPopupLayout.findViewById(R.id.btn_paste);
		Typeface tf = Typeface.createFromAsset(getAssets(), "font/style1.ttf");
		mTv.setTypeface(tf, Typeface.NORMAL);
		btnClose.setOnClickListener(new CloseButtonClickListener());
		btnPaste.setOnClickListener(new PasteButtonClickListener());
		// The window is attached once, hidden; show() and hide() only switch its visibility. Each
		// onStartCommand call attaches a new window.
		mParentView = new FrameLayout(getApplicationContext());
		mWinManager.addView(mParentView, params);
		mParentView.setVisibility(View.GONE);
		mParentView.addView(mPopupLayout);
		// START_NOT_STICKY: the system does not recreate the service after killing it unless start
		// intents are pending.
		return START_NOT_STICKY;
	}

	class HandleService implements Runnable {

		final Handler handler;
		public final android.text.ClipboardManager legacyClipboard;

		HandleService(android.text.ClipboardManager legacyClipboard, Handler handler) {
			this.legacyClipboard = legacyClipboard;
			this.handler = handler;
		}

		@Override
		public void run() {
			// Comparing with the last seen text handles each new value once. oldClipValue is
			// updated even when the popup is suppressed, so suppressed text does not pop up later.
			if (!oldClipValue.equals(legacyClipboard.getText().toString())) {
				txt = legacyClipboard.getText().toString();
				if (GujaratiUtils.isServiceOn && !GujaratiUtils.isEditorActivity) {
					showText(legacyClipboard.getText().toString());
				}
				oldClipValue = legacyClipboard.getText().toString();
			}
			// Reposts itself, so polling continues as long as the handler's looper runs.
			handler.postDelayed(this, POLL_DELAY);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public class PrimaryClipChangedListener implements ClipboardManager.OnPrimaryClipChangedListener {

		@Override
		public void onPrimaryClipChanged() {
			try {
				// Takes the first clip item's text. A non-text item gives null text, so toString
				// throws, and the exception is caught and printed below.
				String k = cb.getPrimaryClip().getItemAt(0).getText().toString();
				if (k != null && GujaratiUtils.isServiceOn && !GujaratiUtils.isEditorActivity) {
					showText(k);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	class CloseButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			hide();
		}

	}

	/**
	 * Copies each new clipboard text straight into GKEditorActivity's static edit text; it is
	 * registered only by readFromClipboard.
	 */
	class ClipboardReadListener implements ClipboardManager.OnPrimaryClipChangedListener {

		@Override
		public void onPrimaryClipChanged() {
			String k = cb.getPrimaryClip().getItemAt(0).getText().toString();
			try {
				Log.e("READFROM_CLIP", k);
				if (k != null)
					GKEditorActivity.mMainEditText.setText(k);
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e("READFROM_CLIP", k);
			}
		}

	}

	class PasteButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Saves the popup text under "gujtext" in MYPREF with commit(), which writes
			// synchronously, before the editor starts. The frmService extra marks this launch as
			// coming from the service.
			String textToShare = mTv.getText().toString();
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString("gujtext", textToShare);
			editor.commit();
			Intent dialogIntent = new Intent(CopyListener.this, GKEditorActivity.class);
			dialogIntent.putExtra("frmService", true);
			// NEW_TASK is needed to start an activity from a Service context.
			dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			hide();
			startActivity(dialogIntent);
		}
	}

	/**
	 * Does the same as the paste button, but without the frmService extra.
	 */
	public void paste_clip_data() {
		String textToShare = mTv.getText().toString();
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString("gujtext", textToShare);
		editor.commit();
		Intent dialogIntent = new Intent(CopyListener.this, GKEditorActivity.class);
		dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		hide();
		startActivity(dialogIntent);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void readFromClipboard() {
		cb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cb.addPrimaryClipChangedListener(new ClipboardReadListener());
	}

	public int pxToDp(int px) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Inverse of dpToPx: at an xdpi of 320, 20 px becomes 10 dp.
		int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return dp;
	}

	public void show() {
		mParentView.setVisibility(View.VISIBLE);
	}
}
