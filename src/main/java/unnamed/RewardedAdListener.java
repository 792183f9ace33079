/*
 * Adds show-failure and earned-reward callbacks to the base ad listener.
 */
package unnamed;

public interface RewardedAdListener extends BaseAdListener {

    void onAdFailedToShow(int errorCode, String errorMessage);

    void onUserEarnedReward();
}
