/*
 * Runs the app against a local event server and checks the automatic update at start, the manual
 * update from the home menu, and the behaviour when the server address points at an empty path. It
 * also checks that briefcase changes by a logged-in attendee reach the server. Tests start
 * MainActivity through the rule and inspect the database with AppRule.count and AppRule.db. The
 * post helper talks to the server directly to read back what it stored.
 */
package com.pelvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import com.pelvatro.addins.UpdateApplication;
import com.pelvatro.addins.UpdateDownloader;
import com.pelvatro.briefcase.BriefcaseManager;
import com.pelvatro.fdc2016.MainActivity;
import com.pelvatro.fdc2016.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The app against the event server replacement that .ci/run starts (stubs/eventserver).
 */
@RunWith(RobolectricTestRunner.class)
public class EventServerTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void theAutomaticUpdateFillsTheTablesFromTheServer() {
        app.start();
        // Expected row counts per table after start, as "table:count". The whole pair serves as
        // the assertion message, so a failure names the table.
        String[] filled = {"Sessions:4", "Speakers:3", "XR_Speakers:5", "Session_Paperwork:1", "Exhibitors:3",
                "Super_Cats:2", "Sub_Cats:1", "XR_Exhib_Cats:4", "Contacts:1", "Exhib_Booths:3", "sponsorScreen:1"};
        for (String table : filled) {
            String[] nameAndCount = table.split(":");
            assertEquals(table, Integer.parseInt(nameAndCount[1]), AppRule.count("Select * From " + nameAndCount[0]));
        }
        // After the update, no exhibitors row in Update_Control keeps an empty Last_Update.
        assertEquals(0, AppRule.count("Select * From Update_Control Where module = 'exhibitors' and Last_Update = ''"));
    }

    @Test
    public void theManualUpdateFromHomesMenuDownloadsAgain() {
        MainActivity activity = app.start();
        SQLiteDatabase db = AppRule.db();
        // Sessions are emptied first, so the 4 rows awaited below can only come from the new
        // download.
        db.execSQL("Delete From Sessions");
        db.close();
        shadowOf(activity).clickMenuItem(R.id.updateBtn);
        AppRule.waitFor(() -> AppRule.count("Select * From Sessions") == 4);
    }

    /** The activity, with the event server's address pointing where the server has nothing. */
    static Context wrongAddress(MainActivity activity) {
        Resources real = activity.getResources();
        // Resources built from the activity's assets, metrics and configuration. Only
        // R.string.pelvatro is changed, by appending "nothing-here/", and every other string is
        // passed through.
        Resources wrongAddress = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.pelvatro ? real.getString(id) + "nothing-here/" : real.getString(id);
            }
        };
        return new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return wrongAddress;
            }
        };
    }

    @Test
    public void aFailingServerShowsTheErrorAndFailedModulesCloseTheProgressDialog() {
        MainActivity activity = app.start();
        // A fresh UpdateApplication is initialised with the wrong-address context instead of the
        // activity's own.
        UpdateApplication updater = new UpdateApplication();
        updater.init(wrongAddress(activity));
        // Toasts are reset so that a toast from the app's start cannot satisfy the wait below.
        ShadowToast.reset();
        updater.updateChecker("Yes");
        AppRule.waitFor(() -> "Error Communicating With Server".equals(ShadowToast.getTextOfLatestToast()));
        ProgressDialog dialog = new ProgressDialog(activity);
        // The dialog must already be showing while the exhibitors download runs, and then be
        // dismissed once the failing request ends.
        new UpdateDownloader().downloadBasedOnMod(wrongAddress(activity), "exhibitors", "", "Yes", dialog);
        assertTrue(dialog.isShowing());
        AppRule.waitFor(() -> !dialog.isShowing());
    }

    static String post(String form) throws Exception {
        // setDoOutput turns the request into a POST with the form as its body. The output stream
        // is closed before the response is read.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8765/phoneData/data.cfc").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void addingASessionWhileLoggedInReachesTheServer() throws Exception {
        MainActivity activity = app.start();
        SQLiteDatabase db = AppRule.db();
        // Storing an e-mail and password in Attendee gives the app the login the briefcase sync
        // uses.
        db.execSQL("Insert Into Attendee (E_Mail, Password) Values ('lee@example.com', 'floss')");
        db.close();
        // Adding session 104 should reach the server. DownloadBriefcase is polled until its reply
        // contains "104" in quotes, with checked exceptions rethrown unchecked because the lambda
        // cannot throw them.
        BriefcaseManager.get(activity).insertBriefcaseSession("104");
        AppRule.waitFor(() -> {
            try {
                return post("method=DownloadBriefcase&attendee_id=lee@example.com&password=floss").contains("\"104\"");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // After the delete, the same query is polled until "104" disappears from the reply.
        BriefcaseManager.get(activity).deleteBriefcaseSession("104");
        AppRule.waitFor(() -> {
            try {
                return !post("method=DownloadBriefcase&attendee_id=lee@example.com&password=floss").contains("\"104\"");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
