/*
 * Adapts StickerModel entries to square sticker images for a grid, loading each file with Glide
 * from one folder under GujaratiUtils.storePath. The constructor fixes the cell size and folder
 * once; getView binds a recycled or new ImageView to a position and attaches a touch listener that
 * reports that position and folder to the keypad service when the finger lifts.
 */
package star.myphotokeyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import star.myphotokeyboard.mygujaratikeyboard.GujaratiKeypad;
import star.myphotokeyboard.utils.GujaratiUtils;
import star.myphotokeyboard.utils.StickerModel;

/**
 * Sticker grid: each cell, a third of the keyboard height tall, shows
 * storePath/sticker/folder/NAME.png; a tap goes to GujaratiKeypad.StickerClick with that folder.
 * type is accepted for the callers but every sticker is shown the same way.
 */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<StickerModel> list;
    /**
     * Side of each cell in pixels: a 600px keyboard gives 200px cells.
     */
    private final int cellSize;
    private final String folderPath;

    public StickerAdapter(Context context, ArrayList<StickerModel> list, int type, int keyboardHeight,
                          String folder) {
        this.context = context;
        this.list = list;
        // A keyboard that has not been laid out yet reports height 0; 80dp stands in for it.
        this.cellSize = keyboardHeight > 0 ? keyboardHeight / 3
                : GujaratiUtils.pxFromDp(context, 80);
        // Ends with a slash so getView only has to append the sticker name and ".png".
        this.folderPath = GujaratiUtils.storePath + "/sticker/" + folder + "/";
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public StickerModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView icon = (ImageView) convertView;
        // Size and scale are set only on new views; a recycled one already has them.
        if (icon == null) {
            icon = new ImageView(context);
            icon.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Loaded on every bind so a reused cell shows the sticker for its new position.
        Glide.with(context).load(new File(folderPath + list.get(position).path + ".png")).into(icon);
        // Replaced on each bind so a recycled view reports its current position, not the one it
        // was built for.
        icon.setOnTouchListener(new StickerTouchListener(position));
        return icon;
    }

    class StickerTouchListener implements View.OnTouchListener {
        private final int position;

        StickerTouchListener(int position) {
            this.position = position;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ((GujaratiKeypad) GujaratiKeypad.ims).StickerClick(position, folderPath);
            }
            // Consuming the down event is what lets the up event reach this listener.
            return true;
        }
    }
}
