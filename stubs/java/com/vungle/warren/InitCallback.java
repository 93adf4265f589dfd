/* Stand-in for the Vungle SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.vungle.warren;

public interface InitCallback {
    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
