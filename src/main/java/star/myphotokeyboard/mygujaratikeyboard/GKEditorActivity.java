/*
 * An editor screen for Gujarati text. On each create it reloads the last saved text from the
 * "gujtext" preference file into an EditText. Its copy and paste buttons do not use the system
 * clipboard; they write and read a "GujaratiText" entry in a preference file named after the
 * package. The overflow menu offers share and rate actions. While the screen is in front, it keeps
 * GujaratiUtils.isEditorActivity set to true, and it clears the flag on pause, stop, destroy and
 * back. On pause it may start the CopyListener service. Leaving by back or the toolbar arrow can
 * reopen GKHomeActivity, depending on an intent extra.
 */
package star.myphotokeyboard.mygujaratikeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import star.myphotokeyboard.R;
import star.myphotokeyboard.gk.CopyListener;
import star.myphotokeyboard.utils.GujaratiUtils;

public class GKEditorActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener, View.OnFocusChangeListener {
    
	/**
	 * frmService is read in a try block and falls back to false if that read throws. onPause uses
	 * it to decide whether to start CopyListener.
	 */
	private boolean openHomeOnExit, frmService;
    private Activity activity;
    // Shared Preferences
    static SharedPreferences sharedpreferences;
    
    /**
     * Used both as the preference file name and as the key inside it that holds the saved editor
     * text.
     */
    public static String MYPREF = "gujtext";
    
    /**
     * Static so that the inner listeners and the backspace timer can reach it. Each onCreate
     * replaces it with the new instance's view.
     */
    public static EditText mMainEditText;
    static CopyListener copylistener;
    /**
     * Parsed from string resources in onCreate. A resource that is not a plain integer makes
     * Integer.parseInt throw and creation fail.
     */
    int num_firstrow, num_secondrow, num_thirdrow, num_forthrow, total_lines;
    
    int width, height, Forth_row_key_width;
    
    CountDownTimer mTimer;
    
    String guj_msg = "";
    String Toast_msg = null;
    String MainText;
    
    PopupWindow popup;
    ImageButton copy;
    ImageButton paste;
    ImageButton selectAll;
    
    String[] arr;
    Button btn;
    LayoutInflater inflater;
    
    int[] mOffsetInWindow = null;
	int mPreviewOffset = 0;
	
	/**
	 * Starts false and is set to true the first time the editor gains focus. Nothing in this class
	 * resets it.
	 */
	private boolean isEdit = false;
	   
    @Override
    @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
        
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.gk_support_activity);
        activity = this;
        // Decides whether leaving by back or the toolbar arrow opens GKHomeActivity.
        openHomeOnExit = getIntent().getExtras().getBoolean("flgbool", false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        assert toolbar != null;
        toolbar.setNavigationOnClickListener(new NavigationClickListener());
        setTitle("");
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText(getString(R.string.activity_support_editor));
        GujaratiUtils.isEditorActivity=true;
        try{
        	frmService=getIntent().getExtras().getBoolean("frmService");
        }catch(Exception e){
           	frmService=false;
           }
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        num_firstrow = Integer.parseInt(getResources().getString(R.string.First_row_element));
        num_secondrow = Integer.parseInt(getResources().getString(R.string.Second_row_element));
        num_thirdrow = Integer.parseInt(getResources().getString(R.string.Third_row_element));
        num_forthrow = Integer.parseInt(getResources().getString(R.string.Forth_row_element));
        total_lines = Integer.parseInt(getResources().getString(R.string.Total_row));
        // getDimension returns pixels as a float, and the cast drops the fraction, for example
        // 47.6 becomes 47.
        Forth_row_key_width = (int) getResources().getDimension(R.dimen.forth_row_key_width);
        mMainEditText = (EditText) findViewById(R.id.edit_text);
        assert mMainEditText != null;
        // Focus changes only mark isEdit, and clicks only open the soft keyboard. Neither handler
        // alters the text.
        mMainEditText.setOnFocusChangeListener(this);
        mMainEditText.setOnClickListener(this);
        GujaratiUtils.setTypeFace_1(activity,mMainEditText);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
    	// Shared Preferences
        sharedpreferences = getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
        // The default string resource is shown whenever the "gujtext" key has never been written.
        MainText = sharedpreferences.getString("gujtext",getResources().getString(R.string.default_str));
        Log.e("",MainText);
        mMainEditText.setText(MainText);
        SharedPreferences preferences = getSharedPreferences("ActivityPREFGujaratiFontSupport", MODE_PRIVATE);
        // The flag defaults to true when the key is absent. It is flipped to false on the first
        // run, and no other behaviour here depends on it.
        boolean isFirstStart = preferences.getBoolean("activity_executed", true);
        if(isFirstStart){
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("activity_executed", false);
            edit.apply();

        }
          
        // Each button gets its own inner listener, and all of them act on mMainEditText.
        copy = (ImageButton) findViewById(R.id.btn_copy);
        copy.setOnClickListener(new CopyClickListener());
        selectAll = (ImageButton) findViewById(R.id.btn_select_all);
        selectAll.setOnClickListener(new SelectAllClickListener());
        paste = (ImageButton) findViewById(R.id.btn_paste);
        paste.setOnClickListener(new PasteClickListener());
    }
    
    @Override
    protected void onResume() {
    	// The flag is set before super.onResume, so it is already true when the resumed screen
    	// becomes active.
    	GujaratiUtils.isEditorActivity=true;    	
        super.onResume();
    }
    
    @Override
    protected void onPause() {
    	GujaratiUtils.isEditorActivity=false;
    	// The unbraced if governs the whole try block. The service is started only when it is not
    	// already running and the screen was opened from the service. For example, frmService true
    	// with no running CopyListener starts it, while frmService false never starts it. Any
    	// exception from startService is logged and swallowed so the pause still completes.
    	if(!isMyServiceRunning())
        try{
        if(frmService)
        	getApplicationContext().startService(new Intent(getApplicationContext(), CopyListener.class));
        	}catch(Exception e){Log.e("Error:",e.toString());}
        super.onPause();
    }
    
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans at most 50 running-service entries and matches on the fully qualified class name
        // of CopyListener.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(50)) {
            if (CopyListener.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void onStart() {
        super.onStart();
  }
    
    @Override
    public void onStop() {
        super.onStop();
        GujaratiUtils.isEditorActivity=false;
        // Finishing in onStop means that any move away from this screen ends it. Reopening creates
        // a new instance, which reloads text from preferences.
        finish();
  }
    
    @Override
	protected void onDestroy() {
    	GujaratiUtils.isEditorActivity=false;        
    	super.onDestroy();
        finish();
	}
      
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The ids 1 and 2 given here are the cases matched in onOptionsItemSelected.
        // SHOW_AS_ACTION_NEVER keeps both items in the overflow menu.
        menu.add(Menu.NONE, 1, Menu.NONE, getResources().getString(R.string.action_share)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(Menu.NONE, 2, Menu.NONE, getResources().getString(R.string.action_rate)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case 1:
                // Sharing needs at least one character. An empty editor shows a toast and opens no
                // chooser.
                if (mMainEditText.getText().length() >= 1) {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/*");
                    String shareBody = mMainEditText.getText().toString();
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share using"));
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter Text to share!", Toast.LENGTH_SHORT).show();
                }
                return true;
            case 2:
                // First tries the store app's URI scheme. If no activity can handle it,
                // ActivityNotFoundException triggers the fallback to the web page for the same
                // package id.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Acts only when arr[index] is non-null, and an index outside arr throws
     * ArrayIndexOutOfBoundsException. It reads the caret position, passes it to setText, and then
     * places the caret one position after the old one.
     */
    public void addText(int index, String[] arr) {
        if (arr[index] != null) {
            String temp = mMainEditText.getText().toString();
            int cursor = mMainEditText.getSelectionStart();
            mMainEditText.setText(cursor);
            mMainEditText.setSelection(cursor + 1);
        }
    }
    
    public static void hideKeyboard(View view) {
        // Focus is cleared before hiding, and the window token identifies which window's input to
        // close. Any exception is silently ignored.
        try {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {}
    }
    
    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state, so a click while the keyboard is
        // already showing can hide it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
    public void onBackPressed() {
    	GujaratiUtils.isEditorActivity=false;
    	// Home is opened only when the "flgbool" extra was true. finish runs in both cases, and
    	// the transition call right after it sets the exit animation.
    	if(openHomeOnExit)
    	startActivity(new Intent(getApplicationContext(), GKHomeActivity.class));
    	finish();
    	overridePendingTransition(R.anim.slide_in_right_activity, R.anim.slide_out_left_activity);
    }
    
    public void Show_Toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onClick(View view) {
        // Click events from any other view are ignored.
        if (view == mMainEditText) {
            showKeyboard(mMainEditText);
        }
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        // Only a gain of focus is recorded; losing focus leaves isEdit as it was.
        if (view == mMainEditText && b) {
        	isEdit=true;
        }
    }
    @Override
    public boolean onTouch(View view, MotionEvent e) {
        // Returning false leaves the touch unconsumed, so normal handling by the view continues.
        return false;
    }
    /** Specific Button Event for Backspace */
    class BackspaceTimer extends CountDownTimer {
        // Count down Timer
        public BackspaceTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        public void onTick(long millisUntilFinished) {
            // Each tick deletes one character just before the selection start. For example, with
            // "abc" and the caret at 3, the index is 2, the text becomes "ab" and the caret moves
            // to 2. With the caret at 0 the index is -1 and nothing changes.
            int remove_index_position = mMainEditText.getSelectionStart() - 1;
            StringBuilder textBuilder = new StringBuilder(mMainEditText.getText().toString());
            if (remove_index_position >= 0) {
                textBuilder.deleteCharAt(remove_index_position);
                mMainEditText.setText(textBuilder.toString());
                mMainEditText.setSelection(remove_index_position);
            }
        }
        /**
         * Nothing runs at the end, so deletion stops once the countdown expires.
         */
        public void onFinish() {}
    }
    class PasteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            // Replaces the whole editor text with the stored "GujaratiText" value rather than
            // inserting it at the caret. If nothing was ever copied, the text is left unchanged.
            copylistener = new CopyListener();
            String paste_clip = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("GujaratiText", null);
            if (paste_clip != null) {
                mMainEditText.setText(paste_clip);
            }
        }
    }
    
    class SelectAllClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Selects from 0 to the full length; on empty text this is an empty selection at 0.
            mMainEditText.setSelection(0, mMainEditText.getText().length());
        }        
    }
    
    class CopyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            copylistener = new CopyListener();
            String copy_text = mMainEditText.getText().toString();
            // An empty editor only shows a toast, and any previously stored copy stays untouched.
            if (copy_text.equals("")) {
                Toast_msg = "No Text..";
                Show_Toast(Toast_msg);
            } else {
                // This uses the same file and key that PasteClickListener reads. apply updates the
                // in-memory value at once and writes to disk in the background.
                SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
                editor.putString("GujaratiText", copy_text);
                editor.apply();
                Toast_msg = "Copy Successfully..";
                Show_Toast(Toast_msg);
            }
        }
    }
    class NavigationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Same exit path as onBackPressed. Home is only started when openHomeOnExit is set,
            // and the activity finishes either way.
            if(openHomeOnExit)
        	startActivity(new Intent(getApplicationContext(), GKHomeActivity.class));
        	finish();
        	overridePendingTransition(R.anim.slide_in_right_activity, R.anim.slide_out_left_activity);
        }        
    }
    /**
     * Holds one index and array per button and forwards them to addText on click. The three
     * listeners that follow have the same behaviour.
     */
    class InsertTextClickListener4 implements View.OnClickListener {
        private final int index;
        private final String[] items;
        InsertTextClickListener4(int index, String[] items) {
            this.index = index;
            this.items = items;
        }
        @Override
        public void onClick(View v) {
            addText(index, items);
        }
    }
    /**
     * Same behaviour as InsertTextClickListener4.
     */
    class InsertTextClickListener2 implements View.OnClickListener {
        private final int index;
        private final String[] items;
        
        InsertTextClickListener2(int index, String[] items) {
            this.index = index;
            this.items = items;
        }
        
        @Override
        public void onClick(View v) {
            addText(index, items);
        }
    }
    /**
     * Same behaviour as InsertTextClickListener4.
     */
    class InsertTextClickListener3 implements View.OnClickListener {
        private final int index;
        private final String[] items;
        InsertTextClickListener3(int index, String[] items) {
            this.index = index;
            this.items = items;
        }
        @Override
        public void onClick(View v) {
            addText(index, items);
        }
    }
    /**
     * Same behaviour as InsertTextClickListener4.
     */
    class InsertTextClickListener implements View.OnClickListener {
        private final int index;
        private final String[] items;
        InsertTextClickListener(int index, String[] items) {
            this.index = index;
            this.items = items;
        }
        @Override
        public void onClick(View v) {
            addText(index, items);
        }
    }
    /**
     * Maps popup list positions to actions: 0 shares a recommendation text and 1 opens the store
     * page. Any other position does nothing and leaves the popup open.
     */
    class PopupItemClickListener implements AdapterView.OnItemClickListener {
        private final PopupWindow dropdown;
        private final Context context;
        PopupItemClickListener(Context context, PopupWindow dropdown) {
            this.context = context;
            this.dropdown = dropdown;
        }
        @Override
        public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
            switch (pos) {
                case 0:
                    try {
                    	Intent i = new Intent(android.content.Intent.ACTION_SEND);
                        i.setType("text/0");
                    	// The message embeds the app's own package id in a store page address, so
                    	// the shared link always points at this app.
                    	String extraText = "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n";
                        i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        i.putExtra(android.content.Intent.EXTRA_TEXT, extraText);
                        startActivity(Intent.createChooser(i, "Choose one"));
                      } catch(Exception e) { }
                    dropdown.dismiss();
                    break;
                case 1:
                    try {
                        // Same store-app-then-web fallback as the rate item in
                        // onOptionsItemSelected, but using the package name of the given context.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                    } catch (android.content.ActivityNotFoundException anfe) {
                    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                    dropdown.dismiss();
                    break;
            }
        }
    }       
}
