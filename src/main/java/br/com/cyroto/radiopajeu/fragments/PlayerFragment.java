/*
 * Builds the radio player screen. onCreate reads the stored Settings and derives the logo URL.
 * setFragmentView then runs the title, views, ads, click handlers, colors and first RDS fetch in
 * that order, since each later step uses views or fields set by an earlier one. The play button's
 * icon follows the shared PlayerStreaming singleton and is refreshed from onResume and
 * setPlayerButtonState. A successful RDS fetch schedules another one 30 s later on the handler
 * field, and onDestroyView clears that handler and cancels the pending call. Likes, the sleep
 * timer and the live video each start from a button.
 */
package br.com.cyroto.radiopajeu.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.Player;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.activities.VideoStreamingActivity;
import br.com.cyroto.radiopajeu.activities.YoutubeActivity;
import br.com.cyroto.radiopajeu.fragments.login.LoginFragment;
import br.com.cyroto.radiopajeu.fragments.wall.MuralFragment;
import br.com.cyroto.radiopajeu.helpers.ColorsUtils;
import br.com.cyroto.radiopajeu.helpers.ExtUtilsKt;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.helpers.Utils;
import br.com.cyroto.radiopajeu.models.ResponseMsg;
import br.com.cyroto.radiopajeu.models.listener.Listener;
import br.com.cyroto.radiopajeu.models.radio.Advert;
import br.com.cyroto.radiopajeu.models.radio.Settings;
import br.com.cyroto.radiopajeu.models.rds.RDS;
import br.com.cyroto.radiopajeu.models.social.LikeSong;
import br.com.cyroto.radiopajeu.player.PlayerStreaming;
import br.com.cyroto.radiopajeu.service.AccessPlayClient;
import br.com.cyroto.radiopajeu.service.Retrofit.Requests;
import br.com.cyroto.radiopajeu.views.DialogOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@AndroidEntryPoint
public class PlayerFragment extends Hilt_PlayerFragment {
    private static String TAG = PlayerFragment.class.getName();
    /**
     * Set in onAttach and used for Glide, toasts, connectivity checks and the sleep dialog, so
     * views must not be built before the fragment is attached.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private View viewParent;
    private ImageView logo;
    private Button playPauseBtn, shareBtn, youtubeBtn, alarmBtn, wallBtn, likeBtn, rdsBtn;
    private TextView txtYoutube, txtRDS, txtAnnouncement;
    private ProgressBar progressLike, playLoading;
    @Inject
    Sessao session;
    /**
     * Carries only the 30 s RDS refresh posts, which lets onDestroyView drop them all with
     * removeCallbacksAndMessages(null).
     */
    Handler handler = new Handler();
    @Inject
    AccessPlayClient accessPlayClient;
    @Inject
    Requests request;
    /**
     * Raw map read from the session key "COGNITO_USER" in setupTitle; sendLike reads it again, and
     * a null map or missing "email" counts as not logged in.
     */
    private Map userInfo;
    private String logoUrl;
    private Settings settings;
    /**
     * Last RDS answer with a body; sendLike refuses to send while it is null because the song
     * title comes from it.
     */
    private RDS rds;
    /**
     * The RDS request in flight, cancelled with the view that shows its answer.
     */
    private Call<RDS> rdsCall;
    /**
     * Flag sent as the like value on the next tap: true likes, false unlikes. It flips after each
     * successful send and is reset to true on every RDS refresh.
     */
    private boolean likedMusic = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session must hold "SETTINGS"; if it does not, the null result fails on getRadioId
        // below.
        settings = session.getObject("SETTINGS", Settings.class);
        // The path joins the radio id and the logo file name around "/app/", so id 12 with
        // logo.png ends in 12/app/logo.png.
        logoUrl = "https://s3.amazonaws.com/radiocontrole/radios/" +
                settings.getRadioId() + "/app/" + settings.getLogo();
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_player, container, false);
        // setupTitle runs first because it also loads userInfo, which sendLike depends on later.
        setupTitle();
        // initViews must come before setupAds, performActions, changeColors and setRDS, which all
        // use the views it looks up.
        initViews(v);
        setupAds(v);
        performActions();
        changeColors();
        // The full player is on screen here, so the parent's mini player is hidden.
        getParent().showMiniPlayer(false);
        setRDS();

        return v;
    }

    private void setupTitle() {
        userInfo = session.getMap("COGNITO_USER");
        if (userInfo != null && userInfo.get("name") != null) {
            // The regex drops everything from the first space on, so a name value "First Last"
            // shows as "Olá, First".
            getParent().setTitulo("Olá, " + userInfo.get("name").toString().replaceAll(" .*", ""));
        } else {
            getParent().setTitulo("");
        }
    }

    private void initViews(View v) {
        viewParent = v.findViewById(R.id.parent_view);
        // Needs viewParent, so it has to follow the lookup above.
        setFragmentSize();

        logo = v.findViewById(R.id.logo_player);
        // With no disk cache, the logo is downloaded each time, so a new image at the same URL
        // shows up.
        Glide.with(context).load(logoUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(logo);

        playPauseBtn = v.findViewById(R.id.play_btn);
        // The tap only asks the singleton to play; the icon changes later, when the player state
        // reaches setPlayerButtonState or onResume.
        playPauseBtn.setOnClickListener(view -> PlayerStreaming.INSTANCE.play());

        txtRDS = v.findViewById(R.id.txt_rds);
        txtAnnouncement = v.findViewById(R.id.txt_announcement);
        txtAnnouncement.setText(settings.getAnnouncement());
        // Selecting the TextView is what lets a marquee-ellipsized announcement start scrolling;
        // the 500 ms delay lets the view settle first.
        new Handler().postDelayed(() -> txtAnnouncement.setSelected(true), 500);

        shareBtn = v.findViewById(R.id.share_btn);
        youtubeBtn = v.findViewById(R.id.youtube_btn);
        txtYoutube = v.findViewById(R.id.txt_youtube);

        alarmBtn = v.findViewById(R.id.alarm_btn);
        wallBtn = v.findViewById(R.id.wall_btn);
        likeBtn = v.findViewById(R.id.like_btn);
        rdsBtn = v.findViewById(R.id.btn_rds);
        progressLike = v.findViewById(R.id.progress_like);

        playLoading = v.findViewById(R.id.play_loading);
    }

    private void setFragmentSize() {
        int height = getParent().getDisplayHeight();
        // Displays taller than 1480 px give the view the display height minus 260 (2000 gives
        // 1740). Others get a fixed 1170 (1480 gives 1170). The params object is changed in place
        // before the view is attached.
        if(height > 1480) {
            ViewGroup.LayoutParams params = viewParent.getLayoutParams();
            params.height = height - 260;
        } else {
            ViewGroup.LayoutParams params = viewParent.getLayoutParams();
            params.height = 1170;
        }
    }

    /**
     * A "player" image advert with a link fills the ad slot, and a later match overwrites an
     * earlier one. "home" image adverts are stored in the session with this radio's id for another
     * screen to read.
     */
    private void setupAds(View v) {

        ConstraintLayout adsImageLay = v.findViewById(R.id.ads_lay);
        ImageView adsImage = v.findViewById(R.id.ads_image);

        List<Advert> advertList = settings.getAdverts();
        // With no adverts, the stored home advert is cleared only if it was saved for this radio,
        // so another radio's entry is kept.
        if (advertList.isEmpty()){
            if(settings.getRadioId().equals(session.get("adsHomeRadio"))) {
                session.setObject("adsHome", null);
                session.setValue("adsHomeRadio", null);
            }
        } else {
            for (Advert advert : advertList) {
                if (advert.getLocal().equals("player") &&
                        advert.getType().equals("image") && !advert.getLink().isEmpty()) {
                    adsImageLay.setVisibility(View.VISIBLE);
                    Glide.with(context).load(advert.getValueAndroid()).diskCacheStrategy(DiskCacheStrategy.NONE).into(adsImage);

                    if (!advert.getLink().isEmpty()) {
                        adsImageLay.setOnClickListener(v2 -> {
                            // Taps do nothing while offline.
                            if (!Utils.internetIsConnected(context)) return;
                            getParent().showWebView("Anúncio", advert.getLink(), null);
                        });
                    }
                }
                // Every home image advert overwrites the stored one, so the last one in the list
                // is what remains.
                if (advert.getLocal().equals("home") &&
                        advert.getType().equals("image")) {
                    session.setObject("adsHome", advert);
                    session.setValue("adsHomeRadio", settings.getRadioId());
                }
            }
            // If the filtered home list is empty, the stored home advert and its radio id are
            // cleared whatever radio saved them.
            List<Advert> advertListHome = ExtUtilsKt.filterHomeAdverts(advertList);
            if (advertListHome.isEmpty()){
                session.setObject("adsHome", null);
                session.setValue("adsHomeRadio", null);
            }
        }
    }

    /**
     * elapsedRealtime of the last accepted YouTube tap. Starting at 0 lets the first tap through,
     * and taps at 5000 ms and 5600 ms keep only the first, since they are under 1000 ms apart.
     */
    private long mLastClickTime = 0;
    private void performActions() {
        youtubeBtn.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            clickYoutube();
        });

        shareBtn.setOnClickListener(v -> Utils.showShare(context, session));

        alarmBtn.setOnClickListener(v -> {
            // The sleep timer is offered only while the stream is playing.
            if (PlayerStreaming.INSTANCE.isPlaying()) {
                onRequest();
            } else {
                getParent().showModal("O streaming já se encontra pausado.");
            }
        });

        wallBtn.setOnClickListener(view -> getParent().managerFragment(new MuralFragment(), "MURAL_FRAGMENT"));
        likeBtn.setOnClickListener(v -> sendLike());
    }

    /**
     * extras is a player state code. Buffering shows the spinner. Ready shows the button and
     * refreshes its icon. Any other value only refreshes the icon and leaves visibility as it is.
     */
    public void setPlayerButtonState(int extras) {
        switch (extras){
            case Player.STATE_BUFFERING:
                playPauseBtn.setVisibility(View.GONE);
                playLoading.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                playLoading.setVisibility(View.GONE);
                playPauseBtn.setVisibility(View.VISIBLE);
                checkStateOfPlayer();
                break;
            default:
                checkStateOfPlayer();
                break;
        }
    }

    /**
     * Chooses pause or play from isPlaying, then applies the session colors again to the button
     * and spinner after the background is replaced.
     */
    private void checkStateOfPlayer() {
        if (PlayerStreaming.INSTANCE.isPlaying()) {
            playPauseBtn.setBackgroundResource(R.drawable.ic_pause);
        } else {
            playPauseBtn.setBackgroundResource(R.drawable.ic_play);
        }
        ColorsUtils.changeIconColor(session, playPauseBtn);
        ColorsUtils.changeProgressColor(session, playLoading);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player may have changed state while this screen was hidden, so the button is synced
        // on each resume.
        int extras = PlayerStreaming.INSTANCE.getState();
        setPlayerButtonState(extras);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void changeColors() {
        ColorsUtils.changeIconColor(session, shareBtn);
        ColorsUtils.changeIconColor(session, youtubeBtn);
        ColorsUtils.changeIconColor(session, likeBtn);
        ColorsUtils.changeIconColor(session, alarmBtn);
        ColorsUtils.changeIconColor(session, wallBtn);
        ColorsUtils.changeIconColor(session, rdsBtn);
        ColorsUtils.changeIconColor(session, playPauseBtn);
        ColorsUtils.changeTextViewColor(session, txtYoutube);
    }

    @Override
    public void onDestroyView() {
        // The RDS refresh belongs to this view; setRDS starts it again with the next one.
        handler.removeCallbacksAndMessages(null);
        // A cancelled call reaches onFailure with isCanceled true, so no error toast appears for
        // it.
        if (rdsCall != null) rdsCall.cancel();
        super.onDestroyView();
    }

    private void setRDS() {
        // When offline, nothing is fetched and no new refresh is scheduled, so the 30 s loop stops
        // until setRDS is called again.
        if (!Utils.internetIsConnected(context)) return;

        // Only the first channel's RDS address is used. An empty string skips the fetch and leaves
        // the loop stopped.
        String strRDS = settings.getChannels().get(0).getRds();
        if (!strRDS.isEmpty()) {
            // Kept so onDestroyView can cancel it; each refresh replaces it with the newest call.
            rdsCall = request.getRDS(strRDS);
            rdsCall.enqueue(new Callback<RDS>() {
                @Override
                public void onResponse(@NonNull Call<RDS> call, @NonNull Response<RDS> response) {
                    // A response with no body updates nothing and schedules no refresh, which ends
                    // the loop.
                    if (response.body() != null) {
                        rds = response.body();
                        String musica = rds.getMusicaPlay().getTitulo();
                        String artista = rds.getMusicaPlay().getInterprete();
                        txtRDS.setText(musica + " - " + artista);
                        // Each successful answer schedules exactly one next fetch, so the refresh
                        // chain has one post waiting at a time.
                        runTheadLoop();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<RDS> call, @NonNull Throwable t) {
                    if (!call.isCanceled()) Toast.makeText(context, getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * After 30 s, fetches RDS again and resets the like icon to its outline, and the next tap to a
     * like, since a new song may be playing.
     */
    private void runTheadLoop() {
        handler.postDelayed(() -> {
            setRDS();
            likedMusic = true;
            likeBtn.setBackgroundResource(R.drawable.ic_like);
            ColorsUtils.changeIconColor(session, likeBtn);
        }, 30000);
    }

    private void sendLike() {
        if (!Utils.internetIsConnected(context)) return;

        // Liking needs the email as the listener id; the dialog's action opens the login screen.
        if (userInfo == null || userInfo.get("email") == null) {
            getParent()
                    .showDialog("Você precisa estar logado para curtir uma música.",
                            () -> getParent().managerFragment(new LoginFragment(), "FRAGMENT_LOGIN")
                    );
        } else {
            // The button is swapped for a spinner, and each outcome below restores it.
            likeBtn.setVisibility(View.GONE);
            progressLike.setVisibility(View.VISIBLE);
            if (rds != null) {
                // The radio id for the post comes from the session key "RADIO_ID", not from
                // settings.
                String id = session.get("RADIO_ID");
                Listener listener = new Listener();
                listener.setId(userInfo.get("email").toString());
                listener.setName((String) userInfo.get("name"));
                LikeSong likeSong = new LikeSong();
                likeSong.setNameMusic(rds.getMusicaPlay().getTitulo());
                likeSong.setLike(likedMusic);
                likeSong.setRadioId(id);
                likeSong.setListener(listener);
                // fromCallable runs the blocking client call on an io thread and delivers the
                // ResponseMsg on the main thread, where the views can be touched.
                Observable.fromCallable(() -> accessPlayClient.radioidFavoriteSongPost(id, likeSong))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableObserver<ResponseMsg>() {
                            @Override
                            public void onNext(@NonNull ResponseMsg responseMsg) {
                                likeBtn.setVisibility(View.VISIBLE);
                                progressLike.setVisibility(View.GONE);
                                // A status other than "success" restores the button but keeps the
                                // icon and flag as they were, with no toast.
                                if (responseMsg.getStatus() != null && responseMsg.getStatus().equals("success")) {
                                    // The icon matches the value just sent, then the flag flips.
                                    // Sending true shows the filled icon, and the next tap sends
                                    // false and shows the outline again.
                                    likeBtn.setBackgroundResource(likedMusic ? R.drawable.ic_like_filled : R.drawable.ic_like);
                                    ColorsUtils.changeIconColor(session, likeBtn);
                                    likedMusic = !likedMusic;
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                likeBtn.setVisibility(View.VISIBLE);
                                progressLike.setVisibility(View.GONE);
                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                likeBtn.setVisibility(View.VISIBLE);
                progressLike.setVisibility(View.GONE);
                Toast.makeText(context, "Erro ao curtir música, RDS não carregou corretamente", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Registered in a field initializer so the launcher exists before the fragment is created,
     * which the result API requires.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    didTouchSleep();
                } else {
                    Toast.makeText(context, "Permissões negadas", Toast.LENGTH_SHORT).show();
                }
            });

    private void onRequest() {
        // From Android 13 on, notification permission is asked at runtime and the sleep dialog
        // opens only if it is granted; older versions go straight to the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            didTouchSleep();
        }
    }

    private void didTouchSleep() {
        new DialogOptions().showModal(context, "Selecione o tempo restante para dormir:",
                "", getOpcoes(), op -> {
                    // The chosen key is handed to the parent's sleep timer.
                    getParent().startSleep(op);
                });
    }

    private LinkedHashMap<Integer, String> getOpcoes() {
        // Each key is the minutes of its label, for example 90 for "01:30". LinkedHashMap keeps
        // insertion order, so iteration runs from 00:01 to 04:00.
        LinkedHashMap<Integer, String> opcoes = new LinkedHashMap<>();
        opcoes.put(1, "00:01");
        opcoes.put(30, "00:30");
        opcoes.put(60, "01:00");
        opcoes.put(90, "01:30");
        opcoes.put(120, "02:00");
        opcoes.put(150, "02:30");
        opcoes.put(180, "03:00");
        opcoes.put(210, "03:30");
        opcoes.put(240, "04:00");
        return opcoes;
    }

    private void clickYoutube() {
        if(!Utils.internetIsConnected(context)) return;

        // Only the first channel's video URL is used; a null URL shows the "no link" modal
        // instead.
        String url = settings.getChannels().get(0).getStreamingVideo();
        if (url != null) {
            // The audio stream is paused before the video screen opens, so the two do not play
            // together.
            PlayerStreaming.INSTANCE.pause();
            // A URL containing ".m3u8" anywhere opens the HLS video screen; any other URL goes to
            // the YouTube screen.
            if (url.contains(".m3u8")) {
                startActivity(new Intent(getParent(), VideoStreamingActivity.class).putExtra("URL_VIDEO", url));
            } else {
                startActivity(new Intent(getParent(), YoutubeActivity.class).putExtra("URL_YOUTUBE", url)
                        .putExtra("TITLE_VIDEO", "Vídeo ao vivo"));
            }
        } else {
            getParent().showModal("A emissora não disponibilizou nenhum link de vídeo ao vivo.");
        }
    }
}
