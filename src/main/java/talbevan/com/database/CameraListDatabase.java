package talbevan.com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import talbevan.com.Object.Group;
import talbevan.com.Object.Item_Camera;

import java.util.ArrayList;

/**
 * The user's own cameras and groups. Cameras are added by the camera screens of the app; here
 * they are listed, put in groups and ticked to run in the background.
 */
public class CameraListDatabase extends SQLiteOpenHelper {
	private static final String DB_NAME = "camera_list.db";
	private static final String DEFAULT_GROUP = "Default";
	private SQLiteDatabase db;

	public CameraListDatabase(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE camera (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL,"
				+ " run_background INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE TABLE camera_group (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
		db.execSQL("CREATE TABLE group_camera (group_id INTEGER NOT NULL, camera_id INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		db = getWritableDatabase();
	}

	/**
	 * Adds the default group when there is no group yet, so only at the first start.
	 */
	public void add_default_group() {
		if (DatabaseUtils.queryNumEntries(db, "camera_group") == 0) {
			Group group = new Group();
			group.setGroup_name(DEFAULT_GROUP);
			insert_group(group);
		}
	}

	/**
	 * No other group is chosen in this part of the app, so the current group is the first one,
	 * the default group.
	 */
	public Group get_current_group() {
		Cursor cur = db.rawQuery("SELECT id FROM camera_group ORDER BY id LIMIT 1", null);
		int id = cur.moveToFirst() ? cur.getInt(0) : 0;
		cur.close();
		return get_group(id);
	}

	/**
	 * The group with its cameras, or null when there is no such group.
	 */
	public Group get_group(int id) {
		String[] args = { String.valueOf(id) };
		Cursor cur = db.rawQuery("SELECT name FROM camera_group WHERE id = ?", args);
		Group group = null;
		if (cur.moveToFirst()) {
			group = new Group();
			group.id = id;
			group.setGroup_name(cur.getString(0));
		}
		cur.close();
		if (group != null) {
			cur = db.rawQuery("SELECT camera_id FROM group_camera WHERE group_id = ?", args);
			while (cur.moveToNext())
				group.list_id_camera.add(cur.getInt(0));
			cur.close();
		}
		return group;
	}

	public boolean check_group_exist(String name) {
		return DatabaseUtils.queryNumEntries(db, "camera_group", "name = ?", new String[] { name }) > 0;
	}

	/**
	 * Saves a new group with its cameras and gives it its id.
	 */
	public void insert_group(Group group) {
		ContentValues values = new ContentValues();
		values.put("name", group.getGroup_name());
		group.id = (int) db.insert("camera_group", null, values);
		save_cameras_of_group(group);
	}

	public void update_group(Group group) {
		ContentValues values = new ContentValues();
		values.put("name", group.getGroup_name());
		db.update("camera_group", values, "id = ?", new String[] { String.valueOf(group.id) });
		save_cameras_of_group(group);
	}

	private void save_cameras_of_group(Group group) {
		db.delete("group_camera", "group_id = ?", new String[] { String.valueOf(group.id) });
		for (int camera_id : group.list_id_camera) {
			ContentValues values = new ContentValues();
			values.put("group_id", group.id);
			values.put("camera_id", camera_id);
			db.insert("group_camera", null, values);
		}
	}

	/**
	 * Every camera, ticked when it is in the group.
	 */
	public ArrayList<Item_Camera> get_list_camera_for_manage_group(Group group) {
		ArrayList<Item_Camera> list = get_list_camera_for_manage();
		for (Item_Camera camera : list)
			camera.checked = group.list_id_camera.contains(camera.id);
		return list;
	}

	/**
	 * Every camera, ticked when it runs in the background.
	 */
	public ArrayList<Item_Camera> get_list_camera_for_manage() {
		ArrayList<Item_Camera> list = new ArrayList<Item_Camera>();
		Cursor cur = db.rawQuery("SELECT id, name, run_background FROM camera ORDER BY id", null);
		while (cur.moveToNext()) {
			Item_Camera camera = new Item_Camera();
			camera.id = cur.getInt(0);
			camera.name = cur.getString(1);
			camera.checked = cur.getInt(2) != 0;
			list.add(camera);
		}
		cur.close();
		return list;
	}

	/**
	 * The ids of the cameras that run in the background, or null when none is ticked.
	 */
	public ArrayList<Integer> get_list_id_camera_run_bacground() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		Cursor cur = db.rawQuery("SELECT id FROM camera WHERE run_background = 1 ORDER BY id", null);
		while (cur.moveToNext())
			list.add(cur.getInt(0));
		cur.close();
		return list.isEmpty() ? null : list;
	}

	public void update_camera_run_background(int id, boolean run_background) {
		ContentValues values = new ContentValues();
		values.put("run_background", run_background ? 1 : 0);
		db.update("camera", values, "id = ?", new String[] { String.valueOf(id) });
	}
}
