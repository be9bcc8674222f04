/*
 * Turns a touch-and-hold on a view into repeated clicks. ACTION_DOWN fires the click listener once
 * at once and schedules RepeatClickRunnable after initialInterval ms; that runnable re-posts
 * itself every normalInterval ms and clicks again on the view saved at the press. ACTION_UP or
 * ACTION_CANCEL removes the pending runnable and clears the saved view, which ends the chain.
 */
package star.myphotokeyboard.gk;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class RepeatButtonListener implements View.OnTouchListener {
        private Handler handler = new Handler();
        private Runnable handlerRunnable = new RepeatClickRunnable();
        private View downView;
        private final int normalInterval;
        private final View.OnClickListener clickListener;
        private int initialInterval;

        public RepeatButtonListener(final int initialInterval,
                                    final int normalInterval, final View.OnClickListener clickListener) {

            if (clickListener == null)
                throw new IllegalArgumentException("null runnable");

            if (initialInterval < 0 || normalInterval < 0)
                throw new IllegalArgumentException("negative interval");

            this.initialInterval = initialInterval;
            this.normalInterval = normalInterval;
            this.clickListener = clickListener;
        }

        @Override
        public boolean onTouch(final View view, final MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Removing first keeps a single chain pending if a second down arrives before
                    // an up.
                    handler.removeCallbacks(handlerRunnable);
                    handler.postDelayed(handlerRunnable, initialInterval);
                    downView = view;
                    clickListener.onClick(view);

                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(handlerRunnable);
                    downView = null;
                    return true;
            }
            // Other actions, such as ACTION_MOVE, are left unconsumed.
            return false;
        }

        // runnable to repeat the click at the normal interval
        class RepeatClickRunnable implements Runnable {

            @Override
            public void run() {
                // Re-posting before the click keeps the chain going; only onTouch's
                // removeCallbacks stops it.
                handler.postDelayed(this, normalInterval);
                clickListener.onClick(downView);
            }
        }
    }
