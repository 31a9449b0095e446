package talbevan.com.util;

import android.os.Handler;

public class HandlerUtil {
	/**
	 * The handler of the BackgroundMode screen while it is open; MyService posts what 15 to it
	 * when it stops.
	 */
	public static Handler handler_PageBackGroundMode;
}
