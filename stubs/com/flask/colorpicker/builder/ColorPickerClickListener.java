// A small working replacement for the flask colour picker library, not the real library.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * The positive button's listener: gets the chosen colour and every swatch colour.
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
