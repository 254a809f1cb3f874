/*
 * Picks one camera implementation when constructed, based on the running Android API level, and
 * forwards every stream, texture, focus, zoom, orientation and report call to it unchanged.
 * Callers therefore depend only on VDARImageSender and these methods, never on the concrete camera
 * class.
 */
package com.ixtanix.android.vdarsdk.camera;

import android.graphics.SurfaceTexture;
import android.os.Build;

import com.ixtanix.android.vdarsdk.VDARImageReceiver;

import java.io.IOException;

public class DeviceCameraImageSender implements VDARImageSender {
	/**
	 * Set once by the constructor and never reassigned, so it is non-null once construction has
	 * succeeded.
	 */
	private HardwareCamera internalCamera = null;

	public DeviceCameraImageSender() throws IOException {
		// LOLLIPOP_MR1 is API level 22, so a device on 22 or later gets Android5Camera and
		// anything earlier gets Android4Camera.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
			internalCamera = new Android5Camera();
		else
			internalCamera = new Android4Camera();
	}

	public String generateCameraReport() {
		return internalCamera.generateCameraReport();
	}

	public void setSDKController(VDARImageReceiver rcv) {
		internalCamera.setSDKController(rcv);
	}

	public void destroyDeviceCamera() {
		internalCamera.destroyDeviceCamera();
	}

	@Override
	public void startImageStream() {
		internalCamera.startImageStream();
	}

	@Override
	public void stopImageStream() {
		internalCamera.stopImageStream();
	}

	@Override
	public void setFrameRate(float rate) {
		internalCamera.setFrameRate(rate);
	}

	@Override
	public void autofocus() {
		internalCamera.autofocus();
	}

	@Override
	public void cameraTextureAvailable(SurfaceTexture surfaceTexture) {
		internalCamera.cameraTextureAvailable(surfaceTexture);
	}

	@Override
	public void cameraTextureDestroyed(SurfaceTexture surfaceTexture) {
		internalCamera.cameraTextureDestroyed(surfaceTexture);
	}

	@Override
	public int getSensorOrientation() {
		return internalCamera.getSensorOrientation();
	}

	@Override
	public void setZoomFactor(float factor) {
		internalCamera.setZoomFactor(factor);
	}

	@SuppressWarnings("unused")
	public <T> T getAndroidCamera() {
		return internalCamera.getAndroidCamera();
	}
}
