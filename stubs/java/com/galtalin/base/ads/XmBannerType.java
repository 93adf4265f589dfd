/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt), written from its callers.
 */
package com.galtalin.base.ads;

public enum XmBannerType {
    BANNER(320, 50),
    FULL_BANNER(468, 60),
    LEADER_BOARD(728, 90);

    private final int width;
    private final int height;

    XmBannerType(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
