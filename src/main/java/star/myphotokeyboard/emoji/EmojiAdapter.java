/*
 * Supplies the grid cells for one emoji or symbol page of the keyboard. Each entry of iconarr is a
 * drawable resource name, resolved with getIdentifier each time a cell is bound. Each cell gets a
 * touch listener that, when the finger lifts, passes the cell position to the GujaratiKeypad
 * method chosen by the items code. Only the position is passed, not the name.
 */
package star.myphotokeyboard.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import star.myphotokeyboard.R;
import star.myphotokeyboard.mygujaratikeyboard.GujaratiKeypad;

public class EmojiAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	ArrayList<String> iconarr = null;
	Context mContext = null;
	/**
	 * Chooses the keypad callback: 0 clickevent, 1 clickeventfl, 2 clickeventfg, 3 clickeventcar,
	 * 4 clickeventsymbol. With any other value, touches are consumed with no callback.
	 */
	int items = 0;

	public EmojiAdapter(Context context, ArrayList<String> iconarray, int items) {
		this.mContext = context;
		this.iconarr = iconarray;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return iconarr.size();
	}

	@Override
	public String getItem(int position) {
		return iconarr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Overwritten on every getView call, so these hold only the views of the last cell bound.
	 */
	ImageView icon;
	RelativeLayout bg;

	/**
	 * Looks up a drawable by name in this app's package; getIdentifier returns 0 when no drawable
	 * has that name.
	 */
	public int getResId(String imageName,Class<?> c) {

		int id = mContext.getResources().getIdentifier(imageName, "drawable", mContext.getPackageName());
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder = null;
		// Recycled views keep their holder tag, but the findViewById lookups below still run on
		// every call.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.emoji_item, null);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		icon = (ImageView) convertView.findViewById(R.id.ivItemForEmoji);
		bg = (RelativeLayout) convertView.findViewById(R.id.rlBgForEmoji);
		mHolder.bg = bg;
		mHolder.bg.setBackgroundColor(Color.TRANSPARENT);
		Log.d("position", "" + position);

		icon.setBackgroundResource(getResId(iconarr.get(position), Drawable.class));
		// A new listener replaces the recycled view's old one, so touches report the position from
		// this bind.
		convertView.setOnTouchListener(new EmojiItemTouchListener(position));
		return convertView;


	}

	class ViewHolder {
		ImageView icon;
		RelativeLayout bg;
	}

	class EmojiItemTouchListener implements View.OnTouchListener {

		private final int position;

		EmojiItemTouchListener(int position) {

			this.position = position;
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_UP triggers a callback. Returning true for every event consumes the
			// whole gesture, so the view gets no click or long-click from it.
			if (event.getAction() == MotionEvent.ACTION_UP) {

				if (items == 0)
					((GujaratiKeypad) GujaratiKeypad.ims).clickevent(position);
				else if (items == 1)
					((GujaratiKeypad) GujaratiKeypad.ims).clickeventfl(position);
				else if (items == 2)
					((GujaratiKeypad) GujaratiKeypad.ims).clickeventfg(position);
				else if (items == 3)
					((GujaratiKeypad) GujaratiKeypad.ims).clickeventcar(position);
				else if (items == 4)
					((GujaratiKeypad) GujaratiKeypad.ims).clickeventsymbol(position);



			}
			return true;
		}
	}
}
