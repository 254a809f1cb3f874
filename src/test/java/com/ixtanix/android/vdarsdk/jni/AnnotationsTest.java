/*
 * Drives the audio, video, HTML and speech annotations against Robolectric shadows, using
 * engine-side proxies from Engine. What reaches the engine is read from VDARSDKEngineJNI.calls, a
 * shared list of recorded call strings. Because that list outlives each test, a test counts
 * matching calls before acting and then waits for the count to rise by one. Media URLs are
 * registered with ShadowMediaPlayer first, and the main looper is advanced so the shadow player
 * finishes preparing.
 */
package com.ixtanix.android.vdarsdk.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;

import com.ixtanix.android.vdarsdk.Cloud;
import com.ixtanix.android.vdarsdk.VDARAudioAnnotation;
import com.ixtanix.android.vdarsdk.VDARDefaultARActivity;
import com.ixtanix.android.vdarsdk.VDARHTMLAnnotation;
import com.ixtanix.android.vdarsdk.VDARSpeechSynthAnnotation;
import com.ixtanix.android.vdarsdk.VDARVideoAnnotation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The annotations as the engine creates and drives them, over Robolectric's media shadows. */
@RunWith(RobolectricTestRunner.class)
public class AnnotationsTest {
    /**
     * Counts exact matches of call among the recorded JNI calls, iterating under the list's lock
     * so writers that take the same lock cannot change it mid-loop.
     */
    static int count(String call) {
        int n = 0;
        synchronized (VDARSDKEngineJNI.calls) {
            for (String c : VDARSDKEngineJNI.calls) if (c.equals(call)) n++;
        }
        return n;
    }

    /**
     * Registers the URL with ShadowMediaPlayer with a 1000 ms duration and a 10 ms preparation
     * delay, so a player given this data source can prepare; the URL is then handed to the
     * annotation.
     */
    static String media(String name) {
        String url = Cloud.server.getURL() + "/" + name;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 10));
        return url;
    }

    /**
     * Advancing the main looper by 50 ms passes the 10 ms preparation delay set by media(), so the
     * shadow player reports prepared.
     */
    static void prepare() {
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    }

    /** The sound prepares, tells the engine, plays and stops; a missing local file fails. */
    @Test
    public void audioAnnotationPreparesPlaysAndStops() throws Exception {
        Cloud.sdk();
        // The baseline is read first because earlier tests may already have recorded prepared
        // calls.
        int prepared = count("VDARAudioAnnotationInternal_prepared()");
        // The served URL goes in the name argument and /none in the directory argument; init is
        // expected to succeed with these.
        VDARAudioAnnotation audio = new VDARAudioAnnotation(Engine.audio(), media("a.mp3"), "/none", true, 0);
        assertTrue(audio.init());
        prepare();
        Cloud.until(() -> count("VDARAudioAnnotationInternal_prepared()") == prepared + 1);
        audio.setVolume(0.5f, 0.5f);
        assertTrue(audio.play());
        assertTrue(audio.stop());
        // A plain name in a fresh, empty temp directory has no file behind it, so init is expected
        // to return false.
        assertFalse(new VDARAudioAnnotation(Engine.audio(), "missing.mp3", Files.createTempDirectory("a").toString(), true, 0).init());
    }

    /** The video plays once prepared, not before. */
    @Test
    public void videoAnnotationPlaysOnlyOncePrepared() throws Exception {
        Cloud.sdk();
        int prepared = count("VDARVideoAnnotationInternal_prepared()");
        VDARVideoAnnotation video = new VDARVideoAnnotation(Engine.video(), media("v.mp4"), "/none", false);
        assertTrue(video.init());
        // Before the looper runs, the player has not finished preparing, so play must return
        // false.
        assertFalse(video.play());
        prepare();
        Cloud.until(() -> count("VDARVideoAnnotationInternal_prepared()") == prepared + 1);
        assertTrue(video.play());
        assertTrue(video.stop());
        VDARVideoAnnotation missing = new VDARVideoAnnotation(Engine.video(), "missing.mp4", "/none", false);
        assertFalse(missing.init());
        missing.clearJNIInstance();
    }

    /** A full-screen HTML annotation loads its page over the AR view; a missing file does not load. */
    @Test
    public void fullscreenHtmlAnnotationLoadsIntoTheArView() throws Exception {
        Cloud.sdk();
        File dir = Files.createTempDirectory("html").toFile();
        Files.write(new File(dir, "index.html").toPath(), "<p>hi</p>".getBytes());
        // setup() takes the activity through create, start and resume, so its ar_view exists
        // before the annotation loads.
        ActivityController<VDARDefaultARActivity> ar = Robolectric.buildActivity(VDARDefaultARActivity.class).setup();
        VDARHTMLAnnotation html = new VDARHTMLAnnotation(Engine.html(), "index.html", dir.getPath());
        html.setFullscreen(true);
        assertTrue(html.load());
        // Runs the main-thread work queued by load() before the view tree is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup view = ar.get().findViewById(com.ixtanix.android.vdarsdk.R.id.ar_view);
        // The page is taken as the last child of ar_view, where the full-screen annotation is
        // expected to sit on top.
        WebView page = (WebView) view.getChildAt(view.getChildCount() - 1);
        // The expected URL is file: followed directly by the directory and the file name, for
        // example file:/tmp/html123/index.html.
        assertEquals("file:" + dir.getPath() + "/index.html", shadowOf(page).getLastLoadedUrl());
        assertFalse(new VDARHTMLAnnotation(Engine.html(), "nope.html", dir.getPath()).load());
        ar.pause();
    }

    /** The text is spoken once the speech engine is ready; an unsupported language falls back to US English, a language with a region is kept. */
    @Test
    public void speechAnnotationSpeaksInUsEnglishWhenItsLanguageIsMissing() throws Exception {
        Cloud.sdk();
        int prepared = count("VDARSpeechSynthAnnotationInternal_prepared()");
        // xx is a language the shadow speech engine does not list as available.
        VDARSpeechSynthAnnotation speech = new VDARSpeechSynthAnnotation(Engine.speech(), "Hello there", "xx", false);
        assertTrue(speech.init());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The stored init listener is called by hand with SUCCESS to mark the speech engine ready.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Cloud.until(() -> count("VDARSpeechSynthAnnotationInternal_prepared()") == prepared + 1);
        // Since xx is unavailable, the language is expected to fall back to Locale.US.
        assertEquals(Locale.US, shadowOf(tts).getCurrentLanguage());
        assertTrue(speech.play());
        assertEquals("Hello there", shadowOf(tts).getLastSpokenText());
        speech.stop();
        // Registering Locale.FRANCE as available makes fr-FR supported, so its region must be kept
        // rather than reduced or replaced.
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        VDARSpeechSynthAnnotation french = new VDARSpeechSynthAnnotation(Engine.speech(), "Bonjour", "fr-FR", false);
        assertTrue(french.init());
        TextToSpeech frenchTts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(frenchTts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.FRANCE, shadowOf(frenchTts).getCurrentLanguage());
        french.stop();
    }
}
