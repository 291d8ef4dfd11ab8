/*
 * Activity that plays a video whose URL comes from the OpenURLDoStr extra, or from a fixed forum
 * address with the stored UINF_token when none is given, after HttpUtil.resolveUrl. onCreate wires
 * a VideoView with a media controller and a VideoCompletionListener and starts playback at once.
 * Reaching the end of the video, pressing back, pausing and stopping each stop playback and finish
 * the activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.VideoView;

import cb.syszg2015gkwzs.R;
import app.dispatch.HttpUtil;
import app.dispatch.Prefs;

public class TestPlayVideo extends Activity {
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		setContentView(R.layout.video_layout);

		String url="";
		try{
			url = this.getIntent().getStringExtra("OpenURLDoStr");
		} catch (Exception ex) {
			// Any failure reading the extra falls back to the empty string, which selects the
			// default address.
			url="";
		}
		// 没有传入地址时打开论坛页
		if (url != null && url.length() > 0) {
			url = HttpUtil.resolveUrl(context, url);
		} else {
			url = "https://www.appsite.example/m/forum/?token="
					+ Prefs.getString(context, "UINF_token", "");
		}

		// The chosen URL passes through resolveUrl again, so the forum address is resolved as
		// well.
		url= HttpUtil.resolveUrl(context, url);

		Uri uri = Uri.parse(url);

		videoView = (VideoView) findViewById(R.id.VideoView);
		
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(uri);
		videoView.start();
		videoView.requestFocus();
		// The listener receives this activity so that it can stop videoView and finish when
		// playback ends.
		videoView.setOnCompletionListener(new VideoCompletionListener(this));

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView.stopPlayback();
		this.finish();
	}
	
	/**
     * 点击返回就停止播放并关闭
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean ret=false;
    	// Back stops playback and finishes the activity, returning false. Any other key returns
    	// whatever the default handling returns.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		videoView.stopPlayback();
    		this.finish();
    	}
    	else{
    		ret = super.onKeyDown(keyCode, event);
    	}
        return ret;
    }

	@Override
	public void onPause() {
		super.onPause();
		videoView.stopPlayback();
		this.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		videoView.stopPlayback();
		this.finish();
	}

	VideoView videoView;

}
