/*
 * Checks the news and contacts screens. The news list is read from a feed whose link comes from
 * the stored SETTINGS, and the test drives its states by rewriting that object in the session.
 * Contacts are checked by the texts they show and by the intents that taps start.
 */
package br.com.cyroto.radiopajeu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.radiopajeu.models.radio.Settings;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * News and contacts.
 */
public class NewsContactsTest extends AppTestBase {

    /** Notícias lists the feed's items and a tap opens the item's link in the web view. */
    @Test
    public void newsListOpensTheItemInTheWebView() {
        startApp();
        // Leaving the news screen before its feed answers, then waiting for the load, makes the
        // abandoned screen take the late answer before the screen is opened again.
        choose("Notícias");
        click(R.id.btnBack);
        waitLoaded();
        menu("Notícias");
        RecyclerView list = activity.findViewById(R.id.lista_recycler);
        waitFor(() -> list.getChildCount() == 3);
        String shown = texts(list);
        // Each item shows its title and then its publication date, one line each; the message
        // argument prints the whole text on failure.
        assertTrue(shown, shown.startsWith("Chuvas animam agricultores do Pajeú\nMon, 15 Dec 2025 09:00:00 -0300\n"));
        assertTrue(shown, shown.contains("Festival de violeiros abre inscrições"));
        click(list.getChildAt(1));
        assertEquals("Notícia", title());
        WebView web = activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:18080/ads/promo.html", shadowOf(web).getLastLoadedUrl());
    }

    /** An empty RSS link and a failing feed each show their message. */
    @Test
    public void emptyOrFailingFeedShowsAMessage() {
        startApp();
        String[][] cases = {{"", "Nenhuma notícia foi encontrada, tente novamente mais tarde!"},
                {"http://127.0.0.1:18080/rss/outra", "Erro ao carregar notícias, tente novamente mais tarde."}};
        for (String[] c : cases) {
            // The screen reads SETTINGS from the session, so the changed rss link must be saved
            // back before the menu opens the screen.
            Settings settings = session().getObject("SETTINGS", Settings.class);
            settings.setRss(c[0]);
            session().setObject("SETTINGS", settings);
            menu("Notícias");
            waitLoaded();
            waitFor(() -> c[1].equals(dialogMessage()) && dialog().isShowing());
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.lista_recycler)).getAdapter().getItemCount());
            // Dismissing the dialog and going back leaves the news screen, so the next case opens
            // it fresh.
            dialog().dismiss();
            click(R.id.btnBack);
        }
    }

    /** Contatos shows the radio and its links without "none"; a tap starts the matching intent. */
    @Test
    @Config(qualifiers = "h780dp")
    public void contactsShowTheRadioAndOpenItsLinks() {
        startApp();
        menu("Contatos");
        RecyclerView list = activity.findViewById(R.id.lista_social);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("Contatos", title());
        assertEquals("Rádio Pajeú\nAfogados da Ingazeira - PE\nE-mail\nInstagram\nSite\n", texts(current().getView()));
        click(list.getChildAt(0));
        // getNextStartedActivity removes the intent it returns, so the next call sees the intent
        // from the second tap.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"contato@radiopajeu.com.br"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        click(list.getChildAt(1));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.instagram.com/radiopajeu", view.getDataString());
    }
}
