/*
 * JUnit rule that drives the app in Robolectric. Helpers find views and tap rows. They also wait
 * on the database and adapters by idling the main looper while background work runs on real
 * threads. Database checks open a separate connection to the app's file each time. After each test
 * it clears the singletons and resets Parse, so the next test builds them again against a new
 * database.
 */
package com.pelvatro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.pelvatro.addins.PopupItemBean;
import com.pelvatro.addins.UpdateManager;
import com.pelvatro.briefcase.BriefcaseManager;
import com.pelvatro.exhibitors.ExhibitorManager;
import com.pelvatro.fdc2016.MainActivity;
import com.pelvatro.fdc2016.R;
import com.pelvatro.session.SessionManager;
import com.pelvatro.speaker.SpeakerManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as the app does and waits for what runs off the main thread: loaders and
 * requests to the event server replacement (stubs/eventserver, started by .ci/run). Each test gets a
 * fresh database, so the app's single instances are dropped between tests.
 */
public class AppRule extends ExternalResource {
    /**
     * Set by start, so the instance helpers below need start to run first.
     */
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    /** Starts the app and lets its automatic update fill the database from the event server. */
    public MainActivity start() {
        return start(false);
    }

    /** The same, with the sponsor splash that the app shows once per process when splash is true. */
    public MainActivity start(boolean splash) {
        try {
            // MainActivity's static flag is set before the activity is built, so onCreate sees the
            // requested splash state.
            java.lang.reflect.Field flag = MainActivity.class.getDeclaredField("flag");
            flag.setAccessible(true);
            flag.set(null, splash);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // setup() moves the activity through create, start and resume, which starts the automatic
        // update.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Rows in both sponsorScreen and Exhib_Booths are taken as the sign that the update has
        // stored its data.
        waitFor(() -> count("Select * From sponsorScreen") > 0 && count("Select * From Exhib_Booths") > 0);
        idle();
        return activity;
    }

    /** Idles the main looper until the condition holds, for 20 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 20000 ms from now. Each round idles the main looper to deliver
        // callbacks, then sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static SQLiteDatabase db() {
        // OPEN_READWRITE without CREATE_IF_NECESSARY fails when the file does not exist, so count
        // checks first. The caller must close the connection.
        return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("PelvaTro.db").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
    }

    public static int count(String sql, String... args) {
        if (!RuntimeEnvironment.getApplication().getDatabasePath("PelvaTro.db").exists()) {
            // Before the app creates the file, this reports 0, so waitFor keeps polling instead of
            // failing.
            return 0;
        }
        SQLiteDatabase db = db();
        Cursor cursor = db.rawQuery(sql, args);
        // Counts every row the query returns, then closes both cursor and connection.
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    /** The fragment in the activity's content container once pending work has run. */
    public Fragment screen() {
        // Idling first commits pending fragment transactions, so the screen just opened is found.
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits until the fragment's list holds rows, then taps the row at position. */
    public static void tap(AdapterView<?> list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // A fresh row view is built for the click, so the row need not be laid out on screen.
        View row = adapter.getView(position, null, list);
        list.performItemClick(row, position, adapter.getItemId(position));
        idle();
    }

    /**
     * Taps a row and opens the screen it commits, running nothing else, so that screen's loaders
     * and requests have not delivered yet.
     */
    public Fragment openBeforeItLoads(AdapterView<?> list, int position) {
        // There is no wait or idle here. The list must already hold the row, and only the fragment
        // transaction is run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    public static String text(AdapterView<?> list, int position, int textId) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // Builds the row view to read its text, after waiting for the row to exist.
        View row = ((ListAdapter) list.getAdapter()).getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /** Taps a drawer entry and returns the screen it opens. */
    public Fragment drawer(int position) {
        // The navigation drawer fragment's root view is its ListView.
        tap((ListView) activity.mNavigationDrawerFragment.getView(), position);
        return screen();
    }

    /** Taps a row of the current screen's list (by its id) and returns the screen then shown. */
    public Fragment tap(int listId, int position) {
        // Goes through screen(), so pending transactions run before the list is looked up.
        tap((AdapterView<?>) screen().getView().findViewById(listId), position);
        return screen();
    }

    public AdapterView<?> list(int listId) {
        AdapterView<?> list = (AdapterView<?>) screen().getView().findViewById(listId);
        // Waits only for an adapter to be set, not for any rows.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    public int rows(int listId) {
        AdapterView<?> list = list(listId);
        // Idles once more so a delivery already queued can replace the adapter before counting.
        idle();
        return list.getAdapter().getCount();
    }

    /** Types into the search view of the action bar. */
    public void search(int itemId, String text) {
        RoboMenu menu = new RoboMenu(activity);
        // Building the options panel runs the fragments' onCreateOptionsMenu, which attaches the
        // search listener.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        ((SearchView) menu.findItem(itemId).getActionView()).setQuery(text, true);
        idle();
    }

    /** Taps the entry of the latest options dialog by its name. */
    public void option(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The options dialog's list holds PopupItemBean items, which are matched by their name.
        ListView list = (ListView) dialog.findViewById(R.id.custom_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((PopupItemBean) list.getAdapter().getItem(i)).getName().equals(name)) {
                tap(list, i);
                return;
            }
        }
        // Reached only when no entry's name matches.
        throw new AssertionError("no option " + name);
    }

    public String text(int viewId) {
        return ((TextView) screen().getView().findViewById(viewId)).getText().toString();
    }

    public String webPage() {
        // The current screen's root view must itself be a WebView.
        WebView view = (WebView) screen().getView();
        return shadowOf(view).getLastLoadedUrl();
    }


    @Override
    protected void after() {
        // Each class must keep a static field named "_" plus its simple name, such as
        // _SpeakerManager. Nulling it makes the next get() build a new instance against the new
        // database.
        for (Class<?> single : new Class<?>[] {SessionManager.class, SpeakerManager.class, BriefcaseManager.class,
                ExhibitorManager.class, UpdateManager.class}) {
            try {
                java.lang.reflect.Field field = single.getDeclaredField("_" + single.getSimpleName());
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        try {
            // Each test's Application initialises Parse again.
            java.lang.reflect.Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
            reset.setAccessible(true);
            reset.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
