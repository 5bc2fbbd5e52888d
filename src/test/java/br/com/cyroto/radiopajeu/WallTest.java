/*
 * Exercises the wall and checks posts on StandInServer. It covers the logged-out list and login
 * prompt, a required text post, an image post through the image picker and an audio post through
 * the record button, plus closing mid-load. newPost logs in, opens the wall with microphone and
 * camera granted and picks a type from the + dialog. The audio helpers read the current fragment's
 * private recorder and player by reflection and write the audio bytes at the recorder's output
 * path. lastPost and uploaded read the newest stored post and its S3 object.
 */
package br.com.cyroto.radiopajeu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.widget.EditText;

import br.com.cyroto.radiopajeu.fragments.login.LoginFragment;

import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/**
 * The wall.
 */
public class WallTest extends AppTestBase {

    /** Logged out, the wall lists the seeded posts and + offers the login screen. */
    @Test
    public void wallListsPostsAndAsksToLogIn() {
        openWall();
        assertEquals("Mural", title());
        String shown = texts(current().getView());
        // The full text is the failure message, so a miss shows what was on screen.
        assertTrue(shown, shown.contains("Toca Asa Branca, por favor!") && shown.contains("O açude cheio!"));
        click(R.id.plus_btn_floating);
        // Logged out, + offers a login dialog; confirming it must open the login screen.
        confirmDialog("Você precisa estar logado para criar um post.");
        assertTrue(current() instanceof LoginFragment);
    }

    /** A text post is required, stored once and shown on the wall. */
    @Test
    public void textPostIsStoredAndShown() {
        newPost(0);
        click(R.id.btn_enviar);
        // Sending an empty text is refused with a field error.
        assertEquals("Campo obrigatório", String.valueOf(((TextInputLayout) activity.findViewById(R.id.lay_post)).getError()));
        ((EditText) activity.findViewById(R.id.edt_post)).setText("Alô, Afogados!");
        click(R.id.btn_enviar);
        // The send button is disabled while the post goes out, so a second tap cannot store it
        // twice.
        assertFalse(activity.findViewById(R.id.btn_enviar).isEnabled());
        confirmDialog("Publicação criada com sucesso.");
        JsonObject post = lastPost();
        // Joins type, content and author into one string so a single assertion checks all three.
        assertEquals("text Alô, Afogados! maria@example.com", post.get("type").getAsString() + " " + post.get("content").getAsString() + " " + post.get("authorId").getAsString());
        // After the success dialog the wall reloads and must show the new text.
        waitLoaded();
        assertTrue(texts(current().getView()).contains("Alô, Afogados!"));
    }

    /** A picked image is uploaded to S3 under the post's attachment name. */
    @Test
    @Config(shadows = FdImageDecoder.class)
    public void imagePostUploadsThePickedImage() throws Exception {
        newPost(1);
        click(R.id.btn_galeria);
        // The gallery button starts the picker library's activity for a result. The test builds
        // that activity with the intent, and it in turn asks the system for content.
        IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, open.intent).setup().get();
        IntentForResult get = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, get.intent.getAction());
        // A 40 × 30 PNG in the app's files directory is handed back to the picker as a file URI.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(get.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picker's result goes back to the app and may point at a processed copy. The upload
        // is therefore compared with the returned file rather than with photo.png.
        Intent picked = shadowOf(picker).getResultIntent();
        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_OK, picked);
        click(R.id.btn_enviar);
        confirmDialog("Publicação criada com sucesso.");
        assertEquals("image", lastPost().get("type").getAsString());
        assertArrayEquals(Files.readAllBytes(new File(picked.getData().getPath()).toPath()), uploaded());
    }

    /**
     * An audio post needs a recording: record, stop, play (a failed play stays on play), delete
     * (nothing left to send or play), record again, then it is uploaded.
     */
    @Test
    public void audioPostRecordsAndUploads() throws Exception {
        newPost(2);
        click(R.id.btn_enviar);
        assertEquals("Você precisa gravar um áudio para enviar", dialogMessage());
        String first = record(new byte[]{9});
        // Makes playback of the first recording fail, so the play tap must leave the button on
        // play.
        ShadowMediaPlayer.addException(DataSource.toDataSource(first), new IOException("unreadable"));
        click(R.id.record_audio);
        assertEquals("play", activity.findViewById(R.id.record_audio).getTag());
        // Clears that failure; the new media info gives every source 1000 ms of duration and no
        // preparation delay.
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(R.id.record_audio);
        // The player is read after a successful play so its state can be checked after deletion.
        MediaPlayer player = (MediaPlayer) field("mediaPlayer");
        // While it plays, the next tap asks to delete the recording; confirming ends the player
        // and removes the file.
        click(R.id.record_audio);
        confirmDialog("Você tem certeza que deseja deletar esta gravação?");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(new File(first).exists());
        // With the recording deleted, sending is refused again.
        click(R.id.btn_enviar);
        assertEquals("Você precisa gravar um áudio para enviar", dialogMessage());
        record(new byte[]{1, 2, 3});
        click(R.id.btn_enviar);
        confirmDialog("Publicação criada com sucesso.");
        assertEquals("audio", lastPost().get("type").getAsString());
        // The upload must be exactly the second recording's bytes.
        assertArrayEquals(new byte[]{1, 2, 3}, uploaded());
    }

    /** Closing the app while the wall loads, or while a post is sent, is harmless. */
    @Test
    public void closingWhileTheWallLoadsOrAPostIsSent() {
        startApp();
        choose("Mural");
        closeWhileLoading();
        newPost(0);
        ((EditText) activity.findViewById(R.id.edt_post)).setText("Até já!");
        // The post is sent with a bare performClick and the app closed right after, while the send
        // may still be running.
        activity.findViewById(R.id.btn_enviar).performClick();
        closeWhileLoading();
    }

    /**
     * Records these bytes and stops: the recorder is released and the button offers play.
     */
    private String record(byte[] audio) throws Exception {
        click(R.id.record_audio);
        // While recording, the button's tag is "stop".
        assertEquals("stop", activity.findViewById(R.id.record_audio).getTag());
        MediaRecorder recorder = (MediaRecorder) field("mediaRecorder");
        String path = shadowOf(recorder).getOutputPath();
        // The shadow recorder writes no audio, so the test writes these bytes at its output path
        // itself.
        Files.write(new File(path).toPath(), audio);
        click(R.id.record_audio);
        assertEquals("play", activity.findViewById(R.id.record_audio).getTag());
        // Stopping must also release the recorder.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        return path;
    }

    private Object field(String name) throws Exception {
        // getDeclaredField finds only fields declared on the fragment's own class, not inherited
        // ones, and throws NoSuchFieldException for a missing name.
        Field field = current().getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(current());
    }

    private void openWall() {
        startApp();
        // Microphone and camera are granted before the wall opens, so the post screens find them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        menu("Mural");
        waitLoaded();
    }

    private void newPost(int type) {
        loggedIn("maria@example.com", "Maria Silva");
        openWall();
        click(R.id.plus_btn_floating);
        // The types come in this order, so callers pass 0 for text, 1 for image and 2 for audio.
        assertArrayEquals(new CharSequence[]{"Texto", "Imagem", "Áudio"}, shadowOf(dialog()).getItems());
        shadowOf(dialog()).clickOnItem(type);
        idle();
    }

    /** Robolectric's legacy ImageDecoder lacks API 35's file-descriptor decoder (ImageView.setImageURI). */
    @Implements(ImageDecoder.class)
    public static class FdImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src) throws IOException {
            // Reads the whole descriptor from its current position into memory and decodes it
            // through the input-stream path, ignoring length and animated.
            return ImageDecoder_nCreateInputStream(new ByteArrayInputStream(new FileInputStream(fd).readAllBytes()), new byte[0], src);
        }
    }

    private static JsonObject lastPost() {
        List<JsonObject> posts = StandInServer.posts();
        // The newest post is the last one; an empty list throws.
        return posts.get(posts.size() - 1);
    }

    private static byte[] uploaded() {
        String link = lastPost().get("attachment").getAsString();
        // The key is the wall folder plus the link's last path segment: an attachment ending in
        // "/abc.png" maps to "radiocontrole/radios/pajeu/wall/abc.png". The result is null if
        // nothing was stored there.
        return StandInServer.s3Objects().get("radiocontrole/radios/pajeu/wall/" + link.substring(link.lastIndexOf('/') + 1));
    }
}
