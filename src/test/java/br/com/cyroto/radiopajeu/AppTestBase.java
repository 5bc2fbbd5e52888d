/*
 * Base for the app's Robolectric tests. It starts MainActivity for real, finds screens through the
 * fragment container and header, taps the popup menu and buttons, and reads alert dialogs.
 * Background requests run on real threads, so every wait goes through waitFor, which drains the
 * main looper, sleeps briefly and polls a condition until a deadline. StandInServer is started
 * once per test class, while the static PlayerStreaming.INSTANCE is told its service ended after
 * each test.
 */
package br.com.cyroto.radiopajeu;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.cyroto.radiopajeu.activities.MainActivity;
import br.com.cyroto.radiopajeu.fragments.PlayerFragment;
import br.com.cyroto.radiopajeu.helpers.DefaultApplication;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.player.PlayerStreaming;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.StandInServer;

/**
 * Starts the app as a user does, against the stand-in server, and drives it: menu, dialogs and
 * waiting for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Set by startApp and null until it runs, so any helper reading views needs startApp first.
     */
    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startStandIn() {
        // Runs once before the tests of a class, not before each test.
        StandInServer.start();
    }

    /**
     * The app's process ends after each test: its player service goes with it.
     */
    @After
    public void endProcess() {
        // INSTANCE is a static field that survives from one test to the next; this call tells it
        // its service has gone.
        PlayerStreaming.INSTANCE.onServiceDestroyed();
    }

    /**
     * Builds MainActivity and waits until the radio is loaded and the player screen shows.
     */
    protected MainActivity startApp() {
        // setup runs create, start and resume and makes the activity visible; the wait then covers
        // the radio's load over the network.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> current() instanceof PlayerFragment && current().getView() != null);
        return activity;
    }

    /**
     * Closes the app, as the system does with one in the background, while the screen's requests
     * run, then lets them answer for a second: the screen left behind must take that quietly.
     */
    protected void closeWhileLoading() {
        // The lifecycle steps follow the system's order; settle then delivers the pending answers
        // to the destroyed screen.
        controller.pause().stop().destroy();
        settle();
    }

    /**
     * Runs the main looper for a second, letting the app's network threads answer.
     */
    protected static void settle() {
        // waitFor serves as a timer here so the looper keeps running through the second; its 15 s
        // limit is never reached.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected Sessao session() {
        return DefaultApplication.getComponent().session();
    }

    /**
     * A listener as the login screen stores one.
     */
    protected void loggedIn(String email, String name) {
        Map<String, String> user = new HashMap<>();
        user.put("email", email);
        user.put("userId", email);
        user.put("name", name);
        user.put("phone", "+5587999990000");
        user.put("federate", "cognito");
        session().setMap("COGNITO_USER", user);
    }

    protected Fragment current() {
        // Null while no fragment sits in fragment_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    protected String title() {
        return ((TextView) activity.findViewById(R.id.txtHeader)).getText().toString();
    }

    /**
     * Opens the toolbar's menu and taps the entry with this title.
     */
    protected void menu(String entry) {
        choose(entry);
        idle();
    }

    /**
     * Taps the menu entry and builds its screen, which starts its requests, without letting any
     * answer arrive.
     */
    protected void choose(String entry) {
        // The latest popup is the one this click just opened; titles must match exactly, accents
        // included.
        activity.findViewById(R.id.btnMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(entry)) {
                popup.getMenu().performIdentifierAction(item.getItemId(), 0);
                // Commits the fragment transaction at once without idling the looper, so the new
                // screen exists while the answers to its requests stay queued.
                activity.getSupportFragmentManager().executePendingTransactions();
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    protected void click(int id) {
        click(activity.findViewById(id));
    }

    protected AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected String dialogMessage() {
        AlertDialog dialog = dialog();
        // Null when no alert dialog has been shown yet; otherwise the message as text, where a
        // null message becomes the text null.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * Waits for a dialog with this message and presses its positive button.
     */
    protected void confirmDialog(String message) {
        // isShowing is checked as well, so an earlier, dismissed dialog with the same message is
        // not pressed again.
        waitFor(() -> message.equals(dialogMessage()) && dialog().isShowing());
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * Waits until no progress dialog shows: the screen's load has answered.
     */
    protected static void waitLoaded() {
        idle();
        // Any showing dialog that is not an AlertDialog counts as the progress indicator; alerts
        // are ignored so an error message does not stall the wait.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && !(d instanceof AlertDialog)));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, letting the app's network threads work, until the condition holds
     * (15 s at most).
     */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is checked before the deadline, so one that holds on the last poll still
        // passes; the 20 ms sleep lets the network threads run between drains.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The texts a view shows, one a line.
     */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Buttons extend TextView, so their labels are listed too; hidden and empty views are
        // skipped, and each kept text ends with a newline, the last one included.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Children are visited in order, depth first, so the result follows the layout's
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
