/*
 * A VDARImageSender that can also tear down its device camera and hand out the Android camera
 * object.
 */
package com.ixtanix.android.vdarsdk.camera;

/**
 * One device camera API behind a {@link DeviceCameraImageSender}.
 */
public interface HardwareCamera extends VDARImageSender {
	void destroyDeviceCamera();

	/**
	 * @return the Android camera object in use, or null when none is open.
	 */
	<T> T getAndroidCamera();
}
