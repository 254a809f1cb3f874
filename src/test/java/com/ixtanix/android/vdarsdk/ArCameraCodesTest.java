/*
 * Feeds QR codes drawn into NV12 frames straight into the SDK controller and checks what reaches
 * the event receiver and the cloud server's request log. Helpers build a frame, collect recognised
 * codes and hand frames in one at a time, and recognizing() prepares a controller with QR and
 * EAN13 recognition. The tests cover the permission and licence gate on the camera stream, the
 * Android camera's preview callback, special codes, and frame grabs with and without the AR view.
 * Tests that start the camera path stop it again before they end.
 */
package com.ixtanix.android.vdarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixtanix.android.vdarsdk.camera.Android4Camera;
import com.ixtanix.android.vdarsdk.camera.VDARImageSender;
import com.ixtanix.android.vdarsdk.jni.ImageTexture;
import com.ixtanix.android.vdarsdk.jni.StreamingCameraImageTexture;
import com.ixtanix.android.vdarsdk.jni.VDARSDKEngineJNI;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Camera frames and codes, from behind the licence check: frames are handed in as the camera would. */
@RunWith(RobolectricTestRunner.class)
public class ArCameraCodesTest {
    /**
     * Side in pixels of both the QR matrix and the frame.
     */
    static final int SIZE = 200;

    /** A camera frame whose luminance shows a QR code of the text. */
    static VDARFrame qrFrame(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        // NV12 size: a full luma plane of 200 × 200 plus interleaved chroma at half that, 60000
        // bytes.
        VDARFrame frame = new VDARFrame(SIZE, SIZE, SIZE * SIZE * 3 / 2, VDARFrame.VDARFrameFormat.NV12Format, false);
        // Only the luma plane is written, row by row: a dark module becomes 0 and a light one 255;
        // the chroma bytes are left unwritten.
        for (int y = 0; y < SIZE; y++) for (int x = 0; x < SIZE; x++) frame.getStandardBuffer()[y * SIZE + x] = (byte) (m.get(x, y) ? 0 : 255);
        return frame;
    }

    static List<String> codeReceiver(VDARSDKController sdk) {
        // A concurrent list, so the test thread can read it while receiver callbacks add to it.
        List<String> codes = new CopyOnWriteArrayList<>();
        sdk.registerEventReceiver(new VDARSDKControllerEventReceiver() {
            // Each entry reads "TYPE DATA", the form the tests look for.
            public void onCodesRecognized(ArrayList<VDARCode> found) { for (VDARCode c : found) codes.add(c.getCodeType() + " " + c.getCodeData()); }
            public void onFatalError(String e) { }
            public void onPresentAnnotations() { }
            public void onAnnotationsHidden() { }
            public void onTrackingStarted(int w, int h) { }
            public void onEnterContext(VDARContext c) { }
            public void onExitContext(VDARContext c) { }
            public void onRequireSynchronization(ArrayList<VDARPrior> p) { }
        });
        return codes;
    }

    /** Hands a frame in as the camera does (one at a time: a busy recognizer drops frames). */
    static void scan(VDARSDKController sdk, List<String> codes, String text) throws Exception {
        // The timestamp is the current time in seconds.
        sdk.processNewImageFrame(qrFrame(text), System.nanoTime() / 1e9);
        // Returns only once this code is reported, so the next frame never arrives while the
        // recognizer is busy.
        Cloud.until(() -> codes.contains("VDAR_CODE_TYPE_QRCODE " + text));
    }

    static VDARSDKController recognizing() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        sdk.setEnableCodesRecognition(true);
        sdk.setRecognizableCode(EnumSet.of(VDARCodeType.VDAR_CODE_TYPE_QRCODE, VDARCodeType.VDAR_CODE_TYPE_EAN13));
        // Started here, so every test using this helper stops the camera path at its end.
        PlatformHelper.startCamera(false);
        return sdk;
    }

    /** The licence gate holds the stream back; without permission it is asked for; cameras deliver frames. */
    @Test
    public void cameraStreamStaysBehindTheLicenceAndAsksForPermission() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        // Both camera variants stopped, so no stream is running when the check starts.
        PlatformHelper.stopCamera(true);
        PlatformHelper.stopCamera(false);
        List<String> codes = codeReceiver(sdk);
        sdk.setEnableCodesRecognition(true);
        // This frame arrives before any camera or licence lets the stream through, so within 300
        // ms it must yield no code.
        sdk.processNewImageFrame(qrFrame("dropped"), 1);
        Thread.sleep(300);
        assertTrue(codes.isEmpty());

        List<String> sender = new CopyOnWriteArrayList<>();
        // A recording sender: the test only looks for whether start or stop was called.
        sdk.setImageSender(new VDARImageSender() {
            public void startImageStream() { sender.add("start"); }
            public void stopImageStream() { sender.add("stop"); }
            public void autofocus() { }
            public String generateCameraReport() { return ""; }
            public void setSDKController(VDARImageReceiver r) { }
            public void setFrameRate(float rate) { }
            public void cameraTextureAvailable(SurfaceTexture t) { }
            public void cameraTextureDestroyed(SurfaceTexture t) { }
            public int getSensorOrientation() { return 0; }
            public void setZoomFactor(float f) { }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.setActivity(activity);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PlatformHelper.startCamera(true);
        // Permission is granted, yet the sender is not started: the licence gate still holds the
        // stream back.
        assertFalse(sender.contains("start"));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        PlatformHelper.startCamera(true);
        // With permission denied, startCamera requests it from the activity set above; the test
        // pins the request code used.
        assertEquals(212644, shadowOf(activity).getLastRequestedPermission().requestCode);
        PlatformHelper.stopCamera(true);

        Android4Camera camera = new Android4Camera();
        List<VDARFrame> frames = new ArrayList<>();
        // The receiver lambda collects every frame the camera delivers.
        camera.setSDKController((frame, time) -> frames.add(frame));
        camera.startImageStream();
        // getAndroidCamera is generic, so assigning it to Camera picks the type; startImageStream
        // has opened the camera by now.
        Camera android = camera.getAndroidCamera();
        Camera.Size size = android.getParameters().getPreviewSize();
        // Robolectric's shadow camera feeds one preview buffer, sized width × height × 3 / 2, to
        // the preview callback.
        shadowOf(android).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // The delivered frame must have the preview's width.
        assertEquals(size.width, frames.get(0).getWidth());
        camera.stopImageStream();
        // Stopping releases the camera, so none is open afterwards.
        assertNull(camera.getAndroidCamera());
    }

    /** A QR code in a frame reaches the app and the cloud; a mixed type is no single code type. */
    @Test
    public void qrCodeInAFrameIsRecognisedAndCounted() throws Exception {
        VDARSDKController sdk = recognizing();
        List<String> codes = codeReceiver(sdk);
        scan(sdk, codes, "http://qr.test/24");
        // Waits for the latest cloud request of type "23" whose reqData carries the scanned text
        // as its url.
        Cloud.until(() -> Cloud.last("23") != null && "http://qr.test/24".equals(((JSONObject) Cloud.last("23").json.get("reqData")).get("url")));
        assertEquals("VDAR_CODE_TYPE_QRCODE http://qr.test/24", codes.get(0));
        try {
            // Must throw IllegalArgumentException; reaching fail() means the value was accepted.
            VDARCodeType.swigToEnum(0x0003);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        PlatformHelper.stopCamera(false);
    }

    /** Special codes fetch a context or sync by tag; too short an id does nothing. */
    @Test
    public void specialCodesFetchAndSync() throws Exception {
        VDARSDKController sdk = recognizing();
        // Two packs on the cloud server: c25 fetched by id, s25 found through its tag t25.
        Cloud.pack("c25", "{\"name\":\"Scanned\"}");
        Cloud.pack("s25", "{\"name\":\"Tagged\",\"tags\":[\"t25\"]}");
        List<String> codes = codeReceiver(sdk);
        // This id is too short; the scan still waits for the code report, so recognition happened
        // and only the fetch is skipped.
        scan(sdk, codes, "vdarsdk://mdl/x2");
        scan(sdk, codes, "vdarsdk://mdl/c25");
        Cloud.until(() -> sdk.getContext("c25") != null);
        scan(sdk, codes, "vdarsdk://tsc/t25");
        Cloud.until(() -> sdk.getContext("s25") != null);
        // Locked on the server's request list while reading it; no request of type "4" may ask for
        // id x2.
        synchronized (Cloud.server.requests) {
            for (cloud.CloudServer.Request r : Cloud.server.requests) {
                if (r.json != null && "4".equals(r.json.get("requestType"))) assertFalse("x2".equals(((JSONObject) r.json.get("reqData")).get("id")));
            }
        }
        PlatformHelper.stopCamera(false);
    }

    /** Without an AR view grabs answer null at once; the view grabs the camera frame it was given. */
    @Test
    public void frameGrabsWithAndWithoutTheArView() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        // No AR activity yet, so there is no annotation view.
        assertNull(sdk.getCurrentAnnotationView());
        PlatformHelper.grabStillCameraFrame(7);
        // With no view the grab is answered at once with null, as the JNI call log shows.
        assertTrue(VDARSDKEngineJNI.calls.contains("runLambdaFrameGrabber(7, 0, null)"));
        // Rendering to a file also fails without a view.
        assertFalse(PlatformHelper.renderToImage(RuntimeEnvironment.getApplication().getCacheDir() + "/ar.png"));

        ActivityController<VDARDefaultARActivity> ar = Robolectric.buildActivity(VDARDefaultARActivity.class).setup();
        VDARAnnotationView view = sdk.getCurrentAnnotationView();
        List<ImageTexture> grabbed = new ArrayList<>();
        // The assertions below read results right away, so these callbacks are expected to run
        // synchronously; this first grab comes before any frame.
        view.grabStreamingCameraFrame(grabbed::add);
        PlatformHelper.startCamera(true);
        // After a frame is handed in, the second grab returns a streaming camera texture.
        sdk.processNewImageFrame(qrFrame("frame"), 6);
        view.grabStreamingCameraFrame(grabbed::add);
        assertNull(grabbed.get(0));
        assertTrue(grabbed.get(1) instanceof StreamingCameraImageTexture);
        PlatformHelper.stopCamera(true);
        // Pausing the AR activity removes the current annotation view.
        ar.pause();
        assertNull(sdk.getCurrentAnnotationView());
    }
}
