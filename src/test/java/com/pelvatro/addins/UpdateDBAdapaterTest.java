/*
 * Drives UpdateManager's insert methods with JSON strings whose DATA array holds one array per
 * row, then reads the tables back with plain SQL to check which payload position lands in which
 * column. Each test gets a database from DataBaseHelper before UpdateManager.get runs, so the
 * manager works on that schema. The row helper returns the first row of a query as strings, and
 * the asserts join them with "|" so a whole row is compared in one string. Failing payloads are
 * mixed with good ones to show that a bad download leaves earlier rows and later inserts working.
 */
package com.pelvatro.addins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvatro.AppRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * UpdateDBAdapater's inserts from DATA payloads, through UpdateManager as UpdateDownloader calls
 * them, on the schema DataBaseHelper creates.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDBAdapaterTest {
    @Rule
    public AppRule app = new AppRule();
    UpdateManager manager;

    /**
     * The schema is created first, and the manager is fetched only after that, so the inserts
     * below have their tables.
     */
    @Before
    public void createDatabase() throws Exception {
        new DataBaseHelper(RuntimeEnvironment.getApplication()).createDataBase();
        manager = UpdateManager.get(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads every column of the first result row as text, so numbers come back in their stored
     * form, such as "101" or "1.0".
     */
    static String[] row(String sql, String... args) {
        SQLiteDatabase db = AppRule.db();
        Cursor cursor = db.rawQuery(sql, args);
        // The query is the failure message, so an empty result names the query that found nothing.
        assertTrue(sql, cursor.moveToFirst());
        String[] values = new String[cursor.getColumnCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = cursor.getString(i);
        }
        // The values are copied out before the cursor and database handle are closed, so each call
        // leaves nothing open for the next one.
        cursor.close();
        db.close();
        return values;
    }

    @Test
    public void sessionsReplaceTheTableCutIdsAtTheDotAndReformatTheDate() {
        // The first payload holds a row with id 7. After the second insert there is exactly one
        // row, so an insert replaces the whole table rather than adding to it.
        manager.insertSessions("{\"DATA\":[[7.0,\"Old\",\"T\",\"1.0\",\"01/02/2016\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\"]]}");
        manager.insertSessions("{\"DATA\":[[101.0,\"Keynote\",\"General\",\"204.0\",\"06/16/2016\",\"x\",\"08:00 AM\",\"0800\",\"09:00 AM\",\"Desc\",\"Topic\",\"x\",\"x\",\"Acme\",\"venue\",\"Lecture\",\"K101\",\"Detail\",\"1\",\"1\",\"cme\",\"survey\"]]}");
        assertEquals(1, AppRule.count("Select * From Sessions"));
        // Trace of the second row: 101.0 becomes "101", "204.0" becomes "204", and "06/16/2016" is
        // kept and also stored as "2016-06-16". Positions 13, 14, 16, 17, 18, 20 and 21 feed
        // Sponsor, venueLink, Session_Code, SessionDetail, hasRating, CMELink and surveylink.
        assertEquals("101|Keynote|General|204|06/16/2016|2016-06-16|Acme|venue|K101|Detail|1|cme|survey",
                String.join("|", row("Select Session_ID,Title,Track,Room,Start_Date,start_date_format,Sponsor,venueLink,"
                        + "Session_Code,SessionDetail,hasRating,CMELink,surveylink From Sessions")));
    }

    @Test
    public void aDownloadThatFailsToReadKeepsTheStoredRowsAndLeavesNoTransactionOpen() {
        manager.insertSessions("{\"DATA\":[[101.0,\"Keynote\",\"General\",\"204.0\",\"06/16/2016\",\"x\",\"08:00 AM\",\"0800\",\"09:00 AM\",\"Desc\",\"Topic\",\"x\",\"x\",\"Acme\",\"venue\",\"Lecture\",\"K101\",\"Detail\",\"1\",\"1\",\"cme\",\"survey\"]]}");
        // "Error" is not JSON. The calls after it must still succeed, which shows that the failed
        // read neither throws here nor leaves a transaction open.
        manager.insertExhibitors("Error");
        // A row with only two of the session fields is rejected, and the stored Keynote row
        // survives instead of being cleared.
        manager.insertSessions("{\"DATA\":[[102.0,\"Short\"]]}");
        assertEquals("Keynote", row("Select Title From Sessions")[0]);
        // A two-field notification row adds nothing. The five-field row that follows is the only
        // row counted.
        manager.insertNotifications("{\"DATA\":[[\"1\",\"Welcome\"]]}");
        manager.insertNotifications("{\"DATA\":[[\"2\",\"Room\",\"b\",\"full\",\"2016-06-16\"]]}");
        assertEquals(1, AppRule.count("Select * From NotificationTracker"));
    }

    @Test
    public void categoriesAndBoothsAreReadCrosswise() {
        manager.insertSuperCats("{\"DATA\":[[\"Supplies\",\"1.0\",\"Products\"]]}");
        manager.insertSubCats("{\"DATA\":[[\"Imaging\",\"3.0\",\"Products\"]]}");
        manager.insertXRCats("{\"DATA\":[[3.0,201.0,20103.0]]}");
        manager.insertFloorplan("{\"DATA\":[[201,1,\"101.0\",10,20,90,80,80,60,8]]}");
        // The super category payload puts the name first and the id second. The id keeps its text
        // form "1.0", while the sub category id "3.0" is stored as 3.
        assertEquals("1.0|Supplies", String.join("|", row("Select Super_Cats_ID,Cat_Name From Super_Cats")));
        assertEquals("3|Imaging", String.join("|", row("Select Cat_ID,Cat_Name From Sub_Cats")));
        // The cross-reference payload [3.0, 201.0, 20103.0] is stored in reverse: XR id 20103,
        // exhibitor 201, category 3.
        assertEquals("20103|201|3", String.join("|", row("Select XR_Exhib_Cat_ID,Exhib_ID,Cat_ID From XR_Exhib_Cats")));
        // Floor plan payload positions map as 0 to Exhib_ID, 2 to Booth_Num, 3 and 4 to Top_X and
        // Top_Y, 5 and 6 to Bottom_X and Bottom_Y, 7 and 8 to Calc_W and Calc_H, and 9 to Plan_ID.
        // Booth_ID reads 0, not the 1 at position 1.
        assertEquals("0|101|201|10|20|80|60|90|80|8", String.join("|",
                row("Select Booth_ID,Booth_Num,Exhib_ID,Top_X,Top_Y,Calc_W,Calc_H,Bottom_X,Bottom_Y,Plan_ID From Exhib_Booths")));
    }

    @Test
    public void contactsLandInContactsNotInTheCategoryLinks() {
        manager.insertContacts("{\"DATA\":[[901.0,201.0,\"Sales\",\"Tom\",\"Reed\",\"Manager\",\"404\",\"\",\"tom@acme.example\"]]}");
        // The contact row must not be written into the category link table.
        assertEquals(0, AppRule.count("Select * From XR_Exhib_Cats"));
        assertEquals("901|Sales|201|Tom|tom@acme.example",
                String.join("|", row("Select Contact_ID,Contact_Type,Exhib_ID,First_Name,Email From Contacts")));
    }

    @Test
    public void notificationsAlreadyStoredKeepTheirReadState() {
        manager.insertNotifications("{\"DATA\":[[\"1\",\"Welcome\",\"b\",\"full\",\"2016-06-15\"]]}");
        manager.updateNotificationRead("1");
        // The second download repeats pk 1 alongside a new pk 2. The repeated row must keep the
        // "Yes" that updateNotificationRead set, and the new row starts at "No".
        manager.insertNotifications("{\"DATA\":[[\"1\",\"Welcome\",\"b\",\"full\",\"2016-06-15\"],[\"2\",\"Room\",\"b\",\"full\",\"2016-06-16\"]]}");
        assertEquals(2, AppRule.count("Select * From NotificationTracker"));
        assertEquals("Yes", row("Select NotifRead From NotificationTracker Where pk = '1'")[0]);
        assertEquals("No", row("Select NotifRead From NotificationTracker Where pk = '2'")[0]);
        Cursor newestFirst = manager.queryNotifications();
        newestFirst.moveToFirst();
        // queryNotifications puts pk 2 first, the row with the later date.
        assertEquals("2", newestFirst.getString(newestFirst.getColumnIndex("pk")));
        newestFirst.close();
    }

    @Test
    public void aModuleNeedsUpdateOnceForEachNewDate() {
        // The first call with a date returns true and stores that date. The same date then returns
        // false, and any other date returns true again.
        assertTrue(manager.checkModuleNeedsUpdate("exhibitors", "06/01/2016 10:00:00"));
        assertFalse(manager.checkModuleNeedsUpdate("exhibitors", "06/01/2016 10:00:00"));
        assertEquals("06/01/2016 10:00:00", manager.getModuleDate("exhibitors"));
        assertTrue(manager.checkModuleNeedsUpdate("exhibitors", "06/02/2016 10:00:00"));
    }

    @Test
    public void sponsorScreensAreInsertedThenUpdatedStampTheSponsorModuleAndAreFoundByLocation() {
        // Position 6 of the payload is screenHeight (470), position 2 is the location that
        // SponsorScreenBean searches on, and position 3 is lastUpdated.
        manager.insertUpdateSponsorScreen("{\"DATA\":[[\"0\",\"http://a/0.png\",\"Session\",\"05/01/2016 09:00:00\",\"1\",\"320\",\"470\"]]}");
        manager.insertUpdateSponsorScreen("{\"DATA\":[[\"1\",\"http://a/1.png\",\"HomeScreen\",\"05/01/2016 09:00:00\",\"1\",\"320\",\"470\"]]}");
        assertEquals("470", row("Select screenHeight From sponsorScreen")[0]);
        // The same _id with a new image and date updates the stored row in place, so a count of
        // one proves no duplicate was added.
        manager.insertUpdateSponsorScreen("{\"DATA\":[[\"1\",\"http://a/2.png\",\"HomeScreen\",\"05/02/2016 09:00:00\",\"1\",\"320\",\"470\"]]}");
        assertEquals(1, AppRule.count("Select * From sponsorScreen Where _id = '1'"));
        assertEquals("http://a/2.png|05/02/2016 09:00:00|470", String.join("|",
                row("Select imageUrl,lastUpdated,screenHeight From sponsorScreen Where _id = '1'")));
        // Storing sponsor screens stamps the "sponsorScreen" module date, while "globalUpdate"
        // stays at the empty string.
        assertTrue(manager.getModuleDate("sponsorScreen").length() > 0);
        assertEquals("", manager.getModuleDate("globalUpdate"));
        SponsorScreenBean home = new SponsorScreenBean(RuntimeEnvironment.getApplication());
        // Looking up "HomeScreen" must find the updated row, so its image URL is the one from the
        // second payload.
        home.getSponsrLoc("HomeScreen").getRecord();
        assertEquals("http://a/2.png", home.getimageUrl());
    }
}
