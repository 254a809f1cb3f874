/*
 * Drives the legacy camera synchronously. startImageStream opens the chosen camera, sets the size,
 * NV21 format and a frame-rate range, attaches a preview texture, queues two callback buffers and
 * starts the preview. Each preview callback copies the luminance bytes into a new VDARFrame, hands
 * it to the receiver with a time in seconds and returns the buffer. Methods that touch the camera
 * are synchronized on this object; the receiver field is read without the lock.
 */
package com.ixtanix.android.vdarsdk.camera;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;

import com.ixtanix.android.vdarsdk.VDARFrame;
import com.ixtanix.android.vdarsdk.VDARImageReceiver;

import java.io.IOException;
import java.util.List;

/**
 * The back camera through android.hardware.Camera: NV21 preview frames, 640x480 when offered.
 */
@SuppressWarnings("deprecation")
public class Android4Camera implements HardwareCamera, Camera.PreviewCallback {
	private static final String TAG = "Android4Camera";
	private static final int WIDTH = 640, HEIGHT = 480;

	private Camera camera = null;
	/**
	 * Stays 0 when no back camera is found; otherwise it is the first back-facing id.
	 */
	private int cameraId = 0;
	private VDARImageReceiver receiver = null;
	private SurfaceTexture previewTexture = null;
	private SurfaceTexture dummyTexture = null;
	private float frameRate = 30;

	public Android4Camera() throws IOException {
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
				break;
			}
		}
	}

	@Override
	public synchronized void startImageStream() {
		// A second start while the camera is running does nothing.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open(cameraId);
			Camera.Parameters params = camera.getParameters();
			Camera.Size size = pickSize(params.getSupportedPreviewSizes());
			params.setPreviewSize(size.width, size.height);
			params.setPreviewFormat(ImageFormat.NV21);
			// Preview fps ranges are in thousandths: 30 becomes 30000. The first listed range
			// containing it, such as 15000 to 30000, is used; if none does, the default range
			// stays.
			int fps = (int) (frameRate * 1000);
			for (int[] range : params.getSupportedPreviewFpsRange()) {
				if (range[0] <= fps && fps <= range[1]) {
					params.setPreviewFpsRange(range[0], range[1]);
					break;
				}
			}
			camera.setParameters(params);
			// Without the GL view's texture, a throwaway texture gives the preview a target, so
			// frames still flow.
			if (previewTexture == null && dummyTexture == null) {
				dummyTexture = new SurfaceTexture(0);
			}
			camera.setPreviewTexture(previewTexture != null ? previewTexture : dummyTexture);
			// NV21 uses 12 bits per pixel, so 640x480 needs 460800 bytes.
			int bufferSize = size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
			camera.addCallbackBuffer(new byte[bufferSize]);
			camera.addCallbackBuffer(new byte[bufferSize]);
			camera.setPreviewCallbackWithBuffer(this);
			camera.startPreview();
		} catch (RuntimeException | IOException e) {
			Log.e(TAG, "Unable to start the camera", e);
			// Releases whatever was opened, so a later start can try again from scratch.
			destroyDeviceCamera();
		}
	}

	private static Camera.Size pickSize(List<Camera.Size> sizes) {
		for (Camera.Size s : sizes) {
			if (s.width == WIDTH && s.height == HEIGHT) {
				return s;
			}
		}
		// Falls back to the first size the camera lists when 640x480 is not offered.
		return sizes.get(0);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Read once, because the receiver can be replaced from another thread.
		VDARImageReceiver rcv = receiver;
		if (data == null) {
			return;
		}
		Camera.Size size = cam.getParameters().getPreviewSize();
		VDARFrame frame = new VDARFrame(size.width, size.height, data.length, VDARFrame.VDARFrameFormat.NV12Format, false);
		// Copies at most width*height bytes, the luminance plane at the start of the buffer: for
		// 640x480, that is 307200 of 460800 bytes.
		System.arraycopy(data, 0, frame.getStandardBuffer(), 0, Math.min(data.length, size.width * size.height));
		if (rcv != null) {
			rcv.processNewImageFrame(frame, SystemClock.elapsedRealtime() / 1000.0);
		}
		// Returning the buffer keeps callbacks coming; the frame already holds its own copy of the
		// data.
		cam.addCallbackBuffer(data);
	}

	@Override
	public synchronized void stopImageStream() {
		destroyDeviceCamera();
	}

	@Override
	public synchronized void destroyDeviceCamera() {
		if (camera != null) {
			// The callback is removed first, so no frame arrives while the camera is being
			// released.
			camera.setPreviewCallbackWithBuffer(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public synchronized void autofocus() {
		if (camera != null) {
			try {
				camera.autoFocus(null);
			} catch (RuntimeException e) {
				Log.e(TAG, "Autofocus failed", e);
			}
		}
	}

	@Override
	public String generateCameraReport() {
		StringBuilder report = new StringBuilder("Camera API: android.hardware.Camera\nCameras: " + Camera.getNumberOfCameras() + "\n");
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			report.append("Camera ").append(i).append(": facing ").append(info.facing == Camera.CameraInfo.CAMERA_FACING_BACK ? "back" : "front")
					.append(", orientation ").append(info.orientation).append('\n');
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
		// Remembered for the next start, and switched to at once if the camera is running.
		previewTexture = surfaceTexture;
		if (camera != null) {
			try {
				camera.setPreviewTexture(surfaceTexture);
			} catch (IOException e) {
				Log.e(TAG, "Unable to use the camera texture", e);
			}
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
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		return info.orientation;
	}

	@Override
	public synchronized void setZoomFactor(float factor) {
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			if (params.isZoomSupported()) {
				// Zoom ratios are in hundredths: 100 is no zoom.
				List<Integer> ratios = params.getZoomRatios();
				int zoom = 0;
				// Picks the largest ratio not above factor*100: with ratios 100, 150, 200, 250 and
				// factor 2 the index is 2, and factors below the second ratio keep index 0.
				while (zoom + 1 < ratios.size() && ratios.get(zoom + 1) <= factor * 100) {
					zoom++;
				}
				params.setZoom(zoom);
				camera.setParameters(params);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAndroidCamera() {
		// Unchecked cast: the caller's type must be the legacy Camera, and the result is null
		// while the camera is closed.
		return (T) camera;
	}
}
