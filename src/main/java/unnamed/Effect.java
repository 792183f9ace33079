package unnamed;

/**
 * Marker type of the items ShapeContents and IndexedItem hold and of the result
 * PurchasesUpdatedListener is given.
 */
public interface Effect {
}
