/*
 * Rebuilds every child on each layout. Items are placed in adapter order, starting scrollOffset
 * pixels to the left of the view's edge. Three things call requestLayout: setAdapter, a data
 * change reported to the observer, and a drag. onLayout then recomputes maxScrollOffset, which the
 * next drag is clamped against. Taps are hit-tested against the children from the latest layout.
 */
package star.myphotokeyboard.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An AdapterView that lays its items out left to right, scrolls sideways with a drag and reports
 * a tapped item to its OnItemClickListener. Every item is built on each layout, which suits the
 * short lists it shows (suggestions, sticker categories).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * scrollOffset is how many pixels the row is shifted left; maxScrollOffset is set by each
     * layout.
     */
    private int scrollOffset, maxScrollOffset;
    private final GestureDetector gestureDetector;
    /**
     * A single observer instance is kept so the same object can be unregistered when the adapter
     * changes.
     */
    private final DataSetObserver observer = new AdapterObserver();

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter always starts at the left end of the row.
        scrollOffset = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Selection is not supported; this override does nothing.
     */
    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every child is dropped and built again with a null convertView, so no item view is
        // reused between layouts.
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        // For example, with an offset of 30 and items 100 px wide, the first item spans -30 to 70
        // and the second spans 70 to 170.
        int x = -scrollOffset;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            // The width spec is UNSPECIFIED, so a WRAP_CONTENT child takes its own width. The
            // height is the view's height, exact for MATCH_PARENT.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, params.height));
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // This is the content width minus the view width, never below 0. For example, three 100 px
        // items in a 250 px view with an offset of 30: x ends at 270, and 270 + 30 - 250 gives 50.
        maxScrollOffset = Math.max(0, x + scrollOffset - (right - left));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    class AdapterObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            requestLayout();
        }
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down makes the detector deliver the rest of the gesture.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is positive when the finger moves left, which advances the row. The result
            // is clamped to the range 0 to maxScrollOffset. For example, an offset of 40, a
            // maximum of 50 and a distance of 20 give 50.
            scrollOffset = Math.max(0, Math.min(maxScrollOffset, scrollOffset + (int) distanceX));
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Rect hit = new Rect();
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).getHitRect(hit);
                if (hit.contains((int) e.getX(), (int) e.getY())) {
                    // The child index equals the adapter position because onLayout adds one child
                    // per item, in order.
                    performItemClick(getChildAt(i), i, adapter.getItemId(i));
                    return true;
                }
            }
            return false;
        }
    }
}
