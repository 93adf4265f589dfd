/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt): the adapter contract,
 * written from the adapters that extend it.
 */
package com.galtalin.base.ads;

public enum XmErrorCode {
    NETWORK_NO_FILL,
    INVALID_DATA,
    NETWORK_INVALID_STATE,
    INVALID_AD_SIZE
}
