/*
 * Plays 8 kHz mono 16-bit PCM from a multipart HTTP stream in which each part has a text header
 * and then 28 bytes to discard before the samples. start plays the AudioTrack, sets running and
 * starts a thread. That thread opens the stream, reads parts with readdata_for_trendnet_1 and
 * writes them to the track. It stops when running is cleared, a part yields null or a read fails.
 * The Handler gets "Can't play audio" if the stream cannot be opened and "Stop audio" when reading
 * ends.
 */
package talbevan.com.activity.audionew;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import talbevan.com.activity.util.HandlerUtil;
import talbevan.com.activity.util.Utils;
import talbevan.com.camera_control.CameraInfo;

import java.io.IOException;

public class AudioPCM_TRENDnet_1 extends AudioClient implements Runnable {
    private AudioInputStream instream = null;

    public AudioPCM_TRENDnet_1(CameraInfo camerainfo, AudioInfor audioinfo, Handler handler) {
        url = camerainfo.URL + ":" + camerainfo.PORT + "/" + audioinfo.audio_url;
        Utils.Log("multipar client", url);
        username = camerainfo.USER;
        password = camerainfo.PASS;
        this.handler = handler;
    }

    @Override
    public void start() {
        int minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        Utils.Log("minBufSize", "" + minBufferSize);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2, AudioTrack.MODE_STREAM);
        track.play();
        running = true;
        new Thread(this).start();
    }

    @Override
    public void stop() {
        // Only the track is released here; the reader thread closes the stream after its loop sees
        // running false.
        running = false;
        track.flush();
        track.stop();
        track.release();
    }

    @Override
    public void run() {
        get_and_pass_data();
    }

    /**
     * A null part (no header end, or no part length) ends playback with "Stop audio".
     */
    private void get_and_pass_data() {
        instream = AudioInputStream.read(url, username, password);
        Utils.Log("get_and_pass_data", url);
        if (instream != null) {
            while (running) {
                try {
                    // A zero or negative part length switches the stream to 512-byte mode but
                    // returns null, which this loop treats as the end, so this client never reads
                    // in that mode.
                    byte[] frameData = instream.readdata_for_trendnet_1();
                    if (frameData != null) {
                        track.write(frameData, 0, frameData.length);
                    } else {
                        HandlerUtil.sendStringMessage(handler, "Stop audio", 8);
                        running = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    HandlerUtil.sendStringMessage(handler, "Stop audio", 8);
                    running = false;
                }
            }
            if (instream != null) {
                try {
                    // Closed on the reader thread once the loop exits, whether through stop, null
                    // data or an error.
                    instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            HandlerUtil.sendStringMessage(handler, "Can't play audio", 8);
            running = false;
        }
    }


}
