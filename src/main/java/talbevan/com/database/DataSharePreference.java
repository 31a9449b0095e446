/*
 * Keeps the purchase flag in a private SharedPreferences file; apply writes to disk in the
 * background but updates the in-memory values at once, so a read right after a write sees it.
 */
package talbevan.com.database;

import android.content.Context;

/**
 * The app's settings in SharedPreferences.
 */
public class DataSharePreference {
	private static final String PREFERENCES = "talbevan";
	private static final String IS_PURCHASE = "is_purchase";

	public static void SET_IS_PURCHASE(Context context, boolean is_purchase) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(IS_PURCHASE, is_purchase)
				.apply();
	}

	/**
	 * Unpaid until SET_IS_PURCHASE marks it.
	 */
	public static boolean GET_PURCHASE_STATUS(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(IS_PURCHASE, false);
	}
}
