/*
 * Drives ListVideo_old on a record folder holding b.mp4, a.mp4 and c.mp4 with modification times
 * one minute apart. action clicks a row and then an entry of the dialog it opens; here entry 0
 * plays, 1 renames and 2 deletes. The tests check name order on open, date sort, playing through
 * ViewRecord, a rename refused for a taken name, and deleting a folder and then every file.
 */
package talbevan.com.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import talbevan.com.ipcam.R;
import talbevan.com.util.FileUtils;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ListVideo_oldTest {
	private File folder;
	private ListVideo_old screen;

	@Before
	public void setUp() throws IOException {
		folder = FileUtils.getFolderRootRecord_old();
		// b is the newest, c the oldest
		String[] names = { "b.mp4", "a.mp4", "c.mp4" };
		for (int i = 0; i < names.length; i++) {
			File file = new File(folder, names[i]);
			assertTrue(file.createNewFile());
			// Times come from a fixed base in milliseconds, 60000 apart, so the date order does
			// not depend on how fast the files are created.
			file.setLastModified(1_000_000_000_000L - i * 60_000L);
		}
		screen = Robolectric.buildActivity(ListVideo_old.class).setup().get();
	}

	private String[] rows() {
		ListView list = (ListView) screen.findViewById(R.id.list_video);
		String[] rows = new String[list.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = (String) list.getAdapter().getItem(i);
		return rows;
	}

	/** Clicks a row, then an action of the dialog it opens. */
	private void action(int row, int which) {
		ListView list = (ListView) screen.findViewById(R.id.list_video);
		list.performItemClick(null, row, row);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getListView().performItemClick(null, which, which);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void rename(String name) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the worker thread of Delete to finish its post or the screen. */
	private void waitForDelete(int rows_left) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds, running queued main-thread work each
		// round; it stops once the row count is reached or the screen finishes, and asserts
		// nothing itself.
		for (int i = 0; i < 500 && !screen.isFinishing() && rows().length != rows_left; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void listsByNameAndSortsDescendingByDate() {
		assertArrayEquals(new String[] { "a.mp4", "b.mp4", "c.mp4" }, rows());

		screen.findViewById(R.id.btn_right).performClick();
		AlertDialog sort = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Entry 3 of the sort dialog orders by date, newest first, giving b, a, c.
		sort.getListView().performItemClick(null, 3, 3);
		assertArrayEquals(new String[] { "b.mp4", "a.mp4", "c.mp4" }, rows());
	}

	@Test
	public void playOpensViewRecordWithTheFile() {
		// Row 1 is b.mp4 in name order, so playing it must pass that file's absolute path on to
		// ViewRecord.
		action(1, 0);
		Intent play = shadowOf(screen).getNextStartedActivity();
		String path = new File(folder, "b.mp4").getAbsolutePath();
		assertEquals(path, play.getStringExtra("file_name"));

		ViewRecord view = Robolectric.buildActivity(ViewRecord.class, play).setup().get();
		assertEquals(path, shadowOf((VideoView) view.findViewById(R.id.videoview)).getVideoPath());
	}

	@Test
	public void renameMovesTheFileUnlessTheNameIsTaken() {
		action(0, 1);
		rename("d.mp4");
		// a.mp4 is gone and d.mp4 sorts after c.mp4, so the list stays in name order after a
		// rename.
		assertArrayEquals(new String[] { "b.mp4", "c.mp4", "d.mp4" }, rows());

		action(0, 1);
		rename("c.mp4");
		// Renaming b.mp4 to the existing c.mp4 shows a "File Exist" dialog and leaves both files
		// in place.
		assertEquals("File Exist", shadowOf(ShadowAlertDialog.getLatestDialog()).getTitle());
		assertTrue(new File(folder, "b.mp4").exists());
		assertTrue(new File(folder, "c.mp4").exists());
	}

	@Test
	public void deleteRemovesAFolderWithItsFilesAndTheLastOneClosesTheScreen() throws Exception {
		File dir = new File(folder, "d");
		assertTrue(dir.mkdir());
		assertTrue(new File(dir, "part.mp4").createNewFile());
		// The screen is built again so the new folder d shows as a fourth row, after the three
		// files.
		screen = Robolectric.buildActivity(ListVideo_old.class).setup().get();

		action(3, 2);
		waitForDelete(3);
		assertFalse(dir.exists());
		assertArrayEquals(new String[] { "a.mp4", "b.mp4", "c.mp4" }, rows());

		// Deleting row 0 three times empties the list; the last delete must close the screen and
		// leave the folder empty.
		for (int left = 2; left >= 0; left--) {
			assertFalse(screen.isFinishing());
			action(0, 2);
			waitForDelete(left);
		}
		assertTrue(screen.isFinishing());
		assertEquals(0, folder.list().length);
	}
}
