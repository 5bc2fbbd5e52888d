/*
 * Builds the programs screen: it inflates a pager layout, sets the parent's title and shows two
 * tabs, the full schedule and the favourites, each a ProgramacaoPagerFragment set up through its
 * argument bundle. setupViewPager is only called with nulls, so both pages get null program, host
 * and favourite data and load their own; only the tipo_favorito flag differs. Selecting a page
 * calls that page's onResume, so the shown tab reloads. The tab text colour comes from the
 * injected session.
 */
package br.com.cyroto.radiopajeu.fragments.programs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.helpers.ColorsUtils;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.models.programs.Hosts;
import br.com.cyroto.radiopajeu.models.programs.Programs;

import com.google.android.material.tabs.TabLayout;

import javax.inject.Inject;

public class ProgramacaoFragment extends Hilt_ProgramacaoFragment {

    private static String TAG = ProgramacaoFragment.class.getCanonicalName();

    public ViewPager viewPager;
    ProgramacaoViewPagerAdapter adapter = null;
    private TabLayout tabLayout;
    @Inject
    Sessao session;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParent().showMiniPlayer(true);

    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_pager, container, false);
        getParent().setTitulo(getString(R.string.programs));
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        // The tabs take their titles from whatever adapter the pager holds, so linking them before
        // setupViewPager installs the adapter is fine.
        tabLayout.setupWithViewPager(viewPager);
        setupViewPager(null, null,null);
        setColors();
        return view;
    }

    private void setColors() {
        // The same colour is passed for normal and selected text, so a tab's text does not change
        // colour when it is selected.
        tabLayout.setTabTextColors(ColorsUtils.setFontColor(session), ColorsUtils.setFontColor(session));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void setupViewPager(Programs programs, Hosts hosts, Programs fav) {
        adapter = new ProgramacaoViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(setupPager(programs, hosts, fav, false), getString(R.string.programs));
        adapter.addFragment(setupPager(null, null, fav, true), getString(R.string.fav));
        // Fixed mode spreads the two tabs across the full width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // getItem returns the fragment added at that index (0 is programs, 1 is
                // favourites), and its onResume refetches the schedule.
                adapter.getItem(position).onResume();
            }
        });
    }

    /**
     * tipoFavorito is unboxed by putBoolean, so it must not be null; both callers pass a literal.
     */
    private ProgramacaoPagerFragment setupPager(Programs programs, Hosts hosts, Programs fav, Boolean tipoFavorito) {
        ProgramacaoPagerFragment fragment = new ProgramacaoPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("programas", programs);
        bundle.putSerializable("hosts", hosts);
        bundle.putSerializable("favoritos", fav);
        bundle.putBoolean("tipo_favorito", tipoFavorito);
        fragment.setArguments(bundle);
        return fragment;
    }
}
