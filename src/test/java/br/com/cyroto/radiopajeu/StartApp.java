package br.com.cyroto.radiopajeu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The start (README): the app against the stand-in server, as a user first sees it. Prints the
 * screen's title and texts and, on x86_64, writes a screenshot to target/start-screen.png. Not a
 * test: surefire runs it only when asked by name.
 */
public class StartApp extends AppTestBase {
    private static final boolean X86 = System.getProperty("os.arch").matches("amd64|x86_64");

    static {
        // Real drawing for the screenshot; its natives exist for x86_64 only.
        if (X86) System.setProperty("robolectric.graphicsMode", "NATIVE");
    }

    @Test
    public void start() throws Exception {
        startApp();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getString(R.string.app_name) + " | título: " + title());
        System.out.print(texts(root));
        if (!X86) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
