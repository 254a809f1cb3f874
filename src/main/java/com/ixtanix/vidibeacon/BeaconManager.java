/*
 * Runs one unfiltered LE scan for the whole app while at least one region is ranged or monitored.
 * Each scan record goes through onScan: parseIBeacon walks its advertising structures, smooths the
 * RSSI per beacon identity and estimates a distance. A decoded beacon marks matching monitored
 * regions as seen and is handed to the range notifier for matching ranged regions; undecoded
 * records go to the non-beacon callback. While scanning, a main-thread exitCheck runs every second
 * and reports regions silent for longer than EXIT_PERIOD_MS. bind's posted task must run before
 * ranging starts, and the last unbind stops the scan.
 */
package com.ixtanix.vidibeacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.ixtanix.vidibeacon.service.KalmanRssiFilter;
import com.ixtanix.vidibeacon.service.RssiFilter;
import com.ixtanix.vidibeacon.service.scanner.NonBeaconLeScanCallback;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Scans for Bluetooth LE beacons for the whole application. iBeacon packets are decoded into
 * {@link Beacon}s for the ranged and monitored regions; every other packet goes to the
 * {@link NonBeaconLeScanCallback}.
 */
public class BeaconManager {
    private static final String TAG = "BeaconManager";
    /** A region whose beacons were not seen for this long is left. */
    static final long EXIT_PERIOD_MS = 10000;
    private static final int AD_MANUFACTURER_DATA = 0xFF;
    private static final int APPLE_COMPANY_ID = 0x004C;

    /**
     * Created once by getInstanceForApplication and shared by every caller.
     */
    private static BeaconManager instance;

    private final Context context;
    /**
     * All posted work, the bind callbacks and exitCheck, runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Concurrent sets because callers change consumers and regions while onScan and exitCheck
     * iterate them; a CopyOnWriteArraySet iterates over a snapshot, so a removal does not disturb
     * a loop already running.
     */
    private final Set<BeaconConsumer> consumers = new CopyOnWriteArraySet<>();
    private final Set<Region> rangedRegions = new CopyOnWriteArraySet<>();
    private final Set<Region> monitoredRegions = new CopyOnWriteArraySet<>();
    /**
     * Region to the time of its last matching packet; an entry exists exactly while a monitored
     * region counts as entered.
     */
    private final Map<Region, Long> regionsLastSeen = new ConcurrentHashMap<>();
    /**
     * One filter per beacon key UUID_major_minor; entries are only added, never removed.
     */
    private final Map<String, RssiFilter> rssiFilters = new ConcurrentHashMap<>();
    private volatile RangeNotifier rangeNotifier;
    private volatile MonitorNotifier monitorNotifier;
    private volatile NonBeaconLeScanCallback nonBeaconLeScanCallback;
    private volatile boolean backgroundMode = false;
    /**
     * Non-null exactly while a scan runs; exitCheck also uses it to decide whether to reschedule
     * itself.
     */
    private BluetoothLeScanner scanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results without a scan record are dropped, as there is nothing to decode.
            if (result.getScanRecord() != null) {
                onScan(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
            }
        }
    };

    private final Runnable exitCheck = new Runnable() {
        @Override
        public void run() {
            // Checked once a second, so a region last seen at time t is reported as exited between
            // 10 and about 11 seconds later.
            long now = System.currentTimeMillis();
            for (Map.Entry<Region, Long> e : regionsLastSeen.entrySet()) {
                // remove returning non-null means this pass took the entry out, so each exit is
                // reported once; a packet after that counts as a fresh entry.
                if (now - e.getValue() > EXIT_PERIOD_MS && regionsLastSeen.remove(e.getKey()) != null) {
                    MonitorNotifier notifier = monitorNotifier;
                    // Entries of regions no longer monitored are still dropped, but without
                    // telling the notifier.
                    if (notifier != null && monitoredRegions.contains(e.getKey())) {
                        notifier.didExitRegion(e.getKey());
                        notifier.didDetermineStateForRegion(0, e.getKey());
                    }
                }
            }
            // Reschedules only while scanning; stopScan also removes a pending run.
            if (scanner != null) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private BeaconManager(Context context) {
        this.context = context;
    }

    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no activity; the
            // context passed on later calls is ignored.
            instance = new BeaconManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The consumer's onBeaconServiceConnect is called on the main thread once it is bound.
     */
    public void bind(final BeaconConsumer consumer) {
        // Posted rather than run inline: the consumer is added and told later on the main thread,
        // so startRangingBeaconsInRegion called before this runs still finds no consumer and
        // throws.
        handler.post(new Runnable() {
            @Override
            public void run() {
                consumers.add(consumer);
                consumer.onBeaconServiceConnect();
            }
        });
    }

    public void unbind(BeaconConsumer consumer) {
        consumers.remove(consumer);
        // The last unbind drops all regions, which makes updateScanning stop the scan; the
        // notifiers and last-seen times stay as they were.
        if (consumers.isEmpty()) {
            rangedRegions.clear();
            monitoredRegions.clear();
            updateScanning();
        }
    }

    public boolean isBound(BeaconConsumer consumer) {
        return consumers.contains(consumer);
    }

    /**
     * @return whether Bluetooth is on.
     * @throws BleNotAvailableException if the device has no Bluetooth LE.
     */
    public boolean checkHardwareSupport() {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            throw new BleNotAvailableException("Bluetooth LE not supported by this device");
        }
        BluetoothAdapter adapter = getAdapter();
        // False when the device has no adapter or Bluetooth is switched off.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * In background mode the scan uses less power.
     */
    public void setBackgroundMode(boolean backgroundMode) {
        // ScanSettings are fixed when a scan starts, so a change of mode stops the scan and starts
        // it again with the new mode; setting the same mode does nothing.
        if (this.backgroundMode != backgroundMode) {
            this.backgroundMode = backgroundMode;
            stopScan();
            updateScanning();
        }
    }

    public boolean isBackgroundMode() {
        return backgroundMode;
    }

    public void setRangeNotifier(RangeNotifier notifier) {
        rangeNotifier = notifier;
    }

    public void setMonitorNotifier(MonitorNotifier notifier) {
        monitorNotifier = notifier;
    }

    public void setNonBeaconLeScanCallback(NonBeaconLeScanCallback callback) {
        nonBeaconLeScanCallback = callback;
    }

    /**
     * @throws RemoteException when no consumer is bound.
     */
    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        // Only ranging checks for a bound consumer; monitoring can start without one.
        if (consumers.isEmpty()) {
            throw new RemoteException("The BeaconManager is not bound");
        }
        rangedRegions.add(region);
        updateScanning();
    }

    public void stopRangingBeaconsInRegion(Region region) throws RemoteException {
        rangedRegions.remove(region);
        updateScanning();
    }

    public void startMonitoringBeaconsInRegion(Region region) throws RemoteException {
        monitoredRegions.add(region);
        updateScanning();
    }

    public void stopMonitoringBeaconsInRegion(Region region) throws RemoteException {
        monitoredRegions.remove(region);
        // Forgetting the last sighting makes monitoring the region again report a fresh entry.
        regionsLastSeen.remove(region);
        updateScanning();
    }

    private BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    private synchronized void updateScanning() {
        // Scanning is wanted while any region is ranged or monitored.
        boolean wanted = !rangedRegions.isEmpty() || !monitoredRegions.isEmpty();
        if (wanted && scanner == null) {
            BluetoothAdapter adapter = getAdapter();
            BluetoothLeScanner leScanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
            // With no adapter, Bluetooth off or no LE scanner nothing starts and scanner stays
            // null, so the next region change tries again.
            if (leScanner == null) {
                Log.w(TAG, "Bluetooth LE scanner not available");
                return;
            }
            // Low power in background mode, low latency otherwise.
            ScanSettings settings = new ScanSettings.Builder().setScanMode(backgroundMode
                    ? ScanSettings.SCAN_MODE_LOW_POWER : ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            try {
                // With null filters every advertisement is reported, which is how non-beacon
                // packets reach their callback.
                leScanner.startScan(null, settings, scanCallback);
                // Set only after startScan succeeds, so a refused scan leaves the manager not
                // scanning.
                scanner = leScanner;
                // The first exit check comes a second after the scan starts; from then on it
                // reschedules itself.
                handler.postDelayed(exitCheck, 1000);
            } catch (SecurityException e) {
                Log.e(TAG, "Bluetooth scan not permitted", e);
            }
        } else if (!wanted) {
            stopScan();
        }
    }

    private synchronized void stopScan() {
        if (scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (SecurityException | IllegalStateException e) {
                Log.e(TAG, "Unable to stop the Bluetooth scan", e);
            }
            // Cleared even when stopScan threw, so the next updateScanning starts afresh.
            scanner = null;
            handler.removeCallbacks(exitCheck);
        }
    }

    void onScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Null means the record is not a beacon advertisement.
        Beacon beacon = parseIBeacon(scanRecord, rssi);
        if (beacon == null) {
            NonBeaconLeScanCallback callback = nonBeaconLeScanCallback;
            if (callback != null) {
                callback.onNonBeaconLeScan(device, rssi, scanRecord);
            }
            return;
        }
        for (Region region : monitoredRegions) {
            // put returns the previous time, and null means the region was not yet entered, so
            // entry and state 1 are reported only on the first packet; later packets just refresh
            // the time.
            if (region.matchesBeacon(beacon) && regionsLastSeen.put(region, System.currentTimeMillis()) == null) {
                MonitorNotifier notifier = monitorNotifier;
                if (notifier != null) {
                    notifier.didEnterRegion(region);
                    notifier.didDetermineStateForRegion(1, region);
                }
            }
        }
        // Each matching packet is delivered at once as a one-beacon list; there is no batching per
        // scan cycle.
        for (Region region : rangedRegions) {
            // The volatile field is read once, so a notifier set to null between the check and the
            // call cannot be used.
            RangeNotifier notifier = rangeNotifier;
            if (region.matchesBeacon(beacon) && notifier != null) {
                notifier.didRangeBeaconsInRegion(Collections.singletonList(beacon), region);
            }
        }
    }

    /**
     * Decodes an iBeacon advertisement (manufacturer data of company 0x004C, type 0x02, length
     * 0x15: UUID, major, minor, measured power at 1 m); null for any other packet.
     */
    Beacon parseIBeacon(byte[] scanRecord, int rssi) {
        int i = 0;
        // Walks the advertising structures, each a length byte followed by that many bytes of type
        // and data; it stops at a zero length byte or when fewer than two bytes remain.
        while (i + 1 < scanRecord.length && scanRecord[i] != 0) {
            int length = scanRecord[i] & 0xFF;
            int end = i + 1 + length;
            // One structure running past the end of the record makes the whole record undecodable.
            if (end > scanRecord.length) {
                return null;
            }
            // 26 = 1 type byte + 2 company id + 1 type + 1 length + 16 UUID + 2 major + 2 minor +
            // 1 power; since end is within the record, index p + 20 is too. The company id is
            // little endian: bytes 4C 00 give 0x004C.
            if (length == 26 && (scanRecord[i + 1] & 0xFF) == AD_MANUFACTURER_DATA
                    && ((scanRecord[i + 2] & 0xFF) | (scanRecord[i + 3] & 0xFF) << 8) == APPLE_COMPANY_ID
                    && scanRecord[i + 4] == 0x02 && scanRecord[i + 5] == 0x15) {
                int p = i + 6;
                // Big endian as in the packet, so major bytes 00 01 give 1.
                Identifier uuid = Identifier.fromBytes(scanRecord, p, p + 16, false);
                Identifier major = Identifier.fromBytes(scanRecord, p + 16, p + 18, false);
                Identifier minor = Identifier.fromBytes(scanRecord, p + 18, p + 20, false);
                // The byte is signed, so a measured-power byte 0xC5 gives -59.
                int txPower = scanRecord[p + 20];
                // Built with Identifier.toString, so major and minor appear as decimal numbers in
                // the key.
                String key = uuid + "_" + major + "_" + minor;
                RssiFilter filter = rssiFilters.get(key);
                if (filter == null) {
                    filter = new KalmanRssiFilter();
                    rssiFilters.put(key, filter);
                }
                filter.addMeasurement(rssi);
                // Math.round on a double returns a long, hence the cast; the beacon carries the
                // smoothed value, not the raw reading.
                int smoothed = (int) Math.round(filter.calculateRssi());
                return new Beacon(Arrays.asList(uuid, major, minor), smoothed, distance(txPower, smoothed));
            }
            i = end;
        }
        return null;
    }

    /**
     * Log-distance path loss with an exponent of 2: the measured power is the RSSI at 1 m.
     */
    static double distance(int txPower, int rssi) {
        // Example: txPower -59 and rssi -79 give 10^(20/20) = 10 m; an rssi equal to txPower gives
        // 1 m; rssi -53 gives 10^-0.3, about 0.5 m.
        return Math.pow(10, (txPower - rssi) / 20.0);
    }
}
