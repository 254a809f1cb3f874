/*
 * Full-screen video player. onCreate builds a centred layout holding one video view, chosen by
 * platform version, and loads the intent's data URI. A file URL is played through the descriptor
 * of a stream it opens; any other URI is handed over directly. It then seeks to the "startTime"
 * extra, given in seconds, and starts playback under a screen wake lock. The lifecycle methods
 * share the view, lock and stream fields: onResume suppresses SDK notifications, forces beacon
 * background mode, reacquires the lock and restarts playback, and onPause undoes each step.
 * Completion finishes the activity, and the position in milliseconds survives instance-state
 * saves.
 */
package com.ixtanix.android.vdarsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.MediaController;

import com.ixtanix.vidibeacon.BeaconManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;

public class MoviePlayerActivity extends Activity implements MediaPlayer.OnCompletionListener {

    /**
     * Created and first acquired at the end of onCreate. It stays null if creating it threw, which
     * is why every use checks for null.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Exactly one of these two is non-null between onCreate and onDestroy, picked by SDK_INT.
     * Every method tests the Jelly Bean view first.
     */
    private CustomVideoViewBeforeJB mVideoView_old;
    private CustomVideoViewJellyBeans mVideoViewJB;

    /**
     * Seconds, read from the intent extra and converted to milliseconds only when seeking.
     */
    private double startTime = 0;

    private Uri url;

    /**
     * Holds the local file open, because its descriptor backs playback. onStop closes it; the
     * IOException path in onCreate also closes it.
     */
    private FileInputStream stream = null;

    /**
     * Called from onPause; it does nothing once onDestroy has cleared both views.
     */
    private void pauseMovie(){
        if (mVideoViewJB!=null){
            mVideoViewJB.pause();
        }else if (mVideoView_old!=null){
            mVideoView_old.pause();
        }
    }

    /**
     * Reached only from the OK button of the error dialogs in onCreate.
     */
    private void stopAndFinish(){
        if (mVideoViewJB!=null){
            mVideoViewJB.stopPlayback();
        }else if (mVideoView_old!=null){
            mVideoView_old.stopPlayback();
        }
        finish();
    }

    /**
     * Reverses each step of onResume: notifications are allowed again, beacon mode is restored and
     * the screen lock is dropped.
     */
    @Override
    public void onPause() {
        super.onPause();
        //Allow notifications to be displayed again
        if (VDARSDKController.getInstance() != null){
            VDARSDKController.getInstance().setPreventNotification(false);
        }
        //pause the movie
        pauseMovie();
        //restore background mode
        BeaconManager m = BeaconManager.getInstanceForApplication(this);
        if (m != null) {
            // Writes back the mode that onResume recorded before it forced background scanning on.
            m.setBackgroundMode(isScanningInBackground);
        }
        //allow screen to switch off.
        if ((wakeLock != null) && wakeLock.isHeld()) {
            wakeLock.release();
        }

    }

    /**
     * Beacon background mode as it was seen by the last onResume. If no manager was found there,
     * it keeps its previous value, which starts as false.
     */
    private boolean isScanningInBackground = false;

    @Override
    public void onResume() {
        super.onResume();
        //Prevent notifications from being displayed
        if (VDARSDKController.getInstance() != null){
            VDARSDKController.getInstance().setPreventNotification(true);
        }
        //set background scan
        BeaconManager m = BeaconManager.getInstanceForApplication(this);
        if (m != null) {
            // Recorded before forcing true, so that onPause can put the user's setting back rather
            // than always turning it off.
            isScanningInBackground = m.isBackgroundMode();
            m.setBackgroundMode(true);
        }
        //keep the screen on again after a pause
        if ((wakeLock != null) && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        //start movie
        if (mVideoViewJB!=null){
            mVideoViewJB.start();
        }else if (mVideoView_old!=null){
            mVideoView_old.start();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // onPause, which always runs before onStop, has already released the lock. onResume
        // acquires it again after a pause, but after a stop the screen is no longer held on.
        wakeLock = null;
        // A failure to close is ignored; the field is cleared either way.
        if (stream!=null){
            try{
                stream.close();
            }catch (Exception e){

            }
            stream = null;
        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Clearing these makes the null checks in any later callback skip playback calls.
        mVideoView_old = null;
        mVideoViewJB = null;
    }
    /**
     * The order matters: the view must exist before a source is set, and the source must be set
     * before the listener, controller, seek and start calls that follow.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Layout where we put the video player
        LinearLayout l = new LinearLayout(this);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setGravity(Gravity.CENTER);
        l.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        //check the start position in the stream.
        startTime = getIntent()!=null?getIntent().getDoubleExtra("startTime", 0):0;

        // Only the Jelly Bean view is given a transparent background.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            mVideoViewJB = new CustomVideoViewJellyBeans(this);
            mVideoViewJB.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mVideoViewJB.setBackgroundColor(Color.TRANSPARENT);
            l.addView(mVideoViewJB);
        }else{
            mVideoView_old = new CustomVideoViewBeforeJB(this);
            mVideoView_old.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            l.addView(mVideoView_old);
        }
        setContentView(l);
        //get data of the content to load.
        url = getIntent().getData();
        VDARSDKController.log(Log.INFO, "", url.toString());

        // Local files are opened here and passed as a file descriptor; any other scheme goes to
        // setVideoURI unchanged. The scheme is compared ignoring case so "FILE" also matches.
        if (url.isAbsolute() && "file".equalsIgnoreCase(url.getScheme())){//if the url is an absolute file URL
            //we allow accessing the video
            try {
                // File(URI) throws IllegalArgumentException for a URI it cannot map to a path, for
                // example one with a query part. That case is caught below along with a missing
                // file.
                VDARSDKController.log(Log.INFO, "VideoPlayer", "Loading local video "+ new File(URI.create(url.toString())).getAbsolutePath());
                stream = new FileInputStream(new File(URI.create(url.toString())).getAbsolutePath());
            } catch (FileNotFoundException e) {
                VDARSDKController.log(Log.ERROR, "VideoPlayer", "Unable to load local video " + url.toString());
                // The dialog cannot be cancelled, so OK is the only way out, and it finishes the
                // activity. The return skips all player configuration.
                new AlertDialog.Builder(this)
                        .setTitle("Video error")
                        .setMessage("Unable to play video: "+e.getLocalizedMessage())
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                stopAndFinish();
                            }
                        }).setCancelable(false).show();
                return;
            } catch (IllegalArgumentException e){
                VDARSDKController.log(Log.ERROR, "VideoPlayer", "Unable to load local video " + url.toString());
                new AlertDialog.Builder(this)
                        .setTitle("Video error")
                        .setMessage("Unable to play video: "+e.getLocalizedMessage())
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                stopAndFinish();
                            }
                        }).setCancelable(false).show();
                return;
            }
            if (stream != null){
                try {
                    if (mVideoViewJB!=null){
                        // The view reads from the descriptor, so the stream must stay open until
                        // onStop.
                        mVideoViewJB.setVideoFD(stream.getFD());
                    }else{
                        mVideoView_old.setVideoFD(stream.getFD());
                    }
                } catch (IOException e) {
                    // Unlike the two catches above, this one does not return, so the configuration
                    // below still runs after the dialog is shown.
                    new AlertDialog.Builder(this)
                            .setTitle("Video error")
                            .setMessage("Unable to play video: "+e.getLocalizedMessage())
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    stopAndFinish();
                                }
                            }).setCancelable(false).show();
                    try {
                        stream.close();
                        // Cleared so that onStop does not close the stream a second time.
                        stream=null;
                    }catch (Exception e2){
                        //ignore
                    }
                }
            }
        }else{
            // Non-file schemes, such as http or content, go to the view unchanged.
            if (mVideoViewJB!=null){
                mVideoViewJB.setVideoURI(url);
            }else{
                mVideoView_old.setVideoURI(url);
            }
        }

        //configure video player.
        if (mVideoViewJB!=null){
            // On completion, onCompletion finishes the activity.
            mVideoViewJB.setOnCompletionListener(this);
            // The playback controller is left out on devices whose model name contains "glass",
            // matched case-insensitively.
            if (!Build.MODEL.toLowerCase().contains("glass")) {
                mVideoViewJB.setMediaController(new CustomMovieController(this));
            }
            // Converts seconds to milliseconds and truncates, for example 1.2345 s becomes 1234
            // ms.
            mVideoViewJB.seekTo((int) (startTime * 1000));
            mVideoViewJB.start();
        }else{
            mVideoView_old.setOnCompletionListener(this);
            if (!Build.MODEL.toLowerCase().contains("glass")) {
                mVideoView_old.setMediaController(new CustomMovieController(this));
            }
            mVideoView_old.seekTo((int) (startTime * 1000));
            mVideoView_old.start();
        }
        try {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // FULL_WAKE_LOCK keeps the screen on at full brightness. ACQUIRE_CAUSES_WAKEUP turns
            // the screen on when the lock is acquired. Any exception is swallowed, so playback
            // goes ahead without the lock.
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "MoviePlayerActivity");
            wakeLock.acquire();
        } catch (Exception e) {

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mVideoViewJB!=null){
            // Stores milliseconds under "Position", the key read back in onRestoreInstanceState.
            outState.putInt("Position", mVideoViewJB.getCurrentPosition());
        }else if (mVideoView_old!=null){
            outState.putInt("Position", mVideoView_old.getCurrentPosition());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt yields 0 when the key is missing. The platform calls this after onCreate, so one
        // of the views already exists.
        int position=savedInstanceState.getInt("Position");
        if (mVideoViewJB!=null){
            mVideoViewJB.seekTo(position);
        }else{
            mVideoView_old.seekTo(position);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Closes the player once the video ends.
        finish();
    }

    /**
     * Adds nothing to MediaController; it is attached in onCreate as the playback controls.
     */
    private class CustomMovieController extends MediaController {

        public CustomMovieController(Context context) {
            super(context);
        }

    }
}
