/*
 * An Android camera view that shows a live stream decoded by the native FFmpeg wrapper, or a
 * cached still image when the view is in list mode 4. The constructor calls play(), which starts a
 * thread running run(). If ONVIF is on and no RTSP address is stored yet, run() first asks the
 * camera for one over SOAP: ONVIFcommunication posts each request, get_Profile reads the media
 * profiles, and get_RTSP_URI builds the address. run() then opens the stream and sets up a shared
 * pixel buffer, which setImage_ffmpeg turns into bitmaps. Any failure goes to stop_may_reconnect,
 * which restarts play() once.
 */
package talbevan.com.camera_imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;

import talbevan.com.Onvif.OnvifDevice;
import talbevan.com.Onvif.OnvifDeviceCapabilities;
import talbevan.com.Onvif.OnvifDeviceInformation;
import talbevan.com.Onvif.OnvifDeviceNetworkInterfaces;
import talbevan.com.Onvif.OnvifDeviceScopes;
import talbevan.com.Onvif.OnvifHeaderBody;
import talbevan.com.Onvif.OnvifMediaProfiles;
import talbevan.com.Onvif.OnvifMediaStreamUri;
import talbevan.com.Onvif.OnvifPtzStop;
import talbevan.com.camera_control.CameraInfo;
import talbevan.com.nativelibs.FFmpegVideo;
import talbevan.com.util.FileUtils;
import talbevan.com.util.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import libs.ipcam.cameraapp.R;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CameraImageViewFFmpeg extends CameraImageView implements Runnable{
	private FFmpegVideo fFmpegVideo;

	/**
	 * Video width and height from naGetVideoRes, in that order; setImage_ffmpeg uses them to size
	 * each frame bitmap.
	 */
	private int[] res;
	/**
	 * Direct buffer of width*height*3 bytes passed to naSetup in run(); setImage_ffmpeg copies
	 * each frame's pixels out of it.
	 */
	private ByteBuffer byteBufferFFMpeg;
	private Bitmap mbitmap;

	public CameraImageViewFFmpeg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CameraImageViewFFmpeg(Context context, final CameraInfo mCameraInfo, Handler mainHandle, int width, int height, final int mode) {
		super(context, mCameraInfo, mainHandle, width, height,mode);

		// List mode has no decoder. It shows the cached "FULL_"+ID bitmap; failing that,
		// file_image decoded into the cache under KEY_BITMAP; failing that, the stored thumbnail
		// JPEG; and failing that, the loading drawable.
		if (mode == 4) {
			if (Utils.memoryCache.getBitmap("FULL_"+this.mCameraInfoView.ID) != null) {
				setImage(Utils.memoryCache.getBitmap("FULL_"+this.mCameraInfoView.ID));
			}else{
				if (file_image.exists()) {
					try {
						// An OutOfMemoryError while decoding is swallowed, so the next line shows
						// whatever the cache holds under KEY_BITMAP.
						Utils.memoryCache.putBitmap(KEY_BITMAP,BitmapFactory.decodeFile(file_image.getAbsolutePath()));
					} catch (OutOfMemoryError exception) {
					}
					setImageBitmap(Utils.memoryCache.getBitmap(KEY_BITMAP));
				}else{
					Bitmap bmap = BitmapFactory.decodeFile(FileUtils.get_thumb_folder() + "/" + mCameraInfo.THUMB+".jpg");
					if(bmap != null) {
						setImageBitmap(bmap);
					}else{
						setImageResource(R.drawable.loading);
					}
				}
			}
		} else if(mode != 4){
			// Every mode other than 4 gets a decoder, and this view is registered with it.
			fFmpegVideo = new FFmpegVideo(mode);
			fFmpegVideo.set_ImageViewCam(this);
			Utils.Log("Mode", "" + mode);
		}
		play();

		color_format = 3;
		// In non-list modes run() sets num_frame_skip again once the stream width is known.
		num_frame_skip = 3;
		Type_camera = 1;
	}

	@Override
	public void play() {
		super.play();
		// Play the url
		thread_view = new Thread(this);
		// Each call starts a fresh thread running run(); stop_may_reconnect relies on this to
		// retry the stream.
		thread_view.start();
	}

	@Override
	public void stop() {
		super.stop();
		// fFmpegVideo is only created outside mode 4, so list mode skips the native stop.
		if (mode_view != 4){
			fFmpegVideo.naStop();
			fFmpegVideo.set_ImageViewCam(null);
		}
	}

	@Override
	public int get_frame_rate() {
		// Only valid outside mode 4, where a decoder exists.
		return fFmpegVideo.naGetFrameRate();
	}

	public void setImage_ffmpeg(){
		// If the view was stopped, the frame is dropped and only a log line is written.
		if (running) {
			Bitmap bmp = Bitmap.createBitmap(res[0], res[1], Bitmap.Config.RGB_565);
			// copyPixelsFromBuffer reads from the buffer's current position and moves it forward.
			// Without the rewind, the second frame would start at the end of the data.
			byteBufferFFMpeg.rewind();
			bmp.copyPixelsFromBuffer(byteBufferFFMpeg);

			Utils.memoryCache.putBitmap(KEY_BITMAP, bmp);
			setImage();

			// Check record
			if (is_record)
				write_frame();

			count_frame++;
			// running is checked again because stop() may have run while the frame was being shown
			// or recorded; the buffer is then released and the first-frame setup is skipped.
			if(!running) {
				byteBufferFFMpeg = null;
				return;
			}
			// Runs on the first frame only: it records the start time and enables the save and
			// record actions.
			if (first_image) {
				time_start = System.currentTimeMillis();
				sendMessage_SaveAble(true);
				sendMessage_RecordAble(true);
				first_image = false;
			}
		}else
			Utils.Log("Stop", "stop");
	}

	public void Enable_Audio(){
		mCameraInfoView.AUDIO_ID = 999;
	}

	@Override
	public void start_audio() {
		// _StartAudio runs on its own thread so the caller does not wait for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				fFmpegVideo._StartAudio();
			}
		}).start();
	}

	@Override
	public void stop_audio() {
		fFmpegVideo._StopAudio();
	}

	@Override
	public void stop_may_reconnect() {
		super.stop_may_reconnect();
		// The decoder is stopped on every call, but play() is restarted only on the first, because
		// play_second_url stays true afterwards; the reconnect message is sent every time.
		fFmpegVideo.naStop();
		if (!play_second_url) {
			play_second_url = true;
			play();
		}
		sendMessage_reconnect();
	}

	/*
	 ONVIF Variables
	 */
	private OnvifDevice onvifDevice;
	/**
	 * Counter of successful init replies; parseOnvifResponses resets it to zero on each call.
	 */
	private int initComCnt;

	@Override
	public void run() {
		/*
		Get RTSP Protocol by Onvif
		 */
		if (CameraInfo.IS_ONVIF && mCameraInfoView.RTSP_URL.equals("") && running){
			// The ONVIF lookup runs only when ONVIF is enabled, no RTSP address is stored and the
			// view is still running.
			onvifDevice = new OnvifDevice();
			if (mCameraInfoView.URL.equals(null) || mCameraInfoView.URL.equals(""))
				return;
			else {
				try{
				if (mCameraInfoView.USE_HTTPS == 1)
					onvifDevice.baseUrl = mCameraInfoView.URL.substring(8, URL.length());
				else
					onvifDevice.baseUrl = mCameraInfoView.URL.substring(7, URL.length());
				}catch (Exception e){
					Utils.Log(e.toString());
					return;
				}
			}
			onvifDevice.webPath = "/onvif/device_service";
			onvifDevice.webPort = mCameraInfoView.PORT;
			onvifDevice.userName = mCameraInfoView.USER;
			onvifDevice.passWord = mCameraInfoView.PASS;
			try {
				// The device service address always uses plain http on the camera's configured
				// port, whatever the USE_HTTPS setting.
				onvifDevice.discoveredURL = new URL("http", onvifDevice.baseUrl, onvifDevice.webPort, onvifDevice.webPath);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			onvifDevice.webURL = onvifDevice.discoveredURL.toString();
			onvifDevice.devInfo = new OnvifDeviceInformation();
			onvifDevice.scopes = new OnvifDeviceScopes();
			onvifDevice.devCapabilities = new OnvifDeviceCapabilities();

			// Two profile slots hold the first and last profile that get_Profile finds in the
			// camera's reply.
			onvifDevice.mediaProfiles[0] = new OnvifMediaProfiles();
			onvifDevice.mediaProfiles[1] = new OnvifMediaProfiles();
			onvifDevice.devNetInterface = new OnvifDeviceNetworkInterfaces();
			onvifDevice.mediaStreamUri = new OnvifMediaStreamUri();

			// get_RTSP_URI stores any address it finds in mCameraInfoView.RTSP_URL; if RTSP_URL is
			// still empty after set_url, the view goes down the reconnect path.
			get_RTSP_URI();
			set_url();

			if (RTSP_URL.equals("")) {
				stop_may_reconnect();
				return;
			}
		}
		// List mode polls the memory cache every 3 seconds and shows the full-size bitmap unless
		// paused, until running turns false.
		if (mode_view == 4) {
			while (running){
				if (!pause && Utils.memoryCache.getBitmap("FULL_"+mCameraInfoView.ID) != null) {
					setImage(Utils.memoryCache.getBitmap("FULL_"+mCameraInfoView.ID));
					Utils.Log("TYPE_MODE_IN_LIST","set image list");
				}
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}else{
			// The second argument is 1 for brand ids 92 and 404, for ONVIF cameras and for model
			// type 99, and 0 otherwise.
			int init = fFmpegVideo.naInit(RTSP_URL,
                    (mCameraInfoView.BRAND.id == 92 || mCameraInfoView.BRAND.id == 404 || CameraInfo.IS_ONVIF || mCameraInfoView.MODEL_TYPE == 99)?1:0);
			// Credentials are stripped from the URL before logging
			Utils.Log("ffmpeg", RTSP_URL == null ? null : RTSP_URL.replaceAll("//[^@/]*@", "//"));

			// A negative result means the open failed; it is tried once more with flag 0 before
			// giving up and reconnecting.
			if(init<0) {
				init = fFmpegVideo.naInit(RTSP_URL, 0);
			}
			if(init<0){
				stop_may_reconnect();
				return;
			}

			res = fFmpegVideo.naGetVideoRes();

			width = res[0];
			height = res[1];

			// Frame skip is 3 below 640 pixels wide and 4 otherwise. For example, 1280x720 gives
			// skip 4 and a buffer of 1280*720*3 = 2,764,800 bytes, and 640x480 also gives skip 4.
			if (res[0] > 0 && res[1] > 0) {
				if (width < 640) {
					num_frame_skip = 3;
				} else
					num_frame_skip = 4;

				byteBufferFFMpeg = ByteBuffer.allocateDirect(res[0] * res[1] * 3);
				fFmpegVideo.naSetup(byteBufferFFMpeg, res[0], res[1]);
				fFmpegVideo.naPlay();
			} else
				stop_may_reconnect();

			// In mode 3 the frame loop runs on this thread, so run() does not return until the
			// loop ends.
			if (mode_view == 3)
				fFmpegVideo.naGetVideoFrameLoop();
		}
	}

	/**
	 * Communication ONVIF Method
	 */
	private String[] ONVIFcommunication(String command, String communication) {
		// The result array holds the SOAP command, a label naming the request, a slot checked for
		// "init" by parseOnvifResponses, the status ("ok" or "failed"), and the reply body or an
		// error message.
		String[] cmdRes = {command, communication, "", "ok", ""};

		// Connect and read time out after 10 seconds, and writes after 100 seconds.
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(10000, TimeUnit.MILLISECONDS)
				.writeTimeout(100, TimeUnit.SECONDS)
				.readTimeout(10000, TimeUnit.MILLISECONDS)
				.build();
					/* Make the request */
		String auth = OnvifHeaderBody.getAuthorizationHeader(onvifDevice);
		String envEnd = OnvifHeaderBody.getEnvelopeEnd();

		// The body is the auth header part, the command and the envelope end, sent with the SOAP
		// 1.2 media type.
		RequestBody body = RequestBody.create(MediaType.parse("application/soap+xml; charset=utf-8;"), auth + cmdRes[0] + envEnd);
		Request request = null;
		try {
			request = new Request.Builder()
					.url(onvifDevice.webURL)
					.post(body)
					.build();
		} catch (IllegalArgumentException iae) {
			// If the URL is rejected, no request is sent; the message goes into slot 4 and the
			// status stays "ok".
			cmdRes[4] = iae.getMessage();
		}
		if (request != null) {
			Response response;
			try {
				response = client.newCall(request).execute();
				// A non-200 reply records its code and message and is marked failed; a 200 reply
				// puts the body text into slot 4, and reading it with string() closes the body.
				if (response.code() != 200){
					cmdRes[4] = "" + response.code() + " - " + response.message();
					cmdRes[3] = "failed";
					response.close();

				}
				else
					cmdRes[4] = response.body().string();
			} catch (IOException e) {
				// Network errors are also marked failed, with the exception message as the result.
				cmdRes[4] = e.getMessage();
				cmdRes[3] = "failed";
			}
		}
		return cmdRes;
	}

	private String get_RTSP_URI (){
		String[] onvifC = new String[2];
		onvifC[0] = OnvifDeviceInformation.getDeviceInformationCommand();
		onvifC[1] = "devinfo";
		String []onvifDevInfoRes = ONVIFcommunication(onvifC[0], onvifC[1]);

		// No profiles means no stream request is sent, and "" is returned.
		if (!get_Profile())
			return "";

		// Profile 0 is asked first and profile 1 second; when both succeed, profile 1's address
		// overwrites profile 0's, so profile 0 only counts when the second request fails.
		onvifC[0] = OnvifMediaStreamUri.getStreamUriCommand(onvifDevice.mediaProfiles[0].profileToken);
		onvifC[1] = "streamuri";
		onvifDevInfoRes = ONVIFcommunication(onvifC[0], onvifC[1]);
		if (OnvifMediaStreamUri.parseStreamUriResponse(onvifDevInfoRes[4], onvifDevice.mediaStreamUri)) {
			onvifDevice.rtspURL = "rtsp://" + onvifDevice.userName + ":"
					+ onvifDevice.passWord + "@" + onvifDevice.baseUrl + ":"
					+ onvifDevice.mediaStreamUri.mediaRtspPort
					+ onvifDevice.mediaStreamUri.mediaUri;
			// "&amp;" in the XML-escaped path is turned back into "&".
			onvifDevice.rtspURL = onvifDevice.rtspURL.replace("&amp;", "&");
			mCameraInfoView.RTSP_URL = onvifDevice.rtspURL;
			// Mode 5 keeps the address in memory only; every other mode also saves it to the
			// camera list database.
			if(mode_view!=5)
				Utils.dbHelperCameraList.update_rtsp_uri(mCameraInfoView.ID, mCameraInfoView.RTSP_URL);
		}

		onvifC[0] = OnvifMediaStreamUri.getStreamUriCommand(onvifDevice.mediaProfiles[1].profileToken);
		onvifC[1] = "streamuri";
		onvifDevInfoRes = ONVIFcommunication(onvifC[0], onvifC[1]);
		if (OnvifMediaStreamUri.parseStreamUriResponse(onvifDevInfoRes[4], onvifDevice.mediaStreamUri)) {
			onvifDevice.rtspURL = "rtsp://" + onvifDevice.userName + ":"
					+ onvifDevice.passWord + "@" + onvifDevice.baseUrl + ":"
					+ onvifDevice.mediaStreamUri.mediaRtspPort
					+ onvifDevice.mediaStreamUri.mediaUri;
			onvifDevice.rtspURL = onvifDevice.rtspURL.replace("&amp;", "&");
			mCameraInfoView.RTSP_URL = onvifDevice.rtspURL;
			if(mode_view!=5)
				Utils.dbHelperCameraList.update_rtsp_uri(mCameraInfoView.ID, mCameraInfoView.RTSP_URL);
		}
		// Returns whatever RTSP_URL now holds, which is the old value if neither stream request
		// succeeded.
		return mCameraInfoView.RTSP_URL;
	}
	private boolean get_Profile(){
		try{
			String[] onvifC = new String[2];
			String[] res;
			onvifC[0] = OnvifMediaProfiles.getProfilesCommand();
			onvifC[1] = "profiles";
			res = ONVIFcommunication(onvifC[0], onvifC[1]);
			// A failed request means no profiles.
			if (res[3].equalsIgnoreCase("failed"))
				return false;

			if (res[1].equalsIgnoreCase("profiles")) {
				// The first and last Profiles elements are cut out with indexOf and lastIndexOf;
				// the +15 adds the length of "</trt:Profiles>". With a single profile, both slots
				// get the same one.
				OnvifMediaProfiles.parseProfilesResponse(
						res[4].substring(res[4].indexOf("<trt:Profiles token"),
								res[4].indexOf("</trt:Profiles>") + 15), onvifDevice.mediaProfiles[0]);

				OnvifMediaProfiles.parseProfilesResponse(
						res[4].substring(res[4].lastIndexOf("<trt:Profiles token"),
								res[4].lastIndexOf("</trt:Profiles>") + 15), onvifDevice.mediaProfiles[1]);
				return true;
			}
		}catch (Exception e){
		}
		// A reply without a Profiles element makes substring throw; the exception is caught here
		// and false is returned.
		return false;
	}

	private void parseOnvifResponses(String[] res) {
		// Dispatches one ONVIF result on its label in slot 1; failed results take the first
		// branch.
		initComCnt = 0;

		if (res[3].equalsIgnoreCase("failed")) {
			String communication = res[0];
			String info = res[4];
		} else {
			if (res[1].equalsIgnoreCase("devinfo")) {
				if (OnvifDeviceInformation.parseDeviceInformationResponse(res[4], onvifDevice.devInfo)) {
					String deviceInfo = OnvifDeviceInformation.deviceInformationToString(onvifDevice.devInfo);
				}
			} else if (res[1].equalsIgnoreCase("scopes")) {
				if (OnvifDeviceScopes.parseScopesResponse(res[4], onvifDevice.scopes)) {
					String scopes = OnvifDeviceScopes.scopesToString(onvifDevice.scopes);
				}
			} else if (res[1].equalsIgnoreCase("capabilities")) {
				if (OnvifDeviceCapabilities.parseCapabilitiesResponse(res[4], onvifDevice.devCapabilities)) {
					String capabilities = OnvifDeviceCapabilities.capabilitiesToString(onvifDevice.devCapabilities);
				}
			} else if (res[1].equalsIgnoreCase("profiles")) {
				if (OnvifMediaProfiles.parseProfilesResponse(
						res[4].substring(res[4].indexOf("<trt:Profiles token"),
								res[4].indexOf("</trt:Profiles>") + 15),
						onvifDevice.mediaProfiles[0])) {
					String profiles = OnvifMediaProfiles
							.profilesToString(onvifDevice.mediaProfiles[0]);
				}
				if (OnvifMediaProfiles.parseProfilesResponse(
						res[4].substring(res[4].lastIndexOf("<trt:Profiles token"),
								res[4].lastIndexOf("</trt:Profiles>") + 15),
						onvifDevice.mediaProfiles[1])) {
					String profiles = OnvifMediaProfiles
							.profilesToString(onvifDevice.mediaProfiles[1]);
				}
			} else if (res[1].equalsIgnoreCase("netgate")) {
				// The +15 skips the 15-character "<SOAP-ENV:Body>" tag, so only the body's
				// contents are formatted.
				String netgate = OnvifHeaderBody.simpleSoapFormatter(res[4]
						.substring(res[4].indexOf("<SOAP-ENV:Body>") + 15,
								res[4].indexOf("</SOAP-ENV:Body>")));
			} else if (res[1].equalsIgnoreCase("dns")) {
				String dns = OnvifHeaderBody.simpleSoapFormatter(res[4]
						.substring(res[4].indexOf("<SOAP-ENV:Body>") + 15,
								res[4].indexOf("</SOAP-ENV:Body>")));
			} else if (res[1].equalsIgnoreCase("ifaces")) {
				if (OnvifDeviceNetworkInterfaces.parseNetworkInterfacesResponse(
						res[4], onvifDevice.devNetInterface)) {
					String interfaces = OnvifDeviceNetworkInterfaces.interfacesToString(onvifDevice.devNetInterface);
				}
			} else if (res[1].equalsIgnoreCase("netproto")) {
				String netproto = OnvifHeaderBody.simpleSoapFormatter(res[4]
						.substring(res[4].indexOf("<SOAP-ENV:Body>") + 15,
								res[4].indexOf("</SOAP-ENV:Body>")));
			} else if (res[1].equalsIgnoreCase("streamuri")) {
				if (OnvifMediaStreamUri.parseStreamUriResponse(res[4], onvifDevice.mediaStreamUri)) {
					String streamUri = OnvifMediaStreamUri.streamUriToString(onvifDevice.mediaStreamUri);
					// Unlike get_RTSP_URI, this branch writes the inherited RTSP_URL field
					// directly and saves it to the database in every mode.
					onvifDevice.rtspURL = "rtsp://" + onvifDevice.userName + ":" + onvifDevice.passWord + "@" + onvifDevice.baseUrl + ":" + onvifDevice.mediaStreamUri.mediaRtspPort + onvifDevice.mediaStreamUri.mediaUri;
					Utils.Log("Onvif " + streamUri);
					RTSP_URL = onvifDevice.rtspURL.replace("&amp;", "&");
					Utils.dbHelperCameraList.update_rtsp_uri(mCameraInfoView.ID, RTSP_URL);
				}
			} else if (res[1].equalsIgnoreCase("osds")) {
				String getOsds = OnvifHeaderBody.simpleSoapFormatter(res[4]
						.substring(res[4].indexOf("<SOAP-ENV:Body>") + 15,
								res[4].indexOf("</SOAP-ENV:Body>")));
			} else if (res[1].equalsIgnoreCase("getNode")) {
				String getnode = OnvifHeaderBody.simpleSoapFormatter(res[4]
						.substring(res[4].indexOf("<SOAP-ENV:Body>") + 15,
								res[4].indexOf("</SOAP-ENV:Body>")));
			} else if (res[1].equalsIgnoreCase("getNodes")) {
				String getnodes = OnvifHeaderBody.simpleSoapFormatter(res[4]
						.substring(res[4].indexOf("<SOAP-ENV:Body>") + 15,
								res[4].indexOf("</SOAP-ENV:Body>")));
			} else if (res[1].equalsIgnoreCase("getConfigs")) {
				String getconfigs = OnvifHeaderBody.simpleSoapFormatter(res[4]
						.substring(res[4].indexOf("<SOAP-ENV:Body>") + 15,
								res[4].indexOf("</SOAP-ENV:Body>")));
			} else if (res[1].equalsIgnoreCase("getConfig")) {
				String getconfig = OnvifHeaderBody.simpleSoapFormatter(res[4]
						.substring(res[4].indexOf("<SOAP-ENV:Body>") + 15,
								res[4].indexOf("</SOAP-ENV:Body>")));
			} else if (res[1].equalsIgnoreCase("move")) {
				// After a move or zoom reply, a stop command is sent for profile 0's PTZ node.
				ONVIFcommunication(OnvifPtzStop.getStopCommand(onvifDevice.mediaProfiles[0].ptzNodeToken), "stopPTZ");
			} else if (res[1].equalsIgnoreCase("zoom")) {
				ONVIFcommunication(OnvifPtzStop.getStopCommand(onvifDevice.mediaProfiles[0].ptzNodeToken), "stopZ");
			} else if (res[1].equalsIgnoreCase("stopPTZ")) {
			} else if (res[1].equalsIgnoreCase("stopZ")) {
			}
			// Counts a successful init reply whenever slot 2 holds "init", after the label has
			// been handled.
			if (res[2].equalsIgnoreCase("init")) {
				initComCnt++;
				Utils.Log("Onvif", "Initialization success for " + res[0]);
			}
		}
	}
}
