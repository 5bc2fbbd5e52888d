/*
 * Shows the podcasts of one category, taken from the catalogue that PodcastsCatFragment saved in
 * the session under "PODCASTS_KEY". onCreate reads the category id from the "PODCAST_CAT"
 * argument. setFragmentView builds the list and calls showPodcasts, which filters the stored
 * podcasts by that id and sorts them newest first. The adapter owns a media player, and the pause,
 * resume and destroy callbacks pause, restart and release it so playback follows the fragment's
 * lifecycle.
 */
package br.com.cyroto.radiopajeu.fragments.podcast;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.adapters.PodcastAdapter;
import br.com.cyroto.radiopajeu.helpers.DateUtils;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.models.podcast.Category;
import br.com.cyroto.radiopajeu.models.podcast.Podcast;
import br.com.cyroto.radiopajeu.models.podcast.Podcasts;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

@AndroidEntryPoint
public class PodcastsFragment extends Hilt_PodcastsFragment {

    private static String TAG = PodcastsFragment.class.getName();

    private Context context;
    @Inject
    Sessao session;

    /**
     * Category id read from the arguments; a podcast is kept only when its category list contains
     * this id.
     */
    private String categoria;

    private Podcasts podcasts;
    private List<Podcast> podcastList = new ArrayList<>();

    private RecyclerView recyclerView;
    private PodcastAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParent().showMiniPlayer(true);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            categoria = ((Category) bundle.getSerializable("PODCAST_CAT")).getId();
        }
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reclycler, container, false);
        getParent().setTitulo(getString(R.string.podcasts));

        podcasts = session.getObject("PODCASTS_KEY", Podcasts.class);

        recyclerView = v.findViewById(R.id.lista_recycler);
        adapter = new PodcastAdapter(getParent(), session, podcastList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        showPodcasts();

        return v;
    }

    private void showPodcasts() {
        ThreadUtils.runOnUiThread(() -> {
            podcastList.clear();
            // The catalogue is read from the session each time, so it reflects the last successful
            // fetch on the category screen.
            for (Podcast podcast : session.getObject("PODCASTS_KEY", Podcasts.class).getPodcasts()) {
                if (podcast.getCategories().contains(categoria))
                    podcastList.add(podcast);
            }
            // Compares t2 to t1, so the list runs from the latest timestamp to the earliest: a
            // podcast from the 10th comes before one from the 3rd.
            Collections.sort(podcastList, (t1, t2) -> DateUtils.toDate(t2.getTimestamp()).compareTo(DateUtils.toDate(t1.getTimestamp())));

            // An empty result leaves the adapter unnotified and shows a modal instead.
            if (podcastList.size() > 0)
                adapter.notifyDataSetChanged();
            else
                getParent().showModal("Essa categoria não tem nenhum podcast");
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Playback pauses while the screen is hidden and restarts in onResume; the null check
        // covers an adapter that has no player.
        if (adapter.mediaPlayer != null)
            adapter.mediaPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter.mediaPlayer != null)
            adapter.mediaPlayer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adapter.mediaPlayer != null)
            adapter.mediaPlayer.release();

        // Clearing the reference after release makes every later check on mediaPlayer see null, so
        // the released player is not touched again.
        adapter.mediaPlayer = null;
    }
}
