/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt): the adapter contract,
 * written from the adapters that extend it.
 */
package com.galtalin.base.ads.internal.utils;

/** Marks an adapter entry point that the mediation core reaches by reflection. */
public @interface ProguardTarget {
}
