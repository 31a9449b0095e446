/*
 * Drives the AddEditGroup screen under Robolectric against the camera database: setUp inserts
 * cameras Door and Garden, ids 1 and 2 in the fresh database, and a group Garage holding camera 1.
 * Each test opens the screen with the "Edit" and "Group_id" extras, ticks rows and saves by typing
 * a name and pressing the right button. A refused name keeps the screen open, and a saved group
 * finishes it.
 */
package talbevan.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import talbevan.com.Object.Group;
import talbevan.com.ipcam.R;
import talbevan.com.util.Utils;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddEditGroupTest {
	private Group other;

	@Before
	public void setUp() {
		for (String name : new String[] { "Door", "Garden" })
			Utils.dbHelperCameraList.getWritableDatabase().execSQL("INSERT INTO camera (name) VALUES (?)",
					new Object[] { name });
		other = new Group();
		other.setGroup_name("Garage");
		other.list_id_camera.add(1);
		Utils.dbHelperCameraList.insert_group(other);
	}

	private AddEditGroup open(boolean edit, int group_id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditGroup.class);
		intent.putExtra("Edit", edit);
		intent.putExtra("Group_id", group_id);
		AddEditGroup screen = Robolectric.buildActivity(AddEditGroup.class, intent).setup().get();
		// Robolectric lays out no list rows by itself, so populateItems makes the rows that tick
		// reaches by index.
		shadowOf((ListView) screen.findViewById(R.id.list)).populateItems();
		return screen;
	}

	private static void tick(AddEditGroup screen, int row) {
		((ListView) screen.findViewById(R.id.list)).getChildAt(row).findViewById(R.id.check).performClick();
	}

	private static void save(AddEditGroup screen, String name) {
		((EditText) screen.findViewById(R.id.edt_name)).setText(name);
		((Button) screen.findViewById(R.id.btn_right)).performClick();
	}

	@Test
	public void addsAGroupWithItsTickedCamerasAndRefusesATakenName() {
		AddEditGroup screen = open(false, 0);
		tick(screen, 0);
		tick(screen, 1);
		save(screen, "Garage");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.name_group_exist),
				ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		save(screen, "Outside");
		assertTrue(screen.isFinishing());
		assertTrue(Utils.dbHelperCameraList.check_group_exist("Outside"));
		// The default group came first at app start and Garage after it, so the new group gets the
		// next id, other.id + 1, and holds both ticked cameras in tick order.
		assertEquals(Arrays.asList(1, 2), Utils.dbHelperCameraList.get_group(other.id + 1).list_id_camera);
	}

	@Test
	public void editRenamesKeepsAnUnchangedNameAndRefusesAnotherGroupsName() {
		AddEditGroup screen = open(true, other.id);
		assertEquals("Garage", ((EditText) screen.findViewById(R.id.edt_name)).getText().toString());
		// Taking the default group's name must be refused, while saving under Garage's own
		// unchanged name below must not count as taken.
		save(screen, Utils.CURRENT_GROUP.getGroup_name());
		assertFalse(screen.isFinishing());

		// Row 0 is camera 1, already in Garage, so this click takes it out and the saved group
		// ends up empty.
		tick(screen, 0);
		save(screen, "Garage");
		assertTrue(screen.isFinishing());
		assertTrue(Utils.dbHelperCameraList.get_group(other.id).list_id_camera.isEmpty());

		save(open(true, other.id), "Carport");
		assertEquals("Carport", Utils.dbHelperCameraList.get_group(other.id).getGroup_name());
	}
}
