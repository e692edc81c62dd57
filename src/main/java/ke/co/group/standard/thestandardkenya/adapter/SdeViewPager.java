/*
 * Supplies the five SDE tab fragments by position, building a new one each time the pager asks.
 * NEWS, PULSE and NAIROBIAN are SdeNewsFragment lists, the last two told their feed through
 * newInstance; CRAZY MONDAY and SLIDESHOW use fragments of their own.
 */
package ke.co.group.standard.thestandardkenya.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ke.co.group.standard.thestandardkenya.fragments.CrazyMondayFragment;
import ke.co.group.standard.thestandardkenya.fragments.SdeNewsFragment;
import ke.co.group.standard.thestandardkenya.fragments.SlideShowsFragment;

/**
 * The SDE tabs in SDEActivity's order: NEWS, CRAZY MONDAY, PULSE, NAIROBIAN, SLIDESHOW.
 */
public class SdeViewPager extends FragmentPagerAdapter {

    public SdeViewPager(FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Built with no feed argument, unlike the PULSE and NAIROBIAN tabs below.
                return new SdeNewsFragment();
            case 1:
                return new CrazyMondayFragment();
            case 2:
                return SdeNewsFragment.newInstance("articles_pulse");
            case 3:
                return SdeNewsFragment.newInstance("articles_nairobian");
            default:
                // Position 4, and any later position, opens the slideshows.
                return new SlideShowsFragment();
        }
    }

    @Override
    public int getCount() {
        // Five positions, 0 to 4, matching the cases above.
        return 5;
    }
}
