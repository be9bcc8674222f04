/*
 * Shows the font section of the shared settings layout, where two swatches show the text color and
 * the preview text color for the theme at index selectThemeNo. Each change button loads a start
 * color into the color field and opens a color-picker dialog. Only the OK button, through
 * PositiveClickListener and displayColor, writes the picked color back. displayColor turns the
 * picked int into a "#rrggbb" string, stores it in the matching temporary theme array, saves that
 * whole array as one comma-joined preference and repaints the swatch.
 */
package star.myphotokeyboard.mygujaratikeyboard.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import star.myphotokeyboard.R;

import static star.myphotokeyboard.utils.GujaratiUtils.*;

public class FontFragment extends Fragment {
	private View fontView;
	private Activity activity;
	private int currentBackgroundColor = 0xffffffff;

	private View textColorview;
	private View previewTextColorview;
	/**
	 * Shared by the click listeners and the dialog: it is set to the start color before
	 * openDialog, overwritten with the pick on OK, and then read by displayColor.
	 */
	private int color;
	private SharedPreferences.Editor edit;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fontView = inflater.inflate(R.layout.gk_setting_fragment, container, false);
		fontView.findViewById(R.id.fontSetting).setVisibility(View.VISIBLE);
		fontView.findViewById(R.id.displaySetting).setVisibility(View.GONE);
		fontView.findViewById(R.id.generalSetting).setVisibility(View.GONE);
		activity = getActivity();
		edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		findViewByIDFontSetting();
		return fontView;
	}
	private void findViewByIDFontSetting(){
		setTypeFace(activity, (TextView) fontView.findViewById(R.id.textView13));
		textColorview = fontView.findViewById(R.id.textColorview);
		previewTextColorview = fontView.findViewById(R.id.previewColorview);
		// The roundrect background must be a GradientDrawable for the cast below to tint it.
		// Color.parseColor throws IllegalArgumentException if the stored string is not a color it
		// can read.
		textColorview.setBackgroundResource(R.drawable.roundrect);
		((GradientDrawable) textColorview.getBackground()).setColor(Color.parseColor(tmpthemeTextColor[selectThemeNo]));
		previewTextColorview.setBackgroundResource(R.drawable.roundrect);
		((GradientDrawable) previewTextColorview.getBackground()).setColor(Color.parseColor(tmppreviewTextColor[selectThemeNo]));
		fontView.findViewById(R.id.textColorBtn).setOnClickListener(new TextColorClickListener());
		fontView.findViewById(R.id.ChngePreviewColorBtn).setOnClickListener(new PreviewColorClickListener());
	}
	class TextColorClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The dialog's start color comes from themeTextColor, while the swatches and saves use
			// tmpthemeTextColor.
			color = Color.parseColor(themeTextColor[selectThemeNo]);
			openDialog(true);
		}
	}
	class PreviewColorClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			color = Color.parseColor(themepreviewTextColor[selectThemeNo]);
			openDialog(false);
		}
	}

	void openDialog(boolean forText){
		ColorPickerDialogBuilder
        .with(activity)
        .setTitle("Choose color")
       
        .initialColor(color)
        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
        .density(12)
        .setOnColorSelectedListener(new ColorSelectedListener())
        .setPositiveButton("ok", new PositiveClickListener(forText))
        .setNegativeButton("cancel", new CancelClickListener())
        .build()
        .show();
	}
	/**
	 * Only logs the color under the wheel. Nothing is stored until OK is pressed, and cancelling
	 * leaves every value unchanged.
	 */
	class ColorSelectedListener implements OnColorSelectedListener {
		@Override
		public void onColorSelected(int selectedColor) {
			System.out.println("onColorSelected: 0x" + Integer.toHexString(selectedColor));
		}
	}
	class PositiveClickListener implements ColorPickerClickListener {
		
		/**
		 * Records which target the dialog was opened for, so one listener class serves both
		 * buttons.
		 */
		final boolean forText;

		PositiveClickListener(boolean forText) {
			this.forText = forText;
		}

		@Override
		public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
			System.out.println("setPositiveButton: 0x" + Integer.toHexString(selectedColor));
			color = selectedColor;
			displayColor(forText);
		}
	}
	class CancelClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}
	
	void displayColor(boolean forText) {

		if (forText) {
			
			// %08x gives eight hex digits with alpha first, and the last six keep only red, green
			// and blue, so 0xff3366cc becomes "#3366cc". The leading label is cut away by the
			// substring.
			String tmpString = String.format("Current color: %08x", color);
			tmpthemeTextColor[selectThemeNo] = "#"+ tmpString.substring(tmpString.length() - 6,tmpString.length());
			StringBuilder sb1 = new StringBuilder();
			// Every theme's entry is written, each followed by a comma, for example
			// "#000000,#3366cc,", so the stored string ends with a trailing comma.
			for (String s : tmpthemeTextColor) {
				sb1.append(s).append(",");
			}

			// "isTextColorSet" is raised only for the text color; the preview branch sets no such
			// flag.
			edit.putBoolean("isTextColorSet", true);
			isTextColorSet = true;
			edit.putString("textcolor", sb1.toString());
			if (isUpHoneycomb)
				edit.apply();
			else
				edit.commit();
			((GradientDrawable) textColorview.getBackground()).setColor(Color
					.parseColor(tmpthemeTextColor[selectThemeNo]));

		} else {
			
			String tmpString = String.format("Current color: %08x", color);
			// Same conversion as the text branch, but the result goes into tmppreviewTextColor and
			// is saved under "previewtextcolor".
			tmppreviewTextColor[selectThemeNo] = "#"+ tmpString.substring(tmpString.length() - 6,tmpString.length());
			StringBuilder sb1 = new StringBuilder();
			for (String s : tmppreviewTextColor) {
				sb1.append(s).append(",");
			}
			edit.putString("previewtextcolor", sb1.toString());
			if (isUpHoneycomb)
				edit.apply();
			else
				edit.commit();
			((GradientDrawable) previewTextColorview.getBackground())
					.setColor(Color
							.parseColor(tmppreviewTextColor[selectThemeNo]));

		}
	}


}
