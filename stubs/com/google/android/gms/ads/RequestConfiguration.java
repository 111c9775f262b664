// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here).
package com.google.android.gms.ads;

// Only held as a type by the app (AdConfig.adRequestConfig).
public final class RequestConfiguration {
    private RequestConfiguration() {
    }
}
