/*
 * Holds app-wide configuration in static fields and fills them once through Init_App. The static
 * context must be assigned before Init_App runs, because both databases and the purchase-flag
 * writes use it. Init_App creates and opens the main database, then uses the APP code to choose
 * the app name, purchase type and single- or multi-brand mode. It then opens the camera list
 * database, makes sure a default group exists, loads the current group and creates a new memory
 * cache. Log prints at error level only while DEBUG_MODE is true.
 */
package talbevan.com.util;

import android.content.Context;
import android.media.AudioRecord;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import talbevan.com.Object.Brand;
import talbevan.com.Object.Group;
import talbevan.com.cachebitmap.MemoryCache;
import talbevan.com.database.CameraListDatabase;
import talbevan.com.database.DataBaseHelper;

import java.io.IOException;

public class Utils {
	public static final int GMAIL_ID=0;
	public static final int LIVE_MAIL_ID=1;
	public static int MAIL_ID=0;


	public static ImageView.ScaleType SCALE_TYPE=ImageView.ScaleType.FIT_XY;
	public static Group CURRENT_GROUP;
	public static int APP_TYPE;
	public static final int APP_TYPE_ALL_BRAND=1;
	public static final int APP_TYPE_ONE_BRAND=2;
	public static final int TALBEVAN_TEST=0;
	public static final int TALBEVAN_FULL=1;
	public static final int TALBEVAN_SHARED=2;
	public static final int TALBEVAN_LITE=3;
	public static final int CAMVIEWER_SUITE=4;
	public static final int CAMVIEWER_1BRAND_FULL=5;
	public static final int CAMVIEWER_1BRAND_LITE=6;
	public static final int IP_CAM_VIEWER=7;
	public static final int IP_CAM_VIEWER_PANASONIC=8;
	public static final int IP_CAM_SOFT_AMAZON=9;
	public static final int IP_CAM_SOFT_LITE_AMAZON=10;
	public static final int CAMVIEWER_1BRAND_AMAZON_LITE=11;
	public static final int CAMVIEWER_1BRAND_AMAZON_FULL=12;
	/**
	 * This is a PUCHASED_TYPE value, used alongside INAPP_PURCHASE_ANDROID, INAPP_PURCHASE_AMAZON
	 * and FULL_APP; it shares the number 4 with CAMVIEWER_SUITE, which belongs to the separate set
	 * of APP codes.
	 */
	public static final int DOWLOAD_FULL_VERSION=4;
	// 1:android market
	// 2:amazon
	public static final int INAPP_PURCHASE_ANDROID=1;
	public static final int INAPP_PURCHASE_AMAZON=2;
	public static final int FULL_APP=3;
	public static int group=0;
	public static boolean show_label=true;
	public static boolean keep_screen=true;
	public static boolean auto_full_mode=false;
	
	public static int MODE=4;
	public static boolean alert_when_motion_detect=false;
	public static boolean take_snapshot_when_motion_detect=false;
	public static boolean sent_email_when_motion_detect=false;
	public static boolean Double_tab_to_zoom_mode=true;
	public static boolean record_when_motion_detect=false;
	public static int video_length=60*1000; // 1 minutes
	/**
	 * Naming the class (Utils.RECORD_MPEG) lets this initializer use a constant declared further
	 * down; the same holds for APP_OF_PAGE below.
	 */
	public static int MODE_RECORD=Utils.RECORD_MPEG;
	public static String PACKAGE_NAME;
	public static DataBaseHelper dbHelper;
	public static CameraListDatabase dbHelperCameraList;
	public static final int MODE2 = 2;
	public static final int MODE4 = 4;
	public static final int MODE6 = 6;
	public static final int MODE9 = 9;
	public static boolean AMAZON_VERSION=false;
	public static boolean STREAMING_VERSION=true;

	public static final int RECORD_JPEG=0;
	public static final int RECORD_MPEG=1;
	public static MemoryCache  memoryCache;
	public static int Theme_index=1;
	public static int APP_OF_PAGE=Utils.APP_TALBEVAN;
	public static final int APP_TALBEVAN=1;
	public static final int APP_CAMVIEWER=2;
	/**
	 * Init_App sets this for every APP code from 0 to 12, so the FULL_APP default survives only
	 * when some other code is passed.
	 */
	public static int PUCHASED_TYPE=FULL_APP;
	public static String AppName;
	public static Brand App_Brand;

	public  static int Motion_Sensitivity_Level=10;
	public static boolean isAudioOpenOrNot=false;
	public static boolean isTalkOpen=false;
	public static boolean SAVE_SD_CARD=false;

	public static boolean isReceiveData=false;
	public static AudioRecord mAudioRecord;
	public static Handler mHandlerAudioFoscam;

	public static final boolean Test_Version=true;
	public static final long RECORD_ABLE_THRESHOLDS=10;
	public static Context context;
	public static boolean DEBUG_MODE=true;
	/**
	 * Writes through android.util.Log.e, the error level, and prints nothing when DEBUG_MODE is
	 * false.
	 */
	public static void Log(String tag,String msg){
		if (DEBUG_MODE)
			Log.e(tag, msg);

	}
	/**
	 * Same as the two-argument form, with the fixed tag "My App".
	 */
	public static void Log(String msg){
		if (DEBUG_MODE)
			Log.e("My App",msg );
	}

	/**
	 * True on API level 11 (Honeycomb) and above.
	 */
	public static boolean hasHoneycomb() {

		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static long last_time_send_email=0;
	public static boolean isHaveAdmob=true;
	/**
	 * Brand is read only by the CAMVIEWER_1BRAND_* cases, and key only by CAMVIEWER_1BRAND_LITE.
	 * DEBUG_FLAG is applied only after the switch.
	 */
	public static void Init_App(int APP,int Brand,String key,boolean DEBUG_FLAG){
		dbHelper = new DataBaseHelper(context);
		try {

			// If CreateDataBase fails, an Error is thrown and start-up stops; if openDataBase
			// fails below, the stack trace is printed and start-up goes on.
			dbHelper.CreateDataBase();

		} catch (IOException ioe) {
			throw new Error("unable_to_create_database");
		}

		try {
			dbHelper.openDataBase();

		} catch (IOException ioe) {

			ioe.printStackTrace();
		}

		// An APP value outside 0 to 12 matches no case, so AppName, APP_TYPE, PUCHASED_TYPE and
		// App_Brand keep whatever values they held before.
		switch (APP){
			case TALBEVAN_TEST:
				AppName="TalbevanTest";
				PUCHASED_TYPE=DOWLOAD_FULL_VERSION;
				APP_TYPE=APP_TYPE_ALL_BRAND;
				break;
			case TALBEVAN_FULL:
				PUCHASED_TYPE=FULL_APP;
				AppName="Talbevan";
				// The full builds write the purchased flag as true into preferences on every
				// start-up, so get_purchase_status reports purchased from then on.
				PurchaseUtils.set_is_purchase(context);
				APP_TYPE=APP_TYPE_ALL_BRAND;
				break;
			case TALBEVAN_SHARED:
				AppName="Talbevan";
				// The in-app builds set a product id and key here but leave the stored purchased
				// flag as it is.
				PurchaseUtils.Init_purchased("fullversion");
				PurchaseUtils.set_key("YOUR_BASE64_PUBLIC_KEY_1");
				PUCHASED_TYPE=INAPP_PURCHASE_ANDROID;
				APP_TYPE=APP_TYPE_ALL_BRAND;
				break;
				case TALBEVAN_LITE:
				AppName="Talbevan";
				PurchaseUtils.Init_purchased("full_version");
				PurchaseUtils.set_key("YOUR_BASE64_PUBLIC_KEY_2");
				PUCHASED_TYPE=INAPP_PURCHASE_ANDROID;
				APP_TYPE=APP_TYPE_ALL_BRAND;
				break;
			case CAMVIEWER_SUITE:
				AppName="IpcamSuite";
				PurchaseUtils.Init_purchased("fullversion");
				PUCHASED_TYPE=INAPP_PURCHASE_ANDROID;
				APP_TYPE=APP_TYPE_ALL_BRAND;
				 PurchaseUtils.set_key("YOUR_BASE64_PUBLIC_KEY_3");
				break;
			case IP_CAM_VIEWER:
				APP_TYPE=APP_TYPE_ALL_BRAND;
				AppName="Ipcamviewer";
				PurchaseUtils.Init_purchased("fullversion");
				PurchaseUtils.set_key("YOUR_BASE64_PUBLIC_KEY_4");
				PUCHASED_TYPE=INAPP_PURCHASE_ANDROID;
				break;
			case IP_CAM_VIEWER_PANASONIC:
				APP_TYPE=APP_TYPE_ONE_BRAND;
				PurchaseUtils.Init_purchased("fullversion");
				// This case looks up the fixed id 33 and ignores the Brand argument.
				App_Brand=dbHelper.get_app_brand(33);
				AppName=App_Brand.name;
				PurchaseUtils.set_key("YOUR_BASE64_PUBLIC_KEY_4");
				PUCHASED_TYPE=INAPP_PURCHASE_ANDROID;
				break;
			case IP_CAM_SOFT_AMAZON:
				// AMAZON_VERSION is only ever set to true here, so a later non-Amazon call would
				// not clear it.
				AMAZON_VERSION=true;
				PUCHASED_TYPE=FULL_APP;
				AppName="Talbevan";

				APP_TYPE=APP_TYPE_ALL_BRAND;
				PurchaseUtils.set_is_purchase(context);
				break;
			case IP_CAM_SOFT_LITE_AMAZON:
				AMAZON_VERSION=true;
				// This Amazon in-app case sets neither a product id nor a key.
				PUCHASED_TYPE=INAPP_PURCHASE_AMAZON;
				AppName="Talbevan";
				APP_TYPE=APP_TYPE_ALL_BRAND;
				break;
			case CAMVIEWER_1BRAND_FULL:
				PUCHASED_TYPE=FULL_APP;
				App_Brand=dbHelper.get_app_brand(Brand);
				APP_TYPE=APP_TYPE_ONE_BRAND;
				AppName=App_Brand.name;
				PurchaseUtils.set_is_purchase(context);
				break;
			case CAMVIEWER_1BRAND_LITE:
				PUCHASED_TYPE=INAPP_PURCHASE_ANDROID;
				PurchaseUtils.Init_purchased("fullversion");
				App_Brand=dbHelper.get_app_brand(Brand);
				APP_TYPE=APP_TYPE_ONE_BRAND;
				AppName=App_Brand.name;
				// This is the only case that uses the key argument instead of a fixed string.
				PurchaseUtils.set_key(key);
				break;
			case CAMVIEWER_1BRAND_AMAZON_FULL:
				PUCHASED_TYPE=FULL_APP;
				App_Brand=dbHelper.get_app_brand(Brand);
				APP_TYPE=APP_TYPE_ONE_BRAND;
				AppName=App_Brand.name;
				AMAZON_VERSION=true;
				PurchaseUtils.set_is_purchase(context);
				break;
			case CAMVIEWER_1BRAND_AMAZON_LITE:
				PUCHASED_TYPE=INAPP_PURCHASE_AMAZON;
				App_Brand=dbHelper.get_app_brand(Brand);
				AMAZON_VERSION=true;
				APP_TYPE=APP_TYPE_ONE_BRAND;
				AppName=App_Brand.name;
				break;
		}
		// Any logging during the database setup and the switch follows the earlier DEBUG_MODE
		// value (true by default), not DEBUG_FLAG.
		DEBUG_MODE=DEBUG_FLAG;

		// create group
		dbHelperCameraList = new CameraListDatabase(context);
		// The database is opened first, then the default group is added, so get_current_group runs
		// only after a group has been ensured.
		dbHelperCameraList.open();
		dbHelperCameraList.add_default_group();
		CURRENT_GROUP=dbHelperCameraList.get_current_group();
		// Each call replaces any earlier cache with a new, empty one.
		memoryCache=new MemoryCache();
	}

}
