/*
 * Keeps the pages and their tab titles in two lists kept in step and serves them to a pager by
 * position. addFragment never notifies the pager, so every page is added before the pager first
 * reads the adapter.
 */
package br.com.cyroto.radiopajeu.fragments.programs;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of the schedule: the all/favourites pages and the weekday pages. Only the current page is
 * resumed, so a tab loads its data when it is selected; a pager given a new adapter after a reload
 * drops the old pages and shows the new ones.
 */
public class ProgramacaoViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Index i here and in titles belong to the same tab; addFragment is the only writer, so both
     * lists always have the same length.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ProgramacaoViewPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions 0 to getCount() - 1; any other position throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Same index as getItem, so titles follow insertion order: the second title added labels
        // tab 1.
        return titles.get(position);
    }
}
