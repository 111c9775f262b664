/*
 * Shows a two-tab pager of videos and folders, but only once storage access is settled. onCreate
 * calls checkStoragePermission, which builds the pager at once below API 23 or when read and write
 * storage are both granted, and otherwise requests both with request code 1.
 * onRequestPermissionsResult builds the pager only when both results come back granted. On each
 * page change the listener refreshes the videos tab when currentPage is 0 and calls static
 * fragment hooks chosen by AdConfig flags. Nothing in this class changes currentPage from 0.
 */
package tv.zenrevo.screencast.mirroring.activities;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ui.adapter.TabPagerAdapter;

import folders.FoldersFragment;

import tv.zenrevo.screencast.mirroring.R;
import tv.zenrevo.screencast.mirroring.activities.fragments.AllVideosFragment1;

import app.ui.AdConfig;
import app.ui.PrefsStore;

public class MainActivity1 extends AppCompatActivity {

    TabPagerAdapter pagerAdapter;
    public ViewPager pager;
    public int currentPage = 0;

    public MainActivity1() {
        new PrefsStore(this);
    }

    /**
     * Must run after setContentView, since it looks up the pager and tab views in that layout.
     */
    private void setupViewPager() {
        pager = (ViewPager) findViewById(R.id.viewPager);
        setupPagerAdapter(pager);
        TabLayout tablayout = (TabLayout) findViewById(R.id.tabLayout);
        tablayout.setupWithViewPager(pager);
    }

    private void setupPagerAdapter(final ViewPager pager) {
        this.pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 0);
        // Insertion order fixes the tab positions, Videos at 0 and Folders at 1; refreshFragment
        // relies on position 0 being an AllVideosFragment1.
        this.pagerAdapter.addFragment(new AllVideosFragment1(), "Videos");
        this.pagerAdapter.addFragment(new FoldersFragment(), "Folders");
        pager.setAdapter(this.pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This passes the stored currentPage rather than the newly selected position.
                refreshFragment(currentPage);
                if (AdConfig.isBannerLoaded) {
                    AllVideosFragment1.newInstance();
                }
                if (AdConfig.isNativeLoaded) {
                    FoldersFragment.refreshData();
                }
            }
        });
    }

    /**
     * Only position 0 does anything; the cast fails if the adapter's first item is not an
     * AllVideosFragment1.
     */
    public void refreshFragment(int position) {
        if (position == 0) {
            ((AllVideosFragment1) this.pagerAdapter.getItem(0)).refreshAdapter();
        }
    }

    public boolean checkStoragePermission() {

        // Below API 23, storage permissions are granted at install time, so the pager is built
        // without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setupViewPager();
            return true;
        } else if (checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.v("MainActivity1", "Permission is revoked");
            // Both permissions are requested together, so the result arrays follow this order:
            // read first, write second.
            ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        } else {
            Log.v("MainActivity1", "Permission is granted");
            setupViewPager();

            return true;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity);
        TextView textView = (TextView) findViewById(R.id.texttitle);
        ResourcesCompat.getFont(this, R.font.bold);
        checkStoragePermission();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check guards the two indexed reads; a cancelled request returns empty arrays
        // and lands in the toast branch.
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Log.v("MainActivity1", "Permission: " + permissions[0] + "was " + grantResults[0]);
            setupViewPager();

        } else {
            // No new request is made here, so the pager stays unbuilt.
            Toast.makeText(this, "Please allow storage permission to proceed.", Toast.LENGTH_LONG).show();
        }
    }
}
