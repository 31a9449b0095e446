/*
 * Plays the video file named by the "file_name" extra in a VideoView with playback controls,
 * starting as soon as the screen is created; ListVideo_old passes an absolute path.
 */
package talbevan.com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import talbevan.com.ipcam.R;

/**
 * Plays the recorded video whose path the "file_name" extra gives.
 */
public class ViewRecord extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewrecord);
		VideoView video = (VideoView) findViewById(R.id.videoview);
		video.setMediaController(new MediaController(this));
		video.setVideoPath(getIntent().getStringExtra("file_name"));
		video.start();
	}
}
