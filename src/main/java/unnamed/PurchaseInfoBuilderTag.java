package unnamed;

/**
 * Marker taken by PurchaseInfo.Builder's constructor, so only newBuilder makes one; passed null.
 */
public final class PurchaseInfoBuilderTag {
    private PurchaseInfoBuilderTag() {
    }
}
