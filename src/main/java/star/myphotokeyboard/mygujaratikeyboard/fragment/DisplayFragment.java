/*
 * Shows the display section of the shared settings layout and binds its controls to static
 * settings imported from GujaratiUtils, writing each change through one SharedPreferences editor.
 * onCreateView inflates the layout, hides the font and general sections, obtains the editor, then
 * calls findViewByIDDisplaySetting. That method reads the current values into the widgets before
 * it attaches the listeners. The two height bars map five steps onto pixel heights derived from
 * the display size, the text-size bar stores its step plus ten, and the switch stores the service
 * flag. Each listener sets the static field and the stored preference to the same value, so a new
 * view restores what was chosen.
 */
package star.myphotokeyboard.mygujaratikeyboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import star.myphotokeyboard.R;

import static star.myphotokeyboard.utils.GujaratiUtils.*;

public class DisplayFragment extends Fragment {


	private View displayView;
	private Activity activity;
	private SeekBar suggestionTextSizeSeeker;
	private SwitchCompat serviceToggle;

	private int defaultKeyboardHeight;
	private SeekBar heightSeeker;
	private SeekBar landheightSeeker;
	private SharedPreferences.Editor edit;
	private int defaultKeyboardHeightland;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		displayView = inflater.inflate(R.layout.gk_setting_fragment, container, false);
		displayView.findViewById(R.id.displaySetting).setVisibility(View.VISIBLE);
		displayView.findViewById(R.id.fontSetting).setVisibility(View.GONE);
		displayView.findViewById(R.id.generalSetting).setVisibility(View.GONE);
		activity = getActivity();
		// The editor must exist before findViewByIDDisplaySetting attaches listeners that write
		// through it; every listener of this fragment reuses it.
		edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		findViewByIDDisplaySetting();
		return displayView;
	}
	private void findViewByIDDisplaySetting(){
		setTypeFace(activity, (TextView)displayView.findViewById(R.id.textView9));
		
		setTypeFace(activity, (TextView)displayView.findViewById(R.id.textView10));
		
		setTypeFace(activity, (TextView)displayView.findViewById(R.id.textView11));
		
		setTypeFace(activity, (TextView)displayView.findViewById(R.id.textView12));
		setTypeFace(activity, (TextView)displayView.findViewById(R.id.textView));
		LinearLayout goneView = (LinearLayout) displayView.findViewById(R.id.goneView);
		LinearLayout DividerLay = (LinearLayout) displayView.findViewById(R.id.dividerLay);
		if (Support) {
			goneView.setVisibility(View.GONE);
			DividerLay.setVisibility(View.GONE);
		}else {
			goneView.setVisibility(View.VISIBLE);
			DividerLay.setVisibility(View.VISIBLE);
		}

		serviceToggle = (SwitchCompat) displayView.findViewById(R.id.toggleButton1);
		serviceToggle.setChecked(isServiceOn);
		serviceToggle.setOnClickListener(new ServiceToggleListener());	

		// Default heights must be known before they are used as fallbacks below
		Display display = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// The portrait default is a third of the display height and the landscape default is half
		// its width. A 1080x1920 report gives 640 and 540 pixels. Both come from the metrics of
		// the screen as it is oriented when the view is created.
		defaultKeyboardHeight = metrics.heightPixels / 3;
		defaultKeyboardHeightland = metrics.widthPixels / 2;

		heightSeeker = (SeekBar) displayView.findViewById(R.id.seekBarHeight);
		// Five steps, 0 to 4. Step 1 is the unmodified portrait default, matching case 1 in
		// HeightSeekListener.
		heightSeeker.setMax(4);
		// -1 marks a height never chosen. In that case the default goes into the static field
		// only, not into preferences, and the bar starts at the default step; otherwise the bar is
		// restored from the saved step.
		if (DynamicKeyboardHeight == -1){
			DynamicKeyboardHeight = defaultKeyboardHeight;
			heightSeeker.setProgress(1);
		}else{
			heightSeeker.setProgress(progressDefault);
		}
		landheightSeeker = (SeekBar) displayView.findViewById(R.id.seekBarLandHeight);
		landheightSeeker.setMax(4);
		if (DynamicKeyboardHeightLandScape == -1) {
			DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
			// Landscape uses step 2 as its default, so it can shrink by two steps and grow by two,
			// matching case 2 in LandHeightSeekListener.
			landheightSeeker.setProgress(2);
		}else {
			landheightSeeker.setProgress(progressDefaultLand);
		}
		suggestionTextSizeSeeker = (SeekBar) displayView.findViewById(R.id.seekBarTextSize);
		suggestionTextSizeSeeker.setMax(9);
		// Stored sizes are the step plus ten, so a size from 10 to 19 maps back to its step; for
		// example, 14 gives step 4.
		suggestionTextSizeSeeker.setProgress(suggestiontextsize % 10);
		
		heightSeeker.setOnSeekBarChangeListener(new HeightSeekListener());
		landheightSeeker.setOnSeekBarChangeListener(new LandHeightSeekListener());
		suggestionTextSizeSeeker.setOnSeekBarChangeListener(new TextSizeSeekListener());
	}
	class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Steps 0 to 9 become sizes 10 to 19. isUpHoneycomb chooses between apply, which
			// writes asynchronously, and commit, which blocks until written.
			suggestiontextsize = suggestionTextSizeSeeker.getProgress() + 10;
			edit.putInt("suggetiontextsize", suggestiontextsize);
			if (isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
			}
		}
class LandHeightSeekListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			// Runs only when a drag ends and reads the bar itself. onProgressChanged is empty, so
			// intermediate positions are neither applied nor saved.
			int progress = landheightSeeker.getProgress();
			switch (progress) {
			case 0:
				// Steps shift the landscape default by the values pxFromDp returns for -20, -10,
				// 0, +20 and +40. The default branch cannot be reached while the bar's max stays
				// 4.
				DynamicKeyboardHeightLandScape = defaultKeyboardHeightland- pxFromDp(activity, 20);

				break;
			case 1:
				DynamicKeyboardHeightLandScape = defaultKeyboardHeightland
						- pxFromDp(activity, 10);

				break;
			case 2:

				DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
				break;
			case 3:

				DynamicKeyboardHeightLandScape = defaultKeyboardHeightland
						+ pxFromDp(activity, 20);
				break;

			case 4:

				DynamicKeyboardHeightLandScape = defaultKeyboardHeightland
						+ pxFromDp(activity, 40);
				break;
			default:
				DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
				break;
			}
			// The step is kept in the static field and under "progressDefaultLand" so the next
			// view restores the bar, while "keyboardHeightLand" holds the pixel height itself.
			progressDefaultLand = progress;

			edit.putInt("keyboardHeightLand", DynamicKeyboardHeightLandScape);
			edit.putInt("progressDefaultLand", progress);

			if (isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
		}

	}

	class HeightSeekListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			// Portrait steps use offsets of -20, 0, +60, +110 and +160. For example, with a 640
			// pixel default, step 1 stores 640 under "keyboardHeight" and 1 under
			// "progressDefault".
			int progress = heightSeeker.getProgress();
			switch (progress) {
			case 0:

				DynamicKeyboardHeight = defaultKeyboardHeight
						- pxFromDp(activity, 20);
				break;
			case 1:

				DynamicKeyboardHeight = defaultKeyboardHeight;
				break;
			case 2:

				DynamicKeyboardHeight = defaultKeyboardHeight
						+ pxFromDp(activity, 60);
				break;
			case 3:

				DynamicKeyboardHeight = defaultKeyboardHeight
						+ pxFromDp(activity, 110);
				break;
			case 4:

				DynamicKeyboardHeight = defaultKeyboardHeight
						+ pxFromDp(activity, 160);
				break;
			default:
				DynamicKeyboardHeight = defaultKeyboardHeight;
				break;
			}
			progressDefault = progress;

			edit.putInt("keyboardHeight", DynamicKeyboardHeight);
			edit.putInt("progressDefault", progress);

			if (isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
		}

	}
	class ServiceToggleListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Copies the switch state into isServiceOn and the "isServiceOn" key. Unlike the other
			// listeners, this one always uses commit, whatever isUpHoneycomb holds.
			if (serviceToggle.isChecked()) {
				isServiceOn = true;
				edit.putBoolean("isServiceOn", true);
			} else {
				isServiceOn = false;
				edit.putBoolean("isServiceOn", false);
			}
			edit.commit();
		}

	}
}
