/*
 * Shows a screen with a back button and a native ad slot. On every resume, loadNativeBanner fills
 * the native_banner container with the ad cached in AdConfig.nativeBannerAd, or requests a new one
 * with AdConfig.nativeBannerAdUnitId. populateNativeBanner binds either ad into the
 * google_native_banner_v layout. Because the cache is static, the ad survives across instances of
 * this screen.
 */
package tv.zenrevo.screencast.mirroring.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import tv.zenrevo.screencast.mirroring.R;

import app.ui.AdConfig;

public class Sup_Device_Activity extends AppCompatActivity {

    /**
     * The loading placeholder; it is shown when a load starts and hidden once an ad view is added.
     */
    private LinearLayout nativeLoader;

    /**
     * Clears the container and shows the placeholder, then either reuses the cached ad or requests
     * a new one whose callback fills the container.
     */
    private void loadNativeBanner(final Activity activity, final FrameLayout container) {
        nativeLoader = findViewById(R.id.nativeloader);
        nativeLoader.setVisibility(View.VISIBLE);
        container.removeAllViews();
        if (AdConfig.nativeBannerAd == null) {
            AdLoader adLoader = new AdLoader.Builder(Sup_Device_Activity.this, AdConfig.nativeBannerAdUnitId)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd ad) {
                            nativeLoader.setVisibility(View.GONE);
                            // Cached statically, so later resumes reuse this ad without sending a
                            // request.
                            AdConfig.nativeBannerAd = ad;
                            NativeAdView adView = (NativeAdView) getLayoutInflater()
                                    .inflate(R.layout.google_native_banner_v,null);
                            populateNativeBanner(AdConfig.nativeBannerAd, adView);
                            container.removeAllViews();
                            container.addView(adView);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // After a click the cached banner is destroyed and dropped, and a
                            // replacement is loaded into the same container.
                            if (AdConfig.nativeBannerAd != null) AdConfig.nativeBannerAd.destroy();
                            AdConfig.nativeBannerAd = null;
                            loadNativeBanner(activity, container);

                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // The cache is cleared on failure, so the next onResume sends a new
                            // request.
                            AdConfig.nativeBannerAd = null;
                        }
                    })
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            nativeLoader.setVisibility(View.GONE);
            NativeAdView adView = (NativeAdView) getLayoutInflater()
                    .inflate(R.layout.google_native_banner_v,null);
            populateNativeBanner(AdConfig.nativeBannerAd, adView);
            container.removeAllViews();
            container.addView(adView);
        }

    }

    @Override
    public void onBackPressed() {
        // Only the default back handling runs, which finishes this screen; the on-screen back
        // button also comes here.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sup__device_);


        View btndiscover = findViewById(R.id.btnback);
        btndiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen rebuilds the ad view from the cache or
        // starts a new load.
        loadNativeBanner(this, (FrameLayout) findViewById(R.id.native_banner));
    }
    /**
     * Registers only the media, headline, body and call-to-action views; icon, price and store are
     * not bound in this layout. setNativeAd comes last, after the asset views are registered.
     */
    public void populateNativeBanner(NativeAd nativeAd, NativeAdView adView ) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // The ad's media goes into the layout's ad_media view.
        if (adView.getMediaView() != null) {

            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        // The scale type is applied to the ad_media view after the media content is set.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        // Set other ad assets.

        TextView adHeadline = (TextView)adView.findViewById(R.id.ad_headline);
        TextView adBody = (TextView)adView.findViewById(R.id.ad_body);
        Button adCallToAction = (Button)adView.findViewById(R.id.ad_call_to_action);

        adView.setHeadlineView(adHeadline);
        adView.setBodyView(adBody);
        adView.setCallToActionView(adCallToAction);

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);

    }
}
