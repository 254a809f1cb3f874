/*
 * Hosts a GL surface whose renderer owns the engine's drawing. On surface creation it makes an
 * external OES texture, wraps it as the camera texture, passes it to the SDK's image sender and
 * starts the engine; each frame then clears the screen and renders with scaled elapsed time.
 * onResume and onPause must bracket the view's visible life: they register the view as the SDK's
 * annotation view and frame receiver, and on pause the engine is stopped on the GL thread. Camera
 * frames arriving through the frame-renderer callback are kept, so the grab methods can turn the
 * latest one into a texture.
 */
package com.ixtanix.android.vdarsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.ixtanix.android.vdarsdk.camera.VDARImageSender;
import com.ixtanix.android.vdarsdk.jni.ImageFileTexture;
import com.ixtanix.android.vdarsdk.jni.RenderingEngine;
import com.ixtanix.android.vdarsdk.jni.StreamingCameraImageTexture;
import com.ixtanix.android.vdarsdk.jni.VDARMatrix3x3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The AR view: a GL surface whose renderer drives the engine's RenderingEngine, with room for
 * full-screen annotations on top of it. It registers itself with the SDK controller while resumed
 * and hands the camera texture to the image sender.
 */
public class VDARAnnotationView extends FrameLayout implements VDAROpenGLFrameRenderer {
    private static final String TAG = "VDARAnnotationView";

    private final GLSurfaceView glView;
    private volatile boolean rendering = false;
    /**
     * Set from the UI thread and read on the GL thread every frame, hence volatile.
     */
    private volatile boolean darkScreenMode = false;
    private volatile float animationSpeed = 1.0f;
    /**
     * Written on the camera thread by didCaptureAndProcessedFrame and read by the grab methods; it
     * stays null until the first frame.
     */
    private volatile VDARFrame lastFrame;
    private SurfaceTexture cameraTexture;
    private VDARImageSender cameraTextureSender;
    /**
     * Set once at construction, so the engine's clock keeps running across pause and resume
     * instead of restarting.
     */
    private long startTime = SystemClock.elapsedRealtime();

    public VDARAnnotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        glView = new GLSurfaceView(context);
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                int[] textures = new int[1];
                // The camera writes into an external OES texture, not a regular 2D one, so the
                // texture is bound to that target before being wrapped.
                GLES20.glGenTextures(1, textures, 0);
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
                cameraTexture = new SurfaceTexture(textures[0]);
                cameraTextureSender = VDARSDKController.getInstance().getImageSender();
                // The sender may be absent; then no camera texture is handed over and the engine
                // still starts.
                if (cameraTextureSender != null) {
                    cameraTextureSender.cameraTextureAvailable(cameraTexture);
                }
                RenderingEngine.getInstance().startRendering();
                // Marks the view as able to read pixels; renderToImage refuses until this is set.
                rendering = true;
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                // White by default, black in dark screen mode.
                float c = darkScreenMode ? 0f : 1f;
                GLES20.glClearColor(c, c, c, 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                // Engine time is in seconds: 2500 ms since construction at speed 0.5 gives 1.25.
                RenderingEngine.getInstance().render((SystemClock.elapsedRealtime() - startTime) * animationSpeed / 1000.0);
            }
        });
        addView(glView);
    }

    public void onResume() {
        glView.onResume();
        // Registered after the GL view resumes; onPause removes both registrations, in reverse
        // order, before anything else.
        VDARSDKController.getInstance().registerAnnotationView(this);
        VDARSDKController.getInstance().setFrameReceiver(this);
    }

    public void onPause() {
        VDARSDKController.getInstance().unsetFrameReceiver(this);
        VDARSDKController.getInstance().unregisterAnnotationView(this);
        // Cleared at once on the UI thread, so later renderToImage calls return false.
        rendering = false;
        // Queued because the engine and the camera texture belong to the GL thread, and done
        // before glView.onPause pauses that thread.
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                RenderingEngine.getInstance().stopRendering();
                if (cameraTextureSender != null && cameraTexture != null) {
                    cameraTextureSender.cameraTextureDestroyed(cameraTexture);
                }
            }
        });
        glView.onPause();
    }

    /**
     * Runs r on the GL thread.
     */
    public void queueEvent(Runnable r) {
        glView.queueEvent(r);
    }

    public boolean isRendering() {
        return rendering;
    }

    /**
     * A dark screen clears the view to black instead of white behind the content.
     */
    public void setDarkScreenMode(boolean darkScreenMode) {
        this.darkScreenMode = darkScreenMode;
    }

    /**
     * Scales the time given to the rendering engine (1 is real time).
     */
    public void setAnimationSpeed(float speed) {
        this.animationSpeed = speed;
    }

    public int getPPI() {
        // Horizontal density truncated to whole pixels per inch: 403.4 gives 403.
        return (int) getResources().getDisplayMetrics().xdpi;
    }

    @Override
    public void didCaptureAndProcessedFrame(VDARFrame frame, VDARMatrix3x3 homography) {
        lastFrame = frame;
    }

    /**
     * Writes the last rendered frame to a PNG or JPEG file (by its extension). Called on the GL
     * thread.
     */
    public boolean renderToImage(String filename) {
        // Refuses before the surface exists and after pause.
        if (!rendering) {
            return false;
        }
        int w = glView.getWidth(), h = glView.getHeight();
        // Four bytes per pixel: a 1080x1920 view needs 8,294,400 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4);
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        // GL rows start at the bottom, so the image is flipped vertically before saving.
        android.graphics.Matrix flip = new android.graphics.Matrix();
        flip.preScale(1, -1);
        return writeImage(Bitmap.createBitmap(bitmap, 0, 0, w, h, flip, false), new File(filename));
    }

    /**
     * Hands over the last camera frame as an image file texture, or null without a frame.
     */
    public void grabStillCameraFrame(FrameGrabberCallback callback) {
        // Read once, so a frame arriving from the camera thread midway cannot mix one frame's size
        // with another's buffer.
        VDARFrame frame = lastFrame;
        if (frame == null) {
            callback.frameGrabbed(null);
            return;
        }
        int w = frame.getWidth(), h = frame.getHeight();
        // Only the first width*height bytes are read, the luminance plane, so the result is
        // grayscale.
        byte[] luminance = frame.getStandardBuffer();
        int[] colors = new int[w * h];
        for (int i = 0; i < colors.length; i++) {
            int y = luminance[i] & 0xFF;
            // Each luminance byte goes into red, green and blue with full alpha: 0x80 gives
            // 0xFF808080.
            colors[i] = 0xFF000000 | y << 16 | y << 8 | y;
        }
        // The same cache file is rewritten on every grab; its extension makes writeImage choose
        // JPEG.
        File file = new File(getContext().getCacheDir(), "still_frame.jpg");
        if (writeImage(Bitmap.createBitmap(colors, w, h, Bitmap.Config.ARGB_8888), file)) {
            callback.frameGrabbed(new ImageFileTexture(file.getPath(), true));
        } else {
            callback.frameGrabbed(null);
        }
    }

    /**
     * Hands over the live camera texture, or null while no camera frame arrives.
     */
    public void grabStreamingCameraFrame(FrameGrabberCallback callback) {
        // Returns a fresh streaming texture object once any camera frame has arrived; no frame
        // data is copied here.
        callback.frameGrabbed(lastFrame != null ? new StreamingCameraImageTexture() : null);
    }

    private static boolean writeImage(Bitmap bitmap, File file) {
        // Only a name ending in .png, in any letter case, selects PNG; every other name gets JPEG
        // at quality 90, a value PNG ignores.
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 90, out);
        } catch (Exception e) {
            Log.e(TAG, "Unable to write " + file, e);
            return false;
        }
    }
}
