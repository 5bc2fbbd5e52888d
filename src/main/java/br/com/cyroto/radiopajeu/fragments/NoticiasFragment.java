/*
 * Shows news articles from an RSS feed. onCreate reads the stored settings and shows the mini
 * player. setFragmentView starts loading the feed given by the settings, or shows a message when
 * no feed link is set, and then wires the list and its tap listener. Parsed articles replace
 * newsList on the UI thread, and tapping an article opens it in the activity's web view.
 */
package br.com.cyroto.radiopajeu.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.activities.MainActivity;
import br.com.cyroto.radiopajeu.adapters.NoticiaAdapter;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.helpers.Utils;
import br.com.cyroto.radiopajeu.models.radio.Settings;

import com.prof.rssparser.Article;
import com.prof.rssparser.Parser;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@AndroidEntryPoint
public class NoticiasFragment extends Hilt_NoticiasFragment {

    private static String TAG = NoticiasFragment.class.getCanonicalName();

    private RecyclerView recyclerView;
    private Context context;
    private NoticiaAdapter newsAdapter;
    private List<Article> newsList = new ArrayList<>();

    private Settings settings;
    @Inject
    Sessao session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // session must already be injected here. Settings are read once, so changes saved later
        // are not seen until the fragment is created again.
        settings = session.getObject("SETTINGS", Settings.class);
        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reclycler, container, false);
        getParent().setTitulo(getString(R.string.news));
        // An empty RSS link skips any request and shows the message in the following line instead.
        if (!settings.getRss().isEmpty())
            getNews(settings.getRss());
        else getParent().showModal("Nenhuma notícia foi encontrada, tente novamente mais tarde!");

        recyclerView = view.findViewById(R.id.lista_recycler);
        newsAdapter = new NoticiaAdapter(getParent(), newsList);
        // context is the one stored in onAttach, which the fragment lifecycle runs before
        // onCreateView.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(newsAdapter);

        newsAdapter.setCustomButtonListner((pos, item) -> {
            getParent().showWebView("Notícia", item, null);
        });

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void getNews(String rssLink) {
       // Without a connection the method returns silently. No progress indicator or message is
       // shown, and the list stays empty.
       if(!Utils.internetIsConnected(context)) return;
       getParent().showProgress();
       // The feed may answer after the screen is left, so its callbacks use the activity kept here.
       MainActivity parent = getParent();
       Parser parser = new Parser();
       parser.execute(rssLink);
       parser.onFinish(new Parser.OnTaskCompleted() {
           @Override
           public void onTaskCompleted(@NonNull ArrayList<Article> list) {
               // runOnUiThread makes the progress, list and adapter updates run on the main
               // thread, whatever thread the parser calls back on.
               parent.runOnUiThread(() -> {
                   parent.stopProgress();
                   // Clearing before addAll means a repeated load replaces earlier articles
                   // instead of appending to them.
                   newsList.clear();
                   newsList.addAll(list);
                   newsAdapter.notifyDataSetChanged();
               });
           }
           @Override
           public void onError() {
               parent.runOnUiThread(() -> {
                   parent.stopProgress();
                   parent.showModal("Erro ao carregar notícias, tente novamente mais tarde.");
               });
           }
       });
    }
}
