/*
 * A subclass that only forwards its constructor, so it behaves exactly as its parent.
 */
package com.ixtanix.android.vdarsdk;

import android.content.Context;

/**
 * The video view used from Jelly Bean on; it plays like {@link CustomVideoViewBeforeJB}.
 */
public class CustomVideoViewJellyBeans extends CustomVideoViewBeforeJB {
    public CustomVideoViewJellyBeans(Context context) {
        super(context);
    }
}
