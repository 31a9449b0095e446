/*
 * Checks the app start that IpCamApplication runs through Utils.Init_App under Robolectric, which
 * creates the application before each test. The first test expects the lite type to leave the
 * purchase unset and the default group current, and a second Init_App to add no second group. The
 * second test expects the full type to mark the purchase and the Panasonic viewer type to load
 * brand 33 from the brand table as the app name.
 */
package talbevan.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talbevan.com.util.PurchaseUtils;
import talbevan.com.util.Utils;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startAddsTheDefaultGroupOnceAndStaysUnpaid() {
		IpCamApplication app = (IpCamApplication) RuntimeEnvironment.getApplication();
		assertEquals("Default", Utils.CURRENT_GROUP.getGroup_name());
		assertFalse(PurchaseUtils.get_purchase_status(app));
		assertEquals(Utils.INAPP_PURCHASE_ANDROID, Utils.PUCHASED_TYPE);

		Utils.Init_App(Utils.TALBEVAN_LITE, 0, "", true);
		assertEquals(1, DatabaseUtils.queryNumEntries(Utils.dbHelperCameraList.getReadableDatabase(), "camera_group"));
		assertEquals(Utils.CURRENT_GROUP.id, Utils.dbHelperCameraList.get_current_group().id);
	}

	@Test
	public void fullTypeMarksThePurchaseAndOneBrandTypeTakesItsBrand() {
		Utils.Init_App(Utils.TALBEVAN_FULL, 0, "", true);
		assertTrue(PurchaseUtils.get_purchase_status(Utils.context));

		Utils.Init_App(Utils.IP_CAM_VIEWER_PANASONIC, 0, "", true);
		assertEquals(33, Utils.App_Brand.id);
		assertEquals("Panasonic", Utils.AppName);
		assertEquals("fullversion", PurchaseUtils.SKU_IPCAM);
	}
}
