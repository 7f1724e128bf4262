/*
 * Tests the network work done at app start against a local server: the byte layout of the stats
 * upload, app registration, and an upload to a port where nothing listens. prepareStart stores
 * settings and two human records before the home screen is built. logged searches TJLog messages,
 * which the tests poll with TKWait to learn when the background work has ended.
 */
package com.rennedor.tenthousand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.rennedor.framework.TJAndroidFactory;
import com.rennedor.framework.TJAppRegistration;
import com.rennedor.framework.TJDeviceTools;
import com.rennedor.framework.TJFactory;
import com.rennedor.framework.TJLog;
import com.rennedor.framework.TJLogEntry;
import com.rennedor.framework.TJSettings;
import com.rennedor.stubs.TJWebServicesStandIn;
import com.rennedor.tenthousandlite.R;

import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(TKTestRunner.class)
public class TKStatsUploadTest {

    /** Settings and stats the app start finds: games url, uploads on, debug log, two players. */
    private static void prepareStart(int port) {
        Application app = RuntimeEnvironment.getApplication();
        TJFactory.init(new TJAndroidFactory(app));
        TJSettings.setTJGamesUrl("localhost:" + port);
        TJSettings.setLogLevel(TJLogEntry.LEVEL_DEBUG);
        TKSettings.setUploadScoresEnabled(true);
        TKFactory.init(new TKAndroidFactory(app));
        for (String name : new String[] {"Ann", "Bob"}) {
            TKUserStats stats = TKStatsDB.getUserStats(new TKPlayer(0, TKSettings.PLAYER_TYPE_HUMAN, name));
            // wins is the name's length, 3 for both Ann and Bob, and is checked later as
            // name.length().
            stats.wins = name.length();
            // Two records of 3000 points each give the device total of 6000 checked in the
            // payload.
            stats.totalPoints = 3000;
            stats.hasEndGameData = true;
            stats.gameScore = 3000;
            TKStatsDB.setUserStats(stats);
        }
    }

    /**
     * True if any log entry's message contains the text.
     */
    private static boolean logged(String text) {
        for (Object entry : TJLog.getLog()) {
            if (((TJLogEntry) entry).message.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startUploadsThePayloadInItsLayout() throws Exception {
        TJWebServicesStandIn web = TJWebServicesStandIn.start(0);
        try {
            prepareStart(web.getPort());
            Robolectric.buildActivity(TKHomeScreen.class).setup();
            TKWait.until("the upload to finish", () -> logged("didFinish, exitCode=0"));

            // Two players with 6-byte names (UTF-16LE "Ann", "Bob"): 24+44+48+4+155+155, the
            // 430 bytes of TKStatsUploader's example.
            TJWebServicesStandIn.Upload upload = web.getLastUpload();
            assertEquals(1, web.getUploads().size());
            // The per-player size is 155 = 1 length byte + 6 name bytes + 35 ints (140 bytes) + an
            // 8-byte long, and 24+44+48+4+2×155 = 430.
            assertEquals(430, upload.size());
            ByteBuffer b = ByteBuffer.wrap(upload.payload()).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals(1, b.getInt(0));
            // Bytes 4 to 23 hold the 20-byte binary device id.
            assertArrayEquals(TJDeviceTools.getBinaryDeviceId(), Arrays.copyOfRange(upload.payload(), 4, 24));
            assertEquals(TKSettings.getNumberOfPlayers(), b.get(24 + 8));
            // The score target is an int at 24+8+5+4+8+4 = 53.
            assertEquals(TKSettings.getScoreTarget(), b.getInt(24 + 8 + 5 + 4 + 8 + 4));
            assertEquals(2, b.getInt(68 + 8)); // device stats: human games played
            assertEquals(6000, b.getLong(68 + 16)); // total human points
            // At 116 = 24+44+48 sits the player count, and the player records start at 120.
            assertEquals(2, b.getInt(116));
            Set<String> names = new HashSet<String>();
            int offset = 120;
            for (int i = 0; i < 2; i++) {
                // One length byte, followed by that many UTF-16LE bytes of the name.
                int nameLength = b.get(offset);
                String name = new String(upload.payload(), offset + 1, nameLength, "UTF-16LE");
                names.add(name);
                int fields = offset + 1 + nameLength;
                // A shortest game that was never reached is sent as 0.
                assertEquals(0, b.getInt(fields + 4)); // shortest game to 3000: never reached
                assertEquals(name.length(), b.getInt(fields + 24)); // wins
                assertEquals(3000, b.getLong(fields + 4 * 35)); // total points last
                // Moves past the 140 bytes of ints and the 8-byte total to the next record.
                offset = fields + 4 * 35 + 8;
            }
            assertEquals(430, offset);
            // Compared as a set, so the order of the records is not checked.
            assertEquals(new HashSet<String>(Arrays.asList("Ann", "Bob")), names);
        } finally {
            web.stop();
        }
    }

    @Test
    public void registerAppPostsOnceAndStoresTheVersionAfter201() throws Exception {
        TJWebServicesStandIn web = TJWebServicesStandIn.start(0);
        try {
            Robolectric.buildActivity(TKHomeScreen.class).setup();
            TJSettings.setTJGamesUrl("localhost:" + web.getPort());
            assertNull(TJSettings.getRegisteredAppVersion());

            TJAppRegistration.registerApp();
            TKWait.until("the registered version", () -> TJSettings.getRegisteredAppVersion() != null);
            assertEquals(TJDeviceTools.getAppVersion(), TJSettings.getRegisteredAppVersion());
            assertEquals(1, web.getRegistrations().size());
            // The version is stored only after the server has answered 201.
            assertEquals(201, web.getRegistrations().get(0).status());
            assertEquals(TJDeviceTools.getDeviceIdAsHexString(), web.getRegistrations().get(0).deviceId());

            // A second call, once the version is stored, posts nothing; the sleep gives any such
            // post time to arrive before the count is checked.
            TJAppRegistration.registerApp();
            Thread.sleep(500);
            assertEquals(1, web.getRegistrations().size());
        } finally {
            web.stop();
        }
    }

    @Test
    public void withNoServerTheUploadEndsWithAConnectErrorAndTheAppCarriesOn() throws Exception {
        int port;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening on it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        prepareStart(port);
        TKHomeScreen home = Robolectric.buildActivity(TKHomeScreen.class).setup().get();
        TKWait.until("the upload to fail", () -> logged("didFinish, exitCode="));

        // The Apache client connects inside execute, i.e. in the send step.
        assertTrue(logged("didFinish, exitCode=2"));
        assertTrue(logged("Method=send, Exception=java.net.ConnectException"));
        // The app carries on: startup is logged, the activity is not finishing, and the stats
        // dialog still opens.
        assertTrue(logged("App Start"));
        assertFalse(home.isFinishing());
        home.findViewById(R.id.StatsButton).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
