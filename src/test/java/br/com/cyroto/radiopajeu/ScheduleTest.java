/*
 * Drives the Programação screen through Robolectric against the data StandInServer seeds. It
 * compares every weekday list with DAYS, then stars and sets a reminder on today's first program.
 * It follows that choice to the server records, the Favoritos tab, a weekly alarm and its
 * notification, and finally cancels the reminder. The helpers descend through nested pagers: days
 * takes the tab pager's fragment and its day pager, list takes that pager's current day fragment
 * and its RecyclerView, and row takes a view inside the first row. list and row first idle the
 * main looper 100 ms so posted work has run.
 */
package br.com.cyroto.radiopajeu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.cyroto.radiopajeu.fragments.login.LoginFragment;
import br.com.cyroto.radiopajeu.fragments.programs.ProgramacaoFragment;
import br.com.cyroto.radiopajeu.fragments.programs.ProgramacaoViewPagerAdapter;
import br.com.cyroto.radiopajeu.helpers.alarm.AlarmReceiver;
import br.com.cyroto.radiopajeu.helpers.alarm.AlarmService;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import standin.StandInServer;

/**
 * Schedule: all/favourites tabs, weekdays, favourites and reminders.
 */
public class ScheduleTest extends AppTestBase {
    /**
     * Each string is one program as texts() renders a row: time, name and host, each followed by a
     * newline.
     */
    private static final String BOM = "06:00\nBom Dia Sertão\nZé Pajeú\n", JORNAL = "12:00\nJornal do Pajeú\nMaria do Sertão\n",
            FORRO = "15:00\nForró de Primeira\nChico Viola\n", VIOLA = "19:00\nViola Caipira\nChico Viola\n";
    /**
     * Indexed Monday = 0 through Sunday = 6, the order of the day pager. A day's text is its
     * programs joined in list order, and the Sunday entry's last program has no time line.
     */
    private static final String[] DAYS = {BOM + JORNAL + VIOLA, BOM + JORNAL + FORRO, BOM + JORNAL + VIOLA, BOM + JORNAL + FORRO,
            BOM + JORNAL + VIOLA, JORNAL + FORRO + "21:00\nNoite de Sábado\nZé Pajeú\n",
            "09:00\nDomingo Alegre\nMaria do Sertão\n21:00\nNoite de Sábado\nZé Pajeú\nRepente Livre\nChico Viola\n"};

    /** Weekday tabs open on today and list the seeded programs; star, Favoritos tab, bell, alarm notification, cancel. */
    @Test
    public void scheduleFavouriteAndReminder() {
        loggedIn("ana@example.com", "Ana Lima");
        startApp();
        menu("Programação");
        ViewPager tabs = ((ProgramacaoFragment) current()).viewPager;
        assertEquals("Programação", title());
        assertEquals("Programação Favoritos", tabs.getAdapter().getPageTitle(0) + " " + tabs.getAdapter().getPageTitle(1));
        // Maps Calendar's Sunday = 1 … Saturday = 7 onto that Monday-first index: Wednesday gives
        // (4 + 5) % 7 = 2, Sunday gives (1 + 5) % 7 = 6.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertEquals(today, days(tabs, 0).getCurrentItem());
        for (int day = 0; day < 7; day++) {
            days(tabs, 0).setCurrentItem(day);
            // Each day must render exactly its DAYS string, in order and with nothing extra.
            assertEquals(DAYS[day], texts(list(tabs, 0)));
        }
        days(tabs, 0).setCurrentItem(today);
        RecyclerView list = list(tabs, 0);
        // Cuts today's text just before the second program's hour. The search starts at 6 to skip
        // the first ":00\n" at index 2, and - 2 backs over the two hour digits. On Monday the
        // second ":00\n" is in "12:00", so first is the whole BOM string and name is its second
        // line, "Bom Dia Sertão". This needs each day's first two programs to have whole-hour
        // times, as every DAYS entry does.
        String first = DAYS[today].substring(0, DAYS[today].indexOf(":00\n", 6) - 2), name = first.split("\n")[1];
        // row always takes the list's first child, so this stars the first program shown for
        // today.
        click(row(list, R.id.item_programa_favorito));
        // The favourite reaches the server asynchronously, so the test polls rather than asserting
        // at once.
        waitFor(() -> StandInServer.favoritePrograms().containsKey("ana@example.com"));
        // Starring also stores the listener under the logged-in e-mail with the name given at
        // login.
        assertEquals("Ana Lima", StandInServer.radioListeners().get("ana@example.com").get("name").getAsString());
        // Takes the first stored favourite of that listener, which should be the only one.
        assertEquals(name, StandInServer.favoritePrograms().get("ana@example.com").values().iterator().next().get("name").getAsString());
        tabs.setCurrentItem(1);
        // The Favoritos pages load on their own; list returns null until the page exists, and the
        // tab must then hold only the starred program.
        waitFor(() -> list(tabs, 1) != null && first.equals(texts(list(tabs, 1))));

        tabs.setCurrentItem(0);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        click(row(list(tabs, 0), R.id.item_programa_notificar));
        // The bell tap should leave this as the next scheduled alarm, repeating every seven days.
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // The first trigger lies in the future but at most a week ahead, as for a weekly program
        // on any day.
        assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY * 7);
        // The shadow alarm manager only records alarms, so the test hands the alarm's saved intent
        // to AlarmReceiver itself.
        new AlarmReceiver().onReceive(activity, shadowOf(alarm.operation).getSavedIntent());
        // The receiver is expected to start AlarmService; the test reads that request and runs the
        // service with it as startId 1.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildIntentService(AlarmService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may appear only after the service's work finishes, so the count is
        // polled.
        waitFor(() -> shadowOf(notifications).size() == 1);
        // With Monday's first program, for example, the text is "Bom Dia Sertão começa agora!".
        assertEquals(name + " começa agora!", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        // Switching to Favoritos and back before reading the icons checks that the day list shows
        // the stored state: filled star and active bell.
        tabs.setCurrentItem(1);
        tabs.setCurrentItem(0);
        assertEquals(R.drawable.ic_star_filled, icon(row(list(tabs, 0), R.id.item_programa_favorito)));
        assertEquals(R.drawable.ic_bell, icon(row(list(tabs, 0), R.id.item_programa_notificar)));
        // A second bell tap cancels the reminder: the icon turns to bell_off and no alarm stays
        // scheduled.
        click(row(list(tabs, 0), R.id.item_programa_notificar));
        assertEquals(R.drawable.ic_bell_off, icon(row(list(tabs, 0), R.id.item_programa_notificar)));
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    /** Leaving while the programs, hosts and favourites load is harmless. */
    @Test
    public void leavingWhileTheScheduleLoads() {
        // Logged in, so favourites are among the loads in flight when closeWhileLoading leaves.
        loggedIn("ana@example.com", "Ana Lima");
        startApp();
        menu("Programação");
        closeWhileLoading();
    }

    /** A logged-out star tap offers the login screen. */
    @Test
    public void loggedOutStarOffersLogin() {
        // There is no loggedIn call, so the star tap comes from a logged-out user and must lead to
        // the login dialog and screen.
        startApp();
        menu("Programação");
        ViewPager tabs = ((ProgramacaoFragment) current()).viewPager;
        click(row(list(tabs, 0), R.id.item_programa_favorito));
        confirmDialog("Você precisa estar logado para favoritar um programa.");
        assertTrue(current() instanceof LoginFragment);
        assertEquals("Login", title());
    }

    private ViewPager days(ViewPager tabs, int tab) {
        // waitLoaded runs first, so every call of days and list waits for pending loads.
        waitLoaded();
        // The tab adapter's item for the tab index holds its own day pager under R.id.viewpager.
        Fragment pager = ((ProgramacaoViewPagerAdapter) tabs.getAdapter()).getItem(tab);
        return pager.getView().findViewById(R.id.viewpager);
    }

    private RecyclerView list(ViewPager tabs, int tab) {
        ViewPager days = days(tabs, tab);
        // Returns null until the day pager has an adapter, so waitFor callers can keep retrying.
        if (days.getAdapter() == null) return null;
        // Idling 100 ms of main-looper time lets posted work such as page creation run before the
        // view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The day pager uses the same adapter class; its item at the current day is the fragment
        // that holds the list.
        View page = ((ProgramacaoViewPagerAdapter) days.getAdapter()).getItem(days.getCurrentItem()).getView();
        return page == null ? null : page.findViewById(R.id.lista_recycler);
    }

    /**
     * Gives the resource id the ImageView's drawable was created from, for comparison with
     * R.drawable ids.
     */
    private int icon(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private View row(RecyclerView list, int id) {
        // Idles first so the RecyclerView has laid out children; getChildAt(0) is then the first
        // visible row, which is the first program while the list is at its top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(0).findViewById(id);
    }
}
