/*
 * Starts the SDK once per process, before any activity runs. An optional server override from a
 * JVM system property is applied first. The SDK then starts with its database under the app's
 * private files folder and the API key from resources.
 */
package ch.melvolia.ar;

import android.app.Application;

import com.ixtanix.android.vdarsdk.R;
import com.ixtanix.android.vdarsdk.VDARRemoteController;
import com.ixtanix.android.vdarsdk.VDARSDKController;

/**
 * Starts the SDK with the application, its database in the files folder. The system property
 * vdarsdk.server points the SDK at another cloud.
 */
public class ARApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The cloud to use instead of the built-in hosts, such as the cloud stand-in on this machine.
        String server = System.getProperty("vdarsdk.server");
        if (server != null) {
            VDARRemoteController.setServerURL(server);
        }
        VDARSDKController.startSDK(this, getFilesDir().getAbsolutePath() + "/vdarsdk", getString(R.string.api_key));
    }
}
