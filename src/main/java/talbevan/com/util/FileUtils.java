package talbevan.com.util;

import java.io.File;

public class FileUtils {
	/**
	 * The folder of recorded videos in the app's storage, made when it is missing.
	 */
	public static File getFolderRootRecord_old() {
		File folder = new File(Utils.context.getFilesDir(), "Record");
		folder.mkdirs();
		return folder;
	}
}
