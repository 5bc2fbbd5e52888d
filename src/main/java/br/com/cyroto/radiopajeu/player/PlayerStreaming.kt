/*
 * Keeps one process-wide ExoPlayer for the live stream and ties it to PlayerService through
 * broadcasts. play toggles: it reads SETTINGS from the session, registers a receiver for the token
 * action, starts the service or announces play, then builds the player on first use and prepares
 * the stream URL. pause and the receiver stop playback, and onServiceDestroyed releases the player
 * and clears serviceStarted so the next play starts the service again. The player listener turns
 * every state or playing change into a status broadcast.
 */
package br.com.cyroto.radiopajeu.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import br.com.cyroto.radiopajeu.helpers.DefaultApplication
import br.com.cyroto.radiopajeu.models.radio.Settings

/**
 * The radio's stream player (media3 ExoPlayer) on the first channel of SETTINGS. Play and pause
 * are announced on the token action, which PlayerService turns into the player notification; a
 * token broadcast saying false (the sleep timer) pauses it. Every state change is reported on
 * PlayerService.PLAYER_INTENT.
 */
object PlayerStreaming {
    val token = "br.com.cyroto.radiopajeu.player.TOKEN"
    private var player: ExoPlayer? = null
    /**
     * True from the first play until onServiceDestroyed; decides whether play starts the service
     * with the play flag in its intent or only broadcasts it.
     */
    private var serviceStarted = false
    /**
     * Compared by identity, so a receiver is registered again only when play passes a different
     * context object.
     */
    private var receiverContext: Context? = null

    private val listener = object : Player.Listener {
        // Both callbacks send the same report, so a change of isPlaying alone still sends the
        // numeric state, e.g. pausing while ready sends 3 again.
        override fun onPlaybackStateChanged(playbackState: Int) = report()
        override fun onIsPlayingChanged(isPlaying: Boolean) = report()
    }

    /**
     * Toggles: pauses when the stream is on, else starts it.
     */
    fun play() {
        // playWhenReady, not isPlaying, decides the toggle, so a stream still buffering (state 2)
        // counts as on and a second tap pauses it.
        if (player?.playWhenReady == true) {
            pause()
            return
        }
        val context = DefaultApplication.getAppContext()
        // Returns without playing or announcing while the session holds no SETTINGS, i.e. before
        // AWSServices.loadRadio has stored them.
        val settings = DefaultApplication.getComponent().session().getObject("SETTINGS", Settings::class.java) ?: return
        val url = settings.channels[0].highStreams[0]
        registerReceiver(context)
        // Announced before playback starts: PlayerService shows the notification only while the
        // stream is not playing yet. A service started now is told so in its start intent, as it
        // cannot hear an announcement before it runs.
        if (!serviceStarted) {
            serviceStarted = true
            context.startService(Intent(context, PlayerService::class.java).putExtra(PlayerService.PLAYER_PLAY_PAUSE, true))
        } else {
            announce(true)
        }
        // Built once and reused; after onServiceDestroyed clears it, the next play builds a fresh
        // player and adds the listener again.
        val exoPlayer = player ?: ExoPlayer.Builder(context).build().also {
            it.addListener(listener)
            player = it
        }
        // The item is set and prepared on every start, so playing after a pause reloads the stream
        // from the URL instead of resuming the paused buffer.
        exoPlayer.setMediaItem(MediaItem.fromUri(url))
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    fun pause() {
        // Does nothing when the player is absent or not set to play, so no pause is announced
        // twice.
        if (player?.playWhenReady != true) return
        player?.pause()
        announce(false)
    }

    fun isPlaying(): Boolean = player?.isPlaying == true

    /**
     * media3's playback state: 1 idle, 2 buffering, 3 ready, 4 ended.
     */
    fun getState(): Int = player?.playbackState ?: Player.STATE_IDLE

    /**
     * After release getState falls back to STATE_IDLE, so this last report tells listeners the
     * player is idle (1).
     */
    fun onServiceDestroyed() {
        serviceStarted = false
        player?.release()
        player = null
        report()
    }

    private fun announce(play: Boolean) {
        DefaultApplication.getAppContext()
            .sendBroadcast(Intent(token).putExtra(PlayerService.PLAYER_PLAY_PAUSE, play))
    }

    private fun report() {
        DefaultApplication.getAppContext().sendBroadcast(
            Intent(PlayerService.PLAYER_INTENT).putExtra(PlayerService.PLAYER_STATUS_EXTRAS, getState()))
    }

    private fun registerReceiver(context: Context) {
        if (receiverContext === context) return
        receiverContext = context
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // A missing extra reads as false, so any token broadcast without the flag pauses
                // as well; announce(true) from play leaves the player alone, and pause's own
                // announce(false) just pauses it again.
                if (!intent.getBooleanExtra(PlayerService.PLAYER_PLAY_PAUSE, false)) player?.pause()
            }
        }
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from within the app.
        ContextCompat.registerReceiver(context, receiver, IntentFilter(token), ContextCompat.RECEIVER_NOT_EXPORTED)
    }
}
