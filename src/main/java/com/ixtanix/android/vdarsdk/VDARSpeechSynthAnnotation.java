/*
 * Lets a native annotation object speak a fixed text through Android's TextToSpeech engine. init
 * creates the engine with this object as its init listener. onInit then sets a locale parsed from
 * the language tag, falling back to US English, and tells the native side on the rendering thread
 * that it is prepared. play speaks the text under a fresh utterance id, and when an utterance
 * finishes or fails the native side is told to stop. play uses the engine without a null check, so
 * it needs init first and must not follow stop.
 */
package com.ixtanix.android.vdarsdk;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.ixtanix.android.vdarsdk.jni.VDARSpeechSynthAnnotationInternal;

import java.util.HashMap;
import java.util.Locale;

@SuppressLint("NewApi")
public class VDARSpeechSynthAnnotation implements TextToSpeech.OnInitListener,
		TextToSpeech.OnUtteranceCompletedListener {
	private static final String TAG = "VDARSpeechSynthAnnotation";
	private String text = null;
	/**
	 * Default tag; the constructor keeps it when the given language is null or empty.
	 */
	private String language = "en-US";
	private TextToSpeech textToSpeech = null;

	boolean restartOnPlay = false;
	VDARSpeechSynthAnnotationInternal jniAnnotation = null;

	/**
	 * Post-incremented by each play, so utterance ids run tts_pixlivejs_1, tts_pixlivejs_2, and so
	 * on.
	 */
	private int speakID = 1;

	boolean prepared = false;

	public VDARSpeechSynthAnnotation(final VDARSpeechSynthAnnotationInternal jniAnnotation, final String text, String language,
			final boolean restartOnPlay) {
		this.restartOnPlay = restartOnPlay;
		this.jniAnnotation = jniAnnotation;
		this.text = text;
		if (language != null && language.length() > 0)
			this.language = language;
	}

	public void clearJNIInstance() {
		synchronized (this) {
			// The engine is shut down before the reference is dropped, so callbacks queued later
			// find null and skip the native call.
			stop();
			jniAnnotation = null;
		}
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * This method resumes the synthesis(after a pause) or starts a new
	 * synthesis, regardless of if the restartOnPlay is set or not.
	 * 
	 * @return if the synthesis has been started correctly
	 * 
	 */
	public boolean play() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
		// Completion callbacks are only reported for utterances that carry an utterance id.
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "tts_pixlivejs_" + (speakID++));
		// QUEUE_FLUSH drops anything still queued, so every play starts the text from the
		// beginning.
		textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params);
		return true;
	}

	/**
	 * This method initializes the synthesis
	 * 
	 * @return if the initialization has been successful
	 * 
	 */
	public boolean init() {
		textToSpeech = new TextToSpeech(VDARSDKController.getAndroidActivity(), this);
		// API 15 and later use UtteranceProgressListener; older engines get the completed-listener
		// interface this class implements.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {

				@Override
				public void onStart(String utteranceId) {
				}

				@Override
				public void onDone(String utteranceId) {
					// Both success and error route to the same handler, so the native side is told
					// to stop either way; the id is ignored.
					onUtteranceCompleted("");
				}

				@Override
				public void onError(String utteranceId) {
					onUtteranceCompleted("");
				}
			});
		} else
			textToSpeech.setOnUtteranceCompletedListener(this);
		return true;
	}

	/**
	 * This method pauses the synthesis
	 * 
	 * @return if the pause hss been successful
	 * 
	 */
	public boolean pause() {
		if (textToSpeech != null) {
			// Stops speech but keeps the engine, unlike stop; since speak flushes, a later play
			// restarts the text rather than resuming it.
			textToSpeech.stop();
		} else
			return false;
		return true;
	}

	/**
	 * This method stops the synthesis
	 * 
	 * @return if the stop has been successful
	 * 
	 */
	public boolean stop() {
		if (textToSpeech != null) {
			textToSpeech.stop();
			textToSpeech.shutdown();
			textToSpeech = null;
		}
		return true;
	}

	@Override
	public void onInit(int status) {
		// The null check covers an init callback that arrives after stop has already shut the
		// engine down.
		if (status == TextToSpeech.SUCCESS && textToSpeech != null) {
			String[] tag = language.split("[-_]");
			// For example, "fr_CA" splits to ["fr","CA"] and gives Locale("fr","CA"), while "de"
			// gives Locale("de","").
			Locale aLocale = new Locale(tag[0], tag.length > 1 ? tag[1] : "");
			int result = textToSpeech.setLanguage(aLocale);
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
				VDARSDKController.log(Log.ERROR, TAG,
						"This Language is not supported for Speech annotation. Setting to english.");
				textToSpeech.setLanguage(Locale.US);
			}
			VDARSDKController.getInstance().runInRenderingThread(new Runnable() {

				@Override
				public void run() {

					if (jniAnnotation != null)
						jniAnnotation.prepared();
				}
			});
		} else {
			VDARSDKController.log(Log.ERROR, TAG, "Initilization Failed of text to speech system.");
		}

	}

	@Override
	public void onUtteranceCompleted(String utteranceId) {
		VDARSDKController.getInstance().runInRenderingThread(new Runnable() {

			@Override
			public void run() {

				if (jniAnnotation != null)
					jniAnnotation.stop();
			}
		});
	}

}
