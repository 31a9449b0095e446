/*
 * Plays a camera's ADPCM audio over two TCP connections. The first connection logs in, starts
 * audio, yields a connection id and later receives keep-alives. The second logs in with that id
 * and delivers the audio packets. start builds an 8 kHz mono 16-bit AudioTrack and runs run on a
 * new thread, which decodes each packet to PCM and writes it to the track until running turns
 * false or a read fails. stop clears running, closes both connections and the data stream, and
 * releases the track. Connection failures reach the Handler as "Can't connect".
 */
package talbevan.com.activity.audionew;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import talbevan.com.activity.DVRMobilePort.SocketException;
import talbevan.com.activity.Talk.FoscamSD.Adpcm;
import talbevan.com.activity.Talk.FoscamSD.FoscamTCPClient;
import talbevan.com.activity.util.HandlerUtil;
import talbevan.com.activity.util.Utils;
import talbevan.com.camera_control.CameraInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class AudioFoscamNew extends AudioClient implements Runnable {
    /**
     * run sets this from the data connection and stop closes it on the caller's thread. A read
     * that then fails ends the loop without a message, because running is already false.
     */
    InputStream instream = null;
    private FoscamTCPClient foscamTCPClientMOO = null;
    private FoscamTCPClient foscamTCPClientMOV = null;
    /**
     * Milliseconds since the last keep-alive, or since the loop began; recomputed on each pass.
     */
    private long time_connect = 0;

    public AudioFoscamNew(CameraInfo camerainfo, Handler handler) {
        username = camerainfo.USER;
        password = camerainfo.PASS;
        url = camerainfo.URL;
        port = camerainfo.PORT;
        this.handler = handler;
    }

    @Override
    public void start() {
        int buffersize = AudioTrack.getMinBufferSize(8000,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_MUSIC,
                8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                buffersize, AudioTrack.MODE_STREAM);
        track.play();
        // running must be true before the thread starts, or the while loop in run would exit at
        // once.
        running = true;
        new Thread(this).start();
    }

    @Override
    public void stop() {
        running = false;
        if (instream != null) {
            try {
                instream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (foscamTCPClientMOO != null) {
            try {
                // Audio_End goes out on the control connection before it is closed. If Audio_End
                // throws IOException, the catch still tries the close so the socket is not left
                // open.
                foscamTCPClientMOO.Audio_End();
                foscamTCPClientMOO.close();
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    foscamTCPClientMOO.close();
                } catch (SocketException e2) {
                    e2.printStackTrace();
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        if (foscamTCPClientMOV != null) {
            try {
                foscamTCPClientMOV.close();
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        // track is set only in start, so stop must follow start; start builds a new one after
        // this release.
        track.flush();
        track.stop();
        track.release();
    }

    @Override
    public void run() {
        byte[] connection_id;
        try {
            // The control connection must log in and answer the audio start with a connection id
            // before the data connection can be opened, since LoginReq_MO_V needs that id.
            foscamTCPClientMOO = new FoscamTCPClient(url, port);
            boolean Login_result = foscamTCPClientMOO.Login(username, password);
            Utils.Log("Login_result", Login_result + "");
            if (Login_result) {
                connection_id = foscamTCPClientMOO.Audio_Start_Resp();
            } else {
                // A failed login and every exception in this block send the same "Can't connect"
                // message and end the thread, leaving the track playing until stop is called.
                HandlerUtil.sendStringMessage(handler, "Can't connect", 8);
                Utils.Log("Login_result", "send1");
                return;
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            HandlerUtil.sendStringMessage(handler, "Can't connect", 8);
            return;
        } catch (SocketException e) {
            e.printStackTrace();
            HandlerUtil.sendStringMessage(handler, "Can't connect", 8);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            HandlerUtil.sendStringMessage(handler, "Can't connect", 8);
            return;
        }
        Adpcm adpcm = new Adpcm();
        // The same state object is passed to every decode call and is reset only once, by
        // initState before the loop.
        Adpcm.AdpcmState statedecode = adpcm.new AdpcmState();
        try {
            foscamTCPClientMOV = new FoscamTCPClient(url, port);
            // Get_Audio_Data reads each packet from this stream.
            instream = foscamTCPClientMOV.LoginReq_MO_V(connection_id);
        } catch (IOException e1) {
            e1.printStackTrace();
            HandlerUtil.sendStringMessage(handler, "Can't connect", 8);
            return;
        } catch (SocketException e) {
            e.printStackTrace();
            HandlerUtil.sendStringMessage(handler, "Can't connect", 8);
            return;
        }
        try {
            // Waits one second after the data login before the first read; an interrupt is only
            // logged and the loop still starts.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        long time_start = System.currentTimeMillis();
        adpcm.initState(statedecode);
        while (running) {
            // Whole seconds are compared, so the keep-alive fires once 13000 ms have passed: 12999
            // ms gives 12, which is not above 12. An IOException from Keep_Alive is only logged,
            // and the timer still restarts.
            time_connect = System.currentTimeMillis() - time_start;
            Log.i("time_connect", time_connect / 1000 + "");
            // keep the control connection alive every 12 seconds
            if (time_connect / 1000 > 12) {
                try {
                    foscamTCPClientMOO.Keep_Alive();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                time_start = System.currentTimeMillis();
            }
            try {
                byte[] data_encoded = foscamTCPClientMOV.Get_Audio_Data(instream);
                // The output holds two decoded samples per encoded byte, and decode is told to
                // read 160 bytes from offset 0. For example, 160 bytes give 320 samples, or 40 ms
                // at 8000 Hz.
                short[] data_decoded = new short[data_encoded.length * 2];
                Utils.Log("data_encoded", Arrays.toString(data_encoded));
                adpcm.decode(statedecode, data_encoded, 0, 160, data_decoded, 0);
                // In stream mode, write blocks until the samples are queued, which paces this loop
                // to playback.
                track.write(data_decoded, 0, data_decoded.length);
                Utils.Log("shorts", Arrays.toString(data_decoded));
            } catch (IOException e) {
                e.printStackTrace();
                // When stop has closed the stream, running is already false, so only a failure
                // during playback reports "Stop Audio".
                if (running) {
                    HandlerUtil.sendStringMessage(handler, "Stop Audio", 8);
                }
                break;
            }
        }
    }
}
