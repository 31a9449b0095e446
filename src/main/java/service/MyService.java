/*
 * Runs as a started service that BackgroundMode asks to go to the foreground: on that action it
 * shows an ongoing notification, calls startForeground and sets the static mRunning flag that the
 * screen reads. onDestroy clears the flag and, when the BackgroundMode handler is registered,
 * posts it a message so the screen can follow the stop.
 */
package service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import talbevan.com.activity.BackgroundMode;
import talbevan.com.ipcam.R;
import talbevan.com.util.HandlerUtil;

/**
 * Keeps the cameras ticked in BackgroundMode running in the foreground, with a notification.
 * mRunning tells the screen whether it runs.
 */
public class MyService extends Service {
	public static boolean mRunning = false;
	private static final String CHANNEL_ID = "background_mode";
	private static final int NOTIFICATION_ID = 1;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A START_STICKY restart delivers a null intent, and other actions are ignored, so only
		// the foreground action sets mRunning.
		if (intent != null && BackgroundMode.STARTFOREGROUND_ACTION.equals(intent.getAction())) {
			Notification.Builder builder;
			// From Android O a notification must name an existing channel, so the channel is
			// created before the builder uses its id.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.backgroudmode),
						NotificationManager.IMPORTANCE_LOW);
				getSystemService(NotificationManager.class).createNotificationChannel(channel);
				builder = new Notification.Builder(this, CHANNEL_ID);
			} else
				builder = new Notification.Builder(this);
			Notification notification = builder.setSmallIcon(android.R.drawable.ic_menu_camera)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.running_in_background)).setOngoing(true).build();
			startForeground(NOTIFICATION_ID, notification);
			mRunning = true;
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mRunning = false;
		// BackgroundMode shows its Start button again.
		if (HandlerUtil.handler_PageBackGroundMode != null)
			HandlerUtil.handler_PageBackGroundMode.sendEmptyMessage(15);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
