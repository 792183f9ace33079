/*
 * Holds a purchase token that is set through Builder, whose build step refuses a missing token.
 */
package unnamed;

public final class PurchaseInfo {

  public String purchaseToken;

  public PurchaseInfo(PurchaseInfoTag tag) {
  }

  public static Builder newBuilder() {
    return new Builder(null);
  }

  public static void setPurchaseToken(PurchaseInfo purchaseInfo, String token) {
    purchaseInfo.purchaseToken = token;
  }

  public String getPurchaseToken() {
    return purchaseToken;
  }

  public static final class Builder {
    public String purchaseToken;

    public Builder(PurchaseInfoBuilderTag tag) {
    }

    public Builder setPurchaseToken(String purchaseToken) {
      this.purchaseToken = purchaseToken;
      return this;
    }

    /**
     * Only null is rejected, with IllegalArgumentException, so an empty token passes. Both
     * constructors ignore their tag argument, so null is passed for it.
     */
    public PurchaseInfo build() {
      if (purchaseToken == null) {
        throw new IllegalArgumentException("Purchase token must be set");
      }

      PurchaseInfo purchaseInfo = new PurchaseInfo(null);
      PurchaseInfo.setPurchaseToken(purchaseInfo, purchaseToken);
      return purchaseInfo;
    }
  }
}
