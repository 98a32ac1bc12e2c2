/*
 * Keeps dice play statistics and achievement values in static arrays, stores them through
 * GameStore and builds achievement labels and goal texts. Each of the 25 stat rows has a committed
 * total in column 0 and a pending value in column 1: rows 0 to 14 are sums, 15 to 21 keep the
 * largest value and 22 to 24 the smallest. The smallest rows start at 99999 so that a first
 * smaller result replaces it. recordResult fills the pending column, getCubeTotal reads both
 * columns combined, and commitRound folds pending values into the totals. The table is allocated
 * only by reset(2, ...), which loadStats calls, and achievements only by loadStats, so the other
 * methods need one of those to have run first.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DiceStatistics {

	/**
	 * Row index is the stat type 0 to 24; column 0 holds the committed total, column 1 the value
	 * gathered since the last reset(1, ...).
	 */
	static int[][] cubeStats;
	/**
	 * Holds 56 entries once loadStats has run; saveStats writes exactly 56, so a shorter array
	 * would throw there.
	 */
	static int[] achievements;
	/**
	 * Copy taken by reset(1, ...) and copied back over achievements by commitRound, so it must
	 * exist and be at least as long as achievements before commitRound runs.
	 */
	static int [] achievementsBackup;
	static String statusText;
	static int sessionCount;
	
	/**
	 * cubetype 2 builds a fresh table with both columns, 0 clears only the totals, and 1 clears
	 * only the pending column and snapshots achievements; any other value changes nothing in the
	 * table. Types 0 and 1 write into the existing table, so reset(2, ...) or loadStats must have
	 * run first.
	 */
	public static void reset(int cubetype, boolean isNewGame) {
		if (cubetype == 2) {
			// New int arrays start at zero, so only the smallest-value rows need an explicit start
			// value.
			cubeStats = new int[25][2];
			
			// The shortest-record slots start at 99999.
			cubeStats[22][1] = 99999;			cubeStats[22][0] = 99999;
			cubeStats[23][1] = 99999;			cubeStats[23][0] = 99999;
			cubeStats[24][1] = 99999;			cubeStats[24][0] = 99999;			
			
		} else if (cubetype == 0) {
			for (int i = 0; i < 25; i++) {
				cubeStats[i][0] = 0;
			}
			cubeStats[22][0] = 99999;			cubeStats[23][0] = 99999;
			cubeStats[24][0] = 99999;			
		} else if (cubetype == 1) {
			for (int i = 0; i < 25; i++) {
				cubeStats[i][1] = 0;
			}			
			cubeStats[22][1] = 99999;			cubeStats[23][1] = 99999;
			cubeStats[24][1] = 99999;			
			
			// Snapshot the current achievements.
			achievementsBackup = new int[achievements.length];
			// Element-by-element copy, so later changes to achievements don't reach the snapshot
			// that commitRound restores.
			for (int i = 0; i < achievements.length; i++) {
				achievementsBackup[i] = achievements[i];
			}
		}	
		
		// loadStats passes false, so loading never writes the fresh defaults back over stored
		// data.
		if (isNewGame) {
			saveStats();
		}
	}
	
	/**
	 * Stores 82 ints (328 bytes) under the key "dicestats": the 25 committed totals, 56
	 * achievements, then GameOptions.savedValue, in the order loadStats reads them back. The
	 * pending column is not stored. Nothing is written when the session mode is 4 or
	 * SaveManager.saveDisabled is set.
	 */
	public static void saveStats() {
		if (GameStore.getSession().getMode() == 4) {
			return;
		} else if (SaveManager.saveDisabled) {
			return;
		}
		
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream(bytes);
		
		try {
			for (int i = 0; i < 25; i++) {
				stream.writeInt(cubeStats[i][0]);
			}
			
			// Writes exactly 56 entries whatever the array length, matching the count loadStats
			// allocates and reads.
			for (int i = 0; i < 56; i++) {
				stream.writeInt(achievements[i]);
			}
			
			stream.writeInt(GameOptions.savedValue);
			
			// Closing flushes the stream, so every written int is in the byte buffer before
			// toByteArray copies it.
			stream.close();
			
			GameStore.writeBytes("dicestats", bytes.toByteArray(), 0);
		} catch (IOException e) {
			// Fail silently
		}
	}

	/**
	 * Starts from a fresh table and 56 zeroed achievements, then overwrites them from the stored
	 * bytes in saveStats order. Returns true only when all 82 ints were read. With no stored data
	 * it returns false and keeps the defaults; on a short or unreadable buffer it returns false
	 * with whatever values were read before the failure. Bytes past the 82nd int are ignored.
	 */
	public static boolean loadStats() {
		reset(2, false);
		achievements = new int[56];
		
		byte[] buffer;
		if ((buffer = GameStore.readBytes("dicestats")) != null) {
			try {
				DataInputStream datainput = new DataInputStream(new ByteArrayInputStream(buffer));
								
				for (int i = 0; i < 25; i++) {
					cubeStats[i][0] = datainput.readInt();
				}
				
				for (int i = 0; i < achievements.length; i++) {
					achievements[i] = datainput.readInt();
				}
				
				GameOptions.savedValue = datainput.readInt();
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		
		return false;
	}
	
	/**
	 * Folds the pending column into the totals. Sums add; a longest row takes the pending value
	 * when it is positive and not below the total; a shortest row takes it when it is non-negative
	 * and not above the total. Example: shortest total 40 with pending 35 becomes 35, while
	 * pending still at 99999 leaves 40. The pending column is left as is, so a second call adds
	 * the sums again unless reset(1, ...) clears it first.
	 */
	public static void commitRound(boolean isNewGame) {		
		// Here we commit the current stats to the total stats
		
		for (int i = 0; i < 25; i++) {
			// These row ranges match recordResult and getCubeTotal; a boundary changed here must
			// change in all three.
			if (i < 15) {
				cubeStats[i][0] += cubeStats[i][1];
			} else if (i < 22) {
				// Longest
				if (cubeStats[i][1] >= cubeStats[i][0] && cubeStats[i][1] > 0) {
					cubeStats[i][0] = cubeStats[i][1];
				}
			} else {
				// Shortest
				if (cubeStats[i][1] <= cubeStats[i][0] && cubeStats[i][1] >= 0) {
					cubeStats[i][0] = cubeStats[i][1];
				}
			}			
		}
		
		// Puts back the achievements saved by reset(1, ...), undoing any change made to them since
		// that snapshot.
		for (int i = 0; i < achievements.length; i++) {
			achievements[i] = achievementsBackup[i];
		}
		
		if (isNewGame) {
			saveStats();
		}
	}
	
	/**
	 * Records one result for stat type 0 to 24 into the pending column, using the same sum,
	 * largest or smallest rule as commitRound, then saves through SaveManager.saveAll. Example:
	 * row 23 with pending 99999 and result 12 stores 12; a later 20 is ignored. A type below 0 or
	 * above 24 throws on the array index.
	 */
	public static void recordResult(int type, int result) {
		// Not for cheaters.
		if (CheatFlags.isEnabled(16777216)) {
			return;
		}
	
		if (type < 15) {
			cubeStats[type][1] += result;
		} else if (type < 22) {
			// A zero result is never stored in the longest rows; an equal result rewrites the same
			// value.
			if (result >= cubeStats[type][1] && result > 0) {
				cubeStats[type][1] = result; // longest
			}
		} else {
			// Shortest
			if (result <= cubeStats[type][1] && result >= 0) {
				// Zero counts here, unlike in the longest rows; negative results are dropped.
				cubeStats[type][1] = result;
			}		
		}
		
		// Commit stats params...
		SaveManager.saveAll(true);
	}
	
	/**
	 * Combined view without committing. Row 3 with total 100 and pending 20 gives 120. A longest
	 * row with 30 and 45 gives 45. A shortest row with no result in either column gives 99999.
	 */
	public static int getCubeTotal(int type) {
		if (type < 15) {
			return cubeStats[type][0] + cubeStats[type][1];
		} else if (type < 22) {
			return Math.max(cubeStats[type][0] , cubeStats[type][1]);
		} else {
			// Shortest
			return Math.min(cubeStats[type][0], cubeStats[type][1]);
		}		
	}
	
	/**
	 * Prints only rows 0 to 8 of the table, then the names, not the values, of all 56
	 * achievements.
	 */
	public static void printStats() {
		for (int i = 0; i < 25; i++) {
			if (i <= 8) {
				System.out.println("Cube Color " + (i + 1) + " total: " + cubeStats[i][0] + 
				" new: " + cubeStats[i][1]);
			}			
		}
		
		for (int i = 0; i < 56; i++) {
			System.out.println("Achievement " + (i + 1) + " = " + getAchievementName(i));
		}
	}
	
	/**
	 * Maps an achievement index 0 to 55 to its label by string id from GameStore. The ids do not
	 * rise with the index, so each branch keeps its own id. Any other index gets a fixed warning
	 * text rather than an exception.
	 */
	public static String getAchievementName(int num) {
		if (num == 0) {
			return GameStore.getString(65617);
		} else if (num == 1) {
			return GameStore.getString(65618);
		} else if (num == 2) {
			return GameStore.getString(65619);
		} else if (num == 3) {
			return GameStore.getString(65620);
		}
		
		if (num == 4) {
			return GameStore.getString(65613);
		} else if (num == 5) {
			return GameStore.getString(65614);
		} else if (num == 6) {
			return GameStore.getString(65615);
		} else if (num == 7) {
			return GameStore.getString(65616);
		}
		
		if (num == 8) {
			return GameStore.getString(65610);
		} else if (num == 9) {
			return GameStore.getString(65611);
		} else if (num == 10) {
			return GameStore.getString(65612);
		} else if (num == 11) {
			return GameStore.getString(65601);
		} else if (num == 12) {
			return GameStore.getString(65602);
		} else if (num == 13) {
			return GameStore.getString(65603);
		} else if (num == 14) {
			return GameStore.getString(65604);
		} else if (num == 15) {
			return GameStore.getString(65605);
		} else if (num == 16) {
			return GameStore.getString(65606);
		} else if (num == 17) {
			return GameStore.getString(65607);
		} else if (num == 18) {
			return GameStore.getString(65608);
		} else if (num == 19) {
			return GameStore.getString(65609);
		} else if (num == 20) {
			return GameStore.getString(65597);
		} else if (num == 21) {
			return GameStore.getString(65598);
		} else if (num == 22) {
			return GameStore.getString(65599);
		} else if (num == 23) {
			return GameStore.getString(65600);
		} else if (num == 24) {
			return GameStore.getString(65593);
		} else if (num == 25) {
			return GameStore.getString(65594);
		} else if (num == 26) {
			return GameStore.getString(65595);
		} else if (num == 27) {
			return GameStore.getString(65596);
		}
	
		if (num == 28) {
			return GameStore.getString(65565);
		} else if (num == 29) {
			return GameStore.getString(65566);
		} else if (num == 30) {
			return GameStore.getString(65567);
		} else if (num == 31) {
			return GameStore.getString(65568);
		} else if (num == 32) {
			return GameStore.getString(65569);
		} else if (num == 33) {
			return GameStore.getString(65570);
		} else if (num == 34) {
			return GameStore.getString(65571);
		} else if (num == 35) {
			return GameStore.getString(65572);
		} else if (num == 36) {
			return GameStore.getString(65573);
		}

		if (num == 37) {
			return GameStore.getString(65577);
		} else if (num == 38) {
			return GameStore.getString(65578);
		} else if (num == 39) {
			return GameStore.getString(65579);
		}

		if (num == 40) {
			return GameStore.getString(65574);
		} else if (num == 41) {
			return GameStore.getString(65575);
		} else if (num == 42) {
			return GameStore.getString(65576);
		}
		
		if (num == 43) {
			return GameStore.getString(65580);
		} else if (num == 44) {
			return GameStore.getString(65581);
		} else if (num == 45) {
			return GameStore.getString(65582);
		}
		
 		if (num == 46) {
			return GameStore.getString(65591);
		} else if (num == 47) {
			return GameStore.getString(65592);
		}

 		if (num == 48) {
			return GameStore.getString(65589);
		} else if (num == 49) {
			return GameStore.getString(65590);
		}

 		if (num == 50) {
 			return GameStore.getString(65586);
 		} else if (num == 51) {
 			return GameStore.getString(65587);
 		} else if (num == 52) {
 			return GameStore.getString(65588);
 		}

 		if (num == 53) {
			return GameStore.getString(65583);
		} else if (num == 54) {
			return GameStore.getString(65584);
		} else if (num == 55) {
			return GameStore.getString(65585);
		}
		
		return "WARNING: Can not find proper name for achievement";
	}
	
	/**
	 * Builds the goal text for index 0 to 55 by filling one threshold into a GameStore template;
	 * for example, index 9 fills "120" into its template. Indexes outside that range return the
	 * same warning text as getAchievementName.
	 */
	public static String getAchievementGoal(int num) {
		if (num == 0) {
			return GameStore.format(GameStore.getString(131094), new String[] {"5000"});
		} else if (num == 1) {
			return GameStore.format(GameStore.getString(131095), new String[] {"10000"});
		} else if (num == 2) {
			return GameStore.format(GameStore.getString(131096), new String[] {"25000"});
		} else if (num == 3) {
			return GameStore.format(GameStore.getString(131097), new String[] {"50000"});
		}
		
		if (num == 4) {
			return GameStore.format(GameStore.getString(131090), new String[] {"10000"});
		} else if (num == 5) {
			return GameStore.format(GameStore.getString(131091), new String[] {"25000"});
		} else if (num == 6) {
			return GameStore.format(GameStore.getString(131092), new String[] {"40000"});
		} else if (num == 7) {
			return GameStore.format(GameStore.getString(131093), new String[] {"80000"});
		}
		
		if (num == 8) {
			return GameStore.format(GameStore.getString(131087), new String[] {"30"});
		} else if (num == 9) {
			return GameStore.format(GameStore.getString(131088), new String[] {"120"});
		} else if (num == 10) {
			return GameStore.format(GameStore.getString(131089), new String[] {"500"});
		} else if (num == 11) {
			return GameStore.format(GameStore.getString(131078), new String[] {"5"});
		} else if (num == 12) {
			return GameStore.format(GameStore.getString(131079), new String[] {"25"});
		} else if (num == 13) {
			return GameStore.format(GameStore.getString(131080), new String[] {"100"});
		} else if (num == 14) {
			return GameStore.format(GameStore.getString(131081), new String[] {"5"});
		} else if (num == 15) {
			return GameStore.format(GameStore.getString(131082), new String[] {"25"});
		} else if (num == 16) {
			return GameStore.format(GameStore.getString(131083), new String[] {"100"});
		} else if (num == 17) {
			return GameStore.format(GameStore.getString(131084), new String[] {"5"});
		} else if (num == 18) {
			return GameStore.format(GameStore.getString(131085), new String[] {"25"});
		} else if (num == 19) {
			return GameStore.format(GameStore.getString(131086), new String[] {"100"});
		} else if (num == 20) {
			return GameStore.format(GameStore.getString(131074), new String[] {"3"});
		} else if (num == 21) {
			return GameStore.format(GameStore.getString(131075), new String[] {"1"});
		} else if (num == 22) {
			return GameStore.format(GameStore.getString(131076), new String[] {"1"});
		} else if (num == 23) {
			return GameStore.format(GameStore.getString(131077), new String[] {"1"});
		} else if (num == 24) {
			return GameStore.format(GameStore.getString(65649), new String[] {"50"});
		} else if (num == 25) {
			return GameStore.format(GameStore.getString(65650), new String[] {"100"});
		} else if (num == 26) {
			return GameStore.format(GameStore.getString(131072), new String[] {"200"});
		} else if (num == 27) {
			return GameStore.format(GameStore.getString(131073), new String[] {"400"});
		}
	
		if (num == 28) {
			return GameStore.format(GameStore.getString(65621), new String[] {"100"});
		} else if (num == 29) {
			return GameStore.format(GameStore.getString(65622), new String[] {"1000"});
		} else if (num == 30) {
			return GameStore.format(GameStore.getString(65623), new String[] {"10000"});
		} else if (num == 31) {
			return GameStore.format(GameStore.getString(65624), new String[] {"100"});
		} else if (num == 32) {
			return GameStore.format(GameStore.getString(65625), new String[] {"1000"});
		} else if (num == 33) {
			return GameStore.format(GameStore.getString(65626), new String[] {"10000"});
		} else if (num == 34) {
			return GameStore.format(GameStore.getString(65627), new String[] {"100"});
		} else if (num == 35) {
			return GameStore.format(GameStore.getString(65628), new String[] {"1000"});
		} else if (num == 36) {
			return GameStore.format(GameStore.getString(65629), new String[] {"10000"});
		}

		if (num == 37) {
			return GameStore.format(GameStore.getString(65633), new String[] {"100"});
		} else if (num == 38) {
			return GameStore.format(GameStore.getString(65634), new String[] {"1000"});
		} else if (num == 39) {
			return GameStore.format(GameStore.getString(65635), new String[] {"10000"});
		}

		if (num == 40) {
			return GameStore.format(GameStore.getString(65630), new String[] {"100"});
		} else if (num == 41) {
			return GameStore.format(GameStore.getString(65631), new String[] {"1000"});
		} else if (num == 42) {
			return GameStore.format(GameStore.getString(65632), new String[] {"10000"});
		}
		
		if (num == 43) {
			return GameStore.format(GameStore.getString(65636), new String[] {"100"});
		} else if (num == 44) {
			return GameStore.format(GameStore.getString(65637), new String[] {"1000"});
		} else if (num == 45) {
			return GameStore.format(GameStore.getString(65638), new String[] {"10000"});
		}
		
		if (num == 46) {
			return GameStore.format(GameStore.getString(65647), new String[] {"500000"});
		} else if (num == 47) {
			return GameStore.format(GameStore.getString(65648), new String[] {"2000000"});
		}

		if (num == 48) {
			return GameStore.format(GameStore.getString(65645), new String[] {"500000"});
		} else if (num == 49) {
			return GameStore.format(GameStore.getString(65646), new String[] {"2000000"});
		}

		if (num == 50) {
			return GameStore.format(GameStore.getString(65642), new String[] {"500"});
		} else if (num == 51) {
			return GameStore.format(GameStore.getString(65643), new String[] {"2000"});
		} else if (num == 52) {
			return GameStore.format(GameStore.getString(65644), new String[] {"5000"});
		}

 		if (num == 53) {
 			return GameStore.format(GameStore.getString(65639), new String[] {"3"});
		} else if (num == 54) {
 			return GameStore.format(GameStore.getString(65640), new String[] {"5"});
		} else if (num == 55) {
 			return GameStore.format(GameStore.getString(65641), new String[] {"9"});
		}
		
		return "WARNING: Can not find proper name for achievement";
	}

	/**
	 * Bounds-checked read that returns -1 before loadStats has created the array or for an index
	 * outside it.
	 */
	public static int getAchievement(int id) {
		if (achievements != null && id >= 0 && id < achievements.length) {
			return achievements[id];
		}

		return -1;
	}
}
