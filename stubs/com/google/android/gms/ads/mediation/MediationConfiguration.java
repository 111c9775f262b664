// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here).
package com.google.android.gms.ads.mediation;

// Only held as a type by the app (x2.RtbSignalData).
public final class MediationConfiguration {
    private MediationConfiguration() {
    }
}
