/*
 * Shows a live H.264 camera stream from the FSApi SDK as bitmaps. The constructor sets up the SDK,
 * the decoder and the first bitmap, then calls play, which starts a daemon thread. That thread
 * logs in and waits until set_login_status(true) starts the video stream. It then polls stream
 * packets, feeds them to the decoder and copies each decoded frame into a bitmap stored in the
 * shared memory cache. The running and login_success flags are shared between that thread and the
 * callers of stop and set_login_status, and mode 3 also runs audio and talk alongside the video.
 */
package talbevan.com.camera_imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.ipc.sdk.AVStreamData;
import com.ipc.sdk.FSApi;

import talbevan.com.activity.Talk.Talk_Foscam_H264;
import talbevan.com.activity.audionew.Audio_Foscam_H264;
import talbevan.com.activity.util.Utils;
import talbevan.com.camera_control.CameraInfo;
import talbevan.com.nativelibs.H264Decoder;

import java.nio.ByteBuffer;

public class CameraImageViewFoscamH264 extends CameraImageView {

    private final H264Decoder decoder;
    /**
     * Starting size is 1280 x 960 pixels at 2 bytes each for RGB_565, which is 2457600 bytes.
     */
    private ByteBuffer outbuffer = ByteBuffer.allocateDirect(2457600);
    /**
     * Starts at 2048 bytes and is replaced by one sized exactly to any larger packet.
     */
    private ByteBuffer inBuffer = ByteBuffer.allocateDirect(2048);
    private final AVStreamData videoStreamData = new AVStreamData();
    private int bitmapWidth = 1280;
    private int bitmapHeight = 960;
    /**
     * Written only by set_login_status; the video thread polls it every 10 ms until it turns true.
     */
    private boolean login_success = false;


    //Audio and talk
    private final Talk_Foscam_H264 mTalk = new Talk_Foscam_H264();
    /**
     * Created only in mode 3, and play and stop use it only in that mode, so it stays null
     * otherwise.
     */
    private Audio_Foscam_H264 mAudio;

    private Bitmap bitmaptemp_for_foscam_h264;
    private final int id;


    public CameraImageViewFoscamH264(final Context context, final CameraInfo cameraInfoView, final Handler h, final int id_View, final int count_reconnect_i, final int mode_View_i) {
        super(context, cameraInfoView, h, id_View, count_reconnect_i, mode_View_i);
        mCameraInfoView = cameraInfoView;
        bitmaptemp_for_foscam_h264 = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);

        // SDK handle index: a positive view id is shifted down by one, so view 1 uses index 0,
        // while 0 or a negative id is used unchanged.
        id = id_View > 0 ? id_View - 1 : id_View;
        FSApi.Foscam_Sdk_Init();

        if (mode_View_i == 3) {
            mAudio = new Audio_Foscam_H264(id);
        }

        decoder = new H264Decoder(1);
        color_format = 3;
        Type_camera = 2;
        // Runs last because the started thread reads id, the decoder and the bitmap set above.
        play();
    }


    @Override
    public void play() {
        super.play();
        thread_view = new Thread(new LocalThread_H264());

        thread_view.setDaemon(true);
        thread_view.start();

        if (mode_view == 3) {
            mAudio.start();
            mTalk.start();
        }
    }

    @Override
    public void stop() {
        // The video thread sees this flag at its next check and leaves its loop.
        running = false;
        pause = true;

        FSApi.stopVideoStream(id);

        if (mode_view == 3) {
            FSApi.stopAudioStream(id);
            mAudio.stop();
            mTalk.stop();
        }

        // Logs out only after the video stream, and in mode 3 the audio stream, have been stopped.
        FSApi.usrLogOut(id);
    }

    @Override
    public boolean is_foscam_hd() {
        return true;
    }


    @Override
    public void start_audio() {
        FSApi.startAudioStream(id);
    }

    @Override
    public void stop_audio() {
        FSApi.stopAudioStream(id);
    }

    public void start_talk() {
        mTalk.startTalk(id);
    }

    public void stop_talk() {
        mTalk.stopTalk();
    }


    @Override
    public void stop_may_reconnect() {
        super.stop_may_reconnect();
        stop();
        // Stops all streams first, then posts a reconnect message through the handler.
        sendMessage_reconnect();
    }

    /**
     * Receives the login result: true starts the video stream for this id, and false tears down
     * and asks for a reconnect.
     */
    public void set_login_status(final boolean status) {
        Utils.Log("status", "" + status);
        login_success = status;
        if (login_success) FSApi.startVideoStream(id);
        else stop_may_reconnect();
    }

    public boolean get_login_status() {
        return login_success;
    }

    private class LocalThread_H264 implements Runnable {
        @Override
        public void run() {
            // Strip the "https://" or "http://" prefix from the URL before logging in
            FSApi.usrLogIn(1, mCameraInfoView.USE_HTTPS == 1 ? mCameraInfoView.URL.substring(8) : mCameraInfoView.URL.substring(7), mCameraInfoView.USER, mCameraInfoView.PASS, 0, mCameraInfoView.PORT, mCameraInfoView.PORT, "", id);
            while (running) {
                if (!login_success) {
                    try {
                        // Until login succeeds, the thread sleeps 10 ms and rechecks both flags.
                        Thread.sleep(10);
                    } catch (final InterruptedException e2) {
                        e2.printStackTrace();
                    }
                } else {
                    if (!running) break;

                    try {
                        FSApi.getVideoStreamData(videoStreamData, id);
                    } catch (final Exception e) {
                        // A failed fetch is dropped and the loop retries at once.
                        continue;
                    }

                    if (videoStreamData.dataLen <= 0) continue;
                    if (!running) break;

                    if (inBuffer.capacity() < videoStreamData.dataLen)
                        inBuffer = ByteBuffer.allocateDirect(videoStreamData.dataLen);
                    // The output buffer only grows: it keeps its 1280 x 960 size for smaller
                    // bitmaps, and a larger bitmap reallocates it to width * height * 2 bytes.
                    if (outbuffer.capacity() < bitmapWidth * bitmapHeight * 2) {
                        outbuffer = ByteBuffer.allocateDirect(bitmapWidth * bitmapHeight * 2);
                    }

                    // Each packet is written from position 0, and its length is passed to the
                    // decoder explicitly.
                    inBuffer.rewind();
                    inBuffer.put(videoStreamData.data, 0, videoStreamData.dataLen);
                    decoder.consumeNalUnitsFromDirectBuffer(inBuffer, videoStreamData.dataLen, 0L);

                    final boolean frameReady = decoder.isFrameReady();
                    if (frameReady) {
                        outbuffer.rewind();
                        decoder.decodeFrameToDirectBuffer(outbuffer);
                    }

                    // Only a newly decoded frame is shown, and none until the decoder reports a
                    // positive width and height.
                    if (!frameReady || decoder.getHeight() <= 0 || decoder.getWidth() <= 0) {
                        continue;
                    }


                    // A size change swaps the bitmap, so a 640 x 480 stream replaces the 1280 x
                    // 960 bitmap with a 640 x 480 one.
                    if (bitmapWidth != decoder.getWidth() || bitmapHeight != decoder.getHeight()) {
                        bitmaptemp_for_foscam_h264.recycle();
                        bitmapWidth = decoder.getWidth();
                        bitmapHeight = decoder.getHeight();
                        bitmaptemp_for_foscam_h264 = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
                    }
                    // Rewound again so the copy reads pixels from the buffer's start.
                    outbuffer.rewind();
                    bitmaptemp_for_foscam_h264.copyPixelsFromBuffer(outbuffer);
                    Utils.memoryCache.putBitmap(KEY_BITMAP, bitmaptemp_for_foscam_h264);
                    count_frame++;
                    setImage();
                    // Runs on the first shown frame only: it records the start time, clears the
                    // reconnect count, stores the frame size and enables saving and recording.
                    if (first_image) {
                        time_start = System.currentTimeMillis();
                        first_image = false;
                        count_reconnect = 0;
                        width = bitmapWidth;
                        height = bitmapHeight;
                        sendMessage_SaveAble(true);
                        sendMessage_RecordAble(true);
                    }

                    if (is_record) {
                        // Frames are written to the recording only while the view is still
                        // running.
                        if (running) write_frame();
                    }
                }
            }
        }
    }
}
