package unnamed;

/**
 * When the bundled picker returns: NONE waits until the user confirms the selection.
 */
public enum PickerMode {
    NONE
}
