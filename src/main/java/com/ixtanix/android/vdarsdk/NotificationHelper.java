/*
 * Activates a context by id on the SDK rendering thread. The context is loaded through
 * ContextController first if it is not yet known, and nothing happens if the controller or context
 * stays null.
 */
package com.ixtanix.android.vdarsdk;

import com.ixtanix.android.vdarsdk.jni.Context;
import com.ixtanix.android.vdarsdk.jni.ContextController;

/**
 * Helper methods for notifications.
 */
public final class NotificationHelper {

    private NotificationHelper(){

    }

    /**
     * Activate the specified context
     * @param contextId context to activate
     */
    public static void activateContext(final String contextId){
        // Only the posting happens here, so the call returns before the context is activated.
        VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
            @Override
            public void run() {
                ContextController controller = ContextController.getInstance();
                if (controller!=null){
                    Context ctx = controller.getContext(contextId);
                    if (ctx==null){
                        // loadContext returns nothing that is used, so the context is looked up
                        // again afterwards.
                        controller.loadContext(contextId);
                        ctx = controller.getContext(contextId);
                    }
                    if (ctx!=null){
                        ctx.activate();
                    }
                }
            }});
    }

}
