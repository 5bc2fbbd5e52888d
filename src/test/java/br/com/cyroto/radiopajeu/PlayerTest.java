/*
 * Drives the player screen. Playback goes through PlayerService, which the test creates and starts
 * by hand from the intent the play button sent, and through the static PlayerStreaming.INSTANCE,
 * whose state the checks read. Now-playing titles depend on StandInServer's clock, which startSong
 * and advanceClock move, while the looper's own clock is advanced to fire the 30 s refresh. Icons
 * are compared by the drawable resource each background was created from.
 */
package br.com.cyroto.radiopajeu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import br.com.cyroto.radiopajeu.fragments.WebViewFragment;
import br.com.cyroto.radiopajeu.fragments.login.LoginFragment;
import br.com.cyroto.radiopajeu.player.PlayerService;
import br.com.cyroto.radiopajeu.player.PlayerStreaming;

import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Play/pause, now playing, like, share, player advert.
 */
public class PlayerTest extends AppTestBase {

    /**
     * Play buffers, then plays with the pause icon and the notification; the mini player
     * follows; a second tap pauses. A second start of the service keeps one receiver.
     */
    @Test
    public void playBuffersThenPlaysWithNotificationAndSecondTapPauses() {
        startApp();
        // performClick rather than click, so the looper is not idled before the service is started
        // by hand.
        activity.findViewById(R.id.play_btn).performClick();
        // Robolectric records started services without running them, so the service is built from
        // that intent and given onCreate and onStartCommand directly, with start id 1.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        PlayerService service = Robolectric.buildService(PlayerService.class, start).get();
        service.onCreate();
        service.onStartCommand(start, 0, 1);
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.play_loading));
        assertEquals(View.GONE, visibility(R.id.play_btn));
        assertEquals("Clique para abrir o app", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(activity.getColor(R.color.colorPrimary), manager().getNotificationChannel("Player").getLightColor());
        // A second start, with id 2, must not register the service's inner receiver again;
        // receivers are counted by their enclosing class.
        service.onStartCommand(start, 0, 2);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.getBroadcastReceiver().getClass().getEnclosingClass() == PlayerService.class).count());
        // run moves the looper's clock 50 ms per poll, so delayed work posted by the player can
        // fire; the wait ends when the play button returns.
        run(() -> visibility(R.id.play_btn) == View.VISIBLE);
        assertTrue(PlayerStreaming.INSTANCE.isPlaying());
        assertEquals(View.GONE, visibility(R.id.play_loading));
        assertEquals(R.drawable.ic_pause, icon(R.id.play_btn));
        menu("Notícias");
        waitLoaded();
        // Away from the player screen, the mini player shows the live title and a pause label
        // while playing.
        assertEquals("Rádio Pajeú - ao vivo", text(R.id.mini_player_txt));
        assertEquals("Pausar", text(R.id.mini_player_btn));
        click(R.id.btnBack);
        assertEquals(R.drawable.ic_pause, icon(R.id.play_btn));
        click(R.id.play_btn);
        assertFalse(PlayerStreaming.INSTANCE.isPlaying());
        assertEquals(R.drawable.ic_play, icon(R.id.play_btn));
        assertNull(notification());
    }

    /** The song now playing shows and is fetched again after 30 s. */
    @Test
    public void nowPlayingRefreshesEvery30Seconds() {
        startSong();
        startApp();
        waitFor(() -> text(R.id.txt_rds).equals("Asa Branca - Luiz Gonzaga"));
        // Moving the server clock alone changes nothing on screen; the 30 s of looper time fires
        // the scheduled refresh, and its fetch then sees the next title.
        StandInServer.advanceClock(190_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> text(R.id.txt_rds).equals("Xote das Meninas - Luiz Gonzaga"));
    }

    /** The refresh stops while the player is away and starts again on return. */
    @Test
    public void nowPlayingRefreshStopsAwayFromThePlayer() {
        startSong();
        startApp();
        waitFor(() -> text(R.id.txt_rds).equals("Asa Branca - Luiz Gonzaga"));
        // The player's own TextView is kept because once Notícias replaces the screen, only this
        // old view can show whether a refresh still ran.
        TextView away = activity.findViewById(R.id.txt_rds);
        menu("Notícias");
        waitLoaded();
        StandInServer.advanceClock(190_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // settle gives any refresh that still fired a second to answer before the old text is
        // checked.
        settle();
        assertEquals("Asa Branca - Luiz Gonzaga", away.getText().toString());
        click(R.id.btnBack);
        waitFor(() -> text(R.id.txt_rds).equals("Xote das Meninas - Luiz Gonzaga"));
    }

    /** A listener likes the song (filled icon, stored); the next song starts unliked; a second tap unlikes. */
    @Test
    public void loggedInListenerLikesAndUnlikesTheSong() {
        String email = "curte@example.com";
        loggedIn(email, "Ana Curte");
        startSong();
        startApp();
        waitFor(() -> text(R.id.txt_rds).equals("Asa Branca - Luiz Gonzaga"));
        click(R.id.like_btn);
        // Waiting for the like button to be visible covers the answer to the like request.
        waitFor(() -> visibility(R.id.like_btn) == View.VISIBLE);
        assertEquals(R.drawable.ic_like_filled, icon(R.id.like_btn));
        // Likes are stored by song title under the listener's e-mail.
        assertEquals(Set.of("Asa Branca"), StandInServer.likes().get(email));
        StandInServer.advanceClock(190_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> text(R.id.txt_rds).equals("Xote das Meninas - Luiz Gonzaga"));
        assertEquals(R.drawable.ic_like, icon(R.id.like_btn));
        click(R.id.like_btn);
        waitFor(() -> icon(R.id.like_btn) == R.drawable.ic_like_filled);
        assertEquals(Set.of("Asa Branca", "Xote das Meninas"), StandInServer.likes().get(email));
        // A tap on an already liked song removes only that song from the stored set.
        click(R.id.like_btn);
        waitFor(() -> icon(R.id.like_btn) == R.drawable.ic_like);
        assertEquals(Set.of("Asa Branca"), StandInServer.likes().get(email));
    }

    /** Logged out, like asks to log in and OK opens the login screen. */
    @Test
    public void likeLoggedOutLeadsToLogin() {
        startApp();
        click(R.id.like_btn);
        // The positive button of the login prompt switches to LoginFragment.
        confirmDialog("Você precisa estar logado para curtir uma música.");
        assertTrue(current() instanceof LoginFragment);
        assertEquals("Login", title());
    }

    /** Share opens a chooser for a text naming the radio. */
    @Test
    public void shareOpensAChooser() {
        startApp();
        click(R.id.share_btn);
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Ouça a Rádio Pajeú pelo aplicativo " + activity.getString(R.string.app_name) + "!",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The player advert shows and opens its link in the web view titled "Anúncio". */
    @Test
    public void advertOpensTheWebView() {
        startApp();
        assertEquals(View.VISIBLE, visibility(R.id.ads_lay));
        click(R.id.ads_lay);
        assertTrue(current() instanceof WebViewFragment);
        assertEquals("Anúncio", title());
        WebView web = current().getView().findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:18080/ads/promo.html", shadowOf(web).getLastLoadedUrl());
    }

    private static void startSong() {
        // Moves StandInServer's clock to the next multiple of 730_000: at 1_000_000 it advances
        // 460_000 to 1_460_000, and at an exact multiple it advances a full 730_000.
        StandInServer.advanceClock(730_000 - StandInServer.now() % 730_000);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private int icon(int id) {
        // Backgrounds are compared by the resource id their drawable was created from, so the
        // result matches R.drawable constants.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private Notification notification() {
        // Null when the player notification is not posted.
        return shadowOf(manager()).getNotification(PlayerService.NOTIFICATION_PLAYER_ID);
    }

    private NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Unlike plain waitFor, each poll also moves the looper's clock 50 ms, so tasks posted with a
     * delay come due.
     */
    private static void run(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }
}
