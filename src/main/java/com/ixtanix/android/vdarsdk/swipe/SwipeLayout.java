/*
 * A thin subclass of the library's SwipeLayout that adds only the (Context, AttributeSet)
 * constructor the layout inflater calls.
 */
package com.ixtanix.android.vdarsdk.swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A row that swipes open to show the buttons under it (the swipelayout library's SwipeLayout).
 */
public class SwipeLayout extends com.daimajia.swipe.SwipeLayout {
    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
