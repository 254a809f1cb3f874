package com.ixtanix.android.vdarsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * This class generates a new random UUID or restore it using the Shared Preferences
 * methods.
 *  
 */
class DeviceUUIDFactory {
	
	protected static final String PREFS_FILE = "device_id.xml";
	protected static final String PREFS_DEVICE_ID = "device_id";
	
	protected static UUID uuid;
	
	/**
	 * Returns the hardware address of the first network interface, or null if none is available.
	 */
	private static String getMACAddressNotConnected() {
		// NetworkInterface.getHardwareAddress exists only from Gingerbread; earlier versions
		// return null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			try {
			    List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			    for (NetworkInterface intf : interfaces) {
			        // Only the first interface is considered; its address decides the result.
			        byte[] mac = intf.getHardwareAddress();			        
			        if (mac == null) {
			        	return null;
			        }
			        StringBuilder buf = new StringBuilder();
		            // Bytes print as unsigned hex: {0x0A, 0xAB} gives "0A:AB:", trimmed to "0A:AB"
		            // below.
		            for (int idx=0; idx<mac.length; idx++)
		                buf.append(String.format("%02X:", mac[idx]));       
		            if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
		            return buf.toString();
			    }
			} catch (Exception ex) {
				
			}
		}
		// Reached before Gingerbread, when no interface exists, or after any exception.
		return null;
	}

	/**
	 * Falls back to interface lookup only when the Wi-Fi manager or connection info is null.
	 */
	private String getMACAddress(Context context) {
		WifiManager wifiMan = (WifiManager) context.getSystemService(
                Context.WIFI_SERVICE);
		if (wifiMan==null) return getMACAddressNotConnected();
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		if (wifiInf==null) return getMACAddressNotConnected();
		return wifiInf.getMacAddress();
	}
	
    /**
     * uuid is static, so only the first construction computes it; later instances reuse that
     * value.
     */
    DeviceUUIDFactory(Context context) {
    	if (uuid==null) { 
    		synchronized (DeviceUUIDFactory.class) {
    			if (uuid == null) {
    				final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    				final String id = prefs.getString(PREFS_DEVICE_ID, null);
    				// A stored ID wins, keeping the UUID stable across launches even if ANDROID_ID
    				// or the MAC changes.
    				if (id != null) {
    					// Use the ids previously computed and stored in the prefs file
    					uuid = UUID.fromString(id);
    	
    				} else {
    	
    					final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    	
    					// Use the Android ID unless it's broken, in which case fallback on the MAC address,
    					// unless it's not available, then fallback on a random number which we store
    					// to a prefs file
    					try {
	    					// ANDROID_ID is used only when non-null, at least 15 characters and
	    					// not the excluded value.
	    					if (androidId != null && !"9774d56d682e549c".equals(androidId) && androidId.length()>=15) {
	    						// nameUUIDFromBytes is deterministic: the same input always yields
	    						// the same UUID.
	    						uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
	    					} else {
	    						final String mac=getMACAddress(context);
	    						if (mac!=null) {
	    							uuid = UUID.nameUUIDFromBytes(mac.getBytes("utf8"));
	    						} else {
	    							uuid = UUID.randomUUID();
	    						}
	    					}
    					} catch (Exception e) {
    						try {
	    						final String mac=getMACAddress(context);
	    						if (mac!=null) {
	    							uuid = UUID.nameUUIDFromBytes(mac.getBytes("utf8"));
	    						} else {
	    							uuid = UUID.randomUUID();
	    						}
    						}catch (Exception e1) {
    							try {
		    						final String mac=getMACAddressNotConnected();
		    						if (mac!=null) {
		    							uuid = UUID.nameUUIDFromBytes(mac.getBytes("utf8"));
		    						} else {
		    							uuid = UUID.randomUUID();
		    						}
		    					} catch (Exception e2) {
		    						uuid = UUID.randomUUID();
		    					}
    						}
    					}
    	
    					// Write the value out to the prefs file
    					prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
    				}
    			}
    		}
    	}
    }
    
    /**
     * Returns the UUID identifying the current android device.
     *
     * The UUID is generated by using ANDROID_ID as the base key if appropriate, falling back on
     * the MAC address if ANDROID_ID is known to be incorrect, and finally falling back
     * on a random UUID. The result is persisted to SharedPreferences.
     *
     * @return a UUID that may be used to identify the device.
     */
    UUID getDeviceUuid(){
    	return uuid;
    }
}
