/*
 * Covers the app's start and its menu. It checks the settings stored in the session, the
 * announcement and player on the first screen, the greeting by first name and the offline message.
 * It also checks that every menu screen survives recreation and that back returns to the player.
 */
package br.com.cyroto.radiopajeu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import br.com.cyroto.radiopajeu.activities.MainActivity;
import br.com.cyroto.radiopajeu.fragments.PlayerFragment;
import br.com.cyroto.radiopajeu.models.radio.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Start and navigation.
 */
public class ShellTest extends AppTestBase {

    @Test
    public void startLoadsTheRadioAndShowsThePlayer() {
        startApp();
        // Start stores the radio's settings in the session as an object under SETTINGS and its id
        // under RADIO_ID.
        Settings settings = session().getObject("SETTINGS", Settings.class);
        assertEquals("pajeu", session().get("RADIO_ID"));
        assertEquals("pajeu", settings.getRadioId());
        assertTrue(settings.getAnnouncement().length() > 0);
        assertEquals(settings.getAnnouncement(), ((TextView) activity.findViewById(R.id.txt_announcement)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logo_player).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mini_player).getVisibility());
        // Logged out, the player screen has an empty title; compare the greeting in the next test.
        assertEquals("", title());
    }

    @Test
    public void loggedInListenerIsGreetedByFirstName() {
        loggedIn("maria@example.com", "Maria Silva");
        startApp();
        // Only the first word of the stored name is used: "Maria Silva" becomes "Olá, Maria".
        assertEquals("Olá, Maria", title());
    }

    @Test
    public void offlineStartShowsAMessage() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; the activity is built directly so
        // that state holds from creation.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("Sem conexão com a internet. Verifique sua conexão e tente novamente.", dialogMessage());
        // No fragment is shown while offline.
        assertNull(current());
    }

    /** Each menu screen opens, stays as it was when the phone turns, and back returns. */
    @Test
    public void menuOpensEachScreenAndBackReturns() {
        startApp();
        // Pairs of menu label and expected title; only Podcasts differs.
        String[][] screens = {{"Programação", "Programação"}, {"Podcasts", "Categorias de podcasts"}, {"Notícias", "Notícias"},
                {"Mural", "Mural"}, {"Promoções", "Promoções"}, {"Contatos", "Contatos"}, {"Login", "Login"}};
        for (String[] screen : screens) {
            menu(screen[0]);
            waitLoaded();
            // Recreating imitates a rotation; activity must be reassigned because the old instance
            // is destroyed.
            activity = controller.recreate().get();
            waitLoaded();
            assertEquals(screen[1], title());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.mini_player).getVisibility());
            assertEquals("Rádio Pajeú", ((TextView) activity.findViewById(R.id.mini_player_txt)).getText().toString());
            // Back must return to the player with the mini player hidden, so each pass of the loop
            // starts from the same screen.
            click(R.id.btnBack);
            assertTrue(current() instanceof PlayerFragment);
            assertEquals(View.GONE, activity.findViewById(R.id.mini_player).getVisibility());
        }
    }
}
