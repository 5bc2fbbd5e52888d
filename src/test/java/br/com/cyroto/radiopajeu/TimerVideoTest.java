/*
 * Checks the sleep timer and the live-video button, with services driven by hand. playStream and
 * startTimer capture each service start the app requests and run that service through a
 * ServiceController. later moves the main looper's clock one second at a time so the countdown can
 * fire. The video test keeps one MainActivity controller and recreates it after editing the first
 * channel's streaming link in the session. This covers an HLS link, a YouTube link and no link.
 */
package br.com.cyroto.radiopajeu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import br.com.cyroto.radiopajeu.activities.MainActivity;
import br.com.cyroto.radiopajeu.activities.VideoStreamingActivity;
import br.com.cyroto.radiopajeu.activities.YoutubeActivity;
import br.com.cyroto.radiopajeu.fragments.PlayerFragment;
import br.com.cyroto.radiopajeu.helpers.timer.TimerService;
import br.com.cyroto.radiopajeu.models.radio.Settings;
import br.com.cyroto.radiopajeu.player.PlayerService;
import br.com.cyroto.radiopajeu.player.PlayerStreaming;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Sleep timer and live video.
 */
public class TimerVideoTest extends AppTestBase {
    /** A one-minute timer pauses the playing stream and removes both notifications. */
    @Test
    public void sleepTimerPausesTheStreamAfterAMinute() {
        startApp();
        click(R.id.alarm_btn);
        // Before anything plays, the timer button only shows this message.
        assertEquals("O streaming já se encontra pausado.", dialogMessage());
        playStream();
        ServiceController<TimerService> timer = startTimer();
        // At 59 s the stream still plays (pause icon); by 61 s the one-minute timer has fired.
        later(59);
        assertEquals(R.drawable.ic_pause, icon());
        later(2);
        // The player stays prepared, not stopped or released, while the icon offers play again.
        assertEquals(Player.STATE_READY, PlayerStreaming.INSTANCE.getState());
        assertEquals(R.drawable.ic_play, icon());
        assertNull(notification(PlayerService.NOTIFICATION_PLAYER_ID));
        // The timer service stops itself after pausing; destroying it afterwards must also remove
        // its notification.
        assertEquals(TimerService.class.getName(), stopped());
        timer.destroy();
        assertNull(notification(TimerService.TIMER_NOTIFICATION_ID));
    }

    /** Tapping the timer notification stops the timer, so the stream keeps playing. */
    @Test
    public void timerNotificationTapStopsTheTimer() {
        startApp();
        playStream();
        ServiceController<TimerService> timer = startTimer();
        // The timer notification's tap intent reopens MainActivity, which must stop TimerService.
        Intent tap = shadowOf(notification(TimerService.TIMER_NOTIFICATION_ID).contentIntent).getSavedIntent();
        activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        waitFor(() -> current() instanceof PlayerFragment);
        assertEquals(TimerService.class.getName(), stopped());
        timer.destroy();
        // With the timer gone, the player notification is still there a minute later, so the
        // stream was not paused.
        later(61);
        assertNotNull(notification(PlayerService.NOTIFICATION_PLAYER_ID));
    }

    /** A new time replaces the running countdown; a sticky restart without intent starts none. */
    @Test
    public void newTimeReplacesTheCountdownAndARestartStartsNone() {
        startApp();
        playStream();
        ServiceController<TimerService> timer = startTimer();
        // Picking the second time sends a new start to the same running service, run here as
        // startId 2.
        click(R.id.alarm_btn);
        shadowOf(dialog()).clickOnItem(1);
        idle();
        timer.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 2);
        // Past the first minute the stream still plays, so the earlier countdown was dropped.
        later(61);
        assertEquals(R.drawable.ic_pause, icon());
        timer.destroy();
        // A fresh service given a null intent imitates the system's sticky restart; it must post
        // no timer notification.
        ServiceController<TimerService> restarted = Robolectric.buildService(TimerService.class).create();
        restarted.get().onStartCommand(null, 0, 1);
        restarted.destroy();
        assertNull(notification(TimerService.TIMER_NOTIFICATION_ID));
    }

    /** The video button opens the HLS player, the YouTube page, or says there is no link. */
    @Test
    public void videoButtonOpensTheLiveVideo() {
        // Built directly rather than through startApp, so the controller stays at hand for
        // recreate.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        waitFor(() -> current() instanceof PlayerFragment && current().getView() != null);
        Intent video = tapVideo();
        assertEquals(VideoStreamingActivity.class.getName(), video.getComponent().getClassName());
        ActivityController<VideoStreamingActivity> hls = Robolectric.buildActivity(VideoStreamingActivity.class, video).setup();
        Player player = ((PlayerView) hls.get().findViewById(R.id.player_view)).getPlayer();
        // The HLS player gets the configured video URL as its media item and has left the idle
        // state.
        assertEquals("http://127.0.0.1:18080/video/pajeu.m3u8", player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertNotEquals(Player.STATE_IDLE, player.getPlaybackState());
        hls.destroy();

        // A YouTube watch link opens the web page with the same video id in embed form.
        reopenWith(main, "https://www.youtube.com/watch?v=Xy1_live-9");
        YoutubeActivity youtube = Robolectric.buildActivity(YoutubeActivity.class, tapVideo()).setup().get();
        assertEquals("Vídeo ao vivo", ((TextView) youtube.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("https://www.youtube.com/embed/Xy1_live-9", shadowOf((WebView) youtube.findViewById(R.id.webview)).getLastLoadedUrl());

        // With no link, no activity starts and a message explains why.
        reopenWith(main, null);
        assertNull(tapVideo());
        assertEquals("A emissora não disponibilizou nenhum link de vídeo ao vivo.", dialogMessage());
    }

    private void playStream() {
        activity.findViewById(R.id.play_btn).performClick();
        // The play button only asks for PlayerService; the test starts the service with that
        // request as startId 1.
        Robolectric.buildService(PlayerService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        waitFor(PlayerStreaming.INSTANCE::isPlaying);
        assertNotNull(notification(PlayerService.NOTIFICATION_PLAYER_ID));
    }

    private ServiceController<TimerService> startTimer() {
        // Notification permission is granted before the timer starts, and the timer notification
        // is then required.
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        click(R.id.alarm_btn);
        // The first offered time is "00:01", the one-minute timer these tests time against.
        assertEquals("00:01", shadowOf(dialog()).getItems()[0].toString());
        shadowOf(dialog()).clickOnItem(0);
        idle();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(TimerService.class.getName(), started.getComponent().getClassName());
        ServiceController<TimerService> timer = Robolectric.buildService(TimerService.class, started).create().startCommand(0, 1);
        assertNotNull(notification(TimerService.TIMER_NOTIFICATION_ID));
        return timer;
    }

    private Intent tapVideo() {
        later(2);
        click(R.id.youtube_btn);
        // Null when the tap started no activity, as in the no-link case.
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Edits the session copy of the settings, changing only the first channel. It then recreates
     * the activity so the player screen reads the settings again.
     */
    private void reopenWith(ActivityController<MainActivity> main, String videoLink) {
        Settings settings = session().getObject("SETTINGS", Settings.class);
        settings.getChannels().get(0).setStreamingVideo(videoLink);
        session().setObject("SETTINGS", settings);
        activity = main.recreate().get();
        waitFor(() -> current() instanceof PlayerFragment && current().getView() != null);
    }

    private int icon() {
        // Resource id of the play button's background: ic_play or ic_pause.
        return shadowOf(activity.findViewById(R.id.play_btn).getBackground()).getCreatedFromResId();
    }

    private String stopped() {
        // Consumes the next stopped-service entry, so each call sees a new one.
        return shadowOf(app()).getNextStoppedService().getComponent().getClassName();
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void later(int seconds) {
        // The deadline comes from uptime before any idling, and each pass advances the main looper
        // one second, so later(61) takes 61 passes. The 1000L keeps the product in long.
        long end = SystemClock.uptimeMillis() + seconds * 1000L;
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return SystemClock.uptimeMillis() >= end;
        });
    }

    private Notification notification(int id) {
        // Null when no notification with this id is showing, which the assertNull checks rely on.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }
}
