/*
 * Plays an HTTP audio stream as raw 8 kHz mono 16-bit PCM, taken in fixed 512-byte blocks with no
 * part parsing. start creates and plays the AudioTrack, sets running and starts a thread. That
 * thread opens the stream and writes each block to the track until running is cleared or a read
 * fails. The Handler gets "Can't play audio" when the stream cannot be opened and "Stop audio"
 * when reading fails.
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

import org.apache.http.util.ByteArrayBuffer;

public class AudioPCM_1Part extends AudioClient implements Runnable {
    private AudioInputStream instream = null;

    public AudioPCM_1Part(CameraInfo camerainfo, AudioInfor audioinfo, Handler handler) {
        url = camerainfo.URL + ":" + camerainfo.PORT + "/" + audioinfo.audio_url;
        Utils.Log("AudioPCM_1Part", url);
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
        // Clears running and releases the track, but leaves the stream to the reader thread, which
        // closes it after its loop ends.
        running = false;
        track.flush();
        track.stop();
        track.release();
    }

    private ByteArrayBuffer baf;
    private int  mpContextPointer;

    @Override
    public void run() {
        get_and_pass_data();
    }

    private void get_and_pass_data() {
        // read goes only through the Apache client path, where a 401 gives null and so reaches the
        // "Can't play audio" branch.
        instream = AudioInputStream.read(url, username, password);
        Utils.Log("get_and_pass_data", url);
        if (instream != null) {
            while (running) {
                try {
                    // readdata_1part never returns null, so the loop ends through stop or through
                    // an IOException, such as EOFException when the stream ends inside a block.
                    byte[] frameData = instream.readdata_1part();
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
