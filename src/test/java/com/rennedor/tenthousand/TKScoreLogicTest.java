/*
 * Checks how TKScoreLogic values dice faces, written as digit strings, under the scoring options
 * in TKSettings. dice builds TKDice with set faces. assertValues compares getActualValue, which is
 * 0 whenever a selected die does not score, with getPotentialValue, the worth of the scoring dice
 * alone. picked lists the indices chosen by getScorableDice, and assertResults reads the pattern
 * counts from getRollResults. Tests that turn off extra multiples, three pairs or small straights
 * do so before building a new TKScoreLogic, then check the results that change.
 */
package com.rennedor.tenthousand;

import static org.junit.Assert.assertEquals;

import com.rennedor.framework.TJAndroidFactory;
import com.rennedor.framework.TJFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Vector;

@RunWith(TKTestRunner.class)
public class TKScoreLogicTest {

    @Before
    public void setUp() {
        // Before each test, installs a TJAndroidFactory built on the Robolectric application as
        // the TJFactory.
        TJFactory.init(new TJAndroidFactory(RuntimeEnvironment.getApplication()));
    }

    /** Dice showing the given faces, as after a roll (faces are only ever set by rolling). */
    static TKDice[] dice(String faces) {
        // One die per character. Each die is created with its position as its index, which picked
        // relies on.
        TKDice[] d = new TKDice[faces.length()];
        try {
            // faceValue is private, so it is set by reflection.
            Field face = TKDice.class.getDeclaredField("faceValue");
            face.setAccessible(true);
            for (int i = 0; i < d.length; i++) {
                d[i] = new TKDice(i);
                // Subtracting '0' turns a digit character into its face, so '5' becomes 5.
                face.setInt(d[i], faces.charAt(i) - '0');
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return d;
    }

    /** Table of faces, actual value, potential value. */
    private static void assertValues(Object... table) {
        TKScoreLogic logic = new TKScoreLogic();
        // The table is read in steps of three: faces, expected actual value, expected potential
        // value.
        for (int i = 0; i < table.length; i += 3) {
            String faces = (String) table[i];
            assertEquals("actual " + faces, table[i + 1], logic.getActualValue(dice(faces)));
            assertEquals("potential " + faces, table[i + 2], logic.getPotentialValue(dice(faces)));
        }
    }

    /** Pairs of faces and value: dice that all score are worth as much actual as potential. */
    private static void assertScores(Object... table) {
        for (int i = 0; i < table.length; i += 2) {
            // Each pair is expanded into a triple whose actual and potential values are equal.
            assertValues(table[i], table[i + 1], table[i + 1]);
        }
    }

    /** Indices of the dice getScorableDice picks, ascending. */
    private static String picked(String faces) {
        Vector v = new TKScoreLogic().getScorableDice(dice(faces));
        StringBuilder sb = new StringBuilder();
        // Looping over positions in order makes the result ascending, whatever order the Vector
        // holds.
        for (int i = 0; i < faces.length(); i++) {
            for (Object d : v) {
                if (((TKDice) d).getIndex() == i) {
                    sb.append(i);
                }
            }
        }
        return sb.toString();
    }

    @Test
    public void scoresSinglesTriplesStraightsAndThreePairs() {
        // Sums mix patterns: "22215" is 200 for the triple, plus 100 and 50, which is 350.
        // "112345" is the 500 small straight plus an extra 1, which is 600. "234565" is 500 plus
        // an extra 5, which is 550.
        assertScores(
                "1", 100, "5", 50, "11", 200, "55", 100, "15", 150,
                "111", 1000, "222", 200, "333", 300, "444", 400,
                "555", 500, "666", 600, "22215", 350, "111555", 1500,
                "123456", 2000, "12345", 500, "23456", 500,
                "112345", 600, "123455", 550, "234565", 550,
                "223344", 1200, "115566", 1200);
    }

    @Test
    public void nonScoringDiceMakeTheSelectionWorthZero() {
        // In "12" the 2 scores nothing, so the actual value is 0 while the potential value still
        // counts the 1 as 100. In "115566"-style cases only the scoring dice add to the potential.
        assertValues("2", 0, 0, "12", 0, 100, "5553", 0, 500, "11166", 0, 1000,
                "123445", 0, 150, "2223", 0, 200);
    }

    @Test
    public void fourToSixOfAKindWithAndWithoutExtraMultiples() {
        // With extra multiples on, each die past three doubles the triple's score: 1000 for three
        // 1s becomes 2000, then 4000, then 8000. "22221" is 400 plus 100.
        assertScores(
                "1111", 2000, "11111", 4000, "111111", 8000,
                "5555", 1000, "55555", 2000, "555555", 4000,
                "2222", 400, "22222", 800, "222222", 1600,
                "3333", 600, "444444", 3200, "66666", 2400, "666666", 4800,
                "22221", 500);

        TKSettings.setExtraMultiplesEnabled(false);
        // Past three, 1s and 5s add singles and six of a kind scores as two triples; four or five
        // of another face leave dice that score nothing.
        assertScores(
                "1111", 1100, "11111", 1200, "111111", 2000,
                "5555", 550, "55555", 600, "555555", 1000,
                "222222", 400, "333333", 600, "444444", 800, "666666", 1200);
        TKScoreLogic logic = new TKScoreLogic();
        // Four 2s, five 3s and four 6s are each worth 0 here, because the die beyond a triple
        // scores nothing.
        assertEquals(0, logic.getActualValue(dice("2222")));
        assertEquals(0, logic.getActualValue(dice("33333")));
        assertEquals(0, logic.getActualValue(dice("6666")));
    }

    @Test
    public void threePairsAndSmallStraightsFollowTheirOptions() {
        // With both options off: in "115566" the 1s and 5s give a potential of 300 but the 6s make
        // the actual value 0; "12345" has a potential of only 150, from the 1 and the 5; "123456"
        // still scores 2000 as a large straight.
        TKSettings.setThreePairScoringEnabled(false);
        TKSettings.setSmallStraightScoringEnabled(false);
        assertValues("223344", 0, 0, "115566", 0, 300, "12345", 0, 150, "23456", 0, 50,
                "123456", 2000, 2000);
    }

    @Test
    public void scorableDiceFollowEachOption() {
        assertEquals("012345", picked("123456"));
        assertEquals("012345", picked("223344"));
        assertEquals("012345", picked("123455"));
        assertEquals("012345", picked("234565"));
        assertEquals("01234", picked("23456"));
        // Extra multiples count all four 2s as one score, so positions 0 to 3 are picked. In
        // "333162" the triple and the 1 at position 3 are picked. In "315526" only positions 1, 2
        // and 3 are picked.
        assertEquals("0123", picked("222234"));
        assertEquals("0123", picked("333162"));
        assertEquals("123", picked("315526"));
        assertEquals("", picked("234662"));

        TKSettings.setExtraMultiplesEnabled(false);
        // Without extra multiples only the first triple of 2s is picked. In "666461" that is
        // positions 0 to 2 plus the 1 at position 5, while the fourth 6 at position 4 is left out.
        assertEquals("012", picked("222234"));
        assertEquals("0125", picked("666461"));

        TKSettings.setThreePairScoringEnabled(false);
        assertEquals("", picked("223344"));
        // With three pairs off, "223344" yields nothing, and "115566" keeps only its 1s and 5s at
        // positions 0 to 3.
        assertEquals("0123", picked("115566"));

        TKSettings.setSmallStraightScoringEnabled(false);
        // With small straights off, only the 1 and the two 5s of "123455" remain. "654321" is a
        // large straight, so all six dice are picked whatever the order.
        assertEquals("045", picked("123455"));
        assertEquals("35", picked("234565"));
        assertEquals("012345", picked("654321"));
    }

    @Test
    public void rollResultsCountThePatterns() {
        TKScoreLogic logic = new TKScoreLogic();
        // "123456" counts as both a large straight and a small one.
        assertResults(logic.getRollResults(dice("123456")), 0, 0, 0, 0, 0, 1, 1);
        assertResults(logic.getRollResults(dice("123455")), 0, 0, 0, 0, 0, 0, 1);
        // Two separate triples are counted as two three-of-a-kind.
        assertResults(logic.getRollResults(dice("222333")), 2, 0, 0, 0, 0, 0, 0);
        assertResults(logic.getRollResults(dice("113366")), 0, 0, 0, 0, 1, 0, 0);
        assertResults(logic.getRollResults(dice("444415")), 0, 1, 0, 0, 0, 0, 0);
        assertResults(logic.getRollResults(dice("555552")), 0, 0, 1, 0, 0, 0, 0);
        assertResults(logic.getRollResults(dice("666666")), 0, 0, 0, 1, 0, 0, 0);

        TKSettings.setExtraMultiplesEnabled(false);
        // Without extra multiples, four 4s count as no pattern at all, not even as three of a
        // kind.
        assertResults(new TKScoreLogic().getRollResults(dice("444415")), 0, 0, 0, 0, 0, 0, 0);
    }

    private static void assertResults(TKRollResults r, int three, int four, int five, int six,
            int pairs, int large, int small) {
        assertEquals(three, r.threeOfAKindCount);
        assertEquals(four, r.fourOfAKindCount);
        assertEquals(five, r.fiveOfAKindCount);
        assertEquals(six, r.sixOfAKindCount);
        assertEquals(pairs, r.threePairCount);
        assertEquals(large, r.largeStraightCount);
        assertEquals(small, r.smallStraightCount);
    }
}
