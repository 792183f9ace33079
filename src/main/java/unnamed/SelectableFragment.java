package unnamed;

/**
 * Marks a bottom bar page that keeps a selection; the pager adapter only tests for it.
 */
public interface SelectableFragment {
}
