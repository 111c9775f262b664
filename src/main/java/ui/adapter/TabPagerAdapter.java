/*
 * Feeds a fragment pager from two parallel lists that addFragment grows together, so the fragment
 * and the title at index i belong to the same tab and the page count is the number of fragments
 * added.
 */
package ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList();
    private final List<String> titles = new ArrayList();

    public TabPagerAdapter(@NonNull FragmentManager fragmentManager, int i) {
        // The int goes unchanged to FragmentPagerAdapter as its behaviour flag.
        super(fragmentManager, i);
    }

    public void addFragment(Fragment fragment, String str) {
        this.fragments.add(fragment);
        this.titles.add(str);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.titles.get(i);
    }
}
