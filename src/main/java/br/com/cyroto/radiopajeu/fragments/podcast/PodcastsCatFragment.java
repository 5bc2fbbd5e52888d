/*
 * Loads the podcast catalogue for the radio whose id is stored in the session and lists its
 * categories. setFragmentView inflates the list, starts getPodcasts and connects the adapter. The
 * fetch runs on an IO thread and its result arrives on the main thread, where the category list is
 * refilled and the adapter notified. A successful result is also saved in the session under
 * "PODCASTS_KEY", which PodcastsFragment reads later. Categories only appear after that save, so a
 * tapped category always has a stored catalogue behind it.
 */
package br.com.cyroto.radiopajeu.fragments.podcast;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.adapters.PodcastCatAdapter;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.helpers.Utils;
import br.com.cyroto.radiopajeu.models.podcast.Category;
import br.com.cyroto.radiopajeu.models.podcast.Podcasts;
import br.com.cyroto.radiopajeu.service.AccessPlayClient;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@AndroidEntryPoint
public class PodcastsCatFragment extends Hilt_PodcastsCatFragment {

    private static String TAG = PodcastsCatFragment.class.getName();

    @Inject
    AccessPlayClient accessPlayClient;
    @Inject
    Sessao session;

    /**
     * Set in onAttach, which runs before onCreate and view creation, so it is available to
     * getPodcasts and the layout manager.
     */
    private Context context;

    /**
     * This list is handed to the adapter and is cleared and refilled in place rather than
     * replaced, so the adapter always sees the same list object.
     */
    private List<Category> categoryList = new ArrayList<>();

    private RecyclerView recyclerView;
    private PodcastCatAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the mini player visible while this list is on screen.
        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reclycler, container, false);
        getParent().setTitulo("Categorias de podcasts");

        // The request starts before the adapter exists. Its result is observed on the main thread,
        // so it is handled only after this method returns and the adapter field is set.
        getPodcasts(session.get("RADIO_ID"));

        recyclerView = v.findViewById(R.id.lista_recycler);
        adapter = new PodcastCatAdapter(getParent(), categoryList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        //### Click item da lista ###
        adapter.setCustomButtonListner((position, category) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("PODCAST_CAT", category);

            PodcastsFragment fragment = new PodcastsFragment();
            getParent().managerFragment(fragment, "FRAGMENT_PODCASTS", bundle);
        });

        return v;
    }

    private void getPodcasts(final String id) {
        // Without a connection nothing is requested, no progress is shown and the list stays
        // empty.
        if (!Utils.internetIsConnected(context))
            return;

        dialogModal.showProgress(context);

        // fromCallable defers the blocking client call until subscription, so it runs on the IO
        // scheduler chosen below and not on the calling thread.
        final Observable<Podcasts> getPodcasts = Observable.fromCallable(() ->
                accessPlayClient.radioidPodcastsGet(id));

        disposables.add(getPodcasts
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Podcasts>() {
                    @Override
                    public void onNext(Podcasts podcasts) {
                        dialogModal.dismiss();
                        // A null or empty podcast list shows the "none found" modal and leaves the
                        // previous categories untouched. Otherwise the whole response is cached
                        // and its categories replace the list contents.
                        if (podcasts.getPodcasts() != null && podcasts.getPodcasts().size() > 0) {
                            session.setObject("PODCASTS_KEY", podcasts);
                            categoryList.clear();
                            categoryList.addAll(podcasts.getCategories());
                            adapter.notifyDataSetChanged();
                        } else {
                            dialogModal.showModal(context, "Nenhum podcast encontrado");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the progress dialog is closed, the error is logged and a
                        // server-error toast is shown; the list is not changed.
                        dialogModal.dismiss();
                        Log.e(TAG, "onErrorDoInBackground:", e);
                        Toast.makeText(context, getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
