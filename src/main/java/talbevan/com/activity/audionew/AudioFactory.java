/*
 * Chooses and builds the AudioClient subclass for a camera, mostly from its AUDIO_ID. Most
 * branches first load an AudioInfor for that ID from the database helper and pass it on. The
 * AudioFoscamNew and AudioVStarcam branches skip that lookup.
 */
package talbevan.com.activity.audionew;

import android.os.Handler;

import talbevan.com.activity.util.Utils;
import talbevan.com.camera_control.CameraInfo;

public class AudioFactory {

    /**
     * Any AUDIO_ID other than 3, 5, 6, 7 or 8 falls to MultiPartClient. For example, ID 3 with
     * BRAND.id 92 gives AudioFoscamNew, and ID 3 with any other brand gives AudioVideo. This
     * method never calls start on the client it returns.
     */
    public static AudioClient newAudio(CameraInfo camerainfo, Handler handler) {
        AudioInfor audioinfo;
        AudioClient audioClient;
        if (camerainfo.AUDIO_ID == 3) {
            if (camerainfo.BRAND.id != 92) {
                audioinfo = Utils.dbHelper.get_audio_infor(camerainfo.AUDIO_ID);
                audioClient = new AudioVideo(camerainfo, audioinfo, handler);
            } else {
                audioClient = new AudioFoscamNew(camerainfo, handler);
            }
        } else if (camerainfo.AUDIO_ID == 5) {
            audioinfo = Utils.dbHelper.get_audio_infor(camerainfo.AUDIO_ID);
            audioClient = new AudioPCM_TRENDnet_1(camerainfo, audioinfo, handler);
        } else if (camerainfo.AUDIO_ID == 6) {
            audioinfo = Utils.dbHelper.get_audio_infor(camerainfo.AUDIO_ID);
            audioClient = new AudioPCM_TRENDnet_2(camerainfo, audioinfo, handler);
        } else if (camerainfo.AUDIO_ID == 7) {
            audioinfo = Utils.dbHelper.get_audio_infor(camerainfo.AUDIO_ID);
            audioClient = new AudioPCM_1Part(camerainfo, audioinfo, handler);
        } else if (camerainfo.AUDIO_ID == 8) {
            audioClient = new AudioVStarcam(camerainfo, handler);
        } else {
            audioinfo = Utils.dbHelper.get_audio_infor(camerainfo.AUDIO_ID);
            audioClient = new MultiPartClient(camerainfo, audioinfo, handler);
        }
        return audioClient;

    }
}
