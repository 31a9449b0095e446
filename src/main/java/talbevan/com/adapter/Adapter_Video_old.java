package talbevan.com.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.io.File;

/**
 * A row per file name of the record folder.
 */
public class Adapter_Video_old extends ArrayAdapter<String> {

	public Adapter_Video_old(Context context, String[] list_file, File folder) {
		super(context, android.R.layout.simple_list_item_1, list_file);
	}
}
