/*
 * Base type for the audio players: holds connection settings, the AudioTrack and the Handler that
 * subclasses fill, with start, stop and run empty until a subclass overrides them.
 */
package talbevan.com.activity.audionew;

import android.media.AudioTrack;
import android.os.Handler;

import talbevan.com.nativelibs.FFmpegAudio;

public class AudioClient implements Runnable {
	/**
	 * The loop flag: subclasses set it true in start before their thread runs and false in stop or
	 * on a failure.
	 */
	public boolean running = false;
	protected String username;
	protected String password;
	protected String url;
	protected int port;
	protected int sample_rate;
	protected int channels;
	protected int bit_per_coded_sample;
	protected int codec_id;
	AudioTrack track;
	protected Handler handler;
	protected FFmpegAudio ffmpegAudio;

	public void start() {
	}

	public void stop() {
	}

	public void run() {
	}
}
