/*
 * Screen for writing a wall post of one type (text, image or audio), chosen by the "tipo_post"
 * argument. That argument decides which input sections stay visible. The gallery button opens an
 * image picker whose result arrives in onActivityResult, and the record button steps through
 * recording, playback and deletion of a local audio file. Sending builds a Post whose author comes
 * from the session's user map. Image and audio posts first upload their file to S3 and create the
 * post through AccessPlayClient only after a successful upload; on success the screen confirms and
 * goes back.
 */
package br.com.cyroto.radiopajeu.fragments.wall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.helpers.ColorsUtils;
import br.com.cyroto.radiopajeu.helpers.FileUtils;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.helpers.Utils;
import br.com.cyroto.radiopajeu.models.social.Post;
import br.com.cyroto.radiopajeu.player.PlayerStreaming;
import br.com.cyroto.radiopajeu.service.AccessPlayClient;
import br.com.cyroto.radiopajeu.service.UploadTransferService;
import br.com.cyroto.radiopajeu.views.DialogModal;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

@AndroidEntryPoint
public class NewPostFragment extends Hilt_NewPostFragment {

    private static String TAG = NewPostFragment.class.getName();

    @Inject
    Sessao session;
    @Inject
    AccessPlayClient accessPlayClient;

    private Map userInfo;
    private Context context;
    private TextInputLayout layTexto;
    private TextInputEditText editTexto;
    private ImageView imageView;
    private LinearLayout layAudio;
    private LinearLayout layImagem;
    private Button galeriaBtn;
    private Button enviarBtn;
    private Chronometer tempoAudio;
    private FloatingActionButton btnRecord;
    /**
     * A new recorder is built on every record press and released on stop.
     */
    private MediaRecorder mediaRecorder;
    private MediaPlayer mediaPlayer;
    /**
     * Path of the current recording; it is null when nothing has been recorded or after deletion,
     * and enviarAudio then treats it as no audio.
     */
    private String audioFilePath;
    /**
     * Local path of the picked image, set in onActivityResult; null until an image is chosen.
     */
    private String filePath;
    private String tipoPost;
    /**
     * True only between a successful recording start and the stop press; enviarAudio refuses to
     * send while it is set.
     */
    private Boolean isRecording = false;
    /**
     * Upload file name, set as a side effect of getS3Path and read by sendFile, so getS3Path must
     * run first for the upload key and the post's URL to match.
     */
    private String fileName;
    private String radioId;



    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        radioId = session.get("RADIO_ID");
        userInfo = session.getMap("COGNITO_USER");
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_novo_post, container, false);

        getParent().setTitulo("Novo post");

        getParent().showMiniPlayer(true);

        initViews(view);

        // Runs after initViews, which assigns both buttons.
        ColorsUtils.changeButtonColor(session,enviarBtn);
        ColorsUtils.changeButtonColor(session,galeriaBtn);

        return view;
    }

    private void initViews(View view) {
        layTexto = view.findViewById(R.id.lay_post);
        editTexto = view.findViewById(R.id.edt_post);

        layImagem = view.findViewById(R.id.lay_imagem);
        imageView = view.findViewById(R.id.post_image);
        galeriaBtn = view.findViewById(R.id.btn_galeria);
        galeriaBtn.setOnClickListener(view1 -> {
            openPicker();
        });

        layAudio = view.findViewById(R.id.lay_audio);
        tempoAudio = view.findViewById(R.id.tempo_audio);
        btnRecord = view.findViewById(R.id.record_audio);
        btnRecord.setOnClickListener(view1 -> {
            didTouchRecord();
        });

        enviarBtn = view.findViewById(R.id.btn_enviar);
        enviarBtn.setOnClickListener(view1 -> {
            // With no connection the tap is ignored without any message.
            if (! Utils.internetIsConnected(context)) { return; }
            didTouchEnviar();
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            tipoPost = bundle.getString("tipo_post");
        }
        // The fragment expects a "tipo_post" argument. Text hides the image and audio sections,
        // audio hides the image and text sections, and image hides only audio, so the text field
        // serves as the picture's caption.
        switch (tipoPost) {
            case "tipo_texto":
                layImagem.setVisibility(View.GONE);
                layAudio.setVisibility(View.GONE);
                break;
            case "tipo_audio":
                layImagem.setVisibility(View.GONE);
                layTexto.setVisibility(View.GONE);
                break;
            case "tipo_imagem":
                layAudio.setVisibility(View.GONE);
                break;
        }

    }

    private void openPicker() {
        // Square crop, a final size capped at 1024 KB and at most 1080x1080 pixels; the chosen
        // image comes back through onActivityResult.
        ImagePicker.Companion.with(this)
                .crop(1f,1f)
                .compress(1024)
                .maxResultSize(1080,1080)
                .start();
    }

    /**
     * The button's tag drives a four-step cycle. "record" starts capturing to a new file and shows
     * stop; "stop" ends and releases the recorder and shows play; "play" plays the file and shows
     * delete; "deletar" asks for confirmation before erasing the file and going back to "record".
     * Any other tag does nothing.
     */
    private void didTouchRecord() {
        if (btnRecord.getTag().equals("record")) {
            audioFilePath = FileUtils.createFileName() + "AudioRecording.m4a";
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(audioFilePath);

            // The shared streaming player is paused before the microphone opens.
            PlayerStreaming.INSTANCE.pause();

            try {
                // isRecording is set before prepare so the catch below can reset it. On failure
                // the tag stays "record", and the next press tries again with a new file name.
                isRecording = true;
                mediaRecorder.prepare();
                mediaRecorder.start();

                tempoAudio.setBase(SystemClock.elapsedRealtime());
                tempoAudio.start();

                btnRecord.setTag("stop");
                btnRecord.setImageResource(R.drawable.ic_stop);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "Erro: " + e, Toast.LENGTH_LONG).show();
                isRecording = false;
            }
        } else if (btnRecord.getTag().equals("stop")) {
            btnRecord.setTag("play");
            btnRecord.setImageResource(R.drawable.ic_play_white);

            tempoAudio.stop();
            mediaRecorder.stop();
            mediaRecorder.release();

            isRecording = false;
        } else if (btnRecord.getTag().equals("play")) {
            // A new MediaPlayer is made for each play press, and the button moves to delete as
            // soon as playback starts.
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(audioFilePath);
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // Nothing can play; the button stays on "play".
                mediaPlayer.release();
                Toast.makeText(context, "Erro: " + e, Toast.LENGTH_LONG).show();
                return;
            }
            mediaPlayer.start();
            btnRecord.setTag("deletar");
            btnRecord.setImageResource(R.drawable.ic_delete);
            isRecording = false;
        } else if (btnRecord.getTag().equals("deletar")) {
            getParent().showDialogCompleto("Deletar", "Você tem certeza que deseja deletar esta gravação?", "Sim", "Cancelar", new DialogModal.CallbackBtn() {
                @Override
                public void onOk() {
                    // The deleted recording is neither played nor sent.
                    mediaPlayer.release();
                    // Clearing the path makes enviarAudio reject a send until a new recording
                    // exists; the chronometer base is reset to the current time, so it shows zero.
                    new File(audioFilePath).delete();
                    audioFilePath = null;
                    tempoAudio.setBase(SystemClock.elapsedRealtime());
                    btnRecord.setTag("record");
                    btnRecord.setImageResource(R.drawable.ic_microphone);
                }

                @Override
                public void onNot() {

                }
            });
        }

    }

    /**
     * Requires a user map with "email" and "name" entries; the picture is optional. The Post is
     * then passed to the sender that matches tipoPost.
     */
    private void didTouchEnviar(){
        Post post = new Post();
        post.setAuthorId(userInfo.get("email").toString());
        post.setAuthorName(userInfo.get("name").toString());
        if (userInfo.get("userUrlFoto") != null) {
            post.setAuthorPicture(userInfo.get("userUrlFoto").toString());
        }

        switch (tipoPost) {
            case "tipo_texto":
                enviarTexto(post);
                break;
            case "tipo_audio":
                enviarAudio(post);
                break;
            case "tipo_imagem":
                enviarImagem(post);
                break;
        }
    }

    private void enviarTexto(Post post) {
        // Text posts require a non-empty field; the error is cleared once the text is accepted.
        if (Utils.isEmpty(editTexto)) {
            layTexto.setError("Campo obrigatório");
        } else {
            layTexto.setError(null);

            post.setType("text");
            post.setContent(editTexto.getText().toString());

            sendPost(post);
        }
    }
    private void enviarImagem(Post post){

        if (filePath != null) {
            post.setType("image");
            // The content is the caption typed in the text field, which may be empty. The
            // attachment is the public URL worked out before the upload starts.
            post.setContent(editTexto.getText().toString());
            post.setAttachment(getS3Path(filePath));

            sendFile(filePath, post);
        } else {
            getParent().showModal("Você precisa selecionar uma imagem para enviar");
        }
    }
    private void enviarAudio(Post post){
        // An audio post needs a finished recording: a path must be set and recording must have
        // stopped.
        if (audioFilePath != null && isRecording == false) {
            post.setType("audio");
            post.setAttachment(getS3Path(audioFilePath));

            sendFile(audioFilePath, post);
        } else {
            getParent().showModal("Você precisa gravar um áudio para enviar");
        }
    }

    private String getS3Path(String filePath) {
        File tempFile = new File(filePath);
        // Keeps the extension from the last dot onward and puts the current time in seconds in
        // front of it: AudioRecording.m4a sent at second 1000 becomes "1000.m4a".
        fileName = Long.toString(System.currentTimeMillis() / 1000) + tempFile.getName().substring(tempFile.getName().lastIndexOf("."));
        // The returned URL points to the same key that sendFile uploads to, inside the radio's
        // wall folder.
        return "https://s3.amazonaws.com/radiocontrole/radios/" + radioId + "/wall/" + fileName;
    }

    private void sendFile(String path, Post post) {
        getParent().showProgress("Anexando arquivo...");
        // Disabling send blocks a second upload while this one runs. Only an error enables it
        // again, since success goes on to sendPost, which disables it as well.
        enviarBtn.setEnabled(false);

        // Same key as the path part of the URL from getS3Path, so the post's attachment refers to
        // the uploaded object.
        String pathS3 = "radiocontrole/radios/" + radioId + "/wall/" + fileName;
        UploadTransferService transferService = new UploadTransferService();
        transferService.sendFile(pathS3, path, context, status -> {
            // The screen may be gone by the time the upload ends.
            if (getView() == null) return;

            // Only the status "ERROR" counts as failure; any other status goes on to create the
            // post.
            if (status.equals("ERROR")) {
                getParent().stopProgress();
                enviarBtn.setEnabled(true);
                Toast.makeText(context,"Erro ao fazer upload",Toast.LENGTH_SHORT).show();
            } else {
                getParent().stopProgress();
                sendPost(post);
            }

        });
    }

    private void sendPost(Post post) {
        getParent().showProgress("Criando publicação...");
        enviarBtn.setEnabled(false);

        // The create call runs on the IO scheduler and the result is handled on the main thread;
        // the subscription is kept in disposables.
        disposables.add(Observable.fromCallable(()->{
            return accessPlayClient.radioidPostsPost(radioId, post);
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableObserver<Post>() {
            @Override
            public void onNext(@NonNull Post createdPost) {
                getParent().stopProgress();
                // After an audio post succeeds, the streaming player is paused.
                if (tipoPost.equals("tipo_audio")) {
                    PlayerStreaming.INSTANCE.pause();
                }
                // Closing the confirmation modal leaves the screen.
                getParent().showModal("Publicação criada com sucesso.", () -> {
                    onBackPressedOnFrag();
                });
            }

            @Override
            public void onError(@NonNull Throwable e) {
                getParent().stopProgress();
                Toast.makeText(context, getString(R.string.erro_servidor) + e, Toast.LENGTH_LONG).show();
                // Send is enabled again so the user can retry with the same inputs.
                enviarBtn.setEnabled(true);
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    @Override
    public void onDestroyView() {
        // The playback player is released when the view goes away; setting it to null afterwards
        // avoids a second release.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result that reaches the fragment is handled here without checking requestCode. On
        // OK the URI's path becomes the upload source, ImagePicker.RESULT_ERROR shows the picker's
        // message, and any other code is treated as cancelled.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            filePath = data.getData().getPath();

            imageView.setImageURI(uri);
            imageView.setVisibility(View.VISIBLE);
            galeriaBtn.setText("Alterar imagem");
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(context, ImagePicker.Companion.getError(data), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "Task Cancelada", Toast.LENGTH_LONG).show();
        }
    }
}
