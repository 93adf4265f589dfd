/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.facebook.ads;

public class AdError {
    public static final AdError INTERNAL_ERROR = new AdError(2, "Internal error");
    static final AdError INVALID_PLACEMENT = new AdError(1, "Empty or malformed placement id");

    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** The load error for a placement id: none when it is non-empty and holds no whitespace. */
    static AdError forPlacement(String placementId) {
        if (placementId == null || placementId.isEmpty()) {
            return INVALID_PLACEMENT;
        }
        for (int i = 0; i < placementId.length(); i++) {
            if (Character.isWhitespace(placementId.charAt(i))) {
                return INVALID_PLACEMENT;
            }
        }
        return null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
