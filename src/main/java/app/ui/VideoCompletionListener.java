/*
 * On playback completion, stops the activity's videoView and finishes TestPlayVideo.
 */
package app.ui;

import android.media.MediaPlayer;

class VideoCompletionListener implements
android.media.MediaPlayer.OnCompletionListener {
		final TestPlayVideo activity;
		VideoCompletionListener(
				TestPlayVideo activity) {
			this.activity = activity;
		}

		// 播放完毕后停止播放并关闭页面
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			activity.videoView.stopPlayback();
			activity.finish();
		}
	}
