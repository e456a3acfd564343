package com.melvodor.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Reads a text aloud with the platform's text-to-speech engine (Chinese where the engine has it).
 * A text asked for before the engine is ready is spoken once it is; release() frees the engine.
 */
public class SpeechUtilOffline implements TextToSpeech.OnInitListener {

	private TextToSpeech	tts;
	private boolean			ready;
	private String			pending;

	public SpeechUtilOffline(Context context) {
		tts = new TextToSpeech(context.getApplicationContext(), this);
	}

	@Override
	public void onInit(int status) {
		if (status != TextToSpeech.SUCCESS || tts == null) {
			return;
		}
		tts.setLanguage(Locale.CHINESE);
		ready = true;
		if (pending != null) {
			play(pending);
			pending = null;
		}
	}

	/**
	 * Speaks text, replacing whatever is being spoken; a null or empty text is ignored.
	 */
	public void play(String text) {
		if (text == null || text.length() == 0 || tts == null) {
			return;
		}
		if (!ready) {
			pending = text;
			return;
		}
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "news");
	}

	/**
	 * Stops speaking and shuts the engine down; later calls to play do nothing.
	 */
	public void release() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
			tts = null;
		}
		ready = false;
		pending = null;
	}
}
