/*
 * Abstract Collector subclass with a public value starting at Collector.defaultValue, whose
 * collectNames adds nothing to the set.
 */
package unnamed;

import java.util.HashSet;

public abstract class CollectorBase extends Collector {
    public int value = Collector.defaultValue;

    @Override
    public void collectNames(HashSet<String> hashSet) {
    }
}
