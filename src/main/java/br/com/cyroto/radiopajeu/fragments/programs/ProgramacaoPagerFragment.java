/*
 * Loads the weekly schedule for the radio whose id is in the session and shows it as seven day
 * tabs. Each resume starts a chain: programs, then hosts, then the logged-in user's favourites if
 * an email is known, and the last step to finish builds the pager. Progress is shown at the start
 * and stopped on every branch that ends the chain. The Rx steps are added to disposables, and the
 * Retrofit favourites call is kept so that onDestroyView can cancel it. The tipo_favorito argument
 * is passed unchanged to every day page.
 */
package br.com.cyroto.radiopajeu.fragments.programs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.helpers.ColorsUtils;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.helpers.Utils;
import br.com.cyroto.radiopajeu.models.programs.FavoriteProgram;
import br.com.cyroto.radiopajeu.models.programs.Hosts;
import br.com.cyroto.radiopajeu.models.programs.Program;
import br.com.cyroto.radiopajeu.models.programs.Programs;
import br.com.cyroto.radiopajeu.service.AccessPlayClient;
import br.com.cyroto.radiopajeu.service.Retrofit.Requests;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProgramacaoPagerFragment extends Hilt_ProgramacaoPagerFragment {
    private static String TAG = ProgramacaoPagerFragment.class.getCanonicalName();

    private ViewPager viewPager;
    private Context context;
    private TabLayout tabLayout;
    private Boolean isFavorite;

    @Inject
    Sessao session;
    @Inject
    AccessPlayClient accessPlayClient;
    @Inject
    Requests request;

    /**
     * Null when no user is stored; favourites are then skipped and the pager is built without
     * them.
     */
    private Map userInfo;
    /**
     * The favourites request in flight, cancelled with the view like the other requests.
     */
    private Call<FavoriteProgram> favoritesCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation, so a login made while this fragment exists is not seen until it
        // is recreated.
        userInfo = session.getMap("COGNITO_USER");
        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_pager, container, false);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        Bundle bundle = getArguments();
        // Without arguments isFavorite stays unset.
        if (bundle!= null)
            isFavorite = bundle.getBoolean("tipo_favorito");
        setColors();
        return view;
    }

    private void setColors() {
        tabLayout.setTabTextColors(ColorsUtils.setFontColor(session), ColorsUtils.setFontColor(session));
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including when the parent pager calls onResume on page
        // selection, so every visit starts a new fetch.
        String radioId = session.get("RADIO_ID");
        getProgram(radioId);
    }

    @Override
    public void onDestroyView() {
        if (favoritesCall != null) favoritesCall.cancel();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void getProgram(final String radioId){
        // With no connection the method returns without showing progress or a message, and any
        // pager already built stays as it is.
        if (!Utils.internetIsConnected(context))
            return;
        getParent().showProgress();

        // fromCallable runs the client's blocking call on an IO thread, and the result comes back
        // on the main thread, where views may be touched.
        disposables.add(Observable.fromCallable(() -> accessPlayClient.radioidProgramsGet(radioId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Programs>() {
                    @Override
                    public void onNext(Programs programs) {
                        // An empty list ends the chain here with a modal, so hosts are never
                        // requested.
                        if (programs.size() < 1) {
                            getParent().stopProgress();
                            getParent().showModal("Nenhuma programação encontrada");
                        } else {
                            getHosts(radioId, programs);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getParent().stopProgress();
                        Log.e(TAG, "onErrorDoInBackground:", e);
                        Toast.makeText(context, getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    private void getHosts(final String radioId, final Programs programs) {
        // Runs only after a non-empty program list; the progress shown in getProgram is still up.
        disposables.add(Observable.fromCallable(() -> accessPlayClient.radioidHostsGet(radioId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Hosts>() {
                    @Override
                    public void onNext(Hosts hosts) {
                        if (hosts.size() < 1) {
                            getParent().stopProgress();
                            getParent().showModal("Nenhuma programação encontrada");
                        } else{
                            // Both the map and its email entry must be present; otherwise the
                            // pager is built at once with no favourites.
                            if (userInfo != null && userInfo.get("email") != null)
                                getFavorites(radioId, String.valueOf(userInfo.get("email")), programs, hosts);
                            else {
                                getParent().stopProgress();
                                setupViewPager(programs, hosts, null, isFavorite);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getParent().stopProgress();
                        Log.e(TAG, "onErrorDoInBackground:", e);
                        Toast.makeText(context, getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    private void getFavorites(String radioId, String email, final Programs programs, final Hosts hosts){
        // The call is kept in a field so that onDestroyView can cancel it if the view goes before
        // the answer arrives.
        favoritesCall = request.favoritesPrograms(radioId, email);
        favoritesCall.enqueue(new Callback<FavoriteProgram>() {
            @Override
            public void onResponse(Call<FavoriteProgram> call, Response<FavoriteProgram> response) {
                Log.d(TAG, "onResponse: " + response.body());
                getParent().stopProgress();
                // body() is null for a non-2xx response, so server errors fall back to the same
                // pager without favourites.
                if (response.body() == null || response.body().getProgramns() == null) {
                    setupViewPager(programs, hosts, null, isFavorite);
                    return;
                }

                Programs fav = new Programs();
                for (Program program : response.body().getProgramns()){
                    // Only programs with a non-empty name are kept; for example, three returned
                    // programs, one with an empty name, give a favourites list of two.
                    if (!program.getName().isEmpty())
                        fav.add(program);
                }
                setupViewPager(programs, hosts, fav, isFavorite);
            }

            @Override
            public void onFailure(Call<FavoriteProgram> call, Throwable t) {
                // A cancelled call means the view was destroyed, so nothing on screen is touched.
                if (call.isCanceled()) return;
                getParent().stopProgress();
                Log.e(TAG, "onFailure: ", t);
                // A network failure still shows the schedule, only without favourites.
                setupViewPager(programs, hosts, null, isFavorite);
            }
        });
    }

    private void setupViewPager(Programs programs, Hosts hosts, Programs fav, boolean tipoFavorito) {
        // Each call makes a new adapter that replaces the one before, so the day pages always hold
        // the latest fetch.
        ProgramacaoViewPagerAdapter adapter = new ProgramacaoViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(setupDia("segunda", programs, hosts, fav, tipoFavorito), getString(R.string.seg));
        adapter.addFragment(setupDia("terca", programs, hosts, fav, tipoFavorito), getString(R.string.ter));
        adapter.addFragment(setupDia("quarta", programs, hosts, fav, tipoFavorito), getString(R.string.qua));
        adapter.addFragment(setupDia("quinta", programs, hosts, fav, tipoFavorito), getString(R.string.qui));
        adapter.addFragment(setupDia("sexta", programs, hosts, fav, tipoFavorito), getString(R.string.sex));
        adapter.addFragment(setupDia("sabado", programs, hosts, fav, tipoFavorito), getString(R.string.sab));
        adapter.addFragment(setupDia("domingo", programs, hosts, fav, tipoFavorito), getString(R.string.dom));
        viewPager.setAdapter(adapter);
        Calendar today = Calendar.getInstance();
        today.setFirstDayOfWeek(Calendar.MONDAY);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7 whatever the first day of the week is
        // set to, so subtracting 2 gives Monday 0, Wednesday 2 and Saturday 5.
        int today_num = today.get(Calendar.DAY_OF_WEEK) - 2;
        // Sunday is DAY_OF_WEEK 1, but it is the last tab
        if (today_num < 0)
            today_num = 6;
        // Tab and page are both moved to today; on a Wednesday that is index 2, the "qua" tab.
        tabLayout.setScrollPosition(today_num, 0f, true);
        viewPager.setCurrentItem(today_num);
    }

    /**
     * Every day page gets the same full program, host and favourite lists; the "dia" key (segunda
     * to domingo) tells it which day to show.
     */
    private ProgramacaoDiaFragment setupDia(String dia, Programs programs, Hosts hosts, Programs fav, boolean tipoFavorito) {
        ProgramacaoDiaFragment programacaoDiaFragment = new ProgramacaoDiaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dia", dia);
        bundle.putSerializable("programas", programs);
        bundle.putSerializable("hosts", hosts);
        bundle.putSerializable("favoritos", fav);
        bundle.putBoolean("tipo_favorito", tipoFavorito);
        programacaoDiaFragment.setArguments(bundle);
        return programacaoDiaFragment;
    }
}
