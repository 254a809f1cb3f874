/*
 * Plays a video file or URL through MediaPlayer and streams its frames into an OpenGL texture for
 * a native annotation. The constructor resolves the source, and init builds a fresh player plus a
 * GL texture, SurfaceTexture and Surface, all reached by reflection. init then prepares
 * asynchronously, and onPrepared marks the player ready and notifies the native side on the
 * rendering thread. After that, render latches the newest frame and uploads its texture transform
 * each frame. play and stop toggle playback, remembering the position unless restartOnPlay is set,
 * and clearJNIInstance releases the player, stream, surface and texture.
 */
package com.ixtanix.android.vdarsdk;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.ixtanix.android.vdarsdk.jni.VDARVideoAnnotationInternal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

public class VDARVideoAnnotation implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {
	private static final String TAG = "VDARVideoAnnotation";
	private URL urlObj = null;
	private String filePath = null;
	private MediaPlayer mediaPlayer = null;
	private boolean playing = false;
	private boolean restartOnPlay = false;
	/**
	 * -1 means there is no position to resume; onPrepared seeks only when this is above 0.
	 */
	private int playedPosition = -1;

	/**
	 * Held as Object and used only through reflection, so SurfaceTexture is never referenced
	 * directly.
	 */
	private Object texture = null; // := SurfaceTexture
	private FileInputStream fileInputStream = null;

	/**
	 * Looked up on the first prepared render and cached for later frames.
	 */
	private Method texture_updateTexImage = null;
	private Method texture_getTransformMatrix = null;

	/**
	 * A 4x4 texture transform filled by getTransformMatrix and uploaded to the shader uniform.
	 */
	private float[] floatBuffer = new float[16];
	private Surface surface = null;
	/**
	 * Set by the player's prepared callback and read by render and play, hence atomic.
	 */
	private AtomicBoolean prepared = new AtomicBoolean(false);

	private VDARVideoAnnotationInternal jniAnnotation = null;

	private int textureID = 0;

	public VDARVideoAnnotation(final VDARVideoAnnotationInternal jniAnnotation, final String url, final String parentPath,
			final boolean restartOnPlay) {
		this.jniAnnotation = jniAnnotation;
		this.restartOnPlay = restartOnPlay;
		if (url.matches("\\w+://.+")) {
			try {
				urlObj = new URL(url);
			} catch (final MalformedURLException e) {
				VDARSDKController.log(Log.ERROR, TAG, "Unable to create the URL for video annotation: ");
				VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
			}
		} else {
			if (new File(parentPath + "/" + url).exists())
				filePath = parentPath + "/" + url;
			else
				VDARSDKController.log(Log.ERROR, TAG, "Unable to load file for video annotation: " + parentPath + "/" + url);
		}
	}

	/**
	 * Probes MediaPlayer for setSurface(Surface) by reflection on every call; when it is absent,
	 * nothing is done with textures or surfaces.
	 */
	public static boolean hasVideoSupport() {
		final Class<MediaPlayer> clMedia = MediaPlayer.class;
		final Class[] params = { Surface.class };
		boolean result = true;
		try {
			clMedia.getDeclaredMethod("setSurface", params);
		} catch (final NoSuchMethodException e) {
			result = false;
		}
		return result;
	}

	@SuppressLint("NewApi")
	public void render(final double currentTime, final int matrixUniformLocation) {
		if (!hasVideoSupport()) {
			return;
		}

		// Until onPrepared has run there is no frame to latch, so neither the texture nor the
		// uniform is touched.
		if (prepared.get()) {
			if (texture_updateTexImage == null)
				try {
					texture_updateTexImage = texture.getClass().getMethod("updateTexImage");
				} catch (final Exception e) {
					VDARSDKController.log(Log.ERROR, TAG, "Unable to find method in SurfaceTexture:");
					VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
				}

			try {
				// Latches the newest decoded frame into the GL texture named by textureID; this
				// needs the GL context current on the calling thread.
				texture_updateTexImage.invoke(texture);
			} catch (final Exception e) {
				VDARSDKController.log(Log.ERROR, TAG, "Unable to call method in SurfaceTexture:");
				VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
			}

			if (texture_getTransformMatrix == null) {
				final Class[] params = { floatBuffer.getClass() };
				try {
					texture_getTransformMatrix = texture.getClass().getMethod("getTransformMatrix", params);
				} catch (final Exception e) {
					VDARSDKController.log(Log.ERROR, TAG, "Unable to find method in SurfaceTexture:");
					VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
				}
			}

			try {
				texture_getTransformMatrix.invoke(texture, new Object[] { floatBuffer });
			} catch (final Exception e) {
				VDARSDKController.log(Log.ERROR, TAG, "Unable to call method in SurfaceTexture:");
				VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
			}

			// Uploads one non-transposed 4x4 matrix to the given uniform location so the shader
			// samples the frame correctly.
			GLES20.glUniformMatrix4fv(matrixUniformLocation, 1, false, floatBuffer, 0);
		}
	}

	@SuppressLint("NewApi")
	private void releaseSurfaceTexture(final Object surface) {
		if (!hasVideoSupport()) {
			return;
		}
		try {
			final java.lang.reflect.Method m = surface.getClass().getDeclaredMethod("release");
			m.invoke(surface);
		} catch (final Exception e) {
		}
	}

	private Object createNewSurfaceTexture(final int textureID) {
		Object o = null;
		if (!hasVideoSupport()) {
			return o;
		}
		final Class[] params = { int.class };
		try {
			final Class sTexture = getClass().getClassLoader().loadClass("android.graphics.SurfaceTexture");
			final Constructor c = sTexture.getDeclaredConstructor(params);
			// Returns null if the class or constructor cannot be reached, because the exception is
			// swallowed.
			o = c.newInstance(textureID);
		} catch (final Exception e) {
		}
		return o;
	}

	public boolean play() {
		// Returns false while not prepared or already playing, so repeated calls do not restart
		// the player.
		if (prepared.get() && !playing && mediaPlayer != null) {
			synchronized (this) {
				playing = true;
			}
			if (restartOnPlay)
				mediaPlayer.seekTo(0);
			mediaPlayer.start();
			return true;
		} else
			return false;
	}

	public double getCurrentPlayingTime() {
		if (mediaPlayer == null)
			return 0;
		// Converts milliseconds to seconds, so 2500 gives 2.5.
		return mediaPlayer.getCurrentPosition() / 1000.0;
	}

	@SuppressLint("NewApi")
	public boolean init() {
		if (urlObj == null && filePath == null)
			return false;
		if (playing)
			return false;
		// Cleared first so render stops touching the old texture while it is rebuilt.
		prepared.set(false);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		if (hasVideoSupport()) {
			// Releases any previous Surface, GL texture and SurfaceTexture before creating new
			// ones; the GLES20 calls need a current GL context.
			if (textureID != 0 || texture != null || surface != null) {
				if (hasVideoSupport()) {
					if (surface != null) {
						try {
							final java.lang.reflect.Method m = surface.getClass().getDeclaredMethod("release");
							m.invoke(surface);
						} catch (final Exception e) {
						}
					}
					if (textureID != 0) {
						final int[] t = { textureID };
						GLES20.glDeleteTextures(1, t, 0);
					}
				}
				surface = null;
				releaseSurfaceTexture(texture);
				texture = null;
				textureID = 0;
			}
			final int[] t = new int[1];
			GLES20.glGenTextures(1, t, 0);
			textureID = t[0];
			// A texture name of 0 means glGenTextures produced nothing, so no surface is built and
			// the video plays without image.
			if (textureID != 0) {
				texture = createNewSurfaceTexture(textureID);
				final Class[] params = { texture.getClass() };
				try {
					final java.lang.reflect.Constructor c = Surface.class.getDeclaredConstructor(params);
					surface = (Surface) c.newInstance(texture);
				} catch (final Exception e) {
				}
				// The Surface is attached through reflective setSurface; when it is missing or
				// invalid, the player still runs, with audio only.
				if (surface != null && surface.isValid()) {
					params[0] = Surface.class;
					try {
						final java.lang.reflect.Method m = mediaPlayer.getClass().getDeclaredMethod("setSurface", params);
						m.invoke(mediaPlayer, surface);
					} catch (final Exception e) {
					}
				} else
					VDARSDKController.log(Log.ERROR, TAG,
							"Wrong OpenGL video rendering surface. Video annotation won't play with image.");

			} else
				VDARSDKController.log(Log.ERROR, TAG,
						"No more memory for creating in-memory video texture. Video annotation won't play with image");
		}
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			if (filePath != null) {
				// Closes the stream from an earlier init so repeated initialisation does not leave
				// old descriptors open.
				if (fileInputStream != null)
					fileInputStream.close();
				fileInputStream = new FileInputStream(filePath);
				mediaPlayer.setDataSource(fileInputStream.getFD());
			} else
				mediaPlayer.setDataSource(urlObj.toString());

		} catch (final IllegalArgumentException e) {
			VDARSDKController.log(Log.ERROR, TAG, "Unable to access video file for video annotation:");
			VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
			return false;
		} catch (final IllegalStateException e) {
			VDARSDKController.log(Log.ERROR, TAG, "Unable to access video file for video annotation:");
			VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
			return false;
		} catch (final IOException e) {
			VDARSDKController.log(Log.ERROR, TAG, "Unable to access video file for video annotation:");
			VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
			return false;
		}

		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		// Returns at once; onPrepared later flips prepared, and only then will play and render
		// act.
		mediaPlayer.prepareAsync();

		return true;
	}

	@SuppressLint("NewApi")
	public void clearJNIInstance() {
		synchronized (this) {
			jniAnnotation = null;

			if (playing)
				stop();
			if (!restartOnPlay && mediaPlayer != null)
				if (mediaPlayer.isPlaying())
					playedPosition = mediaPlayer.getCurrentPosition();
				else
					playedPosition = -1;
			prepared.set(false);

			// The player is fully released and nulled, so the next init has to build a new one.
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
					fileInputStream = null;
				} catch (final Exception e) {
				}
			}
			// Deleting the GL texture here also needs a current GL context.
			if (hasVideoSupport()) {
				if (surface != null)
					try {
						final java.lang.reflect.Method m = surface.getClass().getDeclaredMethod("release");
						m.invoke(surface);
					} catch (final Exception e) {
					}
				if (textureID != 0) {
					final int[] t = { textureID };
					GLES20.glDeleteTextures(1, t, 0);
				}
				if (texture != null) {
					releaseSurfaceTexture(texture);
				}
			}

			surface = null;
			texture = null;
			textureID = 0;

			synchronized (this) {
				playing = false;
			}
		}

	}

	public boolean stop() {
		if (playing) {
			// Records the position only when resuming is wanted; -1 is recorded if the player had
			// already stopped, for example after completion.
			if (!restartOnPlay)
				if (mediaPlayer.isPlaying())
					playedPosition = mediaPlayer.getCurrentPosition();
				else
					playedPosition = -1;
			// Pausing rather than stopping keeps the player prepared, so play can start it again
			// without a new init.
			mediaPlayer.pause();

			synchronized (this) {
				playing = false;
			}
			return true;
		}
		return false;
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		// Only notifies the native side; the playing flag stays set until stop or
		// clearJNIInstance.
		VDARSDKController.getInstance().runInRenderingThread(new Runnable() {

			@Override
			public void run() {

				if (jniAnnotation != null)
					jniAnnotation.stop();
			}
		});

	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		// After a fresh init, this seeks back to the stored position so playback resumes instead
		// of restarting.
		if (!restartOnPlay && playedPosition > 0)
			mp.seekTo(playedPosition);
		VDARSDKController.getInstance().runInRenderingThread(new Runnable() {

			@Override
			public void run() {

				if (jniAnnotation != null)
					jniAnnotation.prepared();
			}
		});

		// Set after the native notification is posted; play and render only proceed once this is
		// true.
		prepared.set(true);

	}

	@Override
	public boolean onError(final MediaPlayer mp, final int what, final int extra) {
		VDARSDKController.log(Log.ERROR, TAG, "Error while playing the file " + urlObj + ": " + what + " " + extra);
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}

}
