package ch.melvolia.ar;

import android.app.Application;

import com.ixtanix.android.vdarsdk.R;
import com.ixtanix.android.vdarsdk.VDARSDKController;

/**
 * Starts the SDK with the application, its database in the files folder.
 */
public class ARApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        VDARSDKController.startSDK(this, getFilesDir().getAbsolutePath() + "/vdarsdk", getString(R.string.api_key));
    }
}
