/*
 * Drives the exhibitor list and the floor plan from the drawer, starting the activity anew before
 * each test. The first test searches the list, opens one exhibitor's info, adds it to the
 * briefcase and follows it to its booth. The second uses the floor plan menu to show either the
 * whole hall or only the booths in the briefcase. tapBooth turns a booth's stored coordinates into
 * view pixels and sends a touch there, and tapping a booth opens that booth's exhibitor info.
 */
package com.pelvatro.floorplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import com.pelvatro.AppRule;
import com.pelvatro.briefcase.BriefcaseManager;
import com.pelvatro.exhibitors.ExhibitorInfoFragment;
import com.pelvatro.exhibitors.FloorPlanBean;
import com.pelvatro.fdc2016.MainActivity;
import com.pelvatro.fdc2016.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The exhibitors and the floor plan, reached from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class FloorplanTest {
    @Rule
    public AppRule app = new AppRule();
    MainActivity activity;

    @Before
    public void startApp() {
        activity = app.start();
    }

    @Test
    public void exhibitorsAreSearchedAndAddedAndTheirBoothShownOnThePlan() {
        app.drawer(2);
        // Drawer position 2 opens EventInfo, and row 2 of its list leads to the exhibitor list
        // with three exhibitors.
        app.tap(R.id.lv_event_info, 2);
        assertEquals(3, app.rows(R.id.lv_exhibitor_list));
        app.search(R.id.exhibitor_list_search, "radiography");
        // The search filters asynchronously, so the test waits until only one row is left.
        AppRule.waitFor(() -> app.list(R.id.lv_exhibitor_list).getAdapter().getCount() == 1);
        assertEquals("Booth: 210", AppRule.text(app.list(R.id.lv_exhibitor_list), 0, R.id.native_exhibitor_list_item_booth));
        app.openBeforeItLoads(app.list(R.id.lv_exhibitor_list), 0);
        shadowOf(activity).clickMenuItem(R.id.infoBtn);
        assertTrue(app.screen() instanceof ExhibitorInfoFragment);
        AppRule.waitFor(() -> app.text(R.id.exhibitorInfo).contains("Digital radiography"));
        app.screen().getView().findViewById(R.id.btnexhibitorInfo).performClick();
        app.option("Notes");
        // Notes is refused with a toast while the exhibitor is not yet in the briefcase.
        assertEquals("Please Add Exhibitor To Briefcase Before Adding Note", ShadowToast.getTextOfLatestToast());
        app.option("Add Briefcase");
        // Adding to the briefcase stores the exhibitor id 203 together with its booth number 210.
        assertEquals(1, AppRule.count("Select * From XR_Briefcase Where Exhib_ID = '203' and Booth_Num = '210'"));
        app.screen().getView().findViewById(R.id.btnexhibitorInfo).performClick();
        app.option("View Booth");
        Floorplan plan = (Floorplan) app.screen();
        assertEquals("203", plan.marked_exhib_id);
        // Booths load in the background, so the test waits until all three are present.
        AppRule.waitFor(() -> plan.booths.size() == 3);
        tapBooth(plan, "101");
        assertTrue(app.screen() instanceof ExhibitorInfoFragment);
        AppRule.waitFor(() -> app.text(R.id.exhibitorInfo).contains("Instruments"));
    }

    /** Lays the plan out on the screen and taps the middle of the booth with that number. */
    void tapBooth(Floorplan plan, String number) {
        View view = plan.getView();
        // The plan is measured and laid out at an exact 360 by 480 size so that touch coordinates
        // fall inside a sized view.
        view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 360, 480);
        for (FloorPlanBean booth : plan.booths) {
            if (booth.getBooth_Num().equals(number)) {
                float scale = 360f / 180f;
                // Worked example: for Top_X 10 and Calc_W 80, x is (10 + 40) * 2 = 100, the
                // horizontal middle of the booth scaled to the 360-pixel view.
                float x = (float) (booth.getTop_X() + booth.getCalc_W() / 2) * scale;
                float y = (float) (booth.getTop_Y() + booth.getCalc_H() / 2) * scale;
                // Only an ACTION_UP event is sent, and it alone selects the booth.
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
                // The looper is idled so the screen change started by the tap has run before the
                // caller checks app.screen().
                AppRule.idle();
                return;
            }
        }
        // The test fails if no loaded booth has that number.
        throw new AssertionError("no booth " + number);
    }

    @Test
    public void theFloorPlanMenuShowsTheHallOrOnlyTheBriefcasesBooths() {
        // One exhibitor is put into the briefcase before the menu opens, so the second menu entry
        // shows exactly one booth, 102.
        BriefcaseManager.get(activity).insertBriefcaseExhibitor("202", "102");
        app.drawer(4);
        Floorplan hall = (Floorplan) app.tap(R.id.lv_floorplan_menu, 0);
        AppRule.waitFor(() -> hall.booths.size() == 3);
        // Popping the back stack returns to the menu so its second entry can be tapped.
        activity.getFragmentManager().popBackStackImmediate();
        Floorplan mine = (Floorplan) app.tap(R.id.lv_floorplan_menu, 1);
        AppRule.waitFor(() -> mine.booths.size() == 1);
        tapBooth(mine, "102");
        AppRule.waitFor(() -> app.text(R.id.exhibitorInfo).contains("Crowns"));
    }

}
