/*
 * Starts GujaratiBootActivity whenever this receiver gets a broadcast, marking the launch with a
 * boolean "boot" extra.
 */
package star.myphotokeyboard.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GujaratiBootReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent myIntent = new Intent(context, GujaratiBootActivity.class);
        // A receiver's context is not an activity, so a new task is needed to start one from here.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra("boot",true);
        context.startActivity(myIntent);
	}
	

}
