/*
 * Plays recordings with at most one MediaPlayer: each play releases the old player and builds a
 * new one, pause keeps it, and stop releases it and clears the field.
 */
package com.belrivan.english;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;

//播放录音文件
public class RecordPlayer {

	private final String TAG = "RecordPlayer";
	private final Context context;
	private MediaPlayer mediaPlayer;

	public RecordPlayer(Context context) {
		this.context = context;
	}

	//从头播放录音文件
	public void playRecordFile(File file) {
		stopPlayer();
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(context, Uri.fromFile(file));
			// prepare() loads synchronously, so start() runs on a ready player; a file that cannot
			// be read is only logged.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			Log.e(TAG, "playRecordFile " + file + ": " + e);
		}
	}

	public void pausePlayer() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void stopPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
