/*
 * Plays 8 kHz mono 16-bit PCM from an HTTP stream framed by fixed 40-byte binary headers, whose
 * little-endian length field gives each payload size. start plays the AudioTrack, sets running and
 * starts a thread. That thread opens the stream and writes each payload from
 * readdata_for_trendnet_2 to the track. It stops when running is cleared, a payload is null or a
 * read fails. Only the reader thread closes the stream; stop clears the flag and releases the
 * track.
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

public class AudioPCM_TRENDnet_2 extends AudioClient implements Runnable {
    AudioInputStream instream = null;

    public AudioPCM_TRENDnet_2(CameraInfo camerainfo, AudioInfor audioinfo, Handler handler) {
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
        running = false;
        Utils.Log("Stop","Stoppppppp");
        // The thread may still be reading when this runs; it ends after its next read returns and
        // it sees running false.
        track.flush();
        track.stop();
        track.release();

    }

    @Override
    public void run() {
        get_and_pass_data();
    }

    /**
     * Ends with "Stop audio" on a zero or negative length or on a read error. Ends with "Can't
     * play audio" if no stream could be opened.
     */
    private void get_and_pass_data() {
        // read goes only through the Apache client path, where a 401 gives null and so reaches the
        // "Can't play audio" branch.
        instream = AudioInputStream.read(url, username, password);
        Utils.Log("get_and_pass_data", url);
        if (instream != null) {
            while (running) {
                try {
                    // Each call returns one payload sized by its header, e.g. 320 bytes. A length
                    // over 4100 throws IOException, which ends playback just as a null payload
                    // does.
                    byte[] frameData = instream.readdata_for_trendnet_2();
                    if (frameData != null) {
                        track.write(frameData, 0, frameData.length);
                    } else {
                        Utils.Log("11","11");
                        HandlerUtil.sendStringMessage(handler, "Stop audio", 8);
                        running = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Utils.Log("22","22");
                    HandlerUtil.sendStringMessage(handler, "Stop audio", 8);
                    running = false;
                }
            }
            // Closed on the reader thread once the loop exits, whether through stop, null data or
            // an error.
            if (instream != null) {
                try {
                    instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Utils.Log("33","33");
            HandlerUtil.sendStringMessage(handler, "Can't play audio", 8);
            running = false;
        }
    }


}
