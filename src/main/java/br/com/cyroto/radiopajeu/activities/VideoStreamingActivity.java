/*
 * Builds an ExoPlayer, attaches it to the layout's PlayerView and plays the URL_VIDEO extra at
 * once; onDestroy releases it.
 */
package br.com.cyroto.radiopajeu.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import br.com.cyroto.radiopajeu.R;

/**
 * Plays the radio's live video (an HLS link, extra URL_VIDEO).
 */
public class VideoStreamingActivity extends AppCompatActivity {
    private ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_streaming);
        player = new ExoPlayer.Builder(this).build();
        PlayerView playerView = findViewById(R.id.player_view);
        playerView.setPlayer(player);
        // fromUri leaves the media type to ExoPlayer's detection from the URI.
        player.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra("URL_VIDEO")));
        player.prepare();
        player.play();
    }

    @Override
    protected void onDestroy() {
        // After release the player can't be used again; release comes before super so it happens
        // while the activity still exists.
        player.release();
        super.onDestroy();
    }
}
