/*
 * Adapts a list of Podcast to item_podcast rows with title, formatted date and a play or pause
 * icon. A tap anywhere on the row goes to AudioAdapter.tocar with the episode's link; the base
 * class keeps the MediaPlayer and which episode owns it. Every playback change rebinds all rows,
 * so the icon follows isPlaying.
 */
package br.com.cyroto.radiopajeu.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.activities.MainActivity;
import br.com.cyroto.radiopajeu.helpers.DateUtils;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.models.podcast.Podcast;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Podcast episode rows. A tap plays the episode's link (pausing the radio first); tapping the
 * episode in the player again pauses or resumes it. The fragment pauses, resumes and releases
 * mediaPlayer with its own lifecycle.
 */
public class PodcastAdapter extends AudioAdapter<Podcast, PodcastAdapter.ViewHolder> {


    private final MainActivity activity;
    private final List<Podcast> list;
    /**
     * Date only, no time; one formatter per adapter, used only on the main thread.
     */
    private final SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    public PodcastAdapter(MainActivity activity, Sessao session, List<Podcast> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(activity.inflateRow(R.layout.item_podcast, parent));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Podcast podcast = list.get(position);
        holder.titulo.setText(podcast.getTitle());
        // The timestamp goes through DateUtils.toDate before formatting.
        holder.data.setText(formato.format(DateUtils.toDate(podcast.getTimestamp())));
        // isPlaying matches by identity and also needs the player to be playing, so a paused
        // episode shows the play icon.
        boolean tocandoEste = isPlaying(podcast);
        holder.play.setImageResource(tocandoEste ? R.drawable.ic_pause : R.drawable.ic_play);
        // The whole row is the tap target; the play view only shows the state.
        holder.itemView.setOnClickListener(v -> tocar(activity, podcast, podcast.getLink()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titulo, data;
        ImageView play;

        ViewHolder(View v) {
            super(v);
            titulo = v.findViewById(R.id.item_podcast_titulo);
            data = v.findViewById(R.id.item_podcast_data);
            play = v.findViewById(R.id.item_podcast_play);
        }
    }
}
