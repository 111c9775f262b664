/*
 * Finds the device's videos through MediaStore, shows them in a RecyclerView with native ad slots
 * mixed in, and sends taps to the player or to a per-item menu. initList runs the query,
 * readVideos fills videos with media only and items with what the adapter draws, and
 * insertNativeAds then adds placeholders and swaps them for cached or newly loaded native ads. The
 * activity, rootView and prefs fields are static, so every instance and newInstance share
 * whichever view was set last. onResume rebuilds everything when AdConfig's refreshVideos or
 * reloadVideos flag is set. Playback may first pass through an interstitial that is rate-limited
 * by a time stored in prefs.
 */
package tv.zenrevo.screencast.mirroring.activities.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import ui.adapter.VideoAdapter;

import app.ui.AdConfig;
import app.ui.PrefsStore;

import data.AppData;

import dialog.PropertiesDialog;

import listener.ItemClickListener;

import lombok.SneakyThrows;

import model.MediaItem;
import model.MediaProperties;

import tv.zenrevo.screencast.mirroring.R;
import tv.zenrevo.screencast.mirroring.activities.VideoViewActivity;
import tv.zenrevo.screencast.mirroring.other.AppOpenManager;

import helper.ItemMenuBuilder;

public class AllVideosFragment1 extends Fragment {

    /**
     * Row count of the cursor, which also counts rows that readVideos later drops; it is only used
     * to skip reading an empty cursor.
     */
    int videoCount = 0;
    VideoAdapter adapter;
    /**
     * Static fields are shared by all instances; onViewCreated overwrites them, and initList and
     * newInstance read them.
     */
    public static Activity activity;
    public static View rootView;
    public static PrefsStore prefs;
    /**
     * Only media items that have a path and a positive duration, in cursor order; openPlayer hands
     * over this whole list, and menu and click positions index it.
     */
    ArrayList<MediaItem> videos = new ArrayList<>();
    /**
     * Holds MediaItem rows plus Integer 0 placeholders or NativeAd objects; only the adapter sees
     * this list, while the positions it hands back index videos.
     */
    public ArrayList<Object> items;
    /**
     * Comes from managedQuery, so the activity, not this fragment, owns the cursor's lifecycle.
     */
    private Cursor cursor;

    RecyclerView videoList;

    /**
     * Built only when the shared native ad cache is empty at insertion time.
     */
    private AdLoader nativeAdLoader;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_videos, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both statics have to be set before initList, which reads them to find the list view and
        // run the query.
        rootView = view;
        activity = getActivity();
        prefs = new PrefsStore(activity);
        initList();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // newInstance finds no view once the one on screen is gone.
        if (rootView == getView()) {
            rootView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("jorin", "onResume: allvideo" );
        // Both flags lead to the same rebuild; each is cleared before initList, and if both are
        // set the list is built twice.
        if (AdConfig.refreshVideos) {
            AdConfig.refreshVideos = false;
            items = new ArrayList<>();
            initList();
        }
        if (AdConfig.reloadVideos) {
            AdConfig.reloadVideos = false;
            items = new ArrayList<>();
            initList();
        }
    }


    /**
     * Needs adapter to exist already, since both branches call notifyDataSetChanged on it;
     * initList calls this after creating the adapter and before attaching it.
     */
    private void insertNativeAds() {

        if (AppData.nativeAds == null) {
            AppData.nativeAds = new ArrayList<>();
        }

        int index = 6;
        int offsetindex = 6;

        // Every sixth slot, starting with the first, gets a placeholder that a native ad replaces
        for (int i = 0; i < items.size(); i++) {
            if (offsetindex == 6) {
                items.add(i, 0);
                offsetindex = 1;
            }
            offsetindex++;

        }


        if (AppData.nativeAds != null && AppData.nativeAds.size() > 0) {
            Log.e("aaaaa", "qqqqqqqq: ");
            // Same counter pattern as above, so it visits exactly indices 0, 5, 10 and so on;
            // remove followed by add at i keeps the size unchanged while a random cached ad
            // replaces each placeholder.
            for (int i = 0; i < items.size(); i++) {
                if (index == 6) {
                    if (items.get(i) instanceof Integer) {
                        items.remove(i);
                        final int id = new Random().nextInt(AppData.nativeAds.size());
                        Log.e("aaaaa", "adLoadNative: " + id);
                        Log.e("aaaaa", "adLoadNative:size " + AppData.nativeAds.size());
                        items.add(i, AppData.nativeAds.get(id));
                    }
                    index = 1;
                }
                index++;
            }
            adapter.notifyDataSetChanged();
            Log.e("aaaaa", "sdsdf:3 " + items.size());
        } else {
            // Here the adapter is notified while the Integer placeholders are still in the list;
            // they stay there if every ad fails to load.
            adapter.notifyDataSetChanged();
            Log.e("aaaaa", "sdsdf:1 " + items.size());
            nativeAdLoader = new AdLoader.Builder(activity, AdConfig.nativeBannerAdUnitId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                @Override
                public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {

                    // Each loaded ad grows the shared cache that later list builds draw from.
                    AppData.nativeAds.add(nativeAd);
                    Log.e("aaaaa", "uuuuuuuuuuu: ");

                    int offsetindex = 6;
                    // On the first load every placeholder becomes the one cached ad; later loads
                    // find no Integer left, so they only add to the cache.
                    for (int i = 0; i < items.size(); i++) {
                        if (offsetindex == 6) {
                            if (items.get(i) instanceof Integer) {
                                items.remove(i);
                                final int id = new Random().nextInt(AppData.nativeAds.size());
                                items.add(i, AppData.nativeAds.get(id));
                                Log.e("aaaaa", "adLoadNative: " + id);
                                Log.e("aaaaa", "adLoadNative:size " + AppData.nativeAds.size());
                            }
                            offsetindex = 1;
                        }
                        offsetindex++;
                    }
                    adapter.notifyDataSetChanged();
                    Log.e("aaaaa", "sdsdf:2 " + items.size());

                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.e("aaaaa", "error: ");
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Log.e("melva", "onAdImpression: ");

                }
            })

                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .build()).build();
            // Asks for up to three native ads from a single request, so onNativeAdLoaded can run
            // more than once.
            nativeAdLoader.loadAds(new AdRequest.Builder().build(), 3);
        }

    }


    private void initList() {
        // Only a hint to the VM; the list is built the same way whether or not a collection runs.
        System.gc();
        videoList = rootView.findViewById(R.id.PhoneVideoList);
        items = new ArrayList<>();
        items.clear();
        // The Audio.Media DATA and DISPLAY_NAME constants name the same shared MediaStore columns
        // as the video ones, so the query still reads video rows.
        cursor = activity.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, "duration"}, null,
                null, null);

        videoCount = cursor.getCount();

        readVideos();
        // With no videos no adapter is created, and the list lets go of whatever it showed before.
        if (videos.size() <= 0) {
            Toast.makeText(activity, "No videos found", Toast.LENGTH_LONG).show();
            videoList.setAdapter(null);
        } else {
            // The adapter is given items, ads included, not videos.
            adapter = new VideoAdapter(activity, items, new ItemClickListener() {
                @Override
                public void onItemClick(int position, View itemView) {
                    showAdThenPlay(position);
                }

                @Override
                public void onOptionsClick(int position, View itemView) {
                    showItemMenu(itemView, position);
                }
            });
            videoList.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
            videoList.setItemAnimator(new DefaultItemAnimator());
            insertNativeAds();
            videoList.setAdapter(adapter);

        }

    }

    /**
     * Calls initList before the fragment is attached, relying on the static rootView and activity
     * of the Videos tab on screen; with no such view it leaves the list to onViewCreated.
     */
    public static Fragment newInstance() {

        AllVideosFragment1 dialog = new AllVideosFragment1();
        Log.e("jorin", "newInstance: " );
        if (rootView != null) {
            // Builds the list from the shared statics while this new instance is still unattached,
            // so it relies on the activity of whichever view set them.
            dialog.initList();
        }
        // Cleared so that a pending reload does not make onResume rebuild the list a second time.
        AdConfig.reloadVideos = false;
        return dialog;
    }

    private void readVideos() {
        videos = new ArrayList<>();
        // With no rows, videos stays empty and initList shows the "No videos found" toast.
        if (cursor != null && videoCount > 0) {
            int cnt = 0;
            while (cursor.moveToNext()) {
                MediaItem item = new MediaItem();
                String displayName;
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));

                item.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                item.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
                item.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                Log.e("jorin", "setMediaFolderData: "+cursor.getInt(cursor.getColumnIndex("duration")));
                // cnt only goes up for kept rows, so each kept item's position equals its index in
                // videos: rows A kept, B skipped, C kept give A 0 and C 1.
                item.setPosition(cnt);
                if (path != null) {
                    item.setDisplayName(displayName);
                    item.setPath(path);
                    // The folder is the path with "/" plus the display name removed:
                    // "/sdcard/Movies/a.mp4" with name "a.mp4" gives "/sdcard/Movies".
                    item.setFolder(path.replace("/" + displayName, ""));
                        File file = new File(item.getPath());
                        Log.e("jorin", "setMediaFolderData: scannnnnn");
                        // Folder name is the last part of the parent directory, "Movies" in the
                        // example above.
                        item.setFolderName(file.getParentFile().getName());
                        // Rows with a duration of zero or less go into neither list, though cnt
                        // and setPosition have already been applied to the discarded item.
                        if(cursor.getInt(cursor.getColumnIndex("duration"))>0)
                        {
                            videos.add(item);
                            items.add(item);
                            cnt++;
                        }

                }

            }
        }
    }

    private void showItemMenu(View buttonClicked, final int position) {
        ListPopupWindow menu = new ItemMenuBuilder().build(activity, buttonClicked);
        // position is the item's own index in videos, which holds only media items.
        final MediaItem item = videos.get(position);
        menu.setOnItemClickListener((parent, view, which, id) -> {
            // Menu row 0 opens properties and row 1 shares; any other row only closes the menu.
            switch (which) {

                case 0:
                    showProperties(buttonClicked, item, position);
                    break;
                case 1:
                    shareVideo(item);
                    break;
                default:
                    break;
            }
            menu.dismiss();
        });
        menu.show();
    }

    private void showAdThenPlay(int position) {
        // Offline, nothing plays at all; only the toast appears.
        if (AdConfig.isNetworkAvailable(activity)) {

            // Skips the ad while fewer than adIntervalSeconds have passed since the stored
            // "mytime": with 1000 stored, now 1030 and an interval of 60, 30 < 60 so the player
            // opens right away.
            if (((int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())) - prefs.getInt("mytime") < AdConfig.adIntervalSeconds) {
                openPlayer(position);
                return;
            }
            if (AdConfig.interstitialAd != null) {
                // The ad is shown only while the activity is at least started; the callback is
                // still attached either way.
                if (((FragmentActivity) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    // The flag is set before show and cleared in the dismiss and fail callbacks
                    // below.
                    AppOpenManager.isInterstitialShowing = true;
                    // If the activity is below STARTED, no ad is shown and openPlayer is not
                    // called on this path.
                    AdConfig.interstitialAd.show(activity);

                }


                // Playback starts on dismissal, or at once when the ad fails to show.
                AdConfig.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();

                        // Loads the next interstitial once this one is dismissed.
                        AdConfig.loadInterstitialAd(activity);
                        AppOpenManager.isInterstitialShowing = false;

                        int s = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                        // Only a dismissed ad resets the interval clock; a failed show does not
                        // write mytime.
                        prefs.putInt("mytime", s);

                        openPlayer(position);


                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        AppOpenManager.isInterstitialShowing = false;
                        openPlayer(position);
                    }



                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }

                });
            } else {
                // No ad is ready, so one is requested for a later tap and playback is not delayed.
                AdConfig.loadInterstitialAd(activity);
                openPlayer(position);
            }
        } else {
            Toast.makeText(activity, "Please connect to the internet first", Toast.LENGTH_SHORT).show();
        }

    }

    private void openPlayer(int position) {

        Intent i = new Intent(activity, VideoViewActivity.class);
        // position indexes videos, the list sent under FOLDER_ITEMS, not the ad-mixed items list.
        i.putExtra("ITEM_POSITION", position);
        i.putExtra("FOLDER_ITEMS", videos);
        activity.startActivity(i);
    }

    public void refreshAdapter() {

        // adapter is null until at least one video has been found.
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    @SuppressLint("WrongConstant")
    public void shareVideo(final MediaItem item) {
        Intent share = new Intent();
        // Uses the multiple-send action even for one file, so the stream goes in as a one-element
        // list.
        share.setAction(Intent.ACTION_SEND_MULTIPLE);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("video/*");
        ArrayList<Uri> files = new ArrayList<>();
        // The URI authority is the package name plus ".provider"; FileProvider throws
        // IllegalArgumentException if the file is outside the provider's configured paths.
        files.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(item.getPath())));
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);

        activity.startActivity(share);
    }

    @SneakyThrows
    public void showProperties(View view, MediaItem item, int position) {
        MediaProperties data = new MediaProperties();

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Log.e("jorin", "showProperties: "+item.getPath() );
        // A path that cannot be read gives no metadata, so its resolution reads "0 x 0" below.
        try {
            retriever.setDataSource(item.getPath());
        } catch (RuntimeException e) {
        }
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
         String resolution = "";
        if (width != null && height != null) {
            resolution = width + " x " + height;
        } else {
            resolution = "0 x 0";
        }
        // Released only after both metadata keys have been read, since extraction needs the open
        // source.
        retriever.release();

        data.setResolution(resolution);
        data.setName(item.getName());
        data.setPath(item.getPath());
        data.setSize(AdConfig.formatFileSize(item.getSize()));
        data.setDuration(ItemMenuBuilder.formatDuration(item.getDuration()));
        new PropertiesDialog(activity, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 100 sends the task to the
        // background.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            activity.moveTaskToBack(true);
        }
    }










}
