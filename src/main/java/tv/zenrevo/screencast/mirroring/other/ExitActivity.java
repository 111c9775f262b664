/*
 * Shows an exit confirmation screen that, on every resume, fills an ad slot with either a native
 * ad or a medium rectangle banner. The ad objects are kept in static AdConfig fields, so a loaded
 * ad outlives this activity and is re-attached on the next visit instead of being requested again.
 * loadNativeAd renders the cached native ad right away, or starts an AdLoader whose callback
 * caches the ad and then renders it through populateNativeAdView. loadBannerAd either moves the
 * cached loaded banner into the mediumractad layout or replaces it with a new AdView. The No
 * button goes back, and the Yes button closes the app's stack.
 */
package tv.zenrevo.screencast.mirroring.other;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import tv.zenrevo.screencast.mirroring.R;

import app.ui.AdConfig;

public class ExitActivity extends AppCompatActivity {

    private FrameLayout adContainer;

    /**
     * Shows the shimmer placeholder and empties the container first, so the slot never shows an
     * old ad while a new one is fetched; the shimmer is hidden only when an ad is actually
     * rendered.
     */
    private void loadNativeAd(Activity activity, FrameLayout adLayout) {
        View shimmerlay  = findViewById(R.id.shimmerlay);
        shimmerlay.setVisibility(View.VISIBLE);
        adLayout.removeAllViews();
        if (AdConfig.nativeAd == null) {
            // The loaded callback both caches and renders the ad, so a later resume takes the else
            // branch and makes no new request.
            AdLoader adLoader = new AdLoader.Builder(ExitActivity.this, AdConfig.nativeAdUnitId)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            shimmerlay.setVisibility(View.GONE);
                            AdConfig.nativeAd = nativeAd;
                            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.google_native_ad, null);
                            populateNativeAdView(AdConfig.nativeAd, adView);
                            // Clearing again right before adding keeps a single ad view in the
                            // container, even if another call filled it while this request was
                            // pending.
                            adLayout.removeAllViews();
                            adLayout.addView(adView);
                        }
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // A clicked ad is used up, so drop the cached one and load a fresh ad.
                            AdConfig.nativeAd = null;
                            loadNativeAd(activity, adLayout);
                            Log.e("Pavo.....", "onAdClicked: ");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // Leaving the cache empty makes the next loadNativeAd call request a
                            // new ad.
                            AdConfig.nativeAd = null;
                            Log.e("Pavo.....", "onAdFailedToLoad: " + loadAdError);
                        }
                    })
                    .build();


            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            // A cached ad is rendered synchronously, without the shimmer phase.
            shimmerlay.setVisibility(View.GONE);
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.google_native_ad, null);
            populateNativeAdView(AdConfig.nativeAd, adView);
            adLayout.removeAllViews();
            adLayout.addView(adView);
        }
    }

    private void loadBannerAd() {
        RelativeLayout mediumRectAd = findViewById(R.id.mediumractad);

        // isBannerLoaded turns true only in onAdLoaded, so a banner still loading or one that failed
        // is replaced on the next visit.
        if (!AdConfig.isBannerLoaded) {
            // A banner built earlier that has not loaded is dropped, so banners never pile up.
            if (AdConfig.bannerAdView != null) {
                if (AdConfig.bannerAdView.getParent() != null) {
                    ((ViewGroup) AdConfig.bannerAdView.getParent()).removeView(AdConfig.bannerAdView);
                }
                AdConfig.bannerAdView.destroy();
            }

            // A fresh AdView bound to this activity becomes the shared banner, and isBannerLoaded
            // stays false until its onAdLoaded runs.
            AdConfig.bannerAdView = new AdView(this);
            AdConfig.bannerAdView.setAdUnitId(AdConfig.mediumRectAdUnitId);

            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = AdSize.MEDIUM_RECTANGLE;

            AdConfig.bannerAdView.setAdSize(adSize);
            mediumRectAd.addView(AdConfig.bannerAdView);

            AdConfig.bannerAdView.loadAd(adRequest);
            AdConfig.bannerAdView.setAdListener(new AdListener() {

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.e("aaaa", "banner onAdLoaded Fail: ");
                    // Keeping the flag false means the next visit destroys this banner and builds
                    // a new one.
                    AdConfig.isBannerLoaded = false;
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLoaded() {
                    Log.e("aaaa", "banner onAdLoaded: ");
                    AdConfig.isBannerLoaded = true;
                }

                @Override
                public void onAdClicked() {
                }

            });
        } else {
            // Reuse the already loaded banner, detaching it from its previous parent first.
            if (AdConfig.bannerAdView != null) {
                if (AdConfig.bannerAdView.getParent() != null) {
                    ((ViewGroup) AdConfig.bannerAdView.getParent()).removeView(AdConfig.bannerAdView);
                }
                // The same AdView instance moves between visits; a view can have only one parent,
                // so it is detached first.
                mediumRectAd.addView(AdConfig.bannerAdView);
            }
        }
    }

    /**
     * Registers each asset view on the NativeAdView, fills it from the ad, and calls setNativeAd
     * last so the ad is bound to the finished view. The layout must contain every id looked up
     * here, because the casts and setText calls do not check for null.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // The ad's media goes into the layout's ad_media view.
        if (adView.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // A missing icon uses GONE, which frees its space, while a missing price or store uses
        // INVISIBLE, which keeps the space so the rest of the layout does not shift.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        adContainer = findViewById(R.id.adlayout1);

        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the normal back handling, which finishes only this screen.
                onBackPressed();
            }
        });
        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this activity and the ones below it in the task that share its
                // affinity, which is how Yes leaves the app.
                finishAffinity();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without a banner ad unit id the native ad is shown instead.
        if (AdConfig.mediumRectAdUnitId == "") {
            loadNativeAd(ExitActivity.this, adContainer);
        } else {
            // In the banner path the aaa view is hidden.
            findViewById(R.id.aaa).setVisibility(View.GONE);
            loadBannerAd();
        }
    }
}
