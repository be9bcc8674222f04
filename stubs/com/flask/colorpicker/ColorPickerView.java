// A small working replacement for the flask colour picker library, not the real library.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A bar showing the chosen colour over four rows of density swatches: greys from white to black,
 * then light, full and dark hues. Touching a swatch chooses its colour and tells the listener;
 * until then the chosen colour is the initial one.
 */
public class ColorPickerView extends LinearLayout {

    /**
     * Accepted for the builder's callers; every type shows the same swatches.
     */
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Integer[] allColors;
    private final View preview;
    private final OnColorSelectedListener listener;
    private int selectedColor;

    public ColorPickerView(Context context, int density, int initialColor,
                           OnColorSelectedListener listener) {
        super(context);
        this.listener = listener;
        selectedColor = initialColor;
        setOrientation(VERTICAL);
        int steps = Math.max(1, density);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        setPadding(size / 2, size / 2, size / 2, size / 2);
        preview = new View(context);
        preview.setBackgroundColor(initialColor);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        allColors = new Integer[4 * steps];
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int i = 0; i < steps; i++) {
                int color = row == 0
                        ? Color.HSVToColor(new float[]{0f, 0f, 1f - (float) i / Math.max(1, steps - 1)})
                        : Color.HSVToColor(new float[]{360f * i / steps, row == 1 ? 0.4f : 1f,
                                row == 3 ? 0.55f : 1f});
                allColors[row * steps + i] = color;
                View swatch = new View(context);
                swatch.setBackgroundColor(color);
                swatch.setOnClickListener(new SwatchClickListener(color));
                line.addView(swatch, new LayoutParams(0, size, 1f));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return allColors;
    }

    class SwatchClickListener implements View.OnClickListener {
        private final int color;

        SwatchClickListener(int color) {
            this.color = color;
        }

        @Override
        public void onClick(View v) {
            selectedColor = color;
            preview.setBackgroundColor(color);
            if (listener != null) {
                listener.onColorSelected(color);
            }
        }
    }
}
