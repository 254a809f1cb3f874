/*
 * Wraps one MediaPlayer in a SurfaceView and exposes it to a MediaController. Opening a source
 * starts asynchronous preparation. Until the prepared listener fires, start and seekTo only record
 * what was asked in startWhenPrepared and seekWhenPrepared, and the listener then replays the seek
 * and then the start. The surface callbacks attach the player's display when the view's surface
 * appears and detach it when the surface goes.
 */
package com.ixtanix.android.vdarsdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * A video view over a MediaPlayer that plays a URI or an open file descriptor. Calls made before
 * the video is prepared (seek, start) take effect once it is.
 */
public class CustomVideoViewBeforeJB extends SurfaceView implements MediaController.MediaPlayerControl, SurfaceHolder.Callback {
    private static final String TAG = "CustomVideoView";

    private final MediaPlayer player = new MediaPlayer();
    private MediaController controller;
    /**
     * Set only by the prepared listener and cleared by stopPlayback; every player call that needs
     * a prepared player checks it first.
     */
    private boolean prepared = false;
    private boolean startWhenPrepared = false;
    /**
     * Milliseconds to seek to once prepared; 0 means none, since the prepared listener skips a
     * seek to 0.
     */
    private int seekWhenPrepared = 0;

    public CustomVideoViewBeforeJB(Context context) {
        super(context);
        getHolder().addCallback(this);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // The recorded seek is applied before the recorded start, so playback begins
                // there: seekTo(5000) then start() before preparation plays from 5 s.
                if (seekWhenPrepared > 0) {
                    mp.seekTo(seekWhenPrepared);
                }
                if (startWhenPrepared) {
                    mp.start();
                }
            }
        });
    }

    public void setVideoURI(Uri uri) {
        try {
            // A failed open is only logged, so prepared stays false and a recorded start never
            // happens. A second source on the same player throws IllegalStateException, which is
            // caught here.
            player.setDataSource(getContext(), uri);
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            Log.e(TAG, "Unable to open " + uri, e);
        }
    }

    public void setVideoFD(FileDescriptor fd) {
        try {
            player.setDataSource(fd);
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            Log.e(TAG, "Unable to open the video file", e);
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public void setMediaController(MediaController controller) {
        this.controller = controller;
        // The controller drives this view through the MediaPlayerControl methods and anchors its
        // bar to it.
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed; only a press shows the controller, and with no controller set,
        // touches do nothing else.
        if (controller != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            controller.show();
        }
        return true;
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        prepared = false;
        // The player is final and never rebuilt, so after release this view cannot play again.
        player.release();
    }

    @Override
    public void start() {
        if (prepared) {
            player.start();
        } else {
            startWhenPrepared = true;
        }
    }

    @Override
    public void pause() {
        // Clearing the flag also cancels a start that was waiting for preparation.
        startWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public int getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        // Before preparation the pending seek is reported, so a controller shows where playback
        // will begin.
        return prepared ? player.getCurrentPosition() : seekWhenPrepared;
    }

    @Override
    public void seekTo(int pos) {
        if (prepared) {
            player.seekTo(pos);
        } else {
            seekWhenPrepared = pos;
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only a prepared player is detached from the surface.
        if (prepared) {
            player.setDisplay(null);
        }
    }
}
