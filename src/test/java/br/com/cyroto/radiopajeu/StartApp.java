/*
 * Starts the app once at 360 × 640 dp and prints its name, title and visible texts. On x86
 * machines it also draws the window to a PNG. Runner switches Robolectric to native graphics
 * inside the argument to super(). Java evaluates that argument before RobolectricTestRunner's
 * constructor runs, so the property is set before the configuration is read.
 */
package br.com.cyroto.radiopajeu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start (README): the app against the stand-in server, as a user first sees it. Prints the
 * screen's title and texts and, on x86_64, writes a screenshot to target/start-screen.png. Not a
 * test: surefire runs it only when asked by name.
 */
@RunWith(StartApp.Runner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestBase {
    /**
     * String.matches needs the whole value to match, so only "amd64" or "x86_64" count; an
     * "aarch64" machine gets text output only.
     */
    private static final boolean X86 = System.getProperty("os.arch").matches("amd64|x86_64");

    /**
     * Real drawing for the screenshot, whose natives exist for x86_64 only: chosen before
     * Robolectric reads its configuration.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(nativeGraphicsOnX86(testClass));
        }

        private static Class<?> nativeGraphicsOnX86(Class<?> testClass) {
            if (X86) System.setProperty("robolectric.graphicsMode", "NATIVE");
            // Returns the class unchanged; setting the property is the only effect.
            return testClass;
        }
    }

    @Test
    public void start() throws Exception {
        startApp();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getString(R.string.app_name) + " | título: " + title());
        System.out.print(texts(root));
        if (!X86) return;
        // Measuring at the window's exact size and laying out again gives every view its bounds
        // before draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality 100 is ignored. The path is relative to the working
            // directory, and FileOutputStream throws if target does not exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
