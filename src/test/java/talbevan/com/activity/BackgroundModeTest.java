/*
 * Follows the path from Setting to BackgroundMode under Robolectric, with one camera, Door, in the
 * database. setUp clicks the Background mode entry, checks that Setting started BackgroundMode and
 * finished, and builds the screen from that intent. assertStartShown checks that the Start button,
 * the Stop button and the row's check box agree: the box can be ticked only while Start shows. The
 * tests cover a refused start, a tick, start, stop and destroy cycle, and Back returning to
 * Setting.
 */
package talbevan.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import talbevan.com.ipcam.R;
import talbevan.com.util.Utils;

import java.util.Arrays;

import service.MyService;

@RunWith(RobolectricTestRunner.class)
public class BackgroundModeTest {
	private Application app;
	private BackgroundMode screen;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Utils.dbHelperCameraList.getWritableDatabase().execSQL("INSERT INTO camera (name) VALUES (?)",
				new Object[] { "Door" });
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		setting.findViewById(R.id.backgroundmode).performClick();
		Intent next = shadowOf(setting).getNextStartedActivity();
		assertEquals(BackgroundMode.class.getName(), next.getComponent().getClassName());
		assertTrue(setting.isFinishing());
		screen = Robolectric.buildActivity(BackgroundMode.class, next).setup().get();
	}

	private View row_check() {
		ListView list = (ListView) screen.findViewById(R.id.list);
		// The list has no child rows until populateItems lays them out, so getChildAt(0) needs it
		// first.
		shadowOf(list).populateItems();
		return list.getChildAt(0).findViewById(R.id.check);
	}

	private void assertStartShown(boolean shown) {
		assertEquals(shown ? View.VISIBLE : View.GONE, screen.findViewById(R.id.startservice).getVisibility());
		assertEquals(shown ? View.GONE : View.VISIBLE, screen.findViewById(R.id.stopService).getVisibility());
		assertEquals(shown, row_check().isEnabled());
	}

	@Test
	public void startIsRefusedWhileNoCameraIsTicked() {
		screen.findViewById(R.id.startservice).performClick();
		assertEquals(app.getString(R.string.please_select_cameras_first), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
		assertStartShown(true);
	}

	@Test
	public void tickStartStopRunsTheServiceAndFollowsIt() {
		row_check().performClick();
		// The click writes run_background at once, so the database already lists camera 1 before
		// Start is pressed.
		assertEquals(Arrays.asList(1), Utils.dbHelperCameraList.get_list_id_camera_run_bacground());

		screen.findViewById(R.id.startservice).performClick();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MyService.class.getName(), started.getComponent().getClassName());
		assertStartShown(false);

		// Robolectric only records the started intent, so the service is built and sent the
		// command by hand to reach startForeground and set mRunning.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, started).create()
				.startCommand(0, 1);
		assertTrue(MyService.mRunning);
		assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

		screen.findViewById(R.id.stopService).performClick();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertStartShown(true);

		// Start hides the Start button again; destroying the service must bring it back through
		// the handler message alone, without a Stop click.
		screen.findViewById(R.id.startservice).performClick();
		service.destroy();
		// The message from onDestroy waits on the main looper, so it is run before the screen is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MyService.mRunning);
		assertStartShown(true);
	}

	@Test
	public void backGoesToSetting() {
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Setting.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
