/*
 * Immutable pairing of an Effect with an int index, set once by the constructor and read back
 * through getters.
 */
package unnamed;

public final class IndexedItem {
    public final int index;
    public final Effect item;

    public IndexedItem(Effect effect, int i) {
        this.item = effect;
        this.index = i;
    }

    public final Effect getItem() {
        return this.item;
    }

    public final int getIndex() {
        return this.index;
    }
}
