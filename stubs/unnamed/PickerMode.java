package unnamed;

/**
 * Stand-in for the bundled image picker library's return mode, which is not served: NONE waits
 * until the user confirms the selection.
 */
public enum PickerMode {
    NONE
}
