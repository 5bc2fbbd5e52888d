/*
 * Starts by binding the toolbar and the mini player, then registers for the player's status
 * broadcasts. On a first start it loads the radio on an io thread, applies the colours from the
 * session's SETTINGS and places PlayerFragment in the container as the root screen, with no back
 * stack entry. Every other screen is pushed over the player by managerFragment or
 * navigateToFragment, so the back stack count alone decides whether the back button shows.
 * Fragments and adapters call the public methods for dialogs, progress, the title, text colouring,
 * row inflation and the sleep timer. SETTINGS, RADIO and COGNITO_USER are read from the shared
 * Sessao.
 */
package br.com.cyroto.radiopajeu.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.databinding.ToolbarNomeBinding;
import br.com.cyroto.radiopajeu.fragments.NoticiasFragment;
import br.com.cyroto.radiopajeu.fragments.PlayerFragment;
import br.com.cyroto.radiopajeu.fragments.SobreFragment;
import br.com.cyroto.radiopajeu.fragments.WebViewFragment;
import br.com.cyroto.radiopajeu.fragments.login.LoginFragment;
import br.com.cyroto.radiopajeu.fragments.login.PerfilFragment;
import br.com.cyroto.radiopajeu.fragments.podcast.PodcastsCatFragment;
import br.com.cyroto.radiopajeu.fragments.programs.ProgramacaoFragment;
import br.com.cyroto.radiopajeu.fragments.promos.PromocoesPagerFragment;
import br.com.cyroto.radiopajeu.fragments.wall.MuralFragment;
import br.com.cyroto.radiopajeu.helpers.ColorsUtils;
import br.com.cyroto.radiopajeu.helpers.DefaultApplication;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.helpers.Utils;
import br.com.cyroto.radiopajeu.helpers.timer.TimerService;
import br.com.cyroto.radiopajeu.models.radio.Color;
import br.com.cyroto.radiopajeu.models.radio.Radio;
import br.com.cyroto.radiopajeu.models.radio.Settings;
import br.com.cyroto.radiopajeu.player.PlayerService;
import br.com.cyroto.radiopajeu.player.PlayerStreaming;
import br.com.cyroto.radiopajeu.service.AWSServices;
import br.com.cyroto.radiopajeu.views.DialogModal;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

/**
 * The one activity: loads the radio into the session, then hosts every screen under the toolbar,
 * with the menu, the back button and the mini player.
 */
@AndroidEntryPoint
public class MainActivity extends AppCompatActivity {
    /**
     * Item ids are indexes into this array and openMenuItem switches on them, so reordering
     * entries means reordering its cases. The last entry is shown as "Perfil" when logged in and
     * always lands in the default case.
     */
    private static final String[] MENU = {"Player", "Programação", "Podcasts", "Notícias", "Mural", "Promoções", "Contatos", "Login"};

    private ToolbarNomeBinding toolbar;
    private View miniPlayer;
    /**
     * Screens restored after a rotation ask for the mini player before the layout exists.
     */
    private boolean miniPlayerShown;
    private Button miniPlayerBtn;
    private TextView miniPlayerTxt;
    private Sessao session;
    private AWSServices awsServices;
    private final DialogModal dialogModal = DialogModal.getInstance();

    /**
     * The player's state changes: the full player's button and the mini player follow them.
     */
    private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arrive whatever screen is on top, so only a PlayerFragment that still has
            // a view gets the status. A missing extra gives 0.
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (current instanceof PlayerFragment && current.getView() != null) {
                ((PlayerFragment) current).setPlayerButtonState(intent.getIntExtra(PlayerService.PLAYER_STATUS_EXTRAS, 0));
            }
            // The mini player's text and label are refreshed on every broadcast, even while it is
            // hidden, so they are current when it appears.
            updateMiniPlayer();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both come from the application's component and must be set before loadRadio or any
        // session read below.
        session = DefaultApplication.getComponent().session();
        awsServices = DefaultApplication.getComponent().awsServices();

        toolbar = ToolbarNomeBinding.bind(findViewById(R.id.toolbar_nome));
        setSupportActionBar(toolbar.toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is there to hide
        // the title on; the header text shows it instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.btnBack.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        toolbar.btnMenu.setOnClickListener(v -> showMenu());
        getSupportFragmentManager().addOnBackStackChangedListener(() ->
                toolbar.btnBack.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.INVISIBLE));
        toolbar.btnBack.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.INVISIBLE);

        miniPlayer = findViewById(R.id.mini_player);
        miniPlayerBtn = findViewById(R.id.mini_player_btn);
        miniPlayerTxt = findViewById(R.id.mini_player_txt);
        // The button always calls play(); its label follows isPlaying in updateMiniPlayer.
        miniPlayerBtn.setOnClickListener(v -> PlayerStreaming.INSTANCE.play());
        // miniPlayerShown starts false, so the mini player stays hidden until a screen asks for
        // it.
        showMiniPlayer(miniPlayerShown);

        // RECEIVER_NOT_EXPORTED lets only broadcasts from inside the app reach it; onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, playerReceiver, new IntentFilter(PlayerService.PLAYER_INTENT), ContextCompat.RECEIVER_NOT_EXPORTED);

        // Checked on every creation, while the load runs only on a first one. After recreation the
        // FragmentManager restores the screens itself, and loading again would replace them with a
        // fresh player.
        stopTimerIfClicked(getIntent());
        if (savedInstanceState == null) loadRadio();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest intent, not the one that first
        // created the activity.
        setIntent(intent);
        stopTimerIfClicked(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(playerReceiver);
        super.onDestroy();
    }

    /**
     * Opened from the sleep timer's notification: the timer stops.
     */
    private void stopTimerIfClicked(Intent intent) {
        if (intent != null && intent.getBooleanExtra(TimerService.TIMER_CLICKED, false)) {
            stopService(new Intent(this, TimerService.class));
        }
    }

    /**
     * Loads the radio and its settings (RADIO_ID, RADIO, SETTINGS), then shows the player.
     */
    private void loadRadio() {
        // Offline there is no progress and no retry here; showMenu loads again while SETTINGS is
        // missing.
        if (!Utils.internetIsConnected(this)) {
            showModal("Sem conexão com a internet. Verifique sua conexão e tente novamente.");
            return;
        }
        showProgress();
        // fromCallable runs the blocking load on an io thread. The true result is only a signal,
        // and any exception it throws goes to the error consumer on the main thread.
        Observable.fromCallable(() -> {
                    awsServices.loadRadio(getString(R.string.radio_id));
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    stopProgress();
                    // replace without addToBackStack makes the player the root: the back stack
                    // stays empty and back leaves the activity from it.
                    applyColors();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, new PlayerFragment(), "PLAYER_FRAGMENT").commit();
                }, error -> {
                    stopProgress();
                    showModal(getString(R.string.erro_servidor));
                });
    }

    private void applyColors() {
        Color color = session.getObject("SETTINGS", Settings.class).getColor();
        if (color == null) return;
        // A null or empty colour leaves the layout's own colour; the menu colour is shared by the
        // toolbar and the mini player.
        if (color.getMenu() != null && !color.getMenu().isEmpty()) {
            toolbar.toolbar.setBackgroundColor(ColorsUtils.toHex6(color.getMenu()));
            miniPlayer.setBackgroundColor(ColorsUtils.toHex6(color.getMenu()));
        }
        if (color.getBg() != null && !color.getBg().isEmpty()) {
            findViewById(R.id.fragment_container).setBackgroundColor(ColorsUtils.toHex6(color.getBg()));
        }
        ColorsUtils.changeTextViewColor(session, toolbar.txtHeader);
        ColorsUtils.changeTextViewColor(session, miniPlayerTxt);
    }

    /**
     * Every screen; the last entry is the profile once a listener is logged in. Until the radio is
     * loaded, the menu tries to load it again.
     */
    private void showMenu() {
        if (session.getObject("SETTINGS", Settings.class) == null) {
            loadRadio();
            return;
        }
        // Read once while the menu is built: the label and the click both use this snapshot, so a
        // login in between shows only when the menu is opened again.
        Map user = session.getMap("COGNITO_USER");
        PopupMenu menu = new PopupMenu(this, toolbar.btnMenu);
        for (int i = 0; i < MENU.length; i++) {
            // Id and order are both i. With eight entries, i = 7 reads "Perfil" for a logged user
            // and "Login" otherwise.
            menu.getMenu().add(0, i, i, i == MENU.length - 1 && user != null ? "Perfil" : MENU[i]);
        }
        menu.setOnMenuItemClickListener(item -> {
            openMenuItem(item.getItemId(), user != null);
            return true;
        });
        menu.show();
    }

    private void openMenuItem(int item, boolean logged) {
        switch (item) {
            case 0:
                // PlayerFragment is never on the back stack, so popping everything inclusive
                // brings it back.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            case 1:
                navigateToFragment(new ProgramacaoFragment(), "FRAGMENT_PROGRAMACAO");
                break;
            case 2:
                navigateToFragment(new PodcastsCatFragment(), "FRAGMENT_PODCASTS_CAT");
                break;
            case 3:
                navigateToFragment(new NoticiasFragment(), "FRAGMENT_NOTICIAS");
                break;
            case 4:
                navigateToFragment(new MuralFragment(), "MURAL_FRAGMENT");
                break;
            case 5:
                navigateToFragment(new PromocoesPagerFragment(), "FRAGMENT_PROMOCOES");
                break;
            case 6:
                navigateToFragment(new SobreFragment(), "FRAGMENT_SOBRE");
                break;
            default:
                // Covers id 7 and any other id.
                navigateToFragment(logged ? new PerfilFragment() : new LoginFragment(), logged ? "FRAGMENT_PERFIL" : "FRAGMENT_LOGIN");
        }
    }

    private void updateMiniPlayer() {
        boolean playing = PlayerStreaming.INSTANCE.isPlaying();
        Radio radio = session.getObject("RADIO", Radio.class);
        // For example, while playing it reads "<radio name> - ao vivo"; without RADIO the app name
        // stands in.
        miniPlayerTxt.setText((radio != null ? radio.getName() : getString(R.string.app_name)) + (playing ? " - ao vivo" : ""));
        miniPlayerBtn.setText(playing ? "Pausar" : "Ouvir");
    }

    public void showMiniPlayer(boolean show) {
        miniPlayerShown = show;
        // Before onCreate has found the views only the wish is stored.
        if (miniPlayer == null) return;
        miniPlayer.setVisibility(show ? View.VISIBLE : View.GONE);
        updateMiniPlayer();
    }

    public void setTitulo(String titulo) {
        toolbar.txtHeader.setText(titulo);
    }

    public void showModal(String message) {
        // Posted to the UI thread so callers on background threads can use it, unlike showDialog
        // and the progress methods, which call dialogModal on the caller's thread.
        runOnUiThread(() -> dialogModal.showModal(this, message));
    }

    public void showModal(String message, DialogModal.CallbackBtn callback) {
        runOnUiThread(() -> dialogModal.showModal(this, message, callback));
    }

    public void showDialog(String message, DialogModal.CallbackBtn callback) {
        // No title and the fixed labels OK and Cancelar; showDialogCompleto sets all four.
        dialogModal.showDialog(this, null, message, "OK", "Cancelar", callback);
    }

    public void showDialogCompleto(String title, String message, String ok, String cancel, DialogModal.CallbackBtn callback) {
        dialogModal.showDialog(this, title, message, ok, cancel, callback);
    }

    /**
     * An in-app web view screen; extras are not used.
     */
    public void showWebView(String title, String url, Bundle extras) {
        managerFragment(WebViewFragment.newInstance(title, url), "WEBVIEW_FRAGMENT");
    }

    public void showProgress() {
        dialogModal.showProgress(this);
    }

    public void showProgress(String message) {
        dialogModal.showProgress(this, message);
    }

    public void stopProgress() {
        dialogModal.dismiss();
    }

    /**
     * Opens the screen over the current one; back returns to it.
     */
    public void managerFragment(Fragment fragment, String tag) {
        // The tag also names the back stack entry, so one back press undoes exactly this replace.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void managerFragment(Fragment fragment, String tag, Bundle bundle) {
        // Arguments are set before the commit, so the fragment has them when it is created.
        fragment.setArguments(bundle);
        managerFragment(fragment, tag);
    }

    /**
     * Opens the screen straight over the player, dropping the screens between; back returns to the
     * player.
     */
    public void navigateToFragment(Fragment fragment, String tag) {
        // FragmentManager runs queued operations in order, so the pop happens before the replace.
        // Example: from Player → Notícias → web view, choosing Mural leaves only Mural on the
        // stack, and back returns to the player.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        managerFragment(fragment, tag);
    }

    /**
     * Gives every text below the view the radio's font colour; buttons keep theirs, readable on
     * their own colour.
     */
    public void deepChangeTextColor(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // Recursion goes as deep as the view tree; Button is a TextView subclass, hence the
            // explicit exclusion.
            if (child instanceof ViewGroup) deepChangeTextColor((ViewGroup) child);
            else if (child instanceof TextView && !(child instanceof Button)) ColorsUtils.changeTextViewColor(session, (TextView) child);
        }
    }

    /**
     * A list row: rows come after the screen's texts took the radio's font colour, so they take it
     * here.
     */
    public ViewGroup inflateRow(int layout, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params. The cast requires every row layout's root to be a ViewGroup.
        ViewGroup row = (ViewGroup) LayoutInflater.from(this).inflate(layout, parent, false);
        deepChangeTextColor(row);
        return row;
    }

    public int getDisplayHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Starts the sleep timer; TimerService reads the minutes as a long.
     */
    public void startSleep(Integer minutes) {
        // The Integer is unboxed here, so minutes must not be null; for example 30 is sent as 30L.
        startService(new Intent(this, TimerService.class).putExtra(TimerService.TIMER_EXTRA, (long) minutes));
    }
}
