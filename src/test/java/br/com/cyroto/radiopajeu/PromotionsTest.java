/*
 * Checks the promotions pager, which shows one promotion per page, and taking part, reading the
 * stored entries back from StandInServer.participants. Pages are found through ViewPager2's inner
 * RecyclerView, so a page can only be read once its holder is bound.
 */
package br.com.cyroto.radiopajeu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import br.com.cyroto.radiopajeu.fragments.login.LoginFragment;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import standin.StandInServer;

/**
 * Promotions: list, participate.
 */
public class PromotionsTest extends AppTestBase {

    /** The seeded promotions show one a page; a logged-in listener takes part in the one shown. */
    @Test
    public void listsPromotionsAndLoggedInListenerParticipates() {
        // Logged in before startApp, so the session already holds the listener when the app
        // starts.
        loggedIn("promo@example.com", "Rita Promo");
        startApp();
        ViewPager2 pager = openPromotions();
        assertEquals("Promoções", title());
        assertEquals("Ingressos para o show\nConcorra a dois ingressos para o show de sábado.\nVálida até 2027-12-31\nParticipar\n", texts(page(pager)));
        // Jumping without smooth scrolling still binds the page later, so the wait polls until the
        // second promotion's title shows.
        pager.setCurrentItem(1, false);
        waitFor(() -> texts(page(pager)).startsWith("Cesta do Sertão\n"));
        assertEquals("Cesta do Sertão\nParticipe e leve uma cesta de produtos da região.\nVálida até 2027-06-30\nParticipar\n", texts(page(pager)));
        click(page(pager).findViewById(R.id.btn_participar));
        waitFor(() -> "Participação registrada com sucesso!".equals(dialogMessage()));
        // Only this listener's entries are kept. A single entry for promo2 shows the tap counted
        // once, for the page shown, with the name and phone taken from the session user.
        List<JsonObject> mine = StandInServer.participants().stream()
                .filter(p -> p.get("listenerId").getAsString().equals("promo@example.com")).collect(Collectors.toList());
        assertEquals(1, mine.size());
        assertEquals("promo2", mine.get(0).get("promotionId").getAsString());
        assertEquals("Rita Promo", mine.get(0).get("name").getAsString());
        assertEquals("+5587999990000", mine.get(0).get("phone").getAsString());
    }

    /** Logged out, Participar asks for a login, stores nothing, and OK opens the login screen. */
    @Test
    public void loggedOutParticipationOffersLogin() {
        startApp();
        // Counting before and after shows that the refused tap stored nothing, whatever other
        // tests added.
        int before = StandInServer.participants().size();
        click(page(openPromotions()).findViewById(R.id.btn_participar));
        confirmDialog("Você precisa estar logado para participar da promoção.");
        assertTrue(current() instanceof LoginFragment);
        assertEquals("Login", title());
        assertEquals(before, StandInServer.participants().size());
    }

    /** A radio without promotions gets a message. */
    @Test
    public void radioWithoutPromotionsShowsAMessage() {
        startApp();
        session().setValue("RADIO_ID", "vazia");
        menu("Promoções");
        waitFor(() -> "Nenhuma promoção disponível no momento.".equals(dialogMessage()));
    }

    private ViewPager2 openPromotions() {
        menu("Promoções");
        waitLoaded();
        ViewPager2 pager = current().getView().findViewById(R.id.promo_pager);
        // The pager binds its first page after layout, so this wait makes page usable by the
        // callers.
        waitFor(() -> page(pager) != null);
        return pager;
    }

    private static View page(ViewPager2 pager) {
        // The pager's first child is its inner RecyclerView; the holder for the current position
        // stays null until that position is laid out.
        RecyclerView.ViewHolder holder = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem());
        return holder == null ? null : holder.itemView;
    }
}
