// A small working replacement for the flask colour picker library, not the real library.
package com.flask.colorpicker;

/**
 * Told the colour of each swatch the user touches.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
