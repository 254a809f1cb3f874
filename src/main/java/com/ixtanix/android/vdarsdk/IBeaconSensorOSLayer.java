/*
 * Bridges BLE beacon ranging and monitoring to a native sensor interface, keeping the last
 * distance, RSSI and update time for each registered region in maps keyed by "uuid_major_minor".
 * Calls to register, unregister, start or stop arrive from the SDK and are moved onto the UI
 * thread. Until the beacon service connects, each of them is pushed onto runnableAfterBind.
 * onBeaconServiceConnect installs the range and monitor callbacks and then drains that queue.
 * Callbacks hop to the rendering thread, update the maps and report to jniAnnotation, where -999
 * RSSI with -1 distance means the beacon is out of proximity.
 */
package com.ixtanix.android.vdarsdk;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import com.ixtanix.android.vdarsdk.jni.IBeaconOSLayer_Android;
import com.ixtanix.android.vdarsdk.jni.SDKController;
import com.ixtanix.vidibeacon.Beacon;
import com.ixtanix.vidibeacon.BeaconConsumer;
import com.ixtanix.vidibeacon.BeaconManager;
import com.ixtanix.vidibeacon.BleNotAvailableException;
import com.ixtanix.vidibeacon.Identifier;
import com.ixtanix.vidibeacon.MonitorNotifier;
import com.ixtanix.vidibeacon.RangeNotifier;
import com.ixtanix.vidibeacon.Region;
import com.ixtanix.vidibeacon.powersave.BackgroundPowerSaver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class IBeaconSensorOSLayer implements BeaconConsumer {

	/**
	 * 60000 ms. A beacon not entered or ranged within this window counts as gone, both for the
	 * getters and for the eviction in stopScanning.
	 */
	private static final long MAX_NON_DETECTED_TIME = 1000 * 60 * 1;
	private BeaconManager beaconManager;
	private BackgroundPowerSaver backgroundPowerSaver;

	private static final String TAG = "IBeaconSensorOSLayer";
	/**
	 * Native receiver of updateSensorData calls. It is set to null by clearJNIInstance, which is
	 * why the rendering-thread callbacks check it before use.
	 */
	IBeaconOSLayer_Android jniAnnotation = null;
	/**
	 * Keyed by lower-cased UUID, major and minor joined by "_". For example, beaconID "ABC" with
	 * major 5 and minor 7 gives "abc_5_7".
	 */
	// Written on the rendering thread, read and cleared on others
	ConcurrentHashMap<String, Float> beaconDistance = new ConcurrentHashMap<String, Float>();
	/**
	 * Same keys as beaconDistance.
	 */
	ConcurrentHashMap<String, Float> beaconRSSI = new ConcurrentHashMap<String, Float>();
	/**
	 * Wall-clock milliseconds of the last enter or range event. A key is present only after
	 * didEnterRegion, and the range callback needs that presence before it records anything.
	 */
	ConcurrentHashMap<String, Long> beaconLastUpdate = new ConcurrentHashMap<String, Long>();
	/**
	 * Registered regions. Access is guarded by locking the list itself, not this object.
	 */
	ArrayList<Region> beaconList = new ArrayList<Region>();
	// Work queued until the beacon service is bound
	Queue<Runnable> runnableAfterBind = new LinkedBlockingQueue<Runnable>();

	private boolean useDemoLayer = false;
	private Timer tmrDemoLayer = null;
	/**
	 * Set by onBeaconServiceConnect and cleared by clearJNIInstance. It is read under this
	 * object's lock to decide whether work runs now or is queued.
	 */
	private boolean bound = false;

	/**
	 * With the demo layer off, the process-wide BeaconManager for the application context is used.
	 * With it on, beaconManager stays null and isAvailable relies on useDemoLayer alone.
	 */
	public IBeaconSensorOSLayer(IBeaconOSLayer_Android jniAnnotation) {
		this.jniAnnotation = jniAnnotation;
		Context context = VDARSDKController.getAndroidActivity().getApplicationContext();

		if (useDemoLayer) {

		} else {
			beaconManager = BeaconManager.getInstanceForApplication(context);
		}

	}

	/**
	 * Scanning is stopped before the service is unbound. After this call, queued work stops
	 * draining because bound is false.
	 */
	public void clearJNIInstance() {
		synchronized (this) {
			stopScanning();
			VDARSDKController.getInstance().unbindBeaconService(this);
			 
			bound = false;
			jniAnnotation = null;
		}
	}

	/**
	 * Delegates to isAvailable, so hardware without BLE support reports false.
	 */
	public boolean isSupportingBackgroundScan() {
		return useDemoLayer || isAvailable();
	}

	/**
	 * Reports fixed values for the first registered region only: RSSI -75 and distance 2. With no
	 * regions, nothing is sent.
	 */
	private void sendDemoLayerUpdates() {
		if (beaconList.size() > 0) {
			final Region region = beaconList.get(0);
			VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
				@Override
				public void run() {
					String k = sensorKey(region);
					VDARSDKController.log(Log.INFO, TAG, "Beacon " + k + " proximity distance: " + 2);
					jniAnnotation.updateSensorData(k, -75, 2);
				}
			});
		}
	}
	/**
	 * Always returns true. The real work is posted to the UI thread and may be deferred until the
	 * service binds.
	 */
	public boolean startScanning() {
		if (useDemoLayer) {
			if (tmrDemoLayer == null) {
				// Only one timer is created. It fires with no delay and then every 1000 ms.
				tmrDemoLayer = new Timer("TimerProximityDemolayer");
				tmrDemoLayer.schedule(new TimerTask() {

					@Override
					public void run() {
						sendDemoLayerUpdates();
					}

				}, 0, 1000);
			}
		} else {
			VDARSDKController.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Holding this lock keeps the bound check and the queue insert atomic with
					// respect to the drain loop in onBeaconServiceConnect.
					synchronized (IBeaconSensorOSLayer.this) {
						if (!bound) {

							VDARSDKController.log(Log.INFO, TAG, "Starting BLE Scanning...");

							// Queued before binding, so the drain that follows the connection
							// starts ranging and monitoring for every region registered by then.
							runnableAfterBind.add(new Runnable() {

								@Override
								public void run() {
									// bound is checked again because clearJNIInstance may reset
									// it before the queue drains.
									if (bound) {
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
												&& backgroundPowerSaver == null) {
											backgroundPowerSaver = new BackgroundPowerSaver(
													VDARSDKController.getAndroidActivity().getApplicationContext());
										}
										synchronized (beaconList)
										{
											for (Region r : beaconList)
											{
												try {
													beaconManager.startRangingBeaconsInRegion(r);
													beaconManager.startMonitoringBeaconsInRegion(r);
												} catch (RemoteException e) 
												{
													VDARSDKController.log(Log.ERROR, TAG,
															Log.getStackTraceString(e));
												}
											}
										}

									}

								}

							});
							VDARSDKController.getInstance().bindBeaconService(IBeaconSensorOSLayer.this);

						} else {
							// Already bound: ranging and monitoring start at once for each region
							// in the list.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
									&& backgroundPowerSaver == null) {
								backgroundPowerSaver = new BackgroundPowerSaver(
										VDARSDKController.getAndroidActivity().getApplicationContext());
							}
							synchronized (beaconList)
							{
								for (Region r : beaconList)
								{
									try {
										beaconManager.startRangingBeaconsInRegion(r);
										beaconManager.startMonitoringBeaconsInRegion(r);
									} catch (RemoteException e) 
									{
										VDARSDKController.log(Log.ERROR, TAG,
												Log.getStackTraceString(e));
									}
								}
							}
							

						}
					}
				}
			});
		}
		return true;
	}

	/**
	 * Always returns true. When not yet bound, the stop itself is queued and re-run after binding.
	 */
	public boolean stopScanning() {
		if (useDemoLayer) {
			if (tmrDemoLayer != null) {
				tmrDemoLayer.cancel();
			}
		} else {
			VDARSDKController.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					synchronized (IBeaconSensorOSLayer.this) {
						if (bound)
						{

						}
						else
						{
							runnableAfterBind.add(new Runnable() {

								@Override
								public void run() {
									stopScanning();
								}
							});
							// Returning here skips the eviction and per-region stops, which the
							// queued call performs once bound.
							return;
						}
					}
					VDARSDKController.log(Log.INFO, TAG, "Stopping BLE Scanning...");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
							&& backgroundPowerSaver != null) {
						backgroundPowerSaver.destroy();
						backgroundPowerSaver = null;
					}
					// bound is read again outside the lock and may have changed since the block
					// above.
					if (bound) {
						synchronized (beaconList)
						{
							// Iterates over a copy because entries are removed inside the loop.
							// Removing them through the live map's entry set would throw
							// ConcurrentModificationException.
							for (Map.Entry<String, Long> s : new HashMap<String, Long>(beaconLastUpdate).entrySet())
							{
								// For example, an entry updated 70000 ms ago is evicted and
								// reported with RSSI -999 and distance -1, while one updated 30000
								// ms ago stays.
								if (System.currentTimeMillis() - s.getValue() > MAX_NON_DETECTED_TIME)
								{
									beaconDistance.remove(s.getKey());
									beaconRSSI.remove(s.getKey());
									beaconLastUpdate.remove(s.getKey());

									VDARSDKController.log(Log.INFO, TAG, "Beacon " + s.getKey() + " proximity: no");
									jniAnnotation.updateSensorData(s.getKey(), -999, -1);
								}
							}
							// Each region stays in beaconList after it is stopped, so a later
							// startScanning restarts it.
							for (Region r : beaconList)
							{
								try {
									beaconManager.stopRangingBeaconsInRegion(r);
									beaconManager.stopMonitoringBeaconsInRegion(r);
								} catch (RemoteException e) 
								{
									VDARSDKController.log(Log.ERROR, TAG,
											Log.getStackTraceString(e));
								}
							}
						}
					}
				}
			});
		}
		return true;
	}

	/**
	 * Drops all cached readings and pending post-bind work. The queue is cleared under this
	 * object's lock because the drain loop polls it under the same lock.
	 */
	public boolean clearState() {
		beaconDistance.clear();
		beaconRSSI.clear();
		beaconLastUpdate.clear();
		synchronized (this) {
			runnableAfterBind.clear();
		}
		return true;
	}
 
	public boolean isAvailable() {
		try {
			// checkHardwareSupport throwing BleNotAvailableException is mapped to false.
			return useDemoLayer || (beaconManager != null && beaconManager.checkHardwareSupport());
		} catch (BleNotAvailableException e) {
			return false;
		}
	}

	public float getBeaconDistance(String beaconID)
	{
		final long now = System.currentTimeMillis();

		// Returns -1 when the beacon is unknown or stale. With the last update at t=0, a call at
		// 59999 ms returns the stored distance, but at 60000 ms it returns -1.
		if (beaconLastUpdate.get(beaconID) != null && beaconDistance.get(beaconID) != null && now - beaconLastUpdate.get(beaconID) < MAX_NON_DETECTED_TIME)
			return beaconDistance.get(beaconID);
		else
			return -1;
		
	}
	
	public float getBeaconRSSI(String beaconID)
	{
		final long now = System.currentTimeMillis();

		// The same staleness rule as getBeaconDistance, with -999 as the absent value.
		if (beaconLastUpdate.get(beaconID) != null && beaconRSSI.get(beaconID) != null && now - beaconLastUpdate.get(beaconID) < MAX_NON_DETECTED_TIME)
			return beaconRSSI.get(beaconID);
		else
			return -999;
		
	}

	/**
	 * The key of a registered region, as registerSensor builds it. A null identifier (a major or
	 * minor of 0) is read as 0.
	 */
	private static String sensorKey(Region region) {
		// A region with id1 "ABC", a null id2 and id3 7 yields "abc_0_7".
		return region.getId1().toString().toLowerCase(Locale.US) + "_" + (region.getId2() != null ? region.getId2().toInt() : 0) + "_" + (region.getId3() != null ? region.getId3().toInt() : 0);
	}

	/**
	 * A major or minor of 0 or less becomes a null identifier in the Region, which the callbacks
	 * read back as 0. The key still uses the raw numbers.
	 */
	public boolean registerSensor(final String beaconID, final int major, final int minor, final boolean canGroup) {
		// For example, beaconID "ABC" with major 0 and minor 7 gives key "abc_0_7" and a Region
		// whose second identifier is null.
		final String k = beaconID.toLowerCase(Locale.US) + "_" + major + "_" + minor;

		final Region r = new Region(k, Identifier.parse(beaconID), 
				major > 0 ? Identifier.parse(""+major) : null, minor > 0 ? Identifier.parse(""+minor) : null);

		synchronized (beaconList)
		{
			// Duplicates are judged by Region equality. A repeated call logs and returns true
			// without starting anything.
			if (beaconList.contains(r))
			{
				VDARSDKController.log(Log.INFO, TAG, "Proximity sensor " + k + " already registered. Ignoring call.");
				return true;
			}
			beaconList.add(r);
		}
		
		
		if (useDemoLayer) {

		} else {
			VDARSDKController.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						synchronized (IBeaconSensorOSLayer.this) {
							if (!bound)
							{
								// Deferred until bind: the queued runnable calls registerSensor
								// again with the same arguments.
								runnableAfterBind.add(new Runnable() {

									@Override
									public void run() {
										registerSensor(beaconID, major, minor, canGroup);
									}
								});
								return;
							}
						}
						VDARSDKController.log(Log.INFO, TAG, "Starting monitoring beacon " + k);
						
						beaconManager.startMonitoringBeaconsInRegion(r);
						beaconManager.startRangingBeaconsInRegion(r);						
					} catch (RemoteException e) {
						VDARSDKController.log(Log.ERROR, TAG,
								Log.getStackTraceString(e));
					}
				}
			});

		}
		return true;
	}


	public boolean unregisterSensor(final String beaconID, final int major, final int minor) {
		final String k = beaconID.toLowerCase(Locale.US) + "_" + major + "_" + minor;

		// Major and minor are parsed as given here, including 0.
		final Region r = new Region(k, Identifier.parse(beaconID), 
				Identifier.parse(""+major), Identifier.parse(""+minor));
		synchronized (beaconList)
		{
			beaconList.remove(r);
		}
		
		if (useDemoLayer) {

		} else {
			VDARSDKController.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					
					try {
						synchronized (IBeaconSensorOSLayer.this) {
							if (!bound)
							{
								runnableAfterBind.add(new Runnable() {

									@Override
									public void run() {
										unregisterSensor(beaconID, major, minor);
									}
								});
								return;
							}
						}
						VDARSDKController.log(Log.INFO, TAG, "Stopping monitoring beacon " + k);
						beaconManager.stopRangingBeaconsInRegion(r);
						beaconManager.stopMonitoringBeaconsInRegion(r);
						// Cached readings for the key are dropped only after ranging and
						// monitoring have been stopped.
						beaconDistance.remove(k);
						beaconRSSI.remove(k);
						beaconLastUpdate.remove(k);
					} catch (RemoteException e) {
						VDARSDKController.log(Log.ERROR, TAG,
								Log.getStackTraceString(e));
					}
				}
			});

		}
		return true;
	}




	/**
	 * Called by the beacon library once the service is bound. Callbacks are installed before the
	 * queued work is drained, so any ranging started by that work reports through them.
	 */
	@Override
	public void onBeaconServiceConnect() {

		bound = true;
		VDARSDKController.log(Log.INFO, TAG, "Connected to BLE Beacon Service");
		// Background mode is on only when the application state is ACTIVE_IN_BACKGROUND at connect
		// time.
		beaconManager.setBackgroundMode(SDKController.getInstance().getCurrentApplicationState().equals(SDKController.ApplicationState.ACTIVE_IN_BACKGROUND));
		beaconManager.setRangeNotifier(new RangeNotifier() {

			@Override
			public void didRangeBeaconsInRegion(final Collection<Beacon> beacons, final Region region) {
				// Empty ranging results are ignored, so stale entries are cleared only by exit
				// events, unregisterSensor or stopScanning.
				if (beacons.size() > 0) {
					VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
						@Override
						public void run() {
							String k = sensorKey(region);
							// Ranging data is recorded only for keys that didEnterRegion has
							// already added. Readings arriving before an enter event, or after an
							// exit, are dropped.
							if (beaconLastUpdate.get(k) != null)
							{
								// Only the first beacon in the collection is used for the region.
								Beacon b = beacons.iterator().next();
								beaconDistance.put(k, (float) b.getDistance());
								beaconRSSI.put(k, (float) b.getRssi());
								beaconLastUpdate.put(k, System.currentTimeMillis());
								VDARSDKController.log(Log.INFO, TAG, "Beacon " + k + " proximity distance: " + b.getDistance());
								// Cleared by clearJNIInstance while this was queued
								if (jniAnnotation != null)
									jniAnnotation.updateSensorData(k, b.getRssi(), (float) b.getDistance());
							}
						}
					});
				}
			}

		});
		beaconManager.setMonitorNotifier(new MonitorNotifier() {
			

			@Override
			public void didExitRegion(final Region region) {
				VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
					@Override
					public void run() {
						// On exit, all cached readings for the key are removed and the native side
						// gets the out-of-proximity values.
						String k = sensorKey(region);
						beaconDistance.remove(k);
						beaconRSSI.remove(k);
						beaconLastUpdate.remove(k);
						VDARSDKController.log(Log.INFO, TAG, "Beacon " + k + " proximity: no");
						if (jniAnnotation != null)
							jniAnnotation.updateSensorData(k, -999, -1);
					}
				});
			}

			@Override
			public void didEnterRegion(final Region region) {
				// The key is computed on the callback thread. Only the timestamp insert is moved
				// to the rendering thread, so it is ordered with the range updates there.
				final String k = sensorKey(region);
				VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
					@Override
					public void run() {
						beaconLastUpdate.put(k, System.currentTimeMillis());
					}
				});
			}

			@Override
			public void didDetermineStateForRegion(int state, Region region) {
				
			}
		});
		// Runs on the UI handler while holding this object's lock. It stops early if bound
		// becomes false.
		VDARSDKController.getInstance().getUIHandler().post(new Runnable() {

			@Override
			public void run() {
				synchronized (IBeaconSensorOSLayer.this) {
					// Runnables run in insertion order. Any that post more UI work leave it to run
					// after this loop finishes.
					while (runnableAfterBind.size() > 0 && bound)
					{
						Runnable r = runnableAfterBind.poll();
						r.run();
					}
				}
				
			}
		});
	}

	/**
	 * BeaconConsumer hook: binding uses the application context taken from the SDK's current
	 * activity.
	 */
	@Override
	public Context getApplicationContext() {
		return VDARSDKController.getAndroidActivity().getApplicationContext();
	}

	@Override
	public void unbindService(ServiceConnection connection) {
		// Must be the same application context used in bindService, or Android cannot match the
		// connection.
		VDARSDKController.getAndroidActivity().getApplicationContext().unbindService(connection);
	}

	@Override
	public boolean bindService(Intent intent, ServiceConnection connection, int mode) {
		// Returns the platform's result of the bind request.
		return VDARSDKController.getAndroidActivity().getApplicationContext().bindService(intent, connection, mode);
	}

}
