/*
 * Scans Bluetooth LE advertisements for VidiBeacons and sends each beacon's signal strength to a
 * native VidiBeaconOSLayer_Android on the rendering thread. Start and stop requests run on the UI
 * thread through a bind state machine: the beacon service is bound first, and requests made while
 * binding wait in runnableAfterBind until onBeaconServiceConnect replays them. Activity lifecycle
 * callbacks pause and resume the real scan while scanning is requested. The beacons map is shared
 * by the scan callback, a five-second timer and the UI thread, and is locked on itself.
 */
package com.ixtanix.android.vdarsdk;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.ixtanix.android.vdarsdk.jni.SDKController;
import com.ixtanix.android.vdarsdk.jni.VidiBeaconOSLayer_Android;
import com.ixtanix.vidibeacon.BeaconConsumer;
import com.ixtanix.vidibeacon.BeaconManager;
import com.ixtanix.vidibeacon.BleNotAvailableException;
import com.ixtanix.vidibeacon.Identifier;
import com.ixtanix.vidibeacon.Region;
import com.ixtanix.vidibeacon.logging.LogManager;
import com.ixtanix.vidibeacon.service.scanner.NonBeaconLeScanCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("ResourceType")
public class VidiBeaconSensorOSLayer implements NonBeaconLeScanCallback, BeaconConsumer {

	private static final String TAG = "VidiBeaconSensorOSLayer";
	
	/**
	 * Set to null by clearJNIInstance; queued rendering-thread updates check it again before use.
	 */
	private VidiBeaconOSLayer_Android jniAnnotation = null;
	
	private Region vidiregion = null;
	/**
	 * scanning records what callers asked for; scanningInternal records whether ranging is really
	 * running, which the lifecycle callbacks toggle.
	 */
	private boolean scanning = false;
	private boolean scanningInternal = false;
	private boolean callbacksRegistered = false;
	private BLEAdParser adParser = new BLEAdParser();
	private Timer deadBeaconTimer = null;
	/**
	 * Goes to BINDING in startScanningInternal and to BINDED in onBeaconServiceConnect, then back
	 * to NOT_BINDED when stopScanningInternal unbinds.
	 */
	BindingState bindingState = BindingState.NOT_BINDED;
	/**
	 * Start and stop requests made while BINDING run in order once the service connects, so a
	 * start followed by a stop still ends stopped.
	 */
	private ArrayList<Runnable> runnableAfterBind = new ArrayList<Runnable>();
	/**
	 * Keyed by beacon serial; every access locks on this map.
	 */
	private HashMap<String,BeaconRecord> beacons = new HashMap<String, VidiBeaconSensorOSLayer.BeaconRecord>();
	private Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

		}

		@Override
		public void onActivityStarted(Activity activity) {

		}

		// Resume and pause of any activity in the application restart or halt the real scan, but
		// only while a scan has been requested.
		@Override
		public void onActivityResumed(Activity activity) {
			if (scanning) startScanningInternal();
		}

		@Override
		public void onActivityPaused(Activity activity) {
			if (scanning) stopScanningInternal();
		}

		@Override
		public void onActivityStopped(Activity activity) {

		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {

		}

	};

	/**
	 * Last sighting of one beacon; a lastUpdated of 0 makes its first sighting count as overdue
	 * for a report.
	 */
	class BeaconRecord {
		String serial;
		long lastUpdated = 0;
		int rssi;
	}

	public VidiBeaconSensorOSLayer(VidiBeaconOSLayer_Android jniAnnotation) {
		this.jniAnnotation = jniAnnotation;
		Context context = VDARSDKController.getAndroidActivity().getApplicationContext();
		this.beaconManager = BeaconManager.getInstanceForApplication(context);
	}
	
	/**
	 * Stops scanning and drops the native target under this object's lock.
	 */
	public void clearJNIInstance(){ 
		synchronized (this) {
			stopScanning();
			jniAnnotation = null;
		}
	}
	
	/**
	 * Registers the lifecycle callbacks once on the application context and starts the real scan
	 * unless one was already requested. The work goes to runOnUiThread and true is returned
	 * regardless.
	 */
	public boolean startScanning()
	{
		VDARSDKController.runOnUiThread(new Runnable() {
			public void run() {
				if (!callbacksRegistered) {
					Context context = VDARSDKController.getAndroidActivity().getApplicationContext();
					if (context instanceof Application
							&& android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						((Application) context)
								.registerActivityLifecycleCallbacks(activityCallbacks);
						callbacksRegistered = true;
					} else {
						LogManager
								.e(TAG,
										"Context is not an application instance, so we cannot use the BackgroundPowerSaver");
					}
				}
				if (!scanning) startScanningInternal();
				scanning = true;
			}
		});
		return true;
	}

	/**
	 * A call made while binding is queued for onBeaconServiceConnect. When unbound, this marks
	 * BINDING, queues itself and binds, so the second pass, now BINDED, does the real work. That
	 * pass hooks the scan callback, ranges a region built from a fixed three-byte identifier and
	 * starts the dead-beacon timer.
	 */
	private void startScanningInternal() {
		if (bindingState == BindingState.BINDING) {
			runnableAfterBind.add(new Runnable() {
				public void run() {
					startScanningInternal();
				}
			});
		}
		else {

			// don't scan while the application is in background
			if(SDKController.getInstance().getCurrentApplicationState()== SDKController.ApplicationState.ACTIVE_IN_BACKGROUND) {
				return;
			}

			if (scanningInternal == false) {
				if (bindingState == BindingState.NOT_BINDED) {
					bindingState = BindingState.BINDING;
					runnableAfterBind.add(new Runnable() {
						public void run() {
							startScanningInternal();
						}
					});
					VDARSDKController.getInstance().bindBeaconService(this);
				} else {
					scanningInternal = true;

					beaconManager.setNonBeaconLeScanCallback(this);
					 vidiregion = new Region("vidibeacon",Arrays.asList(Identifier.fromBytes(new byte[]{0x4E, 0x00, 0x00},0,3,false)) );
					try {
						beaconManager.startRangingBeaconsInRegion(vidiregion);
					} catch (RemoteException e) {
						Log.e(TAG,Log.getStackTraceString(e));				
					}
					// Cancels any earlier timer so that only one sweeps the map.
					if (deadBeaconTimer != null) {
						deadBeaconTimer.cancel();
						deadBeaconTimer.purge();
						deadBeaconTimer = null;
					}


					deadBeaconTimer = new Timer("DeadBeaconTimer");
					// First sweep after 5 s, then every 5 s on the timer's own thread.
					deadBeaconTimer.scheduleAtFixedRate(new TimerTask() {

						@Override
						public void run() {
							removeDeadBeacons();
						}
					}, 5000, 5000);
				}

			}
		}
	}
	
	/**
	 * Drops beacons not heard for more than 5000 ms: a beacon last seen at t=10000 has a gap of
	 * 5500 when a sweep runs at 15500, so it is removed. Serials are gathered under the lock and
	 * reported outside it with RSSI -999, the value getBeaconRSSI gives for an unknown beacon.
	 */
	private void removeDeadBeacons() {
		final ArrayList<String> deletedBeacons = new ArrayList<String>();
		synchronized (beacons) {
			long t = System.currentTimeMillis();
			Iterator<Map.Entry<String,BeaconRecord>> it = beacons.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String,BeaconRecord> entry = it.next();
				if (t - entry.getValue().lastUpdated > 5000) {
					deletedBeacons.add(entry.getKey());
					it.remove();
				}
			}
		}
		if (jniAnnotation != null) {
			VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
				public void run() {
					for (String serial : deletedBeacons) {
						// Cleared by clearJNIInstance while this was queued
						if (jniAnnotation != null)
							jniAnnotation.updateSensorData(serial, -999, -1);
					}
				}
			});	
		}
	}

	/**
	 * Queued while binding; otherwise, if ranging runs, stops the timer and ranging, unbinds and
	 * returns to NOT_BINDED so the next start binds again.
	 */
	private void stopScanningInternal() {
		if (bindingState == BindingState.BINDING) {
			runnableAfterBind.add(new Runnable() {
				public void run() {
					stopScanningInternal();
				}
			});
		}
		else {

			if (scanningInternal == true) {
				scanningInternal = false;

				if (deadBeaconTimer != null) {
					deadBeaconTimer.cancel();
					deadBeaconTimer.purge();
					deadBeaconTimer = null;
				}
				if (vidiregion != null) {
					try {
						beaconManager.stopRangingBeaconsInRegion(vidiregion);
					} catch (RemoteException e) {
						Log.e(TAG,Log.getStackTraceString(e));				
					}
					vidiregion = null;
				}

				VDARSDKController.getInstance().unbindBeaconService(this);
				bindingState = BindingState.NOT_BINDED;
			}
		}
	}
	
	/**
	 * Unregisters the lifecycle callbacks and stops the real scan, again on the UI thread,
	 * returning true at once.
	 */
	public boolean stopScanning()
	{
		VDARSDKController.runOnUiThread(new Runnable() {
			public void run() {
				if (callbacksRegistered)
				{
					Context context = VDARSDKController.getAndroidActivity().getApplicationContext();
					if (context instanceof Application) {
						((Application) context)
								.unregisterActivityLifecycleCallbacks(activityCallbacks);
						callbacksRegistered = false;
					} else {
						LogManager
								.e(TAG,
										"Context is not an application instance, so we cannot use the BackgroundPowerSaver");
					}
				}
				if (scanning) stopScanningInternal();
				scanning = false;
			}
		});
		return true;
	}
	
	/**
	 * Forgets every known beacon and reports each serial with RSSI -999, as if all had gone
	 * silent.
	 */
	public boolean clearState()
	{
		VDARSDKController.runOnUiThread(new Runnable() {
			public void run() {
				final ArrayList<String> deletedBeacons = new ArrayList<String>();
				synchronized (beacons) {
					long t = System.currentTimeMillis();
					Iterator<Map.Entry<String,BeaconRecord>> it = beacons.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String,BeaconRecord> entry = it.next();
						deletedBeacons.add(entry.getKey());
					}
					beacons.clear();
				}
				if (jniAnnotation != null) {
					VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
						public void run() {
							for (String serial : deletedBeacons) {
								if (jniAnnotation != null)
									jniAnnotation.updateSensorData(serial, -999, -1);
							}
						}
					});	
				}
			}
		});
		return true;
	}

	
	/**
	 * False when the manager reports no hardware support or throws BleNotAvailableException.
	 */
	public boolean isAvailable() {
		boolean available = false;
		try {
			available = this.beaconManager.checkHardwareSupport();
		} catch (BleNotAvailableException e) {
		}
		return available;
	}
	
	private enum BindingState {
		NOT_BINDED,
		BINDING,
		BINDED
	}
	
	private BeaconManager beaconManager;
	
	/**
	 * Last RSSI of a beacon still in the map, or -999 once it is unknown or swept away.
	 */
	public float getBeaconRSSI(String beaconID) {
		synchronized(beacons) {
			BeaconRecord r = beacons.get(beaconID);
			return r!=null? (float)r.rssi:-999;
		}
	}

	/**
	 * Sends the advertisement bytes as single-line Base64, together with the serial, to the remote
	 * controller on the UI thread.
	 */
	private void sendVidiBeaconRecord(BLEAdParser.VidiBeaconRecord record) {
		final String s = Base64.encodeToString(record.advDataToSend, Base64.NO_WRAP);
		final String serial = record.serial;
		// Report the found beacon to the remote controller
		VDARSDKController.runOnUiThread(new Runnable() {
			public void run() {
				VDARRemoteController.getInstance().sendBeaconData(s, serial);	
			}
		});

	}
	
	/**
	 * Only advertisements the parser recognizes as VidiBeacons count. A new beacon is reported to
	 * the remote controller at once because its lastUpdated is 0; a known one is reported again
	 * only after more than 300 s. Sweeps drop beacons silent for 5 s, so one that vanishes and
	 * returns is reported again.
	 */
	@Override
	public void onNonBeaconLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		final BLEAdParser.VidiBeaconRecord record = adParser.getAdvertisedVidiBeacon(scanRecord);	
		if (record != null) {
			long t = System.currentTimeMillis();
			BeaconRecord r;
			synchronized(beacons) {
				r = beacons.get(record.serial);
				if (r == null) {
					r = new BeaconRecord();
					r.serial = record.serial;
					beacons.put(record.serial, r);
				}
			}
			if (t - r.lastUpdated > 300*1000) {
				sendVidiBeaconRecord(record);
			}
			r.lastUpdated = t;
			r.rssi = rssi;
			if (jniAnnotation != null) {
				VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
					public void run() {
						if (jniAnnotation != null)
							jniAnnotation.updateSensorData(record.serial, rssi, -1);
					}
				});
			}
		}
	}
	
	/**
	 * Marks the service bound, then runs the queued requests front to back; each may start or stop
	 * ranging.
	 */
	@Override
	public void onBeaconServiceConnect() {
		bindingState = BindingState.BINDED;
		while (runnableAfterBind.isEmpty() == false) {
			Runnable r = runnableAfterBind.get(0);
			runnableAfterBind.remove(0);
			r.run();
		}
	}

	/**
	 * BeaconConsumer context and service binding all use the application context of the SDK
	 * activity.
	 */
	@Override
	public Context getApplicationContext() {
		return VDARSDKController.getAndroidActivity().getApplicationContext(); 
	}

	@Override
	public void unbindService(ServiceConnection serviceConnection) {
		VDARSDKController.getAndroidActivity().getApplicationContext().unbindService(serviceConnection);
	}

	@Override
	public boolean bindService(Intent intent, ServiceConnection serviceConnection, int mode) {
		return VDARSDKController.getAndroidActivity().getApplicationContext().bindService(intent, serviceConnection,mode);
	}
}
