/*
 * Starts the app, waits until the PARSE log reports the broadcast subscription, and then asks the
 * local Parse server's REST installations endpoint for the current installation. The subscription
 * is proved by the channels list holding the empty-string channel, which Parse uses for broadcast
 * pushes.
 */
package com.pelvatro.fdc2016;

import static org.junit.Assert.assertTrue;

import com.parse.ParseInstallation;
import com.pelvatro.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The start's push subscription against the Parse server that stubs/parse/start.sh runs.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsePushTest {
    @Rule
    public AppRule app = new AppRule();

    static String installation(String installationId) throws Exception {
        // The where clause is a JSON object matching installationId, URL-encoded so it can travel
        // as a query parameter.
        String where = URLEncoder.encode("{\"installationId\":\"" + installationId + "\"}", "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://localhost:1337/parse/installations?where=" + where).openConnection();
        connection.setRequestProperty("X-Parse-Application-Id", "fdc2016");
        // The installations class is read with the master key rather than with a client key.
        connection.setRequestProperty("X-Parse-Master-Key", "fdc2016-master");
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theInstallationIsSubscribedToTheBroadcastChannel() throws Exception {
        app.start();
        AppRule.waitFor(() -> ShadowLog.getLogsForTag("PARSE").stream().anyMatch(
                log -> log.msg.equals("Successfully subscribed to Parse broadcast Push Notifications")));
        String stored = installation(ParseInstallation.getCurrentInstallation().getInstallationId());
        assertTrue(stored, stored.contains("\"channels\":[\"\"]"));
    }
}
