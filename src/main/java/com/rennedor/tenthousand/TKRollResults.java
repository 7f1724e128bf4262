/*
 * Holds seven public int counters and no methods; each starts at zero until callers assign it.
 */
package com.rennedor.tenthousand;

final class TKRollResults {
	public int smallStraightCount;
	public int largeStraightCount;
	public int fiveOfAKindCount;
	public int sixOfAKindCount;
	public int fourOfAKindCount;
	public int threeOfAKindCount;
	public int threePairCount;
}
