package unnamed;

/**
 * Stand-in for the color picker library's colour change callback (the library is not served).
 */
public interface ColorChangedListener {
    void onColorChanged(int newColor);
}
