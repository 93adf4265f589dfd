/* Stand-in for the InMobi SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.inmobi.ads;

public final class InMobiAdRequestStatus {
    private final String message;

    InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** A load fills for a positive placement id and fails with this status otherwise. */
    static InMobiAdRequestStatus check(long placementId) {
        return placementId > 0 ? null : new InMobiAdRequestStatus("Invalid placement id " + placementId);
    }
}
