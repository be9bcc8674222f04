/*
 * Shows the general section of the shared settings layout, with five check boxes and a volume bar
 * bound to static flags imported from GujaratiUtils. onCreateView hides the other sections,
 * obtains one SharedPreferences editor and calls findViewByIDGeneralSetting. That method sets each
 * widget from its flag before attaching listeners. Each check-box listener stores its state under
 * its own key and copies it into the matching flag, and the volume listener stores both the 0 to
 * 100 step and a 0 to 1 level.
 */
package star.myphotokeyboard.mygujaratikeyboard.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import star.myphotokeyboard.R;
import star.myphotokeyboard.utils.GujaratiUtils;

import static star.myphotokeyboard.utils.GujaratiUtils.*;

public class GeneralFragment extends Fragment {

	private View generalView;
	private Activity activity;
	private SeekBar soundVolume;
	private SharedPreferences.Editor edit;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		generalView = inflater.inflate(R.layout.gk_setting_fragment, container,
				false);
		generalView.findViewById(R.id.generalSetting).setVisibility(View.VISIBLE);
		generalView.findViewById(R.id.fontSetting).setVisibility(View.GONE);
		generalView.findViewById(R.id.displaySetting).setVisibility(View.GONE);
		activity = getActivity();
		// The editor must exist before the listeners that write through it are attached.
		edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		findViewByIDGeneralSetting();
		return generalView;
	}

	private void findViewByIDGeneralSetting() {
		setTypeFace(activity, (TextView) generalView.findViewById(R.id.textView2));
		setTypeFace(activity, (TextView) generalView.findViewById(R.id.textView3));
		setTypeFace(activity, (TextView) generalView.findViewById(R.id.textView4));
		setTypeFace(activity, (TextView) generalView.findViewById(R.id.textView5));
		setTypeFace(activity, (TextView) generalView.findViewById(R.id.textView6));
		setTypeFace(activity, (TextView) generalView.findViewById(R.id.textView7));
		setTypeFace(activity, (TextView) generalView.findViewById(R.id.textView8));

		CheckBox chkCapsOnOff = (CheckBox) generalView
				.findViewById(R.id.checkBox1);

		CheckBox chkPreviewOnOff = (CheckBox) generalView
				.findViewById(R.id.checkBox2);

		CheckBox chkVibrateOnOff = (CheckBox) generalView
				.findViewById(R.id.checkBox3);

		CheckBox chkSoundOnOff = (CheckBox) generalView
				.findViewById(R.id.checkBox4);
		CheckBox chkSuggestionOnOff = (CheckBox) generalView
				.findViewById(R.id.checkBox5);
		soundVolume = (SeekBar) generalView.findViewById(R.id.seekBar1);

		// Widgets are set from the flags before any listener is attached below, so these
		// setChecked and setProgress calls trigger no saves.
		if (isSuggestionView) {
			chkSuggestionOnOff.setChecked(true);
		} else {
			chkSuggestionOnOff.setChecked(false);
		}
		if (isSoundOn) {
			chkSoundOnOff.setChecked(true);
		} else {
			chkSoundOnOff.setChecked(false);
		}

		if (isVibrateOn) {
			chkVibrateOnOff.setChecked(true);
		} else {
			chkVibrateOnOff.setChecked(false);
		}
		if (isPreviewEnabled) {
			chkPreviewOnOff.setChecked(true);
		} else {
			chkPreviewOnOff.setChecked(false);
		}
		if (isCapsOn) {
			chkCapsOnOff.setChecked(true);
		} else {
			chkCapsOnOff.setChecked(false);
		}

		soundVolume.setMax(100);
		soundVolume.setProgress(GujaratiUtils.progress);
		chkSuggestionOnOff
				.setOnCheckedChangeListener(new SuggestionCheckListener());
		chkSoundOnOff.setOnCheckedChangeListener(new SoundCheckListener());
		chkVibrateOnOff.setOnCheckedChangeListener(new VibrateCheckListener());
		chkPreviewOnOff.setOnCheckedChangeListener(new PreviewCheckListener());
		chkCapsOnOff.setOnCheckedChangeListener(new CapsCheckListener());
		soundVolume.setOnSeekBarChangeListener(new VolumeSeekListener());

	}

	class CapsCheckListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// isUpHoneycomb chooses between apply, which writes asynchronously, and commit, which
			// blocks. The stored key and the static flag get the same value, so a new view shows
			// the box as it was left.
			edit.putBoolean("capsEnable", isChecked);
			if (isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
			isCapsOn = isChecked;

		}
	}
	class PreviewCheckListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			// Each box follows the same pattern. "prevEnable", "vibEnable", "soundEnable" and
			// "suggestionEnable" pair with isPreviewEnabled, isVibrateOn, isSoundOn and
			// isSuggestionView.
			edit.putBoolean("prevEnable", isChecked);
			if (isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
			isPreviewEnabled = isChecked;

		}
	}
	class VibrateCheckListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			edit.putBoolean("vibEnable", isChecked);
			if (isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
			isVibrateOn = isChecked;
		}

	}
	class SoundCheckListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			edit.putBoolean("soundEnable", isChecked);
			if (isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
			isSoundOn = isChecked;
		}

	}
	class SuggestionCheckListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			edit.putBoolean("suggestionEnable", isChecked);
			if (isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
			isSuggestionView = isChecked;

		}

	}
	class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			// The qualified name is needed because the parameter named progress hides the static
			// import. The value is read from the bar rather than from that parameter.
			GujaratiUtils.progress = soundVolume.getProgress();
			// Scales the step to a fraction: 75 becomes 0.75, which goes to mFxVolume and
			// "soundLevel", while "progress" keeps 75 so the bar can be restored.
			float pro = GujaratiUtils.progress/100.0f;
			mFxVolume = pro;
			edit.putInt("progress", GujaratiUtils.progress);
			edit.putFloat("soundLevel", pro);
			// Saves on every change during a drag, not only when the drag ends.
			if (isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		/**
		 * Empty because each step has already been saved in onProgressChanged.
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	}
}
