package com.galtalin.applovin.internal.init;

/**
 * AppLovin set-up helper of the adapters. The three AppLovin adapters only create it; they set the
 * test-ads flag and the GDPR consent and obtain the SDK instance themselves, so it needs no members.
 */
public final class AppLovinInitHelper {
}
