/*
 * Starts MainActivity through the rule and prints a text snapshot of what a user would see,
 * without asserting anything. The snapshot shows the action bar title and the fragment shown over
 * home, before and after three seconds of main looper time. It also lists every drawer entry with
 * its position, says whether the banner is shown, and gives the downloaded row counts for
 * sessions, speakers, exhibitors and the sponsor screen. Everything is collected in one
 * StringBuilder and written to standard output at the end.
 */
package com.pelvatro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvatro.fdc2016.MainActivity;
import com.pelvatro.fdc2016.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The app's start (./start.sh), not a test: MainActivity as a user opens it, then what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void start() {
        MainActivity activity = app.start(true);
        StringBuilder screen = new StringBuilder("\n=== " + activity.getActionBar().getTitle() + " ===\n");
        screen.append("Shown over Home: ").append(app.screen().getClass().getSimpleName()).append('\n');
        // Advancing the main looper by three seconds runs anything the home screen has posted with
        // a delay, so the second line can show a different screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen.append("After 3 s: ").append(app.screen().getClass().getSimpleName()).append('\n');
        screen.append("Drawer:\n");
        ListView drawer = (ListView) activity.mNavigationDrawerFragment.getView();
        // Each entry is printed with its position, the number a drawer tap uses to reach it.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            screen.append("  ").append(i).append(' ').append(AppRule.text(drawer, i, android.R.id.text1)).append('\n');
        }
        screen.append("Banner: ").append(activity.findViewById(R.id.banner).isShown() ? "shown" : "hidden").append('\n');
        // The counts come from direct queries on the app's database after start, showing what the
        // automatic update stored.
        screen.append("Downloaded: ").append(AppRule.count("Select * From Sessions")).append(" sessions, ")
                .append(AppRule.count("Select * From Speakers")).append(" speakers, ")
                .append(AppRule.count("Select * From Exhibitors")).append(" exhibitors, ")
                .append(AppRule.count("Select * From sponsorScreen")).append(" sponsor screen\n");
        System.out.println(screen);
    }
}
