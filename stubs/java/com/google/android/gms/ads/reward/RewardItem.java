/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.google.android.gms.ads.reward;

/** What a watched rewarded video grants. */
public final class RewardItem {
    private final String type;
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
