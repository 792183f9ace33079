package unnamed;

import android.content.DialogInterface;

/**
 * Stand-in for the color picker library's OK button callback (the library is not served).
 */
public interface ColorPickerOkListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
