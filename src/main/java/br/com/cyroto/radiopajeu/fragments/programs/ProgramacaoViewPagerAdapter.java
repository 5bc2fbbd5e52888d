package br.com.cyroto.radiopajeu.fragments.programs;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of the schedule: the all/favourites pages and the weekday pages. Only the current page is
 * resumed, so a tab loads its data when it is selected.
 */
public class ProgramacaoViewPagerAdapter extends FragmentPagerAdapter {

    private static long adapters = 0;

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final long baseId;

    public ProgramacaoViewPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        baseId = ++adapters * 100;
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Unique per adapter: a pager that gets a new adapter after a reload shows the new pages, not
     * the old ones the fragment manager still holds under the same tag.
     */
    @Override
    public long getItemId(int position) {
        return baseId + position;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
