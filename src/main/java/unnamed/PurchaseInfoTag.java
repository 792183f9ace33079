package unnamed;

/**
 * Marker taken by PurchaseInfo's constructor, so only its own builder makes one; passed null.
 */
public final class PurchaseInfoTag {
    private PurchaseInfoTag() {
    }
}
