/*
 * Two static lookups turn an int from 1 to 15 into the matching entry of one of two fixed tables
 * held in private static fields. levelId reads the first table and targetId the second. Any other
 * input is returned as it came in.
 */
package unnamed;

public final class LookupTable {
	
	/**
	 * Neither method reads these three public fields. Because they are static and not final, an
	 * assignment to any of them is seen by every reader in the program.
	 */
	public static int carId = 825;
	public static int sharedObstacleId = 767; 
    public static int steeringWheelId = 822;
    /**
     * First table, read only by levelId: the field ending in N is returned for input N.
     */
    private static int firstSlot1 = 119;
	private static int firstSlot2 = 69;
	private static int firstSlot3 = 199;
	private static int firstSlot4 = 279;
	private static int firstSlot5 = 407;
	private static int firstSlot6 = 911;
	private static int firstSlot7 = 997;
	private static int firstSlot8 = 1083;
	private static int firstSlot9 = 1211;
	private static int firstSlot10 = 1297;
	private static int firstSlot11 = 1446;
	private static int firstSlot12 = 1610;
	private static int firstSlot13 = 1774;
	private static int firstSlot14 = 1920;
	private static int firstSlot15 = 2102; 
	
	/**
	 * Second table, read only by targetId: input N returns the field ending in N, so input 4 gives
	 * 1304.
	 */
	private static int secondSlot1 = 778;
	private static int secondSlot2 = 785;
	private static int secondSlot3 = 792;
	private static int secondSlot4 = 1304;
	private static int secondSlot5 = 799;
	private static int secondSlot6 = 1311;
	private static int secondSlot7 = 1318;
	private static int secondSlot8 = 1332;
	private static int secondSlot9 = 1339;
	private static int secondSlot10 = 1325;
	private static int secondSlot11 = 2179;
	private static int secondSlot12 = 2123;
	private static int secondSlot13 = 2130;
	private static int secondSlot14 = 2151;
	private static int secondSlot15 = 2158;
	
	// Maps levels 1..15 to the scene id of their obstacles; any other input is returned unchanged.
	public static int levelId(int slot)
	{
		// Each branch overwrites the parameter itself, and that parameter is then returned, so
		// levelId(3) sets slot to 199 and returns it.
		if (slot == 1) {
			slot = firstSlot1;
		}
		else if (slot == 2) {
			slot = firstSlot2;
		}
		else if (slot == 3) {
			slot = firstSlot3;
		}
		else if (slot == 4) {
			slot = firstSlot4;
		}
		else if (slot == 5) {
			slot = firstSlot5;
		}
		else if (slot == 6) {
			slot = firstSlot6;
		}
		else if (slot == 7) {
			slot = firstSlot7;
		}
		else if (slot == 8) {
			slot = firstSlot8;
		}
		else if (slot == 9) {
			slot = firstSlot9;
		}
		else if (slot == 10) {
			slot = firstSlot10;
		}
		else if (slot == 11) {
			slot = firstSlot11;
		}
		else if (slot == 12) {
			slot = firstSlot12;
		}
		else if (slot == 13) {
			slot = firstSlot13;
		}
		else if (slot == 14) {
			slot = firstSlot14;
		}
		else if (slot == 15) {
			slot = firstSlot15;
		}
		// Input 0, a negative number or 16 and above reaches here untouched, so levelId(16)
		// returns 16. A result can therefore match two inputs: levelId(119) and levelId(1) both
		// give 119.
		return slot;
	}

	// Maps levels 1..15 to the scene id of their parking target; any other input is returned unchanged.
	public static int targetId(int slot)
	{
		// Same branch chain as levelId, but over the second table, so targetId(11) returns 2179.
		if (slot == 1) {
			slot = secondSlot1;
		}
		else if (slot == 2) {
			slot = secondSlot2;
		}
		else if (slot == 3) {
			slot = secondSlot3;
		}
		else if (slot == 4) {
			slot = secondSlot4;
		}
		else if (slot == 5) {
			slot = secondSlot5;
		}
		else if (slot == 6) {
			slot = secondSlot6;
		}
		else if (slot == 7) {
			slot = secondSlot7;
		}
		else if (slot == 8) {
			slot = secondSlot8;
		}
		else if (slot == 9) {
			slot = secondSlot9;
		}
		else if (slot == 10) {
			slot = secondSlot10;
		}
		else if (slot == 11) {
			slot = secondSlot11;
		}
		else if (slot == 12) {
			slot = secondSlot12;
		}
		else if (slot == 13) {
			slot = secondSlot13;
		}
		else if (slot == 14) {
			slot = secondSlot14;
		}
		else if (slot == 15) {
			slot = secondSlot15;
		}
		// Out-of-range input passes straight through, so targetId(0) returns 0.
		return slot;
	}
}
