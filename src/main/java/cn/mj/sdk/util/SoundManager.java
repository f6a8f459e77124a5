/*
 * Keeps one process-wide instance that holds the application context. Each play call makes a fresh
 * MediaPlayer, which releases itself when playback completes.
 */
package cn.mj.sdk.util;

import android.content.Context;
import android.media.MediaPlayer;

// Plays a short raw sound resource.
public class SoundManager {
	private static SoundManager instance;
	private final Context mContext;

	private SoundManager(Context context) {
		// The application context outlives whatever activity is passed in first.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized SoundManager getInstance(Context context) {
		if (instance == null) {
			instance = new SoundManager(context);
		}
		return instance;
	}

	public void play(int rawResId) {
		// Id 0, which is what a resource lookup returns for a missing name, plays nothing.
		if (rawResId == 0) {
			return;
		}
		MediaPlayer player = MediaPlayer.create(mContext, rawResId);
		if (player == null) {
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
}
