/*
 * Binds each Item_Camera to a row holding its name and a check box, reusing recycled row views. A
 * click copies the box state into the item and calls tick, which by default writes the
 * run_background flag to the camera database at once; subclasses override tick to apply it
 * elsewhere. setEnable only takes effect on rows bound afterwards.
 */
package talbevan.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import talbevan.com.Object.Item_Camera;
import talbevan.com.ipcam.R;
import talbevan.com.util.Utils;

import java.util.ArrayList;

/**
 * A row per camera: its name and a check box for its background tick, saved at once. The boxes
 * can be ticked only while the adapter is enabled.
 */
public class Adapter_Item_Camera_Run_backgroud extends ArrayAdapter<Item_Camera> {
	private final int resource;
	private boolean enable;

	public Adapter_Item_Camera_Run_backgroud(Context context, int resource, ArrayList<Item_Camera> list,
			boolean enable) {
		super(context, resource, list);
		this.resource = resource;
		this.enable = enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		final Item_Camera camera = getItem(position);
		((TextView) convertView.findViewById(R.id.name)).setText(camera.name);
		final CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
		// A recycled view may still show another camera's tick, so the box state and enabled flag
		// are set on every bind.
		check.setChecked(camera.checked);
		check.setEnabled(enable);
		// The listener is replaced on every bind so a click updates the camera bound now, not one
		// bound earlier to this view.
		check.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				camera.checked = check.isChecked();
				tick(camera);
			}
		});
		return convertView;
	}

	protected void tick(Item_Camera camera) {
		Utils.dbHelperCameraList.update_camera_run_background(camera.id, camera.checked);
	}
}
