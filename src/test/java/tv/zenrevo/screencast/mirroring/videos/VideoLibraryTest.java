/*
 * Runs the video library end to end on TestMediaStore. It goes from the home screen into the
 * Videos and Folders tabs, then the folder list and the player, and covers the properties and
 * share menu, refused permission, no videos and no network. Most tap tests also pass an
 * interstitial ad gate. The gate compares the seconds since the "mytime" preference with
 * AdConfig.adIntervalSeconds. Setup grants storage permission, clears the static ad and app-open
 * flags and installs an empty store, so only addVideos fills it. Helpers build each next activity
 * from the intent the previous one recorded and then run the looper.
 */
package tv.zenrevo.screencast.mirroring.videos;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui.AdConfig;
import app.ui.PrefsStore;
import data.AppData;
import model.MediaItem;
import tv.zenrevo.screencast.mirroring.R;
import tv.zenrevo.screencast.mirroring.activities.MainActivity1;
import tv.zenrevo.screencast.mirroring.activities.StartActivity1;
import tv.zenrevo.screencast.mirroring.activities.VideoListActivity1;
import tv.zenrevo.screencast.mirroring.activities.VideoViewActivity;
import tv.zenrevo.screencast.mirroring.activities.ZenrevoActivity1;
import tv.zenrevo.screencast.mirroring.other.AppOpenManager;

/**
 * The video library (JOBS 5-10) on a media store of eight videos: Movies a-f, Movies/zero.mp4 of no duration,
 * and Camera/g.mp4.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VideoLibraryTest {
    private Application app;
    private TestMediaStore store;
    private File movies;
    /**
     * The label rows() gives an ad row: "ad:" followed by the native banner unit id, which is the
     * headline such an ad shows.
     */
    private final String ad = "ad:" + AdConfig.nativeBannerAdUnitId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Creates the androidx startup provider under its usual authority before any activity is
        // built.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        AdConfig.interstitialAd = null;
        // The interval the ad-gate tests start from; two of them set other values to land on each
        // side of the elapsed time.
        AdConfig.adIntervalSeconds = 31;
        AdConfig.isBannerLoaded = false;
        AdConfig.isNativeLoaded = false;
        AppData.nativeAds = null;
        // These static flags survive between tests, and several tests assert that a tap has set
        // them, so they must start false.
        AppOpenManager.isAdShowing = false;
        AppOpenManager.isInterstitialShowing = false;
        // A fresh, empty store for each test.
        store = TestMediaStore.register();
        movies = new File(app.getFilesDir(), "Movies");
    }

    private void addVideos() throws IOException {
        // Seven files go into Movies. zero.mp4 has duration 0, and both lists and the folder count
        // leave it out: Movies counts 6 videos, not 7. Row ids run from 100 for a.mp4 to 107 for
        // Camera/g.mp4.
        for (String name : new String[]{"a", "b", "c", "d", "zero", "e", "f"}) {
            store.add(movies, name + ".mp4", 5000, name.equals("zero") ? 0 : 65_000);
        }
        store.add(new File(app.getFilesDir(), "Camera"), "g.mp4", 5000, 65_000);
    }

    @Test
    public void homeVideoPlayerOpensTheVideosTabWithAdSlots() throws IOException {
        addVideos();
        StartActivity1 home = Robolectric.buildActivity(StartActivity1.class).setup().get();
        idle();
        home.findViewById(R.id.btnvideoplayerl).performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity1.class.getName(), next.getComponent().getClassName());

        // The library is built from the intent the home button started, so any extras it carries
        // reach the activity.
        MainActivity1 library = Robolectric.buildActivity(MainActivity1.class, next).setup().get();
        idle();
        TabLayout tabs = library.findViewById(R.id.tabLayout);
        assertEquals("Videos", tabs.getTabAt(0).getText());
        assertEquals("Folders", tabs.getTabAt(1).getText());
        // An ad row comes before each run of four videos: ad, then a to d, then ad, then e, f and
        // g; zero.mp4 is absent.
        assertEquals(Arrays.asList(ad, "a.mp4", "b.mp4", "c.mp4", "d.mp4", ad, "e.mp4", "f.mp4", "g.mp4"),
                rows(library.findViewById(R.id.PhoneVideoList)));
    }

    @Test
    public void refusedStoragePermissionToasts() {
        // With permission denied, the library requests both storage permissions. Answering request
        // code 1 with two denials must toast and leave the tab bar empty.
        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        MainActivity1 library = Robolectric.buildActivity(MainActivity1.class).setup().get();
        assertEquals(Arrays.asList(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(library).getLastRequestedPermission().requestedPermissions));
        library.onRequestPermissionsResult(1, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Please allow storage permission to proceed.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((TabLayout) library.findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void noVideosToasts() {
        // No videos were added, so the store query returns no rows.
        library();
        assertEquals("No videos found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videosTabRefreshedAfterEveryVideoIsGoneShowsNone() throws IOException {
        addVideos();
        MainActivity1 library = library();
        // Swaps in an empty store, so the next refresh finds no videos.
        TestMediaStore.register();
        AdConfig.isBannerLoaded = true;
        ((ViewPager) library.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        assertEquals("No videos found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) library.findViewById(R.id.PhoneVideoList)).getChildCount());
    }

    @Test
    public void offlineVideoTapToasts() throws IOException {
        addVideos();
        MainActivity1 library = library();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Capabilities with nothing set make the device count as offline, so a tap toasts and
        // starts no player.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        row(library, "a.mp4").performClick();
        assertEquals("Please connect to the internet first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void videosTabComparesTheConfiguredInterval() throws IOException {
        addVideos();
        MainActivity1 library = library();
        loadInterstitial(library);
        // The last ad was 100 seconds ago. An interval of 1000 is not yet reached, so f.mp4 plays
        // at once. An interval of 50 has passed, so g.mp4 first shows the interstitial.
        new PrefsStore(app).putInt("mytime", now() - 100);

        AdConfig.adIntervalSeconds = 1000;
        row(library, "f.mp4").performClick();
        assertPlayer(shadowOf(app).getNextStartedActivity(), "f.mp4");
        assertFalse(AppOpenManager.isInterstitialShowing);

        AdConfig.adIntervalSeconds = 50;
        row(library, "g.mp4").performClick();
        assertTrue(AppOpenManager.isInterstitialShowing);
        // While the interstitial shows, no player has started; the player intent appears only
        // after the looper runs.
        assertNull(shadowOf(app).getNextStartedActivity());
        idle();
        assertPlayer(shadowOf(app).getNextStartedActivity(), "g.mp4");
    }

    @Test
    public void foldersTabCountsVideosAndOpensAFolderOfItsExistingFiles() throws IOException {
        addVideos();
        MainActivity1 library = library();
        ((ViewPager) library.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        RecyclerView folders = library.findViewById(R.id.folder_list);
        // Movies shows 6 because zero.mp4 is not counted; Camera's single video is written in the
        // singular.
        assertEquals("Movies 6 Videos", folderRow(folders, 0));
        assertEquals("Camera 1 Video", folderRow(folders, 1));

        // Only the file is deleted, and its store row stays. The folder list still leaves b.mp4
        // out, so the list keeps only files that exist on disk.
        new File(movies, "b.mp4").delete();
        folders.getChildAt(0).performClick();
        VideoListActivity1 list = Robolectric.buildActivity(VideoListActivity1.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        // The title shows the first listed video. The ad rows fall at positions 0 and 5: ad, a, c,
        // d, e, ad, f.
        assertEquals("a.mp4", ((TextView) list.findViewById(R.id.texttitle)).getText().toString());
        assertEquals(Arrays.asList(ad, "a.mp4", "c.mp4", "d.mp4", "e.mp4", ad, "f.mp4"),
                rows(list.findViewById(R.id.PhoneVideoList)));
    }

    @Test
    public void folderListTapShowsTheDueInterstitialThenPlaysThatVideo() throws IOException {
        addVideos();
        VideoListActivity1 list = folder(0);
        // No "mytime" value is stored in this test, and the tap below shows the interstitial
        // before playing.
        loadInterstitial(list);
        row(list, "f.mp4").performClick();
        // The folder list marks the ad with isAdShowing, while the Videos tab uses
        // isInterstitialShowing.
        assertTrue(AppOpenManager.isAdShowing);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertPlayer(play, "f.mp4");

        // The player must open the file path of the video picked out by ITEM_POSITION.
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, play).setup().get();
        assertEquals(new File(movies, "f.mp4").getPath(),
                shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath());
    }

    @Test
    public void folderListBackPassesTheAdGateFirst() throws IOException {
        addVideos();
        VideoListActivity1 list = folder(0);
        // Back first shows a dialog and keeps the list open. Only after the looper runs is the
        // dialog gone, "mytime" stored and the list finishing.
        list.findViewById(R.id.btnback).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(list.isFinishing());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new PrefsStore(app).getInt("mytime") > 0);
        assertTrue(list.isFinishing());
    }

    @Test
    public void emptyFolderLeavesAtOnce() throws IOException {
        addVideos();
        // Storing the current time means no ad is due when the list is built.
        new PrefsStore(app).putInt("mytime", now());
        // The folder intent is taken before g.mp4 is deleted. The list is built with the folder's
        // only file already gone, and it must finish during setup.
        Intent camera = folderIntent(1);
        new File(app.getFilesDir(), "Camera/g.mp4").delete();
        assertTrue(Robolectric.buildActivity(VideoListActivity1.class, camera).setup().get().isFinishing());
    }

    @Test
    public void videosTabMenuShowsThatRowsProperties() throws IOException {
        addVideos();
        File f = new File(movies, "f.mp4");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        MainActivity1 library = library();
        menu(row(library, "f.mp4"), 0);
        View dialog = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.prop_name).getRootView();
        // 5000 bytes shows as "4 KB", since 5000 / 1024 = 4.88 and is cut down to 4. 65000 ms
        // shows as "1:05". The resolution comes from the two metadata values added above.
        assertEquals(Arrays.asList("Name: f.mp4", "Path: " + f.getPath(), "Size: 4 KB", "Duration: 1:05",
                "Resolution: 1280 x 720"), Arrays.asList(text(dialog, R.id.prop_name), text(dialog, R.id.prop_path),
                text(dialog, R.id.prop_size), text(dialog, R.id.prop_duration), text(dialog, R.id.prop_resolution)));
    }

    @Test
    public void afterScreenMirroringATabChangeKeepsShareAndTheAdGateWorking() throws IOException {
        addVideos();
        new PrefsStore(app).putInt("mytime", now());
        StartActivity1 home = Robolectric.buildActivity(StartActivity1.class).setup().get();
        idle();
        // Visiting the mirroring screen and backing out leaves a banner loaded. The tab changes
        // that follow must still leave sharing and the ad gate working.
        home.findViewById(R.id.btnscreenmirror).performClick();
        Robolectric.buildActivity(ZenrevoActivity1.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .onBackPressed();
        idle();
        assertTrue(AdConfig.isBannerLoaded);
        home.findViewById(R.id.btnvideoplayerl).performClick();
        MainActivity1 library = Robolectric.buildActivity(MainActivity1.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        ViewPager pager = library.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        idle();
        pager.setCurrentItem(0);
        idle();

        // FileProvider keeps the first files dir it sees for the whole run, so this is the one test that shares.
        menu(row(library, "f.mp4"), 1);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        Uri uri = share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("content://tv.zenrevo.screencast.mirroring.provider/files/Movies/f.mp4", uri.toString());

        loadInterstitial(library);
        // 100 seconds since the last ad, against the interval of 31 from setup, so the tap must
        // show the interstitial first.
        new PrefsStore(app).putInt("mytime", now() - 100);
        row(library, "c.mp4").performClick();
        assertTrue(AppOpenManager.isInterstitialShowing);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle();
        assertPlayer(shadowOf(app).getNextStartedActivity(), "c.mp4");
    }

    @Test
    public void folderListMenuShowsThePropertiesOfThatRowsVideo() throws IOException {
        addVideos();
        VideoListActivity1 list = folder(0);
        menu(row(list, "f.mp4"), 0);
        View dialog = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.prop_name).getRootView();
        assertEquals("Name: f.mp4", text(dialog, R.id.prop_name));
        assertEquals("Path: " + new File(movies, "f.mp4").getPath(), text(dialog, R.id.prop_path));
    }

    @Test
    public void bothListsShowThePropertiesOfAnUnreadableFile() throws IOException {
        addVideos();
        String f = new File(movies, "f.mp4").getPath();
        // The metadata retriever throws for this file. The Videos tab then shows "0 x 0", and the
        // folder list's menu still opens with the right path.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(f), new IllegalArgumentException());
        menu(row(library(), "f.mp4"), 0);
        View dialog = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.prop_name).getRootView();
        assertEquals("Resolution: 0 x 0", text(dialog, R.id.prop_resolution));
        menu(row(folder(0), "f.mp4"), 0);
        dialog = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.prop_name).getRootView();
        assertEquals("Path: " + f, text(dialog, R.id.prop_path));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The current time in whole seconds as an int, the same unit the "mytime" preference holds.
     */
    private static int now() {
        return (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }

    private MainActivity1 library() {
        MainActivity1 library = Robolectric.buildActivity(MainActivity1.class).setup().get();
        idle();
        return library;
    }

    /**
     * Opens the Folders page of a fresh library and taps the folder at index. It returns the
     * recorded intent without building the list, so a test can change files on disk first.
     */
    private Intent folderIntent(int index) {
        MainActivity1 library = library();
        ((ViewPager) library.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        ((RecyclerView) library.findViewById(R.id.folder_list)).getChildAt(index).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private VideoListActivity1 folder(int index) {
        VideoListActivity1 list = Robolectric.buildActivity(VideoListActivity1.class, folderIntent(index)).setup().get();
        idle();
        return list;
    }

    /**
     * Starts an interstitial load, then runs the looper so the load has finished before the next
     * tap.
     */
    private static void loadInterstitial(Activity activity) {
        AdConfig.loadInterstitialAd(activity);
        idle();
    }

    /**
     * Opens a row's options popup and picks an entry by position; the tests use 0 for properties
     * and 1 for share.
     */
    private static void menu(View row, int which) {
        row.findViewById(R.id.video_options).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(which);
    }

    private void assertPlayer(Intent intent, String name) {
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        // The player gets the whole list plus a position. A missing position reads as -1, and the
        // get below then throws.
        List<?> items = (List<?>) intent.getSerializableExtra("FOLDER_ITEMS");
        assertEquals(name, ((MediaItem) items.get(intent.getIntExtra("ITEM_POSITION", -1))).getName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Joins a folder row's name and count with a space, for example "Movies 6 Videos".
     */
    private static String folderRow(RecyclerView list, int index) {
        View row = list.getChildAt(index);
        return text(row, R.id.folder_name) + " " + text(row, R.id.no_of_videos);
    }

    /** Each row as its title, or "ad:" and the headline of the native ad it shows. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only rows laid out as children are read, which is why the class runs on a 2000dp-tall
        // screen where every row fits.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.txtTitle);
            rows.add(title != null ? title.getText().toString() : "ad:" + text(row, R.id.ad_headline));
        }
        return rows;
    }

    /**
     * Returns the first row whose title matches. It fails with an AssertionError naming the title
     * when no laid-out row has that title.
     */
    private static View row(Activity activity, String title) {
        ViewGroup list = activity.findViewById(R.id.PhoneVideoList);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(R.id.txtTitle);
            if (view != null && view.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
