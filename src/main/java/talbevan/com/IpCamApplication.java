package talbevan.com;

import android.app.Application;

import talbevan.com.util.Utils;

/**
 * Starts the app: an in-app-purchase build, so the start marks nothing purchased.
 */
public class IpCamApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Utils.context = this;
		Utils.Init_App(Utils.TALBEVAN_LITE, 0, "", true);
	}
}
