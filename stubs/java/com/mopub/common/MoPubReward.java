/* Stand-in for the MoPub SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.mopub.common;

public final class MoPubReward {
    private final String label;
    private final int amount;

    public MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public String getLabel() {
        return label;
    }

    public int getAmount() {
        return amount;
    }
}
