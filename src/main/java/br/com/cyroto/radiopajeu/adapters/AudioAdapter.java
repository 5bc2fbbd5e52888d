/*
 * Base of MuralAdapter and PodcastAdapter. tocar keeps one MediaPlayer and remembers the item it
 * belongs to in tocando, and isPlaying lets each bind pick the play or pause icon. Every change
 * calls notifyDataSetChanged, so all rows rebind and the icons follow. Subclasses call tocar from
 * their click listeners and isPlaying from onBindViewHolder.
 */
package br.com.cyroto.radiopajeu.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.radiopajeu.player.PlayerStreaming;

/**
 * Rows that play audio: a tap plays the row's link in one MediaPlayer (pausing the radio first);
 * tapping the playing row again pauses or resumes it. The screen pauses and releases mediaPlayer
 * with its own lifecycle.
 */
public abstract class AudioAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final String TAG = AudioAdapter.class.getName();
    /**
     * Compared by identity, so only the same object from the list matches; if the list is reloaded
     * with new objects, no row shows as playing.
     */
    private T tocando;
    public MediaPlayer mediaPlayer;

    protected boolean isPlaying(T item) {
        return item == tocando && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @SuppressLint("NotifyDataSetChanged")
    protected void tocar(Context context, T item, String link) {
        // A second tap on the current item toggles it instead of loading the link again.
        if (item == tocando && mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                // The radio is paused before resuming, so the two never play together.
                PlayerStreaming.INSTANCE.pause();
                mediaPlayer.start();
            }
            notifyDataSetChanged();
            return;
        }
        PlayerStreaming.INSTANCE.pause();
        // The old player is released before a new one is made, so only one exists at a time.
        if (mediaPlayer != null)
            mediaPlayer.release();
        tocando = item;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(link);
            // Playback starts only once prepared. isPlaying stays false until then, so the notify
            // here is what turns the row's icon to pause.
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                notifyDataSetChanged();
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "tocar: ", e);
            mediaPlayer.release();
            mediaPlayer = null;
            tocando = null;
            Toast.makeText(context, "Não foi possível tocar o áudio", Toast.LENGTH_SHORT).show();
        }
        // This immediate notify shows the previous row back at play while the new link is still
        // preparing.
        notifyDataSetChanged();
    }
}
