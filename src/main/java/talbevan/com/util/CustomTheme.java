package talbevan.com.util;

/**
 * Themes indexed by Utils.Theme_index. None has an action bar, as the screens draw their own title
 * bar.
 */
public class CustomTheme {
	public static final int[] THEME = { android.R.style.Theme_Holo_NoActionBar,
			android.R.style.Theme_Holo_Light_NoActionBar };
}
