/*
 * Feeds a fixed three-page onboarding sequence to a pager. Positions 0, 1 and 2 map to the first,
 * second and finish fragments, with a new instance created on each getItem call.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class OnboardingPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private static int  pageCount = 3;

    public OnboardingPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int page) {
        switch (page){
            case 0:
                return new OnboardingFirstFragment();
            case 1:
                return new OnboardingSecondFragment();
            case 2:
                return new OnboardingFinishFragment();
        }
        // Any position outside 0 to 2 falls back to the first page. Since getCount returns 3, the
        // pager only asks for positions 0 to 2.
        return new OnboardingFirstFragment();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Page " + position;
    }

}
