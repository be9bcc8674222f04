/*
 * Supplies the sticker panel's category icons, each a StickerModel whose image Glide loads from a
 * folder under GujaratiUtils.storePath. getView builds a padded square ImageView only for new
 * views. On every bind it repaints the highlight by comparing the entry's path with the shared
 * selectedCateGory, then attaches a listener holding the position; a tap passes only that index to
 * the keypad service.
 */
package star.myphotokeyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import star.myphotokeyboard.mygujaratikeyboard.GujaratiKeypad;
import star.myphotokeyboard.utils.GujaratiUtils;
import star.myphotokeyboard.utils.StickerModel;

/**
 * Category strip of the sticker panel: each item shows storePath/folder/NAME.png, the selected
 * category (GujaratiUtils.selectedCateGory) on a coloured background. A tap goes to
 * GujaratiKeypad.CategoryClick.
 */
public class StickerListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<StickerModel> list;
    /**
     * Folder directly under storePath; unlike the sticker grid, no "sticker" segment is added.
     */
    private final String folder;

    public StickerListAdapter(Context context, ArrayList<StickerModel> list, String folder) {
        this.context = context;
        this.list = list;
        this.folder = folder;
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
        if (icon == null) {
            int size = GujaratiUtils.pxFromDp(context, 48);
            icon = new ImageView(context);
            icon.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            // Padding is an eighth of the side: at density 3, a 144px icon keeps 108px for the
            // image.
            icon.setPadding(size / 8, size / 8, size / 8, size / 8);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        StickerModel model = list.get(position);
        // Set on every bind so a recycled, previously selected icon loses the highlight; a null
        // selectedCateGory matches nothing.
        icon.setBackgroundColor(model.path.equals(GujaratiUtils.selectedCateGory)
                ? Color.parseColor("#8033B5E5") : Color.TRANSPARENT);
        Glide.with(context).load(new File(GujaratiUtils.storePath + "/" + folder + "/"
                + model.path + ".png")).into(icon);
        // Replaced on each bind so a recycled view reports its current position.
        icon.setOnTouchListener(new CategoryTouchListener(position));
        return icon;
    }

    class CategoryTouchListener implements View.OnTouchListener {
        private final int position;

        CategoryTouchListener(int position) {
            this.position = position;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ((GujaratiKeypad) GujaratiKeypad.ims).CategoryClick(position);
            }
            // Returning true consumes the down event so ACTION_UP arrives.
            return true;
        }
    }
}
