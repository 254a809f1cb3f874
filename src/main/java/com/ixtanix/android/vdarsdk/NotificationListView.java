/*
 * A list shown inside an alert dialog, listing nearby beacons or pending notifications depending
 * on the mode, followed by nearby GPS points when a location is given. refresh rebuilds the items
 * and the adapter on each call. It shows a spinner footer while the location reads 0,0 and an
 * empty-content footer when there is nothing to list. Tapping a closed row activates that row's
 * context through NotificationHelper and dismisses the dialog. A row's Ignore button marks its
 * context ignored on the rendering thread and also dismisses the dialog.
 */
package com.ixtanix.android.vdarsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtanix.android.vdarsdk.geopoint.GeoPointManager;
import com.ixtanix.android.vdarsdk.geopoint.GpsPoint;
import com.ixtanix.android.vdarsdk.geopoint.VDARGPSPoint;
import com.ixtanix.android.vdarsdk.jni.ContextController;
import com.ixtanix.android.vdarsdk.swipe.SwipeLayout;
import com.ixtanix.android.vdarsdk.swipe.adapters.ArraySwipeAdapter;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * View displaying the notification list.
 */
class NotificationListView extends ListView {

    /**
     * NEARBY builds rows from beacon ids and PENDING_NOTIFICATIONS uses the controller's pending
     * list. NONE adds no beacon rows, so only GPS points can appear.
     */
    public enum NotificationListBeaconMode{
        NEARBY,
        PENDING_NOTIFICATIONS,
        NONE
    }

    private final NotificationListBeaconMode mBeaconMode;

    /**
     * At most one of these two is attached at a time, chosen in refresh.
     */
    private final ProgressBar mFooterView;
    private final LinearLayout mEmptyView;

    private static final  String TAG = "NotificationListView";
    /**
     * Dismissed by a row tap and by an Ignore click.
     */
    private AlertDialog dialog;

    /**
     * Creates the notification list view.
     * @param context context
     * @param dialog alertdialog in which it is displayed
     * @param beaconMode policy to show the beacons.
     * @param gpsPoint current location used to list nearby GPS points, may be null
     */
    NotificationListView(Context context, AlertDialog dialog, NotificationListBeaconMode beaconMode, GpsPoint gpsPoint){
        super(context);

        //allows to remove view
        this.dialog = dialog;
        this.mBeaconMode = beaconMode;


        //Footer displayed when the list is not complete.
        mFooterView = new ProgressBar(context);
        mFooterView.setIndeterminate(true);

        //displayed when the list is empty
        mEmptyView = new LinearLayout(context);
        TextView textView = new TextView(context);
        mEmptyView.addView(textView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Converts 16 dp to pixels for the message's top margin; on a screen with density 2 this
        // gives 32 px.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        layoutParams.setMargins(0, (int)dp, 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText(Translator.translate("No content in range."));

        //update the list content
        refresh(gpsPoint);

        //handle item clicks
        setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a row whose swipe layout is closed opens content, so tapping a row that is
                // swiped open does nothing.
                if (view instanceof SwipeLayout){
                    if (((SwipeLayout) view).getOpenStatus() == SwipeLayout.Status.Close) {
                        ContextNotification notif = (ContextNotification) parent.getAdapter().getItem(position);

                        // The context id stored on the clicked item.
                        final String ctxId = notif.getContextID();
                        NotificationHelper.activateContext(ctxId);
                        NotificationListView.this.dialog.dismiss();
                    }
                }

            }

        });
    }

    /**
     * Refresh list content synchronously
     * @param gpsPoint current location used to list nearby GPS points, may be null
     */
    public void refresh(GpsPoint gpsPoint) {
        // Both footers are removed first so that repeated refresh calls never stack them.
        removeFooterView(mFooterView);
        removeFooterView(mEmptyView);

        List<ContextNotification> notifs = new LinkedList<ContextNotification>();
        if (mBeaconMode == NotificationListBeaconMode.NEARBY){
            List<String> ids = VDARSDKController.getInstance().getNearbyBeacons();
            for (String id : ids){
                ContextNotification listItem = new ContextNotification();
                // A null title makes fillValues show the context's name, or "Beacon" when the
                // context is unknown.
                listItem.setTitle(null);
                listItem.setMessage("< 20 m");
                listItem.setContextID(id);
                notifs.add(listItem);
            }
        }else if (mBeaconMode == NotificationListBeaconMode.PENDING_NOTIFICATIONS){
            // GPS items below are appended to this returned list.
            notifs = VDARSDKController.getInstance().getPendingNotifications();
        }

        boolean isGpsLoading = false;

        if (gpsPoint != null){
            // Exactly 0,0 is read as "no fix yet". No GPS rows are added and the spinner replaces
            // the empty message, even if beacon rows exist.
            if (gpsPoint.getLatitude()==0F&&gpsPoint.getLongitude()==0F){
                //Location not yet available
                isGpsLoading = true;
            }else{
                List<VDARGPSPoint> pointList = GeoPointManager.getNearbyGPSPoints(gpsPoint.getLatitude(),gpsPoint.getLongitude());
                for (VDARGPSPoint p : pointList){
                    ContextNotification n = new ContextNotification();
                    n.setTitle(p.getLabel());
                    n.setContextID(p.getContextID());
                    n.setMessage(formatDistance(p.getDistanceFromCurrentPos()));
                    notifs.add(n);
                }
            }
        }

        if (isGpsLoading){
            // The spinner takes priority over the empty message.
            addFooterView(mFooterView);
        }else if (notifs.isEmpty()){
            addFooterView(mEmptyView);
        }
        VDARSDKController.log(Log.INFO, TAG, "Displaying notification list view with "+notifs.size()+" notifications.");
        // A new adapter is set on every refresh instead of updating the old one.
        setAdapter(new NotificationListViewAdapter(getContext(), notifs));

    }

    /**
     * Below 1000, the metres are truncated, so 999.9 gives "999 m". From 1000 up, kilometres are
     * shown with one decimal and grouping, so 1234 gives "1.2 km" and 12345678 gives "12,345.7
     * km".
     */
    private String formatDistance(float distance){
        if (distance<1000){
            return ((int)distance)+" m";
        }else{
            DecimalFormat format = new DecimalFormat("###,###.0");
            return format.format(distance/1000d)+" km";
        }

    }


    /**
     * Holder containing generated components
     */
    static class ViewHolder {
        /**
         * Cached in each row's tag by fillValues.
         */
        private TextView titleTextView;
        private TextView messageTextView;
        private ImageView imageView;
        private Button ignoreButton;
    }

    /**
     * Adapter allowing to create a swipe layout and to capture deletion events.
     */
    private class NotificationListViewAdapter extends ArraySwipeAdapter<ContextNotification> {

        private final Context mContext;

        public NotificationListViewAdapter(Context mContext, List<ContextNotification> objects) {
            // No layout resource is passed, because generateView inflates the row itself.
            super(mContext, -1, objects);
            this.mContext = mContext;
        }

        @Override
        public int getSwipeLayoutResourceId(int i) {
            // Id of the SwipeLayout inside the inflated notification_list row.
            return R.id.vdarNotificationListSwipeLayout;
        }

        @Override
        public View generateView(int position, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Not attached to the parent; the list attaches the row itself.
            View view = layoutInflater.inflate(R.layout.notification_list, parent,false);

            ((Button)view.findViewById(R.id.vdarNotificationListDeleteButton)).setText(Translator.translate("Ignore"));

            return view;
        }

        @Override
        public void fillValues(int position, View convertView) {
            // Create a new ViewHolder that optimizes the findViewById step.
            final ViewHolder vh;
            // The tag is null only the first time a row view is filled; reused rows keep their
            // holder.
            if (convertView.getTag() == null) {
                vh = new ViewHolder();
                vh.titleTextView = (TextView) convertView.findViewById(R.id.vdarNotificationListTitleTextView);
                vh.messageTextView = (TextView) convertView.findViewById(R.id.vdarNotificationListMessageTextView);
                vh.ignoreButton = (Button) convertView.findViewById(R.id.vdarNotificationListDeleteButton);
                vh.imageView = (ImageView)convertView.findViewById(R.id.vdarNotificationListImageView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }


            final ContextNotification notif = (ContextNotification) super.getItem(position);

            // A null context means the row shows a fallback title, no thumbnail is requested, and
            // Ignore only dismisses the dialog.
            VDARContext ctx = VDARSDKController.getInstance().getContext(notif.getContextID());
            if (notif.getTitle()==null){
                if (ctx == null){
                    vh.titleTextView.setText("Beacon");
                }else{
                    vh.titleTextView.setText(ctx.getName());
                }
            }else{
                vh.titleTextView.setText(notif.getTitle());
            }
            vh.messageTextView.setText(notif.getMessage());
            // Cleared so a recycled row does not show the previous item's image. The callback sets
            // a bitmap only while the view is still empty and still shows this item, so a late
            // thumbnail of the row's previous item is dropped.
            vh.imageView.setImageDrawable(null);
            vh.imageView.setTag(notif);
            if (ctx!=null){
                ctx.getContextImageThumbnailAsynchronously(new Observer() {
                    @Override
                    public void update(Observable observable, Object data) {
                        if (data != null && vh.imageView.getDrawable()==null && vh.imageView.getTag() == notif) {
                            vh.imageView.setImageBitmap((Bitmap) data);
                        }
                    }
                });
            }
            // The listener is set again on every fill so that a recycled row acts on its current
            // item.
            vh.ignoreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    final String ctxId = notif.getContextID();
                    // The Java-side context must exist before anything is posted. On the rendering
                    // thread the context is loaded, looked up again, and ignored if it is found.
                    VDARContext ctx = VDARSDKController.getInstance().getContext(ctxId);
                    if (ctx!=null){
                        VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
                            @Override
                            public void run() {
                                ContextController.getInstance().loadContext(ctxId);
                                com.ixtanix.android.vdarsdk.jni.Context ctx = ContextController.getInstance().getContext(ctxId);

                                if (ctx != null) ctx.ignore();
                            }});
                    }
                    // Runs right away, before the posted ignore has run.
                    NotificationListView.this.dialog.dismiss();
                }

            });
        }
    }
}
