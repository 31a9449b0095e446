package talbevan.com.adapter;

import android.content.Context;

import talbevan.com.Object.Group;
import talbevan.com.Object.Item_Camera;

import java.util.ArrayList;

/**
 * The same row, where the tick puts the camera in the group or takes it out. Only the Group
 * object changes: AddEditGroup saves it.
 */
public class Adapter_Item_Camera_Group extends Adapter_Item_Camera_Run_backgroud {
	private final Group group;

	public Adapter_Item_Camera_Group(Context context, int resource, ArrayList<Item_Camera> list, Group group) {
		super(context, resource, list, true);
		this.group = group;
	}

	@Override
	protected void tick(Item_Camera camera) {
		if (camera.checked)
			group.list_id_camera.add(camera.id);
		else
			group.list_id_camera.remove(Integer.valueOf(camera.id));
	}
}
