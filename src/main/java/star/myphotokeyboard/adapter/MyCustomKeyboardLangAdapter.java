/*
 * Backs a list of language names for the keyboard's language popup and applies the user's pick.
 * getView binds each name with a shared font and colours the one equal to
 * GujaratiUtils.selectedLangName. A touch listener on each row darkens the text on press. On
 * release it writes the row position into shared static GujaratiUtils fields and saves the choice
 * to default shared preferences. It then starts a dictionary load for that position, refreshes the
 * keypad and closes the popup on the keyboard view passed in.
 */
package star.myphotokeyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import star.myphotokeyboard.R;
import star.myphotokeyboard.asynctask.GKDictionaryLoadTask;
import star.myphotokeyboard.mygujaratikeyboard.GujaratiKeyboardView;
import star.myphotokeyboard.mygujaratikeyboard.GujaratiKeypad;
import star.myphotokeyboard.utils.GujaratiUtils;

public class MyCustomKeyboardLangAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> list;
	GujaratiKeyboardView kv;
	Typeface fontstyle;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	private LayoutInflater inflater;

	/**
	 * The font is loaded once from the "rob.ttf" asset and reused for every row, and one
	 * preferences editor is created here and shared by all row listeners.
	 */
	public MyCustomKeyboardLangAdapter(Context context,
			ArrayList<String> list, GujaratiKeyboardView kv) {
		this.context = context;
		this.list = list;
		this.kv = kv;
		fontstyle = Typeface.createFromAsset(context.getAssets(), "rob.ttf");
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		edit = prefs.edit();
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A holder is made only when a fresh row is inflated, so a recycled view's tag already holds a
	 * ViewHolder. The colour is set on every bind because a recycled row keeps whatever colour it
	 * last had.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder viewHolder;
		if (v == null) {
			v = inflater.inflate(R.layout.keyboard_lang_item, null);

			viewHolder = new ViewHolder();
			viewHolder.Mediumtext = (TextView) v.findViewById(R.id.LangName);
			v.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) v.getTag();
		String strCurrent = list.get(position);
		viewHolder.Mediumtext.setText(strCurrent);
		viewHolder.Mediumtext.setTypeface(fontstyle);

		if (GujaratiUtils.selectedLangName.equals(strCurrent)) {
			viewHolder.Mediumtext.setTextColor(context.getResources().getColor(
					R.color.colorPrimary));

		} else {
			viewHolder.Mediumtext.setTextColor(Color.BLUE);
		}

		// A new listener is attached on every bind so that a recycled row reports its current
		// position, not the one it was first built for.
		v.setOnTouchListener(new LangItemTouchListener(position, viewHolder));

		return v;
	}

	static class ViewHolder {
		protected TextView Mediumtext;

	}

	/**
	 * Returns true for every event, so the row consumes the whole gesture; move or cancel events
	 * fall to the default case and leave the pressed black colour in place.
	 */
	class LangItemTouchListener implements View.OnTouchListener {

		private final int position;
		private final ViewHolder holder;

		 LangItemTouchListener(int position, ViewHolder holder) {
			this.position = position;
			this.holder = holder;

		}

		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();

			switch (action) {
			case MotionEvent.ACTION_DOWN:

				holder.Mediumtext.setTextColor(Color.BLACK);

				break;

			case MotionEvent.ACTION_UP:

				// The same list position becomes the font style, change flag and current language,
				// so a row at index 2 sets all three fields to 2.
				GujaratiUtils.CurrentFontStyle = position;
				GujaratiUtils.flg_lang_change = position;

				GujaratiUtils.CurrentLang = position;

				edit.putInt("lang_flg",
						GujaratiUtils.flg_lang_change);

				edit.putInt("CurrentFontStyle",
						GujaratiUtils.CurrentFontStyle);
				edit.putString("SelectedLangName",
						list.get(position));

				// apply writes to disk in the background; commit is the blocking write used when
				// isUpHoneycomb is false.
				if (GujaratiUtils.isUpHoneycomb) {
					edit.apply();
				} else {
					edit.commit();
				}
				try {

					GKDictionaryLoadTask load = new GKDictionaryLoadTask(
							context, GujaratiUtils.CurrentLang);
					// executeOnExecutor lets the load run in parallel on the thread pool instead
					// of queuing behind other AsyncTasks.
					if (GujaratiUtils.isUpHoneycomb) {
						load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						load.execute();
					}

					// The flag is set as soon as the task starts, before the dictionary has
					// finished loading.
					GujaratiUtils.dictionaryisLoad = true;

				} catch (Exception e) {

				}
				GujaratiKeypad.setKeyboardView();

				kv.setPopup();
				kv.dismissLangPopup();

				break;

			default:
				break;
			}
			return true;
		}

	}

}
