package unnamed;

import java.util.HashSet;

/**
 * Something that adds the names it knows to a set.
 */
public abstract class Collector {
    /** The value a collector starts from while none is set. */
    public static int defaultValue = -1;

    /**
     * Adds to the caller's set; because it is a HashSet, a repeated name is stored only once.
     */
    public abstract void collectNames(HashSet<String> names);
}
