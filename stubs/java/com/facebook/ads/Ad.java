/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.facebook.ads;

/** Any ad the SDK hands to its listeners. */
public interface Ad {
    void destroy();
}
