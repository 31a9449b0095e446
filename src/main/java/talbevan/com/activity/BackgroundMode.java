/*
 * Lets the user pick cameras for background running and start or stop MyService. Starting the
 * service swaps the start and stop controls and locks the camera list while it runs. onCreate sets
 * up the list and both controls from the static MyService.mRunning flag, and startService and
 * stopService update them right after sending their intents. A Handler published through
 * HandlerUtil lets other code report, by message, that the service stopped or that this screen
 * should close.
 */
package talbevan.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import talbevan.com.Object.Item_Camera;
import talbevan.com.adapter.Adapter_Item_Camera_Run_backgroud;
import talbevan.com.ipcam.R;
import talbevan.com.util.HandlerUtil;
import talbevan.com.util.Utils;

import java.util.ArrayList;

import service.MyService;

public class BackgroundMode extends Activity {
	
	String msg = "Android : ";
	private ArrayList<Item_Camera> List_camera;
	private Adapter_Item_Camera_Run_backgroud Adapter;
	private ListView list_viewcamera;
	/**
	 * Action placed on the intent that starts MyService in startService.
	 */
	public static  String STARTFOREGROUND_ACTION = "com.marothiatechs.customnotification.action.startforeground";
	
	/**
	 * Message code 15 resets the controls to the stopped state and re-enables the list, code 16
	 * closes the screen, and other codes are ignored. Returning false marks the message as not
	 * handled by this callback.
	 */
	private final Handler handler_BG = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 15:
				// the service has stopped: let the user start it again
				findViewById(R.id.startservice).setVisibility(View.VISIBLE);
				findViewById(R.id.stopService).setVisibility(View.GONE);
				refresh_list(true);
				break;
			case 16:
				finish();
				break;
			default:
				break;
			}

			return false;
		}
	});
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_camera_run_background);
		
		View save = findViewById(R.id.btn_right);
		save.setVisibility(View.GONE); 
		TextView title = (TextView) findViewById(R.id.tille);
		title.setText(getString(R.string.backgroudmode));
		findViewById(R.id.btn_left).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(), Setting.class);
				startActivity(it);
				finish();
			}
		});
		
		
		 Log.d(msg, "The onCreate() event");
		 
		 
		 List_camera = Utils.dbHelperCameraList.get_list_camera_for_manage();
		 list_viewcamera = (ListView) findViewById(R.id.list);
		 // The last argument enables the list only when MyService is not running.
		 Adapter = new Adapter_Item_Camera_Run_backgroud(this, R.layout.item_list_camera_run_background, List_camera,!MyService.mRunning);
		 list_viewcamera.setAdapter(Adapter);
		 
		 if(MyService.mRunning){
			 findViewById(R.id.startservice).setVisibility(View.GONE); 
		 }
		 else
			 findViewById(R.id.stopService).setVisibility(View.GONE); 
		 // Stored in a static field so code outside this activity can post messages 15 and 16 to
		 // handler_BG.
		 HandlerUtil.handler_PageBackGroundMode =  handler_BG;
	}
	
	public void startService(View view) {
		// A null result from the helper stops here with a prompt to select cameras, leaving the
		// service and the controls unchanged.
		if(Utils.dbHelperCameraList.get_list_id_camera_run_bacground() == null){
			Toast.makeText(this, getString(R.string.please_select_cameras_first), Toast.LENGTH_LONG).show();
			return;
		}
		Intent it = new Intent(this, MyService.class);
		it.setAction(STARTFOREGROUND_ACTION);
		startService(it);
		 findViewById(R.id.startservice).setVisibility(View.GONE); 
		 findViewById(R.id.stopService).setVisibility(View.VISIBLE); 
		 // The list stays disabled while the service runs; stopService and message 15 re-enable
		 // it.
		 refresh_list(false);
	}

	public void stopService(View view) {
		Intent it = new Intent(getBaseContext(), MyService.class);
		stopService(it);
		 findViewById(R.id.startservice).setVisibility(View.VISIBLE); 
		 findViewById(R.id.stopService).setVisibility(View.GONE); 
		 refresh_list(true);
	}
	
	
	private void refresh_list(boolean enable){
		Adapter.clear();
		List_camera = Utils.dbHelperCameraList.get_list_camera_for_manage();
		 Adapter.addAll(List_camera);
		 // Applied after reloading so the adapter reflects whether the service is running.
		 Adapter.setEnable(enable);
		 Adapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back and Home return to Setting, the same as the left button, and consume the key.
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_HOME:
			Intent it = new Intent(getApplicationContext(), Setting.class);
			startActivity(it);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
