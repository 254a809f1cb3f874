/*
 * Shows a notification's title and message in an AlertDialog with a cancel button. When the
 * notification's context is known, its thumbnail is loaded asynchronously, and an Observer puts
 * the bitmap into the image view once it arrives. Tapping the content view activates that context
 * through NotificationHelper and closes the dialog.
 */
package com.ixtanix.android.vdarsdk.beacon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanix.android.vdarsdk.NotificationHelper;
import com.ixtanix.android.vdarsdk.R;
import com.ixtanix.android.vdarsdk.VDARContext;
import com.ixtanix.android.vdarsdk.VDARSDKController;

import java.util.Observable;
import java.util.Observer;

/** Displays a popup notification for a beacon notification. */
public class BeaconNotificationPopup {

    private final Context mContext;

    private final BeaconNotification mNotification;


    public BeaconNotificationPopup(Context context, BeaconNotification notification) {
        this.mContext = context;
        this.mNotification = notification;
    }


    public void show() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(mContext);
        builderSingle.setNegativeButton(mContext.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // The dialog is created before its view is built so that the click listener below can
        // dismiss it; setView must still run before show.
        final AlertDialog dialog = builderSingle.create();

        final View view = LayoutInflater.from(mContext).inflate(R.layout.alert_view_beacon_notification_popup, null);

        TextView titleTextView = (TextView) view.findViewById(R.id.vdarBeaconNotificationPopupTitleTextView);
        titleTextView.setText(mNotification.getTitle());
        TextView messageTextView = (TextView) view.findViewById(R.id.vdarBeaconNotificationPopupMessageTextView);
        messageTextView.setText(mNotification.getMessage());
        final ImageView imageView = (ImageView) view.findViewById(R.id.vdarBeaconNotificationPopupImageView);
        // If no context matches the id, no thumbnail load starts and the image view keeps what the
        // layout gives it.
        VDARContext ctx = VDARSDKController.getInstance().getContext(mNotification.getContextId());
        if (ctx != null) {
            ctx.getContextImageThumbnailAsynchronously(new Observer() {
                @Override
                public void update(Observable observable, Object data) {
                    // A null result leaves the image unchanged; any other data is cast to Bitmap.
                    if (data != null) {
                        imageView.setImageBitmap((Bitmap) data);
                    }
                }
            });
        }
        // The whole content view is clickable, so a tap anywhere on it activates the context,
        // while the cancel button closes the dialog without activating anything.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User clicked
                NotificationHelper.activateContext(mNotification.getContextId());
                dialog.dismiss();
            }
        });
        dialog.setView(view);

        dialog.show();
    }
}
