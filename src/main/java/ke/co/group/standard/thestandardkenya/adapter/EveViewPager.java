/*
 * Supplies the six EVE tab fragments by position, building a new fragment each time the pager asks
 * for one. Five tabs are LivingFragment lists, the four made through newInstance each told which
 * feed to load; the VIDEOS tab is a BrandFragment given the videos category.
 */
package ke.co.group.standard.thestandardkenya.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ke.co.group.standard.thestandardkenya.fragments.BrandFragment;
import ke.co.group.standard.thestandardkenya.fragments.LivingFragment;
import ke.co.group.standard.thestandardkenya.models.Category;

/**
 * The EVE tabs in EVEActivity's order: LIVING, FASHION AND BEAUTY, RELATIONSHIPS, PARENTING,
 * VIDEOS, READERS LOUNGE.
 */
public class EveViewPager extends FragmentPagerAdapter {

    public EveViewPager(FragmentManager manager) {
        // Only the visible tab is moved to the resumed state; the others stop at started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new LivingFragment();
            case 1:
                return LivingFragment.newInstance("articles_fashion_beauty");
            case 2:
                return LivingFragment.newInstance("articles_relationships");
            case 3:
                return LivingFragment.newInstance("articles_parenting");
            case 4:
                // Category 0 is the videos category.
                return BrandFragment.newInstance(new Category(0, "VIDEOS"));
            default:
                // Position 5 lands here, as would any later position, so it gets the readers
                // lounge feed.
                return LivingFragment.newInstance("articles_readers_lounge");
        }
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of tabs; any extra position the pager asked for would fall
        // to the readers lounge case.
        return 6;
    }
}
