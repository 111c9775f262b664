/*
 * Shows the videos of one folder, received as an intent list, interleaved with native ad slots,
 * and opens the player, a details dialog or a share sheet for each row. initList keeps only items
 * whose files exist, builds the adapter and calls loadNativeAds, which inserts Integer
 * placeholders and then swaps in native ads from the pool in AppData, loading up to three when
 * that pool is empty. Opening a video and leaving the screen both check the "mytime" pref against
 * AdConfig.adIntervalSeconds before deciding whether to show an interstitial first. onCreate must
 * create prefs and find recyclerView before initList runs, since the list setup and the click
 * handlers rely on them.
 */
package tv.zenrevo.screencast.mirroring.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import ui.adapter.VideoAdapterCompact;

import data.AppData;

import dialog.PropertiesDialog;

import helper.ItemMenuBuilder;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import listener.ItemClickListener;

import model.MediaItem;
import model.MediaProperties;

import tv.zenrevo.screencast.mirroring.R;
import tv.zenrevo.screencast.mirroring.other.AppOpenManager;

import app.ui.AdConfig;
import app.ui.PrefsStore;

import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Lists the videos of one folder passed in as FOLDER_ITEMS and mixes native ad slots into the
 * list. Playback and back navigation are gated behind ads shown at most once per
 * AdConfig.adIntervalSeconds seconds, timed through the "mytime" pref.
 */
public class VideoListActivity1 extends AppCompatActivity implements ItemClickListener {
    RecyclerView recyclerView;

    VideoAdapterCompact adapter;
    /**
     * Set from the first folder item's title in initList and put back on titleView in every
     * onResume.
     */
    String title = "";
    private TextView titleView;
    /**
     * The list as received from the intent, including files that no longer exist; openVideo hands
     * this whole list to the player.
     */
    private ArrayList<MediaItem> folderItems;
    /**
     * Holds MediaItem rows, Integer 0 ad placeholders and loaded NativeAd objects side by side, so
     * code reading it must check each entry's type.
     */
    private ArrayList<Object> displayItems = new ArrayList<>();
    private AdLoader adLoader;
    private PrefsStore prefs;
    private void loadNativeAds() {
        if (AppData.nativeAds == null) {
            AppData.nativeAds = new ArrayList<>();
        }
        // Slots land where the counter reaches max; with 6 the counter cycles 2 to 6, so each slot
        // is followed by four videos.
        int max = 6;
        // Insert an ad placeholder at index 0 and after every five items
        int mm = 6;
        // The loop re-reads size after each insert, so inserted placeholders are counted. For 9
        // videos it inserts at 0, 5 and 10, giving 12 entries, and never appends at the end.
        for (int i = 0; i < displayItems.size(); i++) {
            if (mm == max) {
                displayItems.add(i, 0);
                mm = 1;
            }
            mm++;
        }
        // An empty shared pool means no ads are cached yet, so a request is made; otherwise cached
        // ads fill the slots at once.
        if (AppData.nativeAds != null && AppData.nativeAds.size() <= 0) {
            adapter.notifyDataSetChanged();
            Log.e("aaaaa", "sdsdf:1 " + displayItems.size());
            adLoader =
                    new AdLoader.Builder(this, AdConfig.nativeBannerAdUnitId)
                            .forNativeAd(
                                    new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                                        @Override
                                        public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                                            AppData.nativeAds.add(nativeAd);
                                            Log.e("aaaaa", "uuuuuuuuuuu: ");
                                            // Walks the same index cadence as the insertion loop,
                                            // so it visits exactly the placeholder positions 0, 5,
                                            // 10 and so on.
                                            int m = 6;
                                            for (int i = 0; i < displayItems.size(); i++) {
                                                if (m == max) {
                                                    // Only placeholders are swapped. On the first
                                                    // callback the pool holds one ad, so nextInt(1)
                                                    // gives 0 and every slot gets that ad; later
                                                    // callbacks find no placeholders and only grow the
                                                    // pool for lists built later.
                                                    if (displayItems.get(i) instanceof Integer) {
                                                        displayItems.remove(i);
                                                        Random random = new Random();
                                                        int nextInt = random.nextInt(AppData.nativeAds.size());
                                                        displayItems.add(i, AppData.nativeAds.get(nextInt));
                                                        Log.e("aaaaa", "adLoadNative: " + nextInt);
                                                        Log.e("aaaaa", "adLoadNative:size " + AppData.nativeAds.size());
                                                    }

                                                    m = 1;
                                                }

                                                m++;
                                            }

                                            adapter.notifyDataSetChanged();
                                            Log.e("aaaaa", "sdsdf:2 " + displayItems.size());

                                        }
                                    })
                            .withAdListener(
                                    new AdListener() {
                                        @Override
                                        public void onAdClicked() {
                                            super.onAdClicked();
                                        }

                                        @Override
                                        public void onAdClosed() {

                                            super.onAdClosed();
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError adError) {

                                            // On failure the Integer placeholders stay in the
                                            // list.
                                            Log.e("aaaaa", "error: ");
                                        }

                                        @Override
                                        public void onAdImpression() {
                                            super.onAdImpression();
                                            Log.e("adlog", "onAdImpression: ");

                                        }
                                    })
                            .withNativeAdOptions(new NativeAdOptions.Builder().build())
                            .build();
            // Asks for up to three ads in one request; each one arrives through onNativeAdLoaded.
            adLoader.loadAds(new AdRequest.Builder().build(), 3);
        }else {
            Log.e("aaaaa", "qqqqqqqq: ");
            // Fills every placeholder right away from the cached pool, picking an ad at random for
            // each slot.
            int m = 6;
            for (int i = 0; i < displayItems.size(); i++) {
                if (m == max) {
                    if (displayItems.get(i) instanceof Integer) {
                        displayItems.remove(i);
                        Random random = new Random();
                        int nextInt = random.nextInt(AppData.nativeAds.size());
                        Log.e("aaaaa", "adLoadNative: " + nextInt);

                        Log.e("aaaaa", "adLoadNative:size " + AppData.nativeAds.size());
                        displayItems.add(i, AppData.nativeAds.get(nextInt));
                    }

                    m = 1;
                }

                m++;
            }

            adapter.notifyDataSetChanged();
            Log.e("aaaaa", "sdsdf:3 " + displayItems.size());
        }

    }
    private void initList() {
        displayItems = new ArrayList<>();
        // The caller must pass a non-null, non-empty FOLDER_ITEMS list; get(0) below throws on an
        // empty one.
        folderItems = (ArrayList<MediaItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        Log.e("listlog", "onCreate: " + folderItems.size());
        String title = folderItems.get(0).getTitle();

        for (int i = 0; i < folderItems.size(); i++) {
            MediaItem vi = folderItems.get(i);

            File file = new File(folderItems.get(i).getPath());
            // Entries whose file is missing are left out of displayItems but stay in folderItems.
            if (file.exists()) {
                displayItems.add(vi);
            }

        }
        this.title = title;


        titleView = (TextView) findViewById(R.id.texttitle);
        titleView.setText("" + title);
        if (displayItems.size() > 0) {
            adapter = new VideoAdapterCompact(this, displayItems, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Ad slots are inserted before the adapter is attached, so the first layout already
            // includes them.
            loadNativeAds();

            recyclerView.setAdapter(adapter);
            Log.e("listlog", "init_phone_video_grid: " + displayItems.size());
        } else {
            // With no existing files the screen leaves through the overridden onBackPressed, so
            // the back-ad check still applies.
            onBackPressed();
        }
    }

    private void showPopupMenu(View view, int position) {
        ItemMenuBuilder builder = new ItemMenuBuilder();
        ListPopupWindow popupMenu = builder.build(this, view);

        // Reads the item from folderItems at the position the adapter reported.
        MediaItem item = folderItems.get(position);

        popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View anchor, int menuPosition, long id) {
                // Menu row 0 opens the details and row 1 shares the file; any other row only
                // closes the popup.
                switch (menuPosition) {
                    case 0:
                        showVideoDetails(view, item, position);
                        break;

                    case 1:
                        shareVideo(item);
                        break;
                }
                popupMenu.dismiss();
            }
        });

        popupMenu.show();
    }
    /**
     * Shows the back interstitial before leaving only when online, its unit id is set, and at least
     * AdConfig.adIntervalSeconds seconds have passed since the stored "mytime". Every other path goes
     * back directly. The super calls skip the overridden onBackPressed, which would lead back
     * here.
     */
    private void handleBackPress(int value, Activity activity) {
        if (AdConfig.isNetworkAvailable(this)) {
            if (!"".equals(AdConfig.backInterstitialAdUnitId)) {
                // Both this count and the stored "mytime" are whole seconds since the epoch cast
                // to int. For example, a stored 1000, a current 1030 and an interval of 30 give
                // 30, so the ad path is taken.
                int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                int elapsedSeconds = (seconds - prefs.getInt("mytime"));
                if (elapsedSeconds >= AdConfig.adIntervalSeconds){
                    // The non-cancelable dialog blocks further back presses while the interstitial
                    // loads and is dismissed in both load callbacks.
                    Dialog dialog = new Dialog(activity);
                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_ad, null);
                    dialog.setContentView(dialogView);
                    dialog.setCancelable(false);
                    dialog.show();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(activity, AdConfig.backInterstitialAdUnitId, adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            dialog.dismiss();
                            VideoListActivity1.super.onBackPressed();
                        }

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            dialog.dismiss();
                            // Checks the whole process, not just this activity: the ad is shown
                            // only while the app is at least started, otherwise the screen is left
                            // at once.
                            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                // The shared flag stays true until the ad is dismissed or fails to
                                // show.
                                AppOpenManager.isAdShowing = true;
                                interstitialAd.show(activity);
                            } else {
                                VideoListActivity1.super.onBackPressed();
                            }

                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    AppOpenManager.isAdShowing = false;
                                    Log.e("onFinish: ", "aaaaaaaaaaa");

                                    int currentSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                    // The interval restarts only after an ad was actually
                                    // dismissed, so a failed load or show leaves "mytime"
                                    // unchanged.
                                    prefs.putInt("mytime", currentSeconds);

                                    VideoListActivity1.super.onBackPressed();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    AppOpenManager.isAdShowing = false;
                                    VideoListActivity1.super.onBackPressed();
                                }
                            });
                        }
                    });
                }else{
                    super.onBackPressed();
                }

            } else {
                super.onBackPressed();
            }
        } else {

            super.onBackPressed();
        }
    }

    private void openVideo(int position) {

        Intent intent = new Intent(VideoListActivity1.this, VideoViewActivity.class);
        intent.putExtra("ITEM_POSITION", position);
        // The player gets the unfiltered folder list together with the tapped position.
        intent.putExtra("FOLDER_ITEMS", folderItems);
        startActivity(intent);
    }

    @Override
    public void onItemClick(final int position, View v) {
        // Without a network the video is not opened at all; only the toast is shown.
        if (AdConfig.isNetworkAvailable(this)){
            int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            int elapsedSeconds = (seconds - prefs.getInt("mytime"));
            if (elapsedSeconds >= AdConfig.adIntervalSeconds){
                // Uses the interstitial preloaded and shared through AdConfig rather than loading
                // one here.
                if (AdConfig.interstitialAd !=null){
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
                        AppOpenManager.isAdShowing = true;
                        AdConfig.interstitialAd.show(VideoListActivity1.this);
                    }
                    AdConfig.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // Starts loading the next shared interstitial as soon as this one
                            // closes, then saves the time and opens the video.
                            AdConfig.loadInterstitialAd(VideoListActivity1.this);
                            AppOpenManager.isAdShowing = false;
                            int currentSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                            prefs.putInt("mytime", currentSeconds);
                            openVideo(position);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            AppOpenManager.isAdShowing = false;
                            openVideo(position);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                        }
                    });
                    // The video is opened from the ad callbacks, so returning here keeps it from
                    // opening twice.
                    return;
                }else{
                    // With no ad ready, a load starts for a later tap and the video opens without
                    // waiting.
                    AdConfig.loadInterstitialAd(this);
                }
            }
            openVideo(position);

        }else{
            Toast.makeText(this, "Please connect to the internet first", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onOptionsClick(int position, View v) {
        showPopupMenu(v, position);
    }

    public void shareVideo(MediaItem vi) {
        Intent shareIntent = new Intent();
        // A single file is still sent as a one-element list under ACTION_SEND_MULTIPLE.
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        // Lets the receiving app read the content URI without file permissions of its own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("video/*");
        ArrayList<Uri> files = new ArrayList<Uri>();
        // The authority is the package name plus ".provider", which must match a FileProvider
        // declared for the app or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(VideoListActivity1.this, getPackageName()+".provider", new File(vi.getPath()));
        files.add(uri);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(shareIntent);
    }


    @Override
    public void onBackPressed() {
        // Every route out of this screen comes through here: the system back key, the toolbar
        // button, the home item and an empty list.
        handleBackPress(1, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // prefs must exist before any click, since the ad-interval checks read "mytime" from it.
        prefs = new PrefsStore(this);
        recyclerView = (RecyclerView) findViewById(R.id.PhoneVideoList);
        initList();

        findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // The toolbar home button takes the same ad-gated path as the back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // titleView is assigned in initList, which onCreate runs before the first onResume.
        titleView.setText("" + title);
    }

    public void showVideoDetails(View parent, MediaItem vi, int position) {
        try {
            MediaProperties info = new MediaProperties();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // A path that cannot be read gives no metadata, as a missing width and height below.
            try {
                retriever.setDataSource(vi.getPath());
            } catch (RuntimeException e) {
            }
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // String concatenation turns a missing value into "null", so an unreadable file reads
            // "null x null"; a 1920 by 1080 video reads "1920 x 1080".
            String resolution = width + " x " + height;
            // The retriever is released before the dialog data is built, and even when
            // setDataSource failed.
            retriever.release();

            info.setResolution(resolution);
            info.setName(vi.getName());
            info.setDuration(ItemMenuBuilder.formatDuration(vi.getDuration()));
            info.setPath(vi.getPath());
            info.setDateAdded(ItemMenuBuilder.formatDate(vi.getDateAdded()));
            info.setSize(AdConfig.formatFileSize(vi.getSize()));

            PropertiesDialog dialog = new PropertiesDialog(this, info);
        } catch (Throwable th) {
            // Other failures reach the caller unchanged.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
