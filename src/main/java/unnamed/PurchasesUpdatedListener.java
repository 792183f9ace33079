package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Receives updates about purchases.
 */
public interface PurchasesUpdatedListener {
    /**
     * Called when purchases are updated.
     *
     * @param effect  Result of the operation.
     * @param purchases List of updated purchases if present.
     */
    void onPurchasesUpdated(Effect effect,
                            List<Purchase> purchases);
}
