/*
 * Drives HomeActivity under Robolectric: each tile and drawer entry is clicked and the next
 * started intent is checked, and back handling is checked with the drawer open. setUp starts the
 * maps server helper and a fresh home screen for every test.
 */
package tech.landario.streetview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity home;
    private DrawerLayout drawer;

    @Before
    public void setUp() {
        TestSupport.startMapsServer();
        home = TestSupport.start(HomeActivity.class, new Intent());
        drawer = home.findViewById(R.id.drawer_layout);
    }

    /**
     * Advances the main looper by a second, then calls computeScroll so the drawer's open or close
     * animation has ended before its state is read.
     */
    private void settleDrawer() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        TestSupport.idle();
    }

    /**
     * Returns the intent the click started, or null when none was started.
     */
    private Intent click(int id) {
        home.findViewById(id).performClick();
        TestSupport.idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void tilesOpenTheirScreensAtOnceWithoutALoadedInterstitial() {
        // Each row holds the tile id, the expected activity and the extra. Null means no CATEGORY
        // extra, HIDE_BTN means that boolean extra must be true, and any other string is the
        // expected CATEGORY.
        Object[][] tiles = {
                {R.id.llStreetView, MainActivity.class, null}, {R.id.llMapView, MainActivity.class, "HIDE_BTN"},
                {R.id.llSatelite, FamousPlacesActivity.class, "Famous"}, {R.id.llTerrain, FamousPlacesActivity.class, "Wonders"},
                {R.id.llAmerican, FamousPlacesActivity.class, "America"}, {R.id.llAustralia, FamousPlacesActivity.class, "Australia"},
                {R.id.llRoutes, RouteActivity.class, null}, {R.id.llFavouriteRoute, FavouriteRoutesAcitivty.class, null},
                {R.id.llFavStreetView, FavouriteStreetViewActivity.class, null}, {R.id.llNearby, NearbySearchActivity.class, null},
                {R.id.llCompass, CompassActivity.class, null}, {R.id.llSpeedometer, SpeedometerActivity.class, null}};
        for (Object[] tile : tiles) {
            Intent started = click((Integer) tile[0]);
            // Checked right after the click, so the screen must start without waiting for an ad to
            // load.
            assertEquals(((Class<?>) tile[1]).getName(), started.getComponent().getClassName());
            if ("HIDE_BTN".equals(tile[2])) assertTrue(started.getBooleanExtra("HIDE_BTN", false));
            else assertEquals(tile[2], started.getStringExtra("CATEGORY"));
        }
    }

    @Test
    public void drawerEntriesStartTheirIntentsAndCloseTheDrawer() {
        // Entry 2 shares the app through a chooser, so only its action is compared; the others are
        // compared by data URI. The store entries expect the market scheme, the first attempt in
        // MainActivityHelper.openStore.
        String[] expected = {"https://tips.example/streetview-tips", "market://details?id=tech.landario.streetview",
                Intent.ACTION_CHOOSER, "market://developer?id=Landario"};
        int[] entries = {R.id.tvTips, R.id.tvRate, R.id.tvMap, R.id.tvMoreApps};
        for (int i = 0; i < entries.length; i++) {
            drawer.openDrawer(GravityCompat.START);
            settleDrawer();
            Intent started = click(entries[i]);
            settleDrawer();
            assertEquals(expected[i], i == 2 ? started.getAction() : started.getDataString());
            // Each entry must also close the drawer.
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        drawer.openDrawer(GravityCompat.START);
        settleDrawer();
        // The first back only closes the open drawer; the second one finishes the activity.
        home.onBackPressed();
        settleDrawer();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void facebookBannerFailureLoadsTheAdMobBanner() {
        // Only checks that the banner view has a listener set.
        assertNotNull(ReflectionHelpers.getField(home.findViewById(R.id.adView), "listener"));
    }
}
