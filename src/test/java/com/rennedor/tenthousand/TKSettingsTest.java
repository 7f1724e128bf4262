/*
 * Checks TKSettings on a Robolectric application: the values read when nothing is stored, how the
 * player list follows the stored player count, and how the three computer index settings pick
 * entries from fixed tables. Before each test, setUp initialises TJFactory with a TJAndroidFactory
 * built on the current application.
 */
package com.rennedor.tenthousand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennedor.framework.TJAndroidFactory;
import com.rennedor.framework.TJFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;

@RunWith(TKTestRunner.class)
public class TKSettingsTest {

    @Before
    public void setUp() {
        // Runs before every test, on the application Robolectric gives that test; the defaults
        // test depends on nothing having been stored at this point.
        TJFactory.init(new TJAndroidFactory(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void defaultsWhileNothingIsStored() {
        assertEquals(10000, TKSettings.getScoreTarget());
        assertEquals(750, TKSettings.getMinimumScoreRequired());
        assertTrue(TKSettings.isExtraMultiplesEnabled());
        assertTrue(TKSettings.isAutoSelectScorableDiceEnabled());
        assertTrue(TKSettings.isOneLastTurnEnabled());
        assertTrue(TKSettings.isFarklePenaltyEnabled());
        assertTrue(TKSettings.isSmallStraightScoringEnabled());
        assertTrue(TKSettings.isThreePairScoringEnabled());
        assertTrue(TKSettings.isDiceAnimationsEnabled());
        // Of the flags checked here, only scoring hints and score upload default to off.
        assertFalse(TKSettings.isScoringHintsEnabled());
        assertTrue(TKSettings.isForceRollOnAllSelectedEnabled());
        assertFalse(TKSettings.isUploadScoresEnabled());
        // The three computer defaults are the index 2 entries of the tables in the index test
        // below: speed 600, aggression 600, random 0.1.
        assertEquals(600, TKSettings.getComputerRollSpeed());
        assertEquals(600, TKSettings.getComputerAggression());
        // A delta of 0f demands exact float equality, which holds because both sides use the
        // literal 0.1f.
        assertEquals(0.1f, TKSettings.getComputerRandomFactor(), 0f);

        // One human against the device.
        Vector players = TKSettings.getPlayers();
        assertEquals(2, players.size());
        // Default names are "Player N", with N one above the player's index.
        assertPlayer(players, 0, "Player 1", TKSettings.PLAYER_TYPE_HUMAN);
        assertPlayer(players, 1, "Player 2", TKSettings.PLAYER_TYPE_DEVICE);
    }

    @Test
    public void playersFollowTheCountFromZeroToFive() {
        // Names are stored for slots 0 to 3 only; the count loop still runs to 5 to show that the
        // list never grows past four.
        String[] names = {"Ann", "Bob", "Cy", "Dee"};
        for (int i = 0; i < 4; i++) {
            TKSettings.updatePlayerName(i, names[i]);
        }
        // Only the third slot's type is set, so the types array also expects slot 0 to stay human
        // and slots 1 and 3 to stay device by default.
        TKSettings.setPlayer3Type(TKSettings.PLAYER_TYPE_HUMAN);
        byte[] types = {TKSettings.PLAYER_TYPE_HUMAN, TKSettings.PLAYER_TYPE_DEVICE,
                TKSettings.PLAYER_TYPE_HUMAN, TKSettings.PLAYER_TYPE_DEVICE};

        // Count 0 expects an empty list, and count 5 expects four players through Math.min.
        for (byte count = 0; count <= 5; count++) {
            TKSettings.setNumberOfPlayers(count);
            Vector players = TKSettings.getPlayers();
            assertEquals("count " + count, Math.min(count, 4), players.size());
            // Counts rise from 0, so each pass checks that names and types stored earlier survive
            // every smaller count set before it.
            for (int i = 0; i < players.size(); i++) {
                assertPlayer(players, i, names[i], types[i]);
            }
        }
    }

    @Test
    public void computerTablesMapTheirIndexAndFallBackOutOfRange() {
        // Index 0 is the slowest roll and the least aggression; speed falls and aggression rises
        // as the index grows.
        long[] speeds = {1000, 800, 600, 400, 200};
        int[] aggressions = {200, 400, 600, 800, 1000};
        float[] randoms = {0.001f, 0.05f, 0.1f, 0.2f, 0.5f};
        // The loop runs from -1 to 5, one value below and one above the valid range 0 to 4.
        for (byte i = -1; i <= 5; i++) {
            TKSettings.setComputerSpeedFactorIndex(i);
            TKSettings.setComputerAggressionFactorIndex(i);
            TKSettings.setComputerRandomFactorIndex(i);
            // Out-of-range indices fall back to index 2: i = -1 and i = 5 both expect speed 600,
            // aggression 600 and random 0.1.
            int expected = (i < 0 || i > 4) ? 2 : i;
            assertEquals("speed " + i, speeds[expected], TKSettings.getComputerRollSpeed());
            assertEquals("aggression " + i, aggressions[expected], TKSettings.getComputerAggression());
            assertEquals("random " + i, randoms[expected], TKSettings.getComputerRandomFactor(), 0f);
        }
    }

    /**
     * The raw Vector needs a cast to TKPlayer; a player's own playerIndex must equal its position
     * in the list.
     */
    private static void assertPlayer(Vector players, int index, String name, byte type) {
        TKPlayer p = (TKPlayer) players.elementAt(index);
        assertEquals(index, p.playerIndex);
        assertEquals(name, p.name);
        assertEquals(type, p.playerType);
    }
}
