/*
 * The main mirroring screen: it tracks Wi-Fi state, launches the system wireless-display picker
 * and shows one ad. onCreate registers two broadcast receivers, which onDestroy unregisters.
 * wifiStateReceiver refreshes the status text and the two Lottie animations. P2pStateReceiver
 * toasts on Wi-Fi Direct connect and disconnect, using the connected field. The start button opens
 * display settings when Wi-Fi is on; otherwise it offers a dialog that enables Wi-Fi. In onResume
 * the screen shows either a native ad or a medium-rectangle banner, depending on whether a banner
 * unit id is set. Both ads are cached in static AdConfig fields, so they outlive this activity and
 * are re-parented into each new instance's containers.
 */
package tv.zenrevo.screencast.mirroring.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ui.AdConfig;
import app.ui.PrefsStore;

import tv.zenrevo.screencast.mirroring.R;

public class ZenrevoActivity1 extends AppCompatActivity {
    private LinearLayout button;


    {
        new PrefsStore(this);
    }

    private Dialog wifiDialog;
    private P2pStateReceiver p2pReceiver;

    private LottieAnimationView connectedAnimationView,disconnectedAnimationView;


    private TextView wifistattext;
    /**
     * Set true when a Wi-Fi Direct connection is reported. It ensures "Disconnected" is toasted
     * only once after each connection, not on every non-connected broadcast.
     */
    private boolean connected = false;

    public class P2pStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)
                    && ((NetworkInfo) intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO)).isConnected()) {
                Toast.makeText(context, "Connect Successfully", Toast.LENGTH_SHORT).show();
                connected = true;

            } else if (connected) {
                connected = false;
                Toast.makeText(context, "Disconnected", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reports whether the Wi-Fi radio is enabled, not whether the device is joined to a network.
     * The "WiFi Connected" text and the animations follow this value.
     */
    private boolean isWifiEnabled() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        return wm.isWifiEnabled();
    }

    /**
     * Shows the shimmer placeholder and empties the container, then either reuses the native ad
     * cached in AdConfig.nativeAd or requests a new one. A loaded ad is cached before it is bound,
     * so later visits show it at once without a new request.
     */
    private void loadNativeAd(Activity activity, FrameLayout frameLayout) {

        final View shimmerLay = findViewById(R.id.shimmerlay);
        shimmerLay.setVisibility(View.VISIBLE);
        frameLayout.removeAllViews();
        if (AdConfig.nativeAd==null){
            AdLoader.Builder builder = new AdLoader.Builder(this, AdConfig.nativeAdUnitId);
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                            shimmerLay.setVisibility(View.GONE);
                            AdConfig.nativeAd = unifiedNativeAd;
                            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.google_native_ad, null);
                            populateNativeAdView(AdConfig.nativeAd, adView);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // A click clears the cache and immediately requests a fresh ad into
                            // the same container, so the clicked ad is replaced.
                            AdConfig.nativeAd = null;
                            loadNativeAd(activity,frameLayout);
                            Log.e("Alex.....", "onAdClicked: ");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // After a failure the cache is cleared but the shimmer stays visible
                            // and the container stays empty until the next call.
                            AdConfig.nativeAd = null;
                            Log.e("Alex.....", "onAdFailedToLoad: " + loadAdError);

                        }
                    })
                    .build().loadAd(new AdRequest.Builder().build());
        }else {
            shimmerLay.setVisibility(View.GONE);
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.google_native_ad, null);
            populateNativeAdView(AdConfig.nativeAd, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        }
    }

    /**
     * AdConfig.isBannerLoaded chooses between building and loading a new AdView and re-attaching
     * the one already loaded.
     */
    private void loadBannerAd() {
        RelativeLayout mainad = findViewById(R.id.mediumractad);
        if(!AdConfig.isBannerLoaded) {
            // A banner built earlier that has not loaded is dropped, so banners never pile up.
            if (AdConfig.bannerAdView != null) {
                if (AdConfig.bannerAdView.getParent() != null) {
                    ((ViewGroup) AdConfig.bannerAdView.getParent()).removeView(AdConfig.bannerAdView);
                }
                AdConfig.bannerAdView.destroy();
            }
            // The banner is kept in the static AdConfig.bannerAdView so later instances of this
            // screen can reuse it instead of requesting again.
            AdConfig.bannerAdView = new AdView(this);
            AdConfig.bannerAdView.setAdUnitId(AdConfig.bannerAdUnitId);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = AdSize.MEDIUM_RECTANGLE;
            AdConfig.bannerAdView.setAdSize(adSize);
            // The listener is set after loadAd is called. A load that finishes first would not set
            // isBannerLoaded, and the next visit would then create a new banner.
            mainad.addView(AdConfig.bannerAdView);
            AdConfig.bannerAdView.loadAd(adRequest);
            AdConfig.bannerAdView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    Log.e("aaaa","banner onAdLoaded: ");
                    AdConfig.isBannerLoaded = true;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.e("aaaa","banner onAdLoaded Fail: ");
                    // Clearing the flag makes the next onResume discard this banner and build a
                    // new one.
                    AdConfig.isBannerLoaded = false;
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdOpened() {
                }
            });
        }else {
            // A view can have only one parent, so the cached banner is detached from its earlier
            // container, possibly an older instance's layout, before being added here. Otherwise
            // addView would throw IllegalStateException.
            if (AdConfig.bannerAdView != null) {
                if (AdConfig.bannerAdView.getParent() != null) {
                    ((ViewGroup) AdConfig.bannerAdView.getParent()).removeView(AdConfig.bannerAdView);
                }
                mainad.addView(AdConfig.bannerAdView);
            }
        }
    }

    /**
     * Called from wifiStateReceiver. The text includes literal quote marks as part of the
     * displayed string.
     */
    private void updateWifiStatus() {

        if (isWifiEnabled()) {
            wifistattext.setText("\"WiFi Connected\"");
            connectedAnimationView.setVisibility(View.VISIBLE);
            disconnectedAnimationView.setVisibility(View.GONE);
        } else {
            wifistattext.setText("\"Wifi Disconnected\"");
            connectedAnimationView.setVisibility(View.GONE);
            disconnectedAnimationView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tries three screens in turn, moving to the next when starting one throws. First it tries the
     * wireless display settings action, then a vendor-specific display picker action, then the
     * platform cast settings. If all three fail, it shows a toast.
     */
    private void openWifiSettings() {
        try {
            startActivity(new Intent("android.settings.WIFI_DISPLAY_SETTINGS"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                startActivity(new Intent("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG"));
            } catch (Exception e1) {
                try {
                    startActivity(new Intent(Settings.ACTION_CAST_SETTINGS));
                } catch (Exception e2) {
                    Toast.makeText(getApplicationContext(), "Device not supported", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Up to API 28 (P) the radio is switched on directly, and a false return from setWifiEnabled
     * shows a toast. On newer versions it opens the system Wi-Fi panel, leaving the choice to the
     * user. wifiStateReceiver picks up the resulting state change either way.
     */
    private void enableWifi() {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            if (!wm.setWifiEnabled(true)) {
                Toast.makeText(this, "Can't Connecting to wifi", Toast.LENGTH_SHORT).show();
            }
        } else
            startActivityForResult(new Intent(Settings.Panel.ACTION_WIFI), 1000);
    }




    /**
     * An IllegalArgumentException, which unregisterReceiver throws for a receiver that is not
     * registered, is caught and printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(wifiStateReceiver);
            unregisterReceiver(p2pReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialised as a field, so it exists before onCreate registers it. It re-checks the same
     * five actions listed in the filter.
     */
    private final BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("sam", "receiver = " + intent.getAction());
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION) ||
                    intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) ||
                    intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION) ||
                    intent.getAction().equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION) ||
                    intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                updateWifiStatus();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenrevo);

        button = findViewById(R.id.btnstartmirroring);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                openWifiSettings();
            }
        });

        p2pReceiver = new P2pStateReceiver();
        // This receiver is registered only for the Wi-Fi Direct connection-changed action.
        registerReceiver(p2pReceiver, new IntentFilter(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION));



        wifistattext= findViewById(R.id.wifistattext);
        connectedAnimationView=findViewById(R.id.connected);
        disconnectedAnimationView=findViewById(R.id.disconnected);

        // The status refreshes on any of these five Wi-Fi and connectivity broadcasts.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);

        registerReceiver(wifiStateReceiver, intentFilter);


        // A view keeps a single click listener, so this one replaces the listener set above and
        // decides what the button does.
        findViewById(R.id.btnstartmirroring).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isWifiEnabled())
                    openWifiSettings();
                else {
                    // A new dialog is built on each tap with Wi-Fi off. It reuses the
                    // dialog_no_internet layout with its texts replaced. Being cancelable, it can
                    // be dismissed without enabling Wi-Fi.
                    wifiDialog = new Dialog(ZenrevoActivity1.this, R.style.full_screen_dialog);
                    wifiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    wifiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    wifiDialog.setCancelable(true);

                    wifiDialog.setContentView(R.layout.dialog_no_internet);
                    TextView textView = wifiDialog.findViewById(R.id.text2);
                    TextView textView1 = wifiDialog.findViewById(R.id.text1);
                    textView.setText("WIFI is off");
                    textView1.setText("Turn on WIFI to start screen mirroring");

                    // The layout's btn_cancel button is relabelled as the turn-on action. It
                    // enables Wi-Fi and then dismisses the dialog.
                    Button yesText = wifiDialog.findViewById(R.id.btn_cancel);
                    yesText.setText("Turn on WiFi");
                    yesText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enableWifi();
                            wifiDialog.cancel();
                        }
                    });
                    wifiDialog.show();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the animations are refreshed here. The status text is set solely by
        // wifiStateReceiver.
        if (isWifiEnabled()) {
            connectedAnimationView.setVisibility(View.VISIBLE);
            disconnectedAnimationView.setVisibility(View.GONE);
        } else {
            connectedAnimationView.setVisibility(View.GONE);
            disconnectedAnimationView.setVisibility(View.VISIBLE);
        }

        FrameLayout adContainerView = findViewById(R.id.adlayout1);
        // Without a banner ad unit id the native ad is shown instead
        if ("".equals(AdConfig.bannerAdUnitId)){
            loadNativeAd(this,adContainerView);
        }else {
            // In the banner path the aaa view is hidden, and the banner goes into mediumractad
            // rather than adlayout1.
            findViewById(R.id.aaa).setVisibility(View.GONE);
            loadBannerAd();
        }
    }

    /**
     * Registers each asset view on the NativeAdView, fills it from the ad, and calls setNativeAd
     * last, once every asset view is in place. The casts require the google_native_ad layout to
     * use TextView, Button and ImageView for those ids. A missing icon is GONE, freeing its space.
     * A missing price or store is INVISIBLE, keeping its space in the layout.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // The ad's media goes into the layout's ad_media view.
        if (adView.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        // CENTER_CROP fills the media view with image content, cropping the edges rather than
        // letterboxing.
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

        // The icon drawable is set before the view is made visible, so an empty icon is never
        // shown.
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

}
