/*
 * Drives camera2 asynchronously, with every camera and image callback on a dedicated handler
 * thread. startImageStream creates that thread and a two-image reader and asks to open the camera.
 * onOpened stores the device and builds a capture session targeting the reader and, if present,
 * the preview texture; onConfigured stores the session and starts a repeating request that carries
 * the frame rate and zoom crop. Shared fields are guarded by this object's monitor, a new texture
 * or zoom rebuilds the session, and destroyDeviceCamera tears everything down.
 */
package com.ixtanix.android.vdarsdk.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.util.Range;
import android.view.Surface;

import com.ixtanix.android.vdarsdk.VDARFrame;
import com.ixtanix.android.vdarsdk.VDARImageReceiver;
import com.ixtanix.android.vdarsdk.VDARSDKController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The back camera through camera2: YUV_420_888 frames of 640x480 read by an ImageReader, plus the
 * camera texture's preview when one is available.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
public class Android5Camera implements HardwareCamera {
	private static final String TAG = "Android5Camera";
	private static final int WIDTH = 640, HEIGHT = 480;

	private final CameraManager manager;
	private String cameraId = null;
	private VDARImageReceiver receiver = null;
	private SurfaceTexture previewTexture = null;
	private float frameRate = 30;
	private float zoomFactor = 1;
	private HandlerThread thread;
	private Handler handler;
	private ImageReader reader;
	private CameraDevice device;
	private CameraCaptureSession session;

	public Android5Camera() throws IOException {
		manager = (CameraManager) VDARSDKController.getAndroidActivity().getSystemService(Context.CAMERA_SERVICE);
		try {
			for (String id : manager.getCameraIdList()) {
				Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
				// The first id is the fallback and any back-facing id replaces it, so the last
				// back-facing id listed wins.
				if (cameraId == null || (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK)) {
					cameraId = id;
				}
			}
		} catch (CameraAccessException e) {
			throw new IOException(e);
		}
	}

	@Override
	public synchronized void startImageStream() {
		// Does nothing while a device is open or when no camera exists at all.
		if (device != null || cameraId == null) {
			return;
		}
		thread = new HandlerThread("Camera");
		thread.start();
		handler = new Handler(thread.getLooper());
		// At most two images are held; acquireLatestImage below drops older ones, so the receiver
		// gets the newest frame.
		reader = ImageReader.newInstance(WIDTH, HEIGHT, ImageFormat.YUV_420_888, 2);
		reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
			@Override
			public void onImageAvailable(ImageReader r) {
				Image img = r.acquireLatestImage();
				if (img == null) {
					return;
				}
				VDARFrame frame = new VDARFrame(img.getWidth(), img.getHeight(), 0, VDARFrame.VDARFrameFormat.YV12Format, false);
				frame.setStandardBufferFromImage(img);
				// Closed right after copying to free one of the reader's two slots; otherwise the
				// reader stalls.
				img.close();
				VDARImageReceiver rcv = receiver;
				if (rcv != null) {
					rcv.processNewImageFrame(frame, SystemClock.elapsedRealtime() / 1000.0);
				}
			}
		}, handler);
		try {
			manager.openCamera(cameraId, new CameraDevice.StateCallback() {
				@Override
				public void onOpened(CameraDevice camera) {
					// Runs on the camera thread, so it takes the same lock as the public methods
					// before touching shared state.
					synchronized (Android5Camera.this) {
						device = camera;
						createSession();
					}
				}

				@Override
				public void onDisconnected(CameraDevice camera) {
					camera.close();
				}

				@Override
				public void onError(CameraDevice camera, int error) {
					Log.e(TAG, "Camera error " + error);
					camera.close();
				}
			}, handler);
		} catch (CameraAccessException | SecurityException e) {
			Log.e(TAG, "Unable to open the camera", e);
		}
	}

	private void createSession() {
		if (device == null) {
			return;
		}
		// Copied into an ArrayList because the fixed-size list from Arrays.asList cannot grow.
		final List<Surface> surfaces = new ArrayList<>(Arrays.asList(reader.getSurface()));
		if (previewTexture != null) {
			// The preview buffers match the reader's 640x480, so both targets get the same size.
			previewTexture.setDefaultBufferSize(WIDTH, HEIGHT);
			surfaces.add(new Surface(previewTexture));
		}
		try {
			device.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
				@Override
				public void onConfigured(CameraCaptureSession s) {
					synchronized (Android5Camera.this) {
						session = s;
						// The surfaces list is the one the session was built with, so every
						// configured target receives the request.
						repeat(surfaces);
					}
				}

				@Override
				public void onConfigureFailed(CameraCaptureSession s) {
					Log.e(TAG, "Camera session configuration failed");
				}
			}, handler);
		} catch (CameraAccessException e) {
			Log.e(TAG, "Unable to create the camera session", e);
		}
	}

	private void repeat(List<Surface> surfaces) {
		try {
			CaptureRequest.Builder request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
			for (Surface s : surfaces) {
				request.addTarget(s);
			}
			// A fixed range from the truncated rate: 29.97 gives 29 to 29.
			request.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, new Range<>((int) frameRate, (int) frameRate));
			Rect active = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
			if (active != null && zoomFactor > 1) {
				// Crops the centre 1/zoomFactor of the sensor: a 4000x3000 array at factor 2 gives
				// dx 1000, dy 750 and the rectangle 1000,750 to 3000,2250. Factors up to 1 leave
				// no crop.
				int dx = (int) (active.width() * (1 - 1 / zoomFactor) / 2), dy = (int) (active.height() * (1 - 1 / zoomFactor) / 2);
				request.set(CaptureRequest.SCALER_CROP_REGION, new Rect(dx, dy, active.width() - dx, active.height() - dy));
			}
			// No per-frame result callback is needed; frames reach the reader's listener instead.
			session.setRepeatingRequest(request.build(), null, handler);
		} catch (CameraAccessException | IllegalStateException e) {
			Log.e(TAG, "Unable to start the camera stream", e);
		}
	}

	@Override
	public synchronized void stopImageStream() {
		destroyDeviceCamera();
	}

	@Override
	public synchronized void destroyDeviceCamera() {
		// Torn down from the session outward: the session depends on the device and the reader's
		// surface, and all their callbacks run on the thread, which is stopped last.
		if (session != null) {
			session.close();
			session = null;
		}
		if (device != null) {
			device.close();
			device = null;
		}
		if (reader != null) {
			reader.close();
			reader = null;
		}
		if (thread != null) {
			thread.quitSafely();
			thread = null;
		}
	}

	@Override
	public synchronized void autofocus() {
		// A session exists only after onOpened has set the device, so device is non-null here.
		if (session != null) {
			try {
				CaptureRequest.Builder request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
				request.addTarget(reader.getSurface());
				request.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
				session.capture(request.build(), null, handler);
			} catch (CameraAccessException | IllegalStateException e) {
				Log.e(TAG, "Autofocus failed", e);
			}
		}
	}

	@Override
	public String generateCameraReport() {
		StringBuilder report = new StringBuilder("Camera API: camera2\n");
		try {
			for (String id : manager.getCameraIdList()) {
				CameraCharacteristics c = manager.getCameraCharacteristics(id);
				report.append("Camera ").append(id).append(": facing ").append(c.get(CameraCharacteristics.LENS_FACING))
						.append(", orientation ").append(c.get(CameraCharacteristics.SENSOR_ORIENTATION))
						.append(", hardware level ").append(c.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)).append('\n');
			}
		} catch (CameraAccessException e) {
			report.append("Unavailable: ").append(e.getMessage()).append('\n');
		}
		return report.toString();
	}

	@Override
	public void setSDKController(VDARImageReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void setFrameRate(float rate) {
		frameRate = rate;
	}

	@Override
	public synchronized void cameraTextureAvailable(SurfaceTexture surfaceTexture) {
		previewTexture = surfaceTexture;
		// A running session is closed and rebuilt so the new texture joins its targets; without
		// one, the texture is used when the session is first built.
		if (session != null) {
			session.close();
			session = null;
			createSession();
		}
	}

	@Override
	public synchronized void cameraTextureDestroyed(SurfaceTexture surfaceTexture) {
		if (previewTexture == surfaceTexture) {
			previewTexture = null;
		}
	}

	@Override
	public int getSensorOrientation() {
		try {
			Integer o = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SENSOR_ORIENTATION);
			// Degrees from the camera characteristics; any lookup failure, including an unknown or
			// null id, yields 0.
			return o != null ? o : 0;
		} catch (CameraAccessException | IllegalArgumentException | NullPointerException e) {
			return 0;
		}
	}

	@Override
	public synchronized void setZoomFactor(float factor) {
		// Stored for the next repeating request; a running session is rebuilt, so the crop applies
		// now.
		zoomFactor = factor;
		if (session != null) {
			session.close();
			session = null;
			createSession();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAndroidCamera() {
		// Unchecked cast: the caller's type must be CameraDevice, and the result is null until
		// onOpened and after teardown.
		return (T) device;
	}
}
