/*
 * Wall screen: it loads a page of posts for the radio stored in the session, shows them in a
 * RecyclerView, and opens the new-post flow from a floating button. onCreate reads the radio id
 * and the logged-in user map from the injected Sessao before setFragmentView runs. setFragmentView
 * builds the list, tints the button from the saved settings, and requests posts on an IO thread,
 * with the result handled on the main thread. A button press first asks for runtime permissions,
 * and only a granted result leads to clickOnNewPost, which either offers the post types or sends a
 * user who is not logged in to the login screen. The adapter's media player is released when the
 * screen pauses or is destroyed.
 */
package br.com.cyroto.radiopajeu.fragments.wall;

import android.Manifest;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.adapters.MuralAdapter;
import br.com.cyroto.radiopajeu.fragments.login.LoginFragment;
import br.com.cyroto.radiopajeu.helpers.ColorsUtils;
import br.com.cyroto.radiopajeu.helpers.ExtUtilsKt;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.helpers.Utils;
import br.com.cyroto.radiopajeu.models.radio.Color;
import br.com.cyroto.radiopajeu.models.radio.Settings;
import br.com.cyroto.radiopajeu.models.social.Post;
import br.com.cyroto.radiopajeu.models.social.Posts;
import br.com.cyroto.radiopajeu.service.AccessPlayClient;
import br.com.cyroto.radiopajeu.views.DialogNovoPost;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

@AndroidEntryPoint
public class MuralFragment extends Hilt_MuralFragment {

    private static String TAG = MuralFragment.class.getName();
    private static final int RC_AUDIO_PERMS = 131;

    @Inject
    Sessao session;
    @Inject
    AccessPlayClient accessPlayClient;

    /**
     * Map of the logged-in user taken from the session; clickOnNewPost treats a null map or a
     * missing "email" entry as not logged in.
     */
    private Map userInfo;
    /**
     * Set in onAttach and used for the layout manager, toasts and connectivity checks, so it only
     * holds a value once the fragment is attached.
     */
    private Context context;
    private RecyclerView recyclerView;
    private MuralAdapter adapter;
    /**
     * Backing list handed to MuralAdapter; getPosts replaces its contents in place and then
     * notifies the adapter, so this same list object must stay in use.
     */
    private List<Post> postList = new ArrayList<>();
    /**
     * Key sent with the posts request: null asks for the first page, otherwise it holds the
     * timestamp of the last post received, as text.
     */
    private String lastKey;
    private String radioId;
    private FloatingActionButton floatAddPost;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values are read before any view exists; getPosts and the new-post flow depend on
        // them.
        radioId = session.get("RADIO_ID");
        userInfo = session.getMap("COGNITO_USER");

        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reclycler, container, false);

        getParent().setTitulo(getString(R.string.wall));

        recyclerView = view.findViewById(R.id.lista_recycler);
        // The adapter gets the shared postList, so later changes to that list reach it without a
        // new adapter being built.
        adapter = new MuralAdapter(getParent(), postList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        initButtonAction(view);

        // Must run after initButtonAction, because it tints floatAddPost, which that method looks
        // up.
        setColors();

        // Loads the first page as soon as the view exists (again on coming back to the wall, so
        // lastKey is cleared); with no connection nothing is requested and the list stays empty.
        lastKey = null;
        getPosts();

        return view;
    }

    private void initButtonAction(View view) {
        floatAddPost = view.findViewById(R.id.plus_btn_floating);

        floatAddPost.setVisibility(View.VISIBLE);

        floatAddPost.setOnClickListener(view1 -> {
           onRequest();
        });
    }

    /**
     * An empty menu color keeps the button's default tint; a non-empty one is turned into a color
     * int by ColorsUtils.toHex6. SETTINGS must already be saved in the session with a color
     * section.
     */
    private void setColors() {
        Settings appSettings = session.getObject("SETTINGS", Settings.class);
        Color colors = appSettings.getColor();

        if (!colors.getMenu().isEmpty()) {
            floatAddPost.setBackgroundTintList(ColorStateList.valueOf(ColorsUtils.toHex6(colors.getMenu())));
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void getPosts(){
        // With no connection the method returns quietly, showing neither progress nor a message.
        if (! Utils.internetIsConnected(context)) { return; }

        getParent().showProgress();
        // The request runs on the IO scheduler and the observer on the main thread, since it
        // touches the adapter and the parent's views; the subscription is kept in disposables.
        disposables.add(Observable.fromCallable(()->{
            return accessPlayClient.radioidPostsGet(radioId, lastKey);
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableObserver<Posts>() {
            @Override
            public void onNext(@NonNull Posts posts) {
                getParent().stopProgress();

                if (posts.getPosts().size() > 0) {
                    List<Post> page = posts.getPosts();

                    // Example: a page of three posts whose last one has timestamp 1500 sets
                    // lastKey to "1500". The list is replaced rather than appended to, so only the
                    // newest page is shown.
                    lastKey = String.valueOf(page.get(page.size()-1).getTimestamp());
                    postList.clear();
                    postList.addAll(page);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page leaves the current list as it is and only tells the user that
                    // nothing was found.
                    getParent().showModal("Nenhum post encontrado");
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                getParent().stopProgress();
                // On failure only the spinner stops and a toast appears; lastKey and the list keep
                // their old values.
                Toast.makeText(context, getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here stops any post audio when the screen leaves the foreground. Setting the
        // field to null afterwards makes the check in onDestroy skip the player that was already
        // released.
        if (adapter.mediaPlayer != null) {
            adapter.mediaPlayer.release();
        }
        adapter.mediaPlayer = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter.mediaPlayer != null) {
            adapter.mediaPlayer.release();
        }
        adapter.mediaPlayer = null;
    }

    /**
     * One Bundle is shared by the three choices. Each choice stores its "tipo_post" value, which
     * NewPostFragment reads to decide which inputs to show, and then opens that fragment under the
     * tag NOVO_POST_FRAGMENT.
     */
    private void clickOnNewPost() {
        if (userInfo != null && userInfo.get("email") != null) {
            Bundle bundle = new Bundle();
            new DialogNovoPost().showModal(context, new DialogNovoPost.CallbackBtn() {
                @Override
                public void onText() {
                    bundle.putSerializable("tipo_post","tipo_texto");
                    getParent().managerFragment(new NewPostFragment(), "NOVO_POST_FRAGMENT", bundle);
                }
                @Override
                public void onImage() {
                    bundle.putSerializable("tipo_post","tipo_imagem");
                    getParent().managerFragment(new NewPostFragment(), "NOVO_POST_FRAGMENT", bundle);
                }
                @Override
                public void onAudio() {
                    bundle.putSerializable("tipo_post","tipo_audio");
                    getParent().managerFragment(new NewPostFragment(), "NOVO_POST_FRAGMENT", bundle);
                }
            });
        } else {
            // When there is no user email, a dialog is shown instead, and its confirm action opens
            // the login screen.
            getParent().showDialog("Você precisa estar logado para criar um post.", () -> {
                getParent().managerFragment(new LoginFragment(), "FRAGMENT_LOGIN");
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The result is also passed to EasyPermissions, which matches it to its own request codes.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created. The callback receives a map from each permission to whether
     * it was granted.
     */
    private final ActivityResultLauncher<String[]> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), isGranted -> {
                if (ExtUtilsKt.verifyPermissionList(isGranted)) {
                    clickOnNewPost();
                } else {
                    Toast.makeText(context, "Permissões negadas", Toast.LENGTH_SHORT).show();
                }
            });

    /**
     * Below Android 12 the flow asks for storage read and write plus the microphone; from Android
     * 12 on it asks for the microphone and the camera.
     */
    private String[] getPermissionList() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        } else {
            return new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
            };
        }
    }

    private void onRequest() {
        // Each tap launches the request again; clickOnNewPost runs only from the launcher's
        // callback.
        requestPermissionLauncher.launch(getPermissionList());
    }

    @AfterPermissionGranted(RC_AUDIO_PERMS)
    private void askForPermission() {
        if (EasyPermissions.hasPermissions(context, getPermissionList())) {
            clickOnNewPost();
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, RC_AUDIO_PERMS, getPermissionList())
                            .setRationale("This app needs access to your microphone so you can record audios.")
                            .setPositiveButtonText("Permitir")
                            .setNegativeButtonText("Cancelar")
                            .setTheme(R.style.semi_bold)
                            .build());
        }
    }
}
