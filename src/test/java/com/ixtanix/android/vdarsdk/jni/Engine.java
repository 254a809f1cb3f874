package com.ixtanix.android.vdarsdk.jni;

/** Test helper: proxies that only the engine builds, made with their protected constructors. */
public final class Engine {
    public static OnlineQuery onlineQuery(byte[] compressed) {
        return new OnlineQuery(VDARSDKEngineJNI.alloc(new VDARSDKEngineJNI.Struct("data", compressed)), true);
    }

    public static IBeaconOSLayer_Android iBeaconOSLayer() {
        return new IBeaconOSLayer_Android(VDARSDKEngineJNI.alloc(new VDARSDKEngineJNI.Struct()), false);
    }

    public static VidiBeaconOSLayer_Android vidiBeaconOSLayer() {
        return new VidiBeaconOSLayer_Android(VDARSDKEngineJNI.alloc(new VDARSDKEngineJNI.Struct()), false);
    }
}
