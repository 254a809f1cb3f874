/*
 * Java-side player for an audio annotation owned by a native VDARAudioAnnotationInternal. The
 * constructor resolves the source as a URL when the string has a scheme, otherwise as a file under
 * the given directory. init creates a MediaPlayer and prepares it asynchronously; play, pause,
 * stop and setVolume act on that player. onPrepared and onCompletion report back to the native
 * object on the rendering thread. clearJNIInstance stops playback and detaches the native object
 * so that later callbacks skip it.
 */
package com.ixtanix.android.vdarsdk;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.ixtanix.android.vdarsdk.jni.VDARAudioAnnotationInternal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Internal annotation used to play an audio file associated to the scanned item.
 */
public class VDARAudioAnnotation implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private static final String TAG = "VDARAudioAnnotation";

    /**
     * The constructor sets at most one of urlObj and filePath. When both are null, the source
     * could not be resolved and init returns false.
     */
    private URL urlObj = null;
    private String filePath = null;
    private MediaPlayer mediaPlayer = null;
    private FileInputStream fileInputStream = null;

    /**
     * When true, each new player starts from the beginning instead of the saved position.
     */
    private boolean restartOnPlay = false;
    /**
     * Milliseconds saved by stop; -1 means there is nothing to resume.
     */
    private int playedPosition = -1;

    /**
     * Kept in the caller's linear 0-to-1 scale; the player only ever receives the mapped value.
     */
    private float volumeLeft = 1;
    private float volumeRight = 1;

    VDARAudioAnnotationInternal jniAnnotation = null;

    /**
     * Set by onPrepared once the player is ready.
     */
    boolean prepared = false;

    public void clearJNIInstance(){
        synchronized (this) {
            //the life of VDARAudioAnnotation depends on the one of VDARAudioAnnotationInternal.
            //If VDARAudioAnnotationInternal is no longer valid, the player should be stopped
            //and the object should be invalidated.
            stop();
            jniAnnotation = null;
        }
    }

    public VDARAudioAnnotation(VDARAudioAnnotationInternal jniAnnotation, String url, String path, boolean restartOnDisplay, float fadeOutTime) {
        this.restartOnPlay = restartOnDisplay;
        this.jniAnnotation = jniAnnotation;

        if (url.matches("\\w+://.+")) { // if it contains a scheme
            try {
                urlObj = new URL(url);
            } catch (MalformedURLException e) {
                VDARSDKController.log(Log.ERROR, TAG, "Unable to create the URL for audio annotation: ");
                VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
            }
        } else {
            if (new File(path+"/"+url).exists()){
                this.filePath = path+"/"+url;
            }else{
                VDARSDKController.log(Log.ERROR, TAG, "Unable to load file for audio annotation: "+path+"/"+url);
            }
        }
    }

    /**
     * Does nothing until init has created a player, yet still returns true.
     */
    public boolean play() {
        //Start and/or resume player
        if (mediaPlayer!=null){
            mediaPlayer.start();
        }
        return true;
    }

    private void setLinearVolumeToMediaplayer(MediaPlayer mp, float left, float right){
        // Maps x to (e^x - 1)/(e - 1), so 0 gives 0, 1 gives 1 and 0.5 gives about 0.378. Clamping
        // turns inputs outside 0 to 1 into 0 or 1.
        double vLeft = (Math.exp(left) - 1) / (Math.E - 1);
        double vRight = (Math.exp(right)-1)/(Math.E-1);

        vLeft = Math.min(1.0d,Math.max(0d, vLeft));
        vRight = Math.min(1.0d,Math.max(0d, vRight));

        mp.setVolume((float)vLeft, (float)vRight);
    }
    public void setVolume(float left, float right){
        // Stored even without a player, so that onPrepared applies it later.
        volumeLeft = left;
        volumeRight = right;
        if (mediaPlayer != null) {
            setLinearVolumeToMediaplayer(mediaPlayer,left, right);
        }
    }
    public float getVolumeLeft(){
        return volumeLeft;
    }
    public float getVolumeRight(){
        return volumeRight;
    }

    /**
     * Returns false when there is no source or it cannot be set; a failed call leaves no player, so
     * init can be retried. A second call while a player exists does nothing and returns true.
     * Preparation is asynchronous, and onPrepared restores the position and volume.
     * A local file is played through the descriptor of a stream kept open until stop().
     */
    public boolean init() {

        if (urlObj == null && filePath == null)
            return false;
        else if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            try {
                if (filePath != null){
                    // The stream stays open after this, because the player reads through its
                    // descriptor.
                    fileInputStream = new FileInputStream(filePath);
                    mediaPlayer.setDataSource(fileInputStream.getFD());
                }else{
                    mediaPlayer.setDataSource(urlObj.toString());
                }
            } catch (IllegalArgumentException e) {
                VDARSDKController.log(Log.ERROR, TAG, "Unable to access audio file for audio annotation:");
                VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
                mediaPlayer.release();
                mediaPlayer = null;
                return false;
            } catch (IllegalStateException e) {
                VDARSDKController.log(Log.ERROR, TAG, "Unable to access audio file for audio annotation:");
                VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
                mediaPlayer.release();
                mediaPlayer = null;
                return false;
            } catch (IOException e) {
                VDARSDKController.log(Log.ERROR, TAG, "Unable to access audio file for audio annotation:");
                VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
                mediaPlayer.release();
                mediaPlayer = null;
                return false;
            }

            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            // Returns at once; onPrepared runs when the player is ready, and only then is the
            // volume applied.
            mediaPlayer.prepareAsync();
        }

        return true;
    }


    public boolean pause() {
        if (mediaPlayer == null)
            return false;

        mediaPlayer.pause();
        return true;
    }

    public boolean stop() {
        //Stop and release the player.
        if (!restartOnPlay && mediaPlayer!=null) {
            // Only a player that is playing saves its position. A paused player stores -1, so the
            // next player starts from 0.
            if (mediaPlayer.isPlaying())
                playedPosition = mediaPlayer.getCurrentPosition();
            else
                playedPosition = -1;
        }

        if (mediaPlayer != null) {
            // After release, this player cannot be reused, so a new init is needed to play again.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (fileInputStream != null){
            try{
                // The field is cleared only when close succeeds.
                fileInputStream.close();
                fileInputStream = null;
            }catch (Exception e){
                //ignore
            }
        }

        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // jniAnnotation is read when the runnable runs, so a clearJNIInstance that happens in
        // between makes the call skip.
        VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
            @Override
            public void run() {
                if (jniAnnotation!=null) {
                    jniAnnotation.stop();
                }
            }
        });

    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // Restore the playback position and update volume settings
        if (!restartOnPlay && playedPosition > 0) {
            // Only a saved position above 0 is restored.
            mp.seekTo(playedPosition);
        }

        setLinearVolumeToMediaplayer(mp, volumeLeft, volumeRight);
        prepared = true;

        // The native object is told the player is ready, on the rendering thread like
        // onCompletion.
        VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
            @Override
            public void run() {
                if (jniAnnotation!=null) {
                    jniAnnotation.prepared();
                }
            }
        });

    }
}
