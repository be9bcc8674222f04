/*
 * Runs once without a visible screen to start the background listener service, record that in the
 * default preferences, and launch the dictionary load for the current language. Shared flags in
 * GujaratiUtils are set first, then read here, and the activity closes itself at the end of
 * onCreate.
 */
package star.myphotokeyboard.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import star.myphotokeyboard.asynctask.GKDictionaryLoadTask;
import star.myphotokeyboard.gk.CopyListener;
import star.myphotokeyboard.utils.GujaratiUtils;

public class GujaratiBootActivity extends Activity {
	public static GujaratiBootActivity act;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GujaratiUtils.setStaticVariable(getApplicationContext());
		
		
		// Stores this instance in a static field so other code can reach it; it stays set after
		// finish().
		act=this;
		SharedPreferences prefrence=PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor=prefrence.edit();
		
		try {
			getApplicationContext().startService(
					new Intent(getApplicationContext(),CopyListener.class));
			// Only written if startService did not throw; an exception skips the flag, and the
			// catch ignores it.
			editor.putBoolean("RunFirstService", false);
		} catch (Exception e) {
		}
	
		// apply writes to disk in the background, while commit blocks this thread until the write
		// is done.
		if (GujaratiUtils.isUpHoneycomb) {
			editor.apply();
		}else {
			editor.commit();
		}
		
		try {
			GKDictionaryLoadTask myTask = new GKDictionaryLoadTask(this,GujaratiUtils.CurrentLang);
			if (GujaratiUtils.isUpHoneycomb) {
				// The thread pool executor lets this task run alongside other AsyncTasks instead
				// of waiting in the serial queue.
				myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				myTask.execute();
			}
			
			// Set as soon as the task has started, before any loading has finished.
			GujaratiUtils.dictionaryisLoad=true;
		} catch (Exception e) {
		}
		
		this.finish();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing zero for both animations removes the transition, so the brief launch and finish
		// are not seen.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(0, 0);
	}

}
