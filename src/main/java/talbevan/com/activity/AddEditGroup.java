/*
 * Creates a new camera group or renames an existing one, depending on the "Edit" and "Group_id"
 * extras of the launching intent. onCreate fills in the name in edit mode and lists cameras from
 * the database helper for the group. The save button runs Save_Group, which checks the typed name
 * against the database for duplicates before it inserts or updates the group and closes the
 * screen.
 */
package talbevan.com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import talbevan.com.Object.Group;
import talbevan.com.Object.Item_Camera;
import talbevan.com.adapter.Adapter_Item_Camera_Group;
import talbevan.com.ipcam.R;
import talbevan.com.util.Utils;

import java.util.ArrayList;

public class AddEditGroup extends Activity {
	/**
	 * Set from the "Edit" extra; it decides whether Save_Group inserts a new group or updates the
	 * loaded one.
	 */
	private boolean edit_mode = false;
	private Group group;
	private int group_id = 0;
	private EditText edt_group_name;
	private ArrayList<Item_Camera> List_camera;
	
	private ListView list_viewcamera;
	private Adapter_Item_Camera_Group Adapter;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addeditgroup);
		// In add mode this blank group is what the camera query and the adapter below receive;
		// edit mode replaces it with the stored group.
		group = new Group();
		Bundle b = getIntent().getExtras();
		edit_mode = b.getBoolean("Edit");
		group_id = b.getInt("Group_id");
		Button save = (Button) findViewById(R.id.btn_right);
		save.setText(getString(R.string.save));
		save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Save_Group();
			}
		});
		
		edt_group_name = (EditText) findViewById(R.id.edt_name);
		
		TextView title = (TextView) findViewById(R.id.tille);
		title.setText(getString(R.string.group));
		findViewById(R.id.btn_left).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        finish();
			}
		});
		
		
		if(edit_mode){
			group = Utils.dbHelperCameraList.get_group(group_id);
			edt_group_name.setText(group.getGroup_name());
		}
		
		List_camera = Utils.dbHelperCameraList.get_list_camera_for_manage_group(group);
		list_viewcamera = (ListView) findViewById(R.id.list);
		Adapter = new Adapter_Item_Camera_Group(this, R.layout.item_list_camera_run_background, List_camera,group);
		 list_viewcamera.setAdapter(Adapter);
		
	}

	private void Save_Group(){
		if(!edit_mode){
			if(Utils.dbHelperCameraList.check_group_exist(edt_group_name.getText().toString())){
				Toast.makeText(this, getString(R.string.name_group_exist), Toast.LENGTH_SHORT).show();
			}
			else{
				group.setGroup_name(edt_group_name.getText().toString());
				Utils.dbHelperCameraList.insert_group(group);
				finish();
			}
		}
		else{
			// The duplicate check runs only when the name was changed, since the group's own
			// current name would otherwise count as taken; for example, saving "Home" unchanged
			// goes straight to the update below.
			if(!group.getGroup_name().equals(edt_group_name.getText().toString())){
				if(Utils.dbHelperCameraList.check_group_exist(edt_group_name.getText().toString())){
					Toast.makeText(this, getString(R.string.name_group_exist), Toast.LENGTH_SHORT).show();
				}
				else{
					group.setGroup_name(edt_group_name.getText().toString());
					Utils.dbHelperCameraList.update_group(group);
					finish();
				}
				
			}
			else{
				group.setGroup_name(edt_group_name.getText().toString());
				Utils.dbHelperCameraList.update_group(group);
				finish();
			}
			
		}
	}
	
	private void refresh_list(boolean enable){
		Adapter.clear();
		List_camera = Utils.dbHelperCameraList.get_list_camera_for_manage_group(group);
		Adapter.addAll(List_camera);
		Adapter.notifyDataSetChanged();
	}
	
	public void AddToGroup(int position){
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home both close the screen without saving and report the key as handled.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_HOME:
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
