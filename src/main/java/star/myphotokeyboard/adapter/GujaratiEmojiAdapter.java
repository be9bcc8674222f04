/*
 * Supplies grid cells that each show one drawable, where each string in the list is a drawable
 * resource name looked up at bind time. The items value picks which category handler on
 * GujaratiKeypad.ims, cast to GujaratiKeypad, receives a tap. The cell's position is passed when
 * the finger lifts.
 */
package star.myphotokeyboard.adapter;

import android.content.Context;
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

public class GujaratiEmojiAdapter extends BaseAdapter {

	Context mContext = null;
	ArrayList<String> iconarr = null;
	private LayoutInflater inflater;
	ImageView icon;
	RelativeLayout bg;
	
	/**
	 * Values 0 to 4 each route taps to a different keypad method; any other value makes taps do
	 * nothing.
	 */
	int items = 0;

	public GujaratiEmojiAdapter(Context context, ArrayList<String> icons,int items) {
		mContext = context;
		iconarr = icons;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return iconarr.size();
	}

	@Override
	public String getItem(int position) {
		return  iconarr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		// A cell is inflated only when no recycled view is given; the holder is stored as the tag,
		// but the views are looked up again on every call anyway.
		if (v == null) {
			holder = new ViewHolder();

			v = inflater.inflate(R.layout.gk_emoji_item,null);

			v.setTag(holder);

		} else
			holder = (ViewHolder) v.getTag();
		
		// This field is overwritten on each call, so it only ever refers to the most recently
		// bound cell.
		icon = (ImageView) v.findViewById(R.id.imageView1);
		holder.bg = (RelativeLayout)v.findViewById(R.id.lybg);
		Log.d("position",position+"");
        // For an unknown name getIdentifier returns 0, and setBackgroundResource(0) removes the
        // background.
        icon.setBackgroundResource(getResId(iconarr.get(position), Drawable.class));
        
        // A fresh listener is attached on every bind, so a recycled view reports its current
        // position.
        v.setOnTouchListener(new EmojiTouchListener(position));
        
		return v;
	}
	
	public int getResId(String resName, Class<?> c) {
		// The Class argument is ignored; the lookup always uses the drawable type in the app's own
		// package.
		return mContext.getResources().getIdentifier(resName,"drawable", mContext.getPackageName());
	}

	class ViewHolder {
		ImageView icon;
		RelativeLayout bg;
	}
	class EmojiTouchListener implements View.OnTouchListener
	{
		private final int position;

		EmojiTouchListener(int position)
		{
			this.position = position;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction()==MotionEvent.ACTION_UP)
			{
		       if (items==0)
		       {
		    	   ((GujaratiKeypad) GujaratiKeypad.ims)
					.clickevent(position);
					
			}else if (items==1)
			{
				((GujaratiKeypad) GujaratiKeypad.ims)
					.clickeventfl(position);
			
			}else if (items==2)
			{
				((GujaratiKeypad) GujaratiKeypad.ims)
					.clickeventfg(position);
			}else if (items==3)
			{	
				((GujaratiKeypad) GujaratiKeypad.ims)
					.clickeventcar(position);
			}else if (items==4)
			{
				((GujaratiKeypad) GujaratiKeypad.ims)
					.clickeventsymbol(position);
			}
			}else if (event.getAction()==MotionEvent.ACTION_DOWN)
			{
				
			}
			// Returning true consumes every event, including ACTION_DOWN, so the cell gets no
			// click or long-press handling of its own.
			return true;
			
		}
	}
}
