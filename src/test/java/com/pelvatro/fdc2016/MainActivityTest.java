/*
 * Starts MainActivity through AppRule and checks the splash, the navigation drawer and the
 * database that the first start creates. With start(true), a SplashFragment shows first and gives
 * way to Home once the main looper has idled three seconds, unless another screen was opened
 * first. The drawer is a ListView of ten entries whose positions map to screens. The last test
 * restarts the activity to show that the stored database survives.
 */
package com.pelvatro.fdc2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.pelvatro.AppRule;
import com.pelvatro.addins.SplashFragment;
import com.pelvatro.addins.WebViewFragment;
import com.pelvatro.alerts.AlertsHomeFragment;
import com.pelvatro.briefcase.BriefcaseHomeFragment;
import com.pelvatro.eventinfo.EventInfo;
import com.pelvatro.floorplan.FloorPlanMenu;
import com.pelvatro.gaming.GamingHomeFragment;
import com.pelvatro.messagecenter.MessageCenterListFragment;
import com.pelvatro.socialmedia.SocialMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void startsWithHomeBannerDrawerAndASplashThatClosesItself() {
        MainActivity activity = app.start(true);
        assertTrue(app.screen() instanceof SplashFragment);
        // The main looper is advanced by three seconds so that the splash's delayed close can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(app.screen() instanceof Home);
        assertEquals("Home", activity.getActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner).getVisibility());
        ListView drawer = (ListView) activity.mNavigationDrawerFragment.getView();
        // The drawer lists ten entries, and position 8 reads "Scavenger Hunt".
        assertEquals(10, drawer.getAdapter().getCount());
        assertEquals("Scavenger Hunt", AppRule.text(drawer, 8, android.R.id.text1));
        assertFalse(activity.mNavigationDrawerFragment.isDrawerOpen());
    }

    @Test
    public void aScreenOpenedOverTheSplashStaysAfterThreeSeconds() {
        app.start(true);
        assertTrue(app.drawer(2) instanceof EventInfo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A screen opened before the three seconds pass is not replaced when the splash timer
        // fires.
        assertTrue(app.screen() instanceof EventInfo);
        // Opening drawer position 0 brings the splash back, and it again closes to Home.
        app.drawer(0);
        assertTrue(app.screen() instanceof SplashFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(app.screen() instanceof Home);
    }

    @Test
    public void tappingHomesImageOpensTheDrawer() {
        MainActivity activity = app.start();
        activity.findViewById(R.id.homeBackground).performClick();
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        AppRule.waitFor(() -> {
            // computeScroll advances the drawer's slide on each poll, without which isDrawerOpen
            // would not become true in this test.
            drawerLayout.computeScroll();
            return activity.mNavigationDrawerFragment.isDrawerOpen();
        });
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        MainActivity activity = app.start();
        ListView drawer = (ListView) activity.mNavigationDrawerFragment.getView();
        // The array is indexed by drawer position. Position 0 is left null because it is checked
        // separately after the loop.
        Class<?>[] screens = {null, Home.class, EventInfo.class, BriefcaseHomeFragment.class, FloorPlanMenu.class,
                SocialMedia.class, WebViewFragment.class, MessageCenterListFragment.class, GamingHomeFragment.class,
                AlertsHomeFragment.class};
        for (int position = 2; position < screens.length; position++) {
            AppRule.tap(drawer, position);
            assertEquals(screens[position], app.screen().getClass());
        }
        // After the loop, position 0 leaves GamingHomeFragment showing, the screen opened just
        // before Alerts.
        AppRule.tap(drawer, 0);
        assertTrue(app.screen() instanceof GamingHomeFragment);
        AppRule.tap(drawer, 1);
        assertTrue(app.screen() instanceof Home);
        // Returning to Home leaves no fragment back-stack entries.
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void theFirstStartCreatesTheDatabaseAndALaterStartKeepsIt() {
        app.start();
        String[] tables = {"Update_Control", "Sessions", "Speakers", "XR_Speakers", "Session_Paperwork", "Exhibitors",
                "Super_Cats", "Sub_Cats", "XR_Exhib_Cats", "Contacts", "Exhib_Booths", "SessionTracks",
                "NotificationTracker", "sponsorScreen", "Attendee", "XR_Briefcase", "Special_Events", "Sponsors",
                "ExhibitorCategories", "ExhibitorXRCategories"};
        for (String table : tables) {
            // Each table name is passed as a bind argument to a sqlite_master lookup, and exactly
            // one match is required.
            assertEquals(table, 1, AppRule.count("Select name From sqlite_master Where name = ?", table));
        }
        SQLiteDatabase db = AppRule.db();
        db.execSQL("Insert Into Attendee (E_Mail, Password) Values ('kept@example.com', 'x')");
        db.close();
        // The activity is destroyed and started again. The Attendee row inserted above must still
        // be there, so a later start keeps the existing database, and Update_Control still has
        // three rows.
        app.controller.pause().stop().destroy();
        app.start();
        assertEquals(1, AppRule.count("Select * From Attendee Where E_Mail = 'kept@example.com'"));
        assertEquals(3, AppRule.count("Select * From Update_Control"));
    }
}
