/*
 * Builds engine-side proxy objects for tests, each wrapping a handle from VDARSDKEngineJNI.alloc,
 * so Java wrappers can be built through their protected constructors. Every proxy gets its own
 * freshly allocated struct. The annotation and layer proxies pass false as their second argument;
 * onlineQuery passes true and stores the compressed bytes in the struct's data field.
 */
package com.ixtanix.android.vdarsdk.jni;

/** Test helper: proxies that only the engine builds, made with their protected constructors. */
public final class Engine {
    public static OnlineQuery onlineQuery(byte[] compressed) {
        return new OnlineQuery(VDARSDKEngineJNI.alloc(new VDARSDKEngineJNI.Struct("data", compressed)), true);
    }

    public static IBeaconOSLayer_Android iBeaconOSLayer() {
        return new IBeaconOSLayer_Android(handle(), false);
    }

    public static VidiBeaconOSLayer_Android vidiBeaconOSLayer() {
        return new VidiBeaconOSLayer_Android(handle(), false);
    }

    /**
     * Allocates a new empty struct on each call, one for each proxy built above.
     */
    static long handle() {
        return VDARSDKEngineJNI.alloc(new VDARSDKEngineJNI.Struct());
    }

    public static VDARAudioAnnotationInternal audio() {
        return new VDARAudioAnnotationInternal(handle(), false);
    }

    public static VDARVideoAnnotationInternal video() {
        return new VDARVideoAnnotationInternal(handle(), false);
    }

    public static VDARHTMLAnnotationInternal html() {
        return new VDARHTMLAnnotationInternal(handle(), false);
    }

    public static VDARSpeechSynthAnnotationInternal speech() {
        return new VDARSpeechSynthAnnotationInternal(handle(), false);
    }
}
