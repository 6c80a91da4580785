/*
 * Plays the raw audio resource named by each start request and, while it plays, broadcasts
 * position and duration every 100 ms from a background thread. stop() and that thread lock the
 * same MediaPlayer, so progress is not read while the player is being stopped and released.
 */
package com.zalnelix.phone.android.plugin.audition;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class Mp3PlayerService extends Service {
	private MediaPlayer mp3player;
	int mp3id = 0;
	private boolean isPlaying = false;
	private boolean isReleasd = false;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		mp3id = intent.getIntExtra("mp3id", 0);
		// isPlaying stays true after a track ends by itself, so a new request still stops and
		// releases the old player here.
		if (isPlaying) {
			stop();
		}
		play();
	}

	private void play() {
		if (!isPlaying) {
			mp3player = MediaPlayer.create(this, mp3id);
			mp3player.setLooping(false);
			mp3player.start();
			isPlaying = true;
			isReleasd = false;

			// 播放期间每100毫秒广播一次播放进度
			final MediaPlayer player = mp3player;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						while (true) {
							Intent msg = new Intent();
							// An exception from querying a player already released by stop() falls
							// to the outer catch and ends the thread.
							synchronized (player) {
								if (!player.isPlaying()) {
									break;
								}
								msg.setAction("com.zalnelix.phone.android.plugin.audition.receiver");
								msg.putExtra("position", player.getCurrentPosition());
								msg.putExtra("duration", player.getDuration());
							}
							sendBroadcast(msg);
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}).start();
		}

	}

	private void stop() {
		if (mp3player != null) {
			if (isPlaying && !isReleasd) {
				synchronized (mp3player) {
					mp3player.stop();
					// 可以调用release来释放资源
					mp3player.release();
				}
				isReleasd = true;
				isPlaying = false;
			}
		}

	}

}
