// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here).
package com.google.android.gms.ads;

// A native ad's media; the plain stand-in ad has none.
public interface MediaContent {
}
