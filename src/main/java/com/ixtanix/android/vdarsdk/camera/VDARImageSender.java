/*
 * Callers wire a receiver in with setSDKController, then start and stop the stream; the other
 * methods tune the camera or pass preview surface changes on.
 */
package com.ixtanix.android.vdarsdk.camera;

import android.graphics.SurfaceTexture;

import com.ixtanix.android.vdarsdk.VDARImageReceiver;

/**
 * A source of camera images: once started, it streams frames to the receiver it was given.
 */
public interface VDARImageSender {
	void startImageStream();

	void stopImageStream();

	void autofocus();

	String generateCameraReport();

	void setSDKController(VDARImageReceiver receiver);

	void setFrameRate(float rate);

	void cameraTextureAvailable(SurfaceTexture surfaceTexture);

	void cameraTextureDestroyed(SurfaceTexture surfaceTexture);

	int getSensorOrientation();

	void setZoomFactor(float factor);
}
