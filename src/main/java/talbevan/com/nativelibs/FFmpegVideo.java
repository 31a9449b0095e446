package talbevan.com.nativelibs;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import talbevan.com.camera_imageview.CameraImageViewFFmpeg;

import java.nio.ByteBuffer;

public class FFmpegVideo {
    AudioTrack track;
    CameraImageViewFFmpeg cameraImageView;
    public void set_track(AudioTrack track){
        this.track=track;
    }
    public void set_ImageViewCam(CameraImageViewFFmpeg cameraImageView){
        this.cameraImageView=cameraImageView;
    }
    public void set_bit_map(){
        if (cameraImageView!=null)
        cameraImageView.setImage_ffmpeg();
    }
    public void stop_from_native(){
        if (cameraImageView!=null)
            cameraImageView.stop_may_reconnect();
    }
    public void Enable_Audio(){
        if (cameraImageView!=null)
            cameraImageView.Enable_Audio();
    }
    /**
     * length is a byte count, so for 16-bit mono it is twice the number of samples. track must
     * already be set by set_track or _StartAudio.
     */
    public void didReceivedPcmData(byte[] pcm, int length) {
        if (length==0)
            return;
        track.write(pcm, 0, length);
    }
    /**
     * Native StopAudio runs first. The track is paused and flushed before stop, because flush
     * drops queued PCM only on a paused or stopped track; otherwise a streaming AudioTrack plays
     * out its buffer after stop. The track is then released; _StartAudio builds a new one.
     */
    public void _StopAudio(){
        StopAudio();
        track.pause();
        track.flush();
        track.stop();
        track.release();
    }

    /**
     * The track is built and already playing before native StartAudio is called. It plays 8000 Hz
     * mono 16-bit audio with the minimum buffer size.
     */
    public void _StartAudio(){
        int minBufSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufSize, AudioTrack.MODE_STREAM);
        track.play();
        StartAudio();
    }
    public native void CreatContext(int preset);
    public native int naInit(String fileName,int multi_thread);
    public native int naSetup(ByteBuffer inputbuffer,int buffer_size,int size);
    public native int naGetVideoFrame();
    public native int naGetFrameRate();
    public native void naGetVideoFrameLoop();
    public native void naPlay();
    public native void naStop();
    public native int[] naGetVideoRes();
    public native void StartAudio();
    public native void naGetAudioFrameLoop();
    public native void StopAudio();
    /**
     * Only this constructor calls CreatContext; the no-argument one does not.
     */
    public FFmpegVideo(int mode){
        CreatContext(mode);
    }
    public FFmpegVideo(){

    }
    private long cdata;



}
