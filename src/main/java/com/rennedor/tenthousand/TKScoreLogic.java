/*
 * Scores six-sided dice for a dice game: every public entry point first counts how many dice show
 * each face from 1 to 6, then tests those counts against combinations such as straights, three
 * pairs and sets of a kind. getValue turns a selection into points, either strictly or ignoring
 * dice that cannot score. getScorableDice picks which selectable dice could contribute to a score,
 * and getRollResults tallies which combinations a roll contains. Three rule switches, read from
 * TKSettings when the object is built, change which combinations count and how sets larger than
 * three are scored.
 */
package com.rennedor.tenthousand;

import java.util.Vector;

public class TKScoreLogic {
	/**
	 * A fixed amount that none of the three rule switches affects.
	 */
	public int getFarklePenaltyAmount() {
		return 1000;
	}

	// get the actual value of the dice option
	public int getActualValue(TKDice roll[]) {
		// Strict mode, so a selection holding even one die that cannot score is worth 0.
		return getValue(roll, false);
	}

	// get the potential value of the dice option
	public int getPotentialValue(TKDice roll[]) {
		// Dice that cannot score are ignored, so a mixed selection is worth what its scoring dice
		// are worth.
		return getValue(roll, true);
	}

	/**
	 * The result holds each die at most once, in the order the steps below add them.
	 */
	public Vector getScorableDice(TKDice dice[]) {
		int oneCount = countWithFaceValue(dice, 1);
		int twoCount = countWithFaceValue(dice, 2);
		int threeCount = countWithFaceValue(dice, 3);
		int fourCount = countWithFaceValue(dice, 4);
		int fiveCount = countWithFaceValue(dice, 5);
		int sixCount = countWithFaceValue(dice, 6);
		Vector scoredDice = new Vector();

		
		// A large straight is checked first and needs no setting; it and three pairs return every
		// die in the array through toVector.
		if(containsLargeStraight(oneCount, twoCount, threeCount, fourCount, fiveCount, sixCount)){
			scoredDice = toVector(dice);
		}else if(threePairEnabled && containsThreePairs(oneCount, twoCount, threeCount, fourCount, fiveCount, sixCount)){
			scoredDice = toVector(dice);
		}else{
			if(smallStraightEnabled && containsSmallStraight(oneCount, twoCount, threeCount, fourCount, fiveCount, sixCount)){
				// A six in the roll means the straight runs 2 to 6, so the six is added too. For
				// 2,3,4,5,6,5 sixCount is 1, so both fives and the six go in.
				addSmallStraight(scoredDice, dice, (sixCount > 0));
			}
			
			// Without extra multiples only three dice of a face score, so counts are capped at 3.
			// Four 2s therefore select just the first three.
			if(!extraMultiplesEnabled){
				if(twoCount > 3){
					twoCount = 3;
				}
				
				if(threeCount > 3){
					threeCount = 3;
				}
				
				if(fourCount > 3){
					fourCount = 3;
				}
				
				if(sixCount > 3){
					sixCount = 3;
				}
			}
			
			// Faces 2, 3, 4 and 6 score only in sets, so they are added only at three or more.
			if(twoCount >= 3){
				addFirstSetDiceWithFaceValue(scoredDice, dice, 2, twoCount);
			}
			
			if(threeCount >= 3){
				addFirstSetDiceWithFaceValue(scoredDice, dice, 3, threeCount);
			}
			
			if(fourCount >= 3){
				addFirstSetDiceWithFaceValue(scoredDice, dice, 4, fourCount);
			}
			
			if(sixCount >= 3){
				addFirstSetDiceWithFaceValue(scoredDice, dice, 6, sixCount);
			}
			
			// Ones and fives score one at a time, so every selectable one and five is added.
			// addToVector skips any already taken by the straight step.
			addAllDiceWithFaceValue(scoredDice, dice, 1);
			addAllDiceWithFaceValue(scoredDice, dice, 5);
		}
		
		return scoredDice;
	}

	/**
	 * Three pairs and small straights are flagged here whatever their settings. The four-, five-
	 * and six-of-a-kind counts stay 0 unless extra multiples are enabled.
	 */
	public final TKRollResults getRollResults(TKDice roll[]) {
		int oneCount = countWithFaceValue(roll, 1);
		int twoCount = countWithFaceValue(roll, 2);
		int threeCount = countWithFaceValue(roll, 3);
		int fourCount = countWithFaceValue(roll, 4);
		int fiveCount = countWithFaceValue(roll, 5);
		int sixCount = countWithFaceValue(roll, 6);
		TKRollResults results = new TKRollResults();

		results.threeOfAKindCount = countThreeOfAKind(oneCount, twoCount, threeCount, fourCount, fiveCount, sixCount);
		results.fourOfAKindCount = containsFourOfAKind(oneCount, twoCount, threeCount, fourCount, fiveCount, sixCount) ? 1 : 0;
		results.fiveOfAKindCount = containsFiveOfAKind(oneCount, twoCount, threeCount, fourCount, fiveCount, sixCount) ? 1 : 0;
		results.sixOfAKindCount = containsSixOfAKind(oneCount, twoCount, threeCount, fourCount, fiveCount, sixCount) ? 1 : 0;
		results.threePairCount = containsThreePairs(oneCount, twoCount, threeCount, fourCount, fiveCount, sixCount) ? 1 : 0;
		results.largeStraightCount = containsLargeStraight(oneCount, twoCount, threeCount, fourCount, fiveCount, sixCount) ? 1 : 0;
		results.smallStraightCount = containsSmallStraight(oneCount, twoCount, threeCount, fourCount, fiveCount, sixCount) ? 1 : 0;

		return results;
	}

	/**
	 * Skips any die whose canBeSelected is false.
	 */
	private final void addAllDiceWithFaceValue(Vector insertToVector, TKDice dice[], int faceValue) {
		int diceCount = dice.length;

		for (int i = 0; i < diceCount; ++i) {
			if (dice[i].canBeSelected() && (dice[i].getFaceValue() == faceValue)) {
				addToVector(insertToVector, dice[i]);
			}
		}
	}

	/**
	 * Scans in array order and stops once numberToSelect dice have been taken, so the earliest
	 * matching dice are chosen.
	 */
	private final void addFirstSetDiceWithFaceValue(Vector insertToVector, TKDice dice[], int faceValue, int numberToSelect) {
		int diceCount = dice.length;

		for (int i = 0; i < diceCount && numberToSelect > 0; ++i) {
			if (dice[i].canBeSelected() && (dice[i].getFaceValue() == faceValue)) {
				addToVector(insertToVector, dice[i]);
				--numberToSelect;
			}
		}
	}

	/**
	 * Adds every selectable die showing 5 or less, and sixes only for a 2-to-6 straight.
	 */
	private final void addSmallStraight(Vector insertToVector, TKDice dice[], boolean isUpperStraight) {
		int diceCount = dice.length;

		for (int i = 0; i < diceCount; ++i) {
			if (dice[i].canBeSelected()) {
				if (dice[i].getFaceValue() <= 5) {
					addToVector(insertToVector, dice[i]);
				} else if (isUpperStraight && (dice[i].getFaceValue() == 6)) {
					addToVector(insertToVector, dice[i]);
				}
			}
		}
	}

	private final Vector toVector(TKDice array[]) {
		Vector v = new Vector();
		int count = array.length;

		for (int i = 0; i < count; ++i) {
			v.addElement(array[i]);
		}

		return v;
	}

	/**
	 * A linear contains check keeps the Vector free of duplicates, since several steps may offer
	 * the same die.
	 */
	private final void addToVector(Vector v, TKDice d) {
		if (!v.contains(d)) {
			v.addElement(d);
		}
	}

	// when ignoreNonScorableDice is false, any die that cannot score makes the whole selection worth 0
	private final int getValue(TKDice roll[], boolean ignoreNonScorableDice) {
		int oneCount = countWithFaceValue(roll, 1);
		int twoCount = countWithFaceValue(roll, 2);
		int threeCount = countWithFaceValue(roll, 3);
		int fourCount = countWithFaceValue(roll, 4);
		int fiveCount = countWithFaceValue(roll, 5);
		int sixCount = countWithFaceValue(roll, 6);
		int value = 0;

		// Combinations are tried in this order: large straight, small straight, three pairs. Only
		// the first that matches is scored.
		if (containsLargeStraight(oneCount, twoCount, threeCount, fourCount, fiveCount, sixCount)) {
			value = 2000;
		} 
		else if (smallStraightEnabled && containsSmallStraight(oneCount, twoCount, threeCount, fourCount, fiveCount, sixCount)) {
			// A pair of ones inside the straight gives 600 and a pair of fives gives 550. For
			// 1,1,2,3,4,5 oneCount is 2, so the value is 600.
			value = oneCount == 2 ? 600 : fiveCount == 2 ? 550 : 500;
		} 
		else if (threePairEnabled && containsThreePairs(oneCount, twoCount, threeCount, fourCount, fiveCount, sixCount)) {
			value = 1200;
		} 
		else {
			// Otherwise points are summed face by face. Three ones and one five give 1000 + 50 =
			// 1050.
			if (oneCount == 1) {
				value += 100;
			} else if (oneCount == 2) {
				value += 200;
			} else if (oneCount == 3) {
				value += 1000;
			} else if (oneCount == 4) {
				// With extra multiples each die past three doubles the set; without them four ones
				// count as a triple plus a single, 1000 + 100.
				value += extraMultiplesEnabled ? 2000 : 1100;
			} else if (oneCount == 5) {
				value += extraMultiplesEnabled ? 4000 : 1200;
			} else if (oneCount == 6) {
				value += extraMultiplesEnabled ? 8000 : 2000;
			}

			if (fiveCount == 1) {
				value += 50;
			} else if (fiveCount == 2) {
				value += 100;
			} else if (fiveCount == 3) {
				value += 500;
			} else if (fiveCount == 4) {
				value += extraMultiplesEnabled ? 1000 : 550;
			} else if (fiveCount == 5) {
				value += extraMultiplesEnabled ? 2000 : 600;
			} else if (fiveCount == 6) {
				value += extraMultiplesEnabled ? 4000 : 1000;
			}

			if (twoCount == 3) {
				value += 200;
			} else if (twoCount == 4) {
				value += 400;
			} else if (twoCount == 5) {
				value += 800;
			} else if (twoCount == 6) {
				// Without extra multiples six 2s count as two triples, 200 + 200.
				value += extraMultiplesEnabled ? 1600 : 400;
			}

			if (threeCount == 3) {
				value += 300;
			} else if (threeCount == 4) {
				value += 600;
			} else if (threeCount == 5) {
				value += 1200;
			} else if (threeCount == 6) {
				value += extraMultiplesEnabled ? 2400 : 600;
			}

			if (fourCount == 3) {
				value += 400;
			} else if (fourCount == 4) {
				value += 800;
			} else if (fourCount == 5) {
				value += 1600;
			} else if (fourCount == 6) {
				value += extraMultiplesEnabled ? 3200 : 800;
			}

			if (sixCount == 3) {
				value += 600;
			} else if (sixCount == 4) {
				value += 1200;
			} else if (sixCount == 5) {
				value += 2400;
			} else if (sixCount == 6) {
				value += extraMultiplesEnabled ? 4800 : 1200;
			}

			// Strict mode zeroes the total when any of faces 2, 3, 4 or 6 shows once or twice,
			// since those dice add nothing.
			if (!ignoreNonScorableDice) {
				if (twoCount == 1 || twoCount == 2) {
					value = 0;
				}

				if (threeCount == 1 || threeCount == 2) {
					value = 0;
				}

				if (fourCount == 1 || fourCount == 2) {
					value = 0;
				}

				if (sixCount == 1 || sixCount == 2) {
					value = 0;
				}

				// Without extra multiples four or five of such a face leave dice outside a triple,
				// so four 3s drop from 600 to 0.
				if (!extraMultiplesEnabled && (twoCount == 4 || twoCount == 5 || threeCount == 4 || threeCount == 5 || fourCount == 4 || fourCount == 5 || sixCount == 4 || sixCount == 5)) {
					value = 0;
				}
			}
		}

		return value;
	}

	/**
	 * True only when each face appears exactly once, which takes six dice.
	 */
	private final static boolean containsLargeStraight(int oneCount, int twoCount, int threeCount, int fourCount, int fiveCount, int sixCount) {
		return oneCount == 1 && twoCount == 1 && threeCount == 1 && fourCount == 1 && fiveCount == 1 && sixCount == 1;
	}

	private final static boolean containsSmallStraight(int oneCount, int twoCount, int threeCount, int fourCount, int fiveCount, int sixCount) {
		// Matches 1 to 5 or 2 to 6. The spare die may be an extra one or five, but 2, 3 and 4 must
		// each appear exactly once.
		return ((oneCount >= 1) && (twoCount == 1) && (threeCount == 1) && (fourCount == 1) && (fiveCount >= 1)) || ((twoCount == 1) && (threeCount == 1) && (fourCount == 1) && (fiveCount >= 1) && (sixCount == 1));
	}

	/**
	 * Only counts of exactly 2 are pairs, so four of a kind is not taken as two pairs.
	 */
	private final static boolean containsThreePairs(int oneCount, int twoCount, int threeCount, int fourCount, int fiveCount, int sixCount) {
		int pairCount = 0;

		if (oneCount == 2) {
			++pairCount;
		}

		if (twoCount == 2) {
			++pairCount;
		}

		if (threeCount == 2) {
			++pairCount;
		}

		if (fourCount == 2) {
			++pairCount;
		}

		if (fiveCount == 2) {
			++pairCount;
		}

		if (sixCount == 2) {
			++pairCount;
		}

		return pairCount == 3;
	}

	/**
	 * Counts faces appearing exactly three times; two triples give 2.
	 */
	private final static int countThreeOfAKind(int oneCount, int twoCount, int threeCount, int fourCount, int fiveCount, int sixCount) {
		int count = 0;

		if (oneCount == 3) {
			++count;
		}

		if (twoCount == 3) {
			++count;
		}

		if (threeCount == 3) {
			++count;
		}

		if (fourCount == 3) {
			++count;
		}

		if (fiveCount == 3) {
			++count;
		}

		if (sixCount == 3) {
			++count;
		}

		return count;
	}

	private final boolean containsFourOfAKind(int oneCount, int twoCount, int threeCount, int fourCount, int fiveCount, int sixCount) {
		return containsExtraMultiple(oneCount, twoCount, threeCount, fourCount, fiveCount, sixCount, 4);
	}

	private final boolean containsFiveOfAKind(int oneCount, int twoCount, int threeCount, int fourCount, int fiveCount, int sixCount) {
		return containsExtraMultiple(oneCount, twoCount, threeCount, fourCount, fiveCount, sixCount, 5);
	}

	private final boolean containsSixOfAKind(int oneCount, int twoCount, int threeCount, int fourCount, int fiveCount, int sixCount) {
		return containsExtraMultiple(oneCount, twoCount, threeCount, fourCount, fiveCount, sixCount, 6);
	}

	/**
	 * Returns false whenever extra multiples are disabled, whatever the counts.
	 */
	private final boolean containsExtraMultiple(int oneCount, int twoCount, int threeCount, int fourCount, int fiveCount, int sixCount, int multipleValue) {
		if (extraMultiplesEnabled) {
			if (oneCount == multipleValue) {
				return true;
			}

			if (twoCount == multipleValue) {
				return true;
			}

			if (threeCount == multipleValue) {
				return true;
			}

			if (fourCount == multipleValue) {
				return true;
			}

			if (fiveCount == multipleValue) {
				return true;
			}

			if (sixCount == multipleValue) {
				return true;
			}
		}

		return false;
	}

	//count the number of occurences of a specific face value in an array of dice
	private final static int countWithFaceValue(TKDice dice[], int faceValue) {
		int count = 0;
		int diceCount = dice.length;

		for (int i = 0; i < diceCount; ++i) {
			if (dice[i].getFaceValue() == faceValue) {
				++count;
			}
		}

		return count;
	}

	/**
	 * Read once when the object is built, so later changes to TKSettings do not reach an existing
	 * instance.
	 */
	private final boolean extraMultiplesEnabled = TKSettings.isExtraMultiplesEnabled();
	private final boolean threePairEnabled = TKSettings.isThreePairScoringEnabled();
	private final boolean smallStraightEnabled = TKSettings.isSmallStraightScoringEnabled();
}
