/*
 * Starts a local cloud server once, then checks that the SDK singleton finishes loading and that
 * the default AR activity comes up titled Content, saving a drawing of its window as a PNG.
 */
package ch.melvolia.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixtanix.android.vdarsdk.VDARDefaultARActivity;
import com.ixtanix.android.vdarsdk.VDARSDKController;

import cloud.CloudServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app's start: the application starts the SDK against the cloud stand-in on loopback, the
 * launcher shows the AR view. Writes the first screen to target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    @BeforeClass
    public static void startCloud() throws Exception {
        // The server's URL is handed over through the vdarsdk.server system property before any
        // test runs.
        System.setProperty("vdarsdk.server", CloudServer.start(Files.createTempDirectory("cloud").toFile(), 0).getURL());
    }

    @Test
    public void startsTheSdkAndShowsTheArViewFromTheLauncher() throws Exception {
        VDARSDKController sdk = VDARSDKController.getInstance();
        // The after-loading task counts this latch down once the SDK has loaded.
        CountDownLatch loaded = new CountDownLatch(1);
        sdk.addNewAfterLoadingTask(loaded::countDown);
        // At most 100 rounds of 50 ms of main-looper time plus 20 ms of real sleep, about 2 s of
        // waiting in all; the loop ends early once the latch opens.
        for (int i = 0; i < 100 && loaded.getCount() > 0; i++) {
            // Robolectric's main looper runs posted work only when the test idles it, and the
            // sleep gives other threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Fails here when loading did not finish within the rounds above.
        assertTrue(sdk.isLoaded());

        // setup takes the activity through create, start and resume and makes it visible.
        VDARDefaultARActivity activity = Robolectric.buildActivity(VDARDefaultARActivity.class).setup().get();
        assertEquals("Content", activity.getTitle().toString());
        View screen = activity.getWindow().getDecorView();
        // ARGB_8888 at the decor view's laid-out size; native graphics mode makes the draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs creates the folder so the stream
        // can open.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
