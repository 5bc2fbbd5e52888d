/*
 * Checks the podcast screens, from the category list down to episode playback, through the
 * lista_recycler id that both lists share. Playback goes through the adapter's MediaPlayer, which
 * ShadowMediaPlayer runs against media info registered up front.
 */
package br.com.cyroto.radiopajeu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.radiopajeu.adapters.PodcastAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Podcasts.
 */
public class PodcastsTest extends AppTestBase {

    /** Categories list; a category lists its episodes newest first; a tap plays one; leaving stops it. */
    @Test
    public void categoryListsItsEpisodesNewestFirstAndPlaysOne() {
        String link = "http://127.0.0.1:18080/podcasts/3.mp3";
        // ShadowMediaPlayer needs media info registered for a source before it can play it: here
        // the episode is 60000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(60000, 0));
        startApp();
        menu("Podcasts");
        RecyclerView categories = activity.findViewById(R.id.lista_recycler);
        waitFor(() -> categories.getChildCount() == 2);
        assertEquals("Entrevistas\nCultura\n", texts(categories));
        click(categories.getChildAt(0));
        assertEquals("Podcasts", title());
        // The episode screen reuses the id, so the view is looked up again rather than reusing
        // categories.
        RecyclerView episodes = activity.findViewById(R.id.lista_recycler);
        waitFor(() -> episodes.getChildCount() == 3);
        // titles reads only the title view of each row, so this checks the order, newest first.
        assertEquals("Saúde no campo\nEntrevista com o prefeito\nFesta de São João\n", titles(episodes));
        click(episodes.getChildAt(0));
        MediaPlayer player = ((PodcastAdapter) episodes.getAdapter()).mediaPlayer;
        waitFor(player::isPlaying);
        assertEquals(DataSource.toDataSource(link), shadowOf(player).getDataSource());
        ImageView icon = episodes.getChildAt(0).findViewById(R.id.item_podcast_play);
        assertEquals(R.drawable.ic_pause, shadowOf(icon.getDrawable()).getCreatedFromResId());
        click(R.id.btnBack);
        // Going back releases the player, leaving it in the END state, and returns to the category
        // list.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals("Categorias de podcasts", title());
    }

    /** A radio with no podcasts shows a message. */
    @Test
    public void radioWithoutPodcastsShowsAMessage() {
        startApp();
        // Set after startApp, so the radio with no podcasts is used by the podcast request made
        // when the menu opens the screen.
        session().setValue("RADIO_ID", "vazia");
        menu("Podcasts");
        waitLoaded();
        waitFor(() -> "Nenhum podcast encontrado".equals(dialogMessage()));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.lista_recycler)).getAdapter().getItemCount());
    }

    /**
     * Collects the titles of the rows laid out now, one per line, in list order.
     */
    private static String titles(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            out.append(((TextView) list.getChildAt(i).findViewById(R.id.item_podcast_titulo)).getText()).append('\n');
        return out.toString();
    }
}
