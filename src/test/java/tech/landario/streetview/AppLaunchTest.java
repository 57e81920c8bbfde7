/*
 * Checks that the package's launcher intent starts the home screen. It asks the package manager
 * for the launch intent, loads the named activity class by reflection and starts it through
 * TestSupport. It then checks for the drawer, the street view tile and the application class.
 */
package tech.landario.streetview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherIntentStartsTheHomeScreen() throws Exception {
        // Started first, as in the other test classes, before any activity is created.
        TestSupport.startMapsServer();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The cast is unchecked, which the method's SuppressWarnings covers.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity home = TestSupport.start(type, launch);
        assertNotNull(home.findViewById(R.id.drawer_layout));
        assertNotNull(home.findViewById(R.id.llStreetView));
        assertTrue(home.getApplication() instanceof StreetExplorer);
    }
}
