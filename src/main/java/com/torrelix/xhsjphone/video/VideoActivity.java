/*
 * Plays a video full-screen: it builds a VideoView in code, attaches playback controls, points the
 * view at the uri extra, titles the screen with the title extra and starts playback from onCreate.
 */
package com.torrelix.xhsjphone.video;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.torrelix.xhsjphone.activity.BaseActivity;

/**
 * 播放视频：extras中uri为视频地址，title为标题
 */
public class VideoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		VideoView videoView = new VideoView(this);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("uri")));
		setContentView(videoView);
		// start is called straight after setVideoURI; VideoView holds playback until the media has
		// been prepared.
		videoView.start();
	}
}
