/*
 * Checks that DeviceUtils.isMiui reads the ro.miui.ui.version.name property and caches the answer
 * in miuiCache. The cache is cleared before each check and after the test, so results do not leak
 * between tests.
 */
package app.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

  @After
  public void forget() {
    DeviceUtils.miuiCache = null;
  }

  @Test
  public void miuiIsToldByItsVersionPropertyAndCached() {
    DeviceUtils.miuiCache = null;
    assertFalse(DeviceUtils.isMiui());
    DeviceUtils.miuiCache = null;
    ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
    assertTrue(DeviceUtils.isMiui());
    // Blanking the property afterwards still gives true, because the cached answer is used.
    ShadowSystemProperties.override("ro.miui.ui.version.name", "");
    assertTrue(DeviceUtils.isMiui());
  }
}
