/*
 * Every SDK event the application can react to, one method each: recognition, errors, annotation
 * display, tracking, context entry and exit, and synchronization requests.
 */
package com.ixtanix.android.vdarsdk;

import java.util.ArrayList;

/**
 * Receives the SDK's events. Called from the engine's threads; only fatal errors and
 * synchronization requests come on the UI thread.
 */
public interface VDARSDKControllerEventReceiver {
    void onCodesRecognized(ArrayList<VDARCode> codes);

    void onFatalError(String errorDescription);

    void onPresentAnnotations();

    void onAnnotationsHidden();

    void onTrackingStarted(int imageWidth, int imageHeight);

    void onEnterContext(VDARContext context);

    void onExitContext(VDARContext context);

    void onRequireSynchronization(ArrayList<VDARPrior> priors);
}
