/*
 * Checks the dice statistics against real record files: each test points the game store at a fresh
 * temporary folder, resets the static state that DiceStatistics and its neighbours share, then
 * drives loadStats, reset, recordResult, commitRound and saveStats and inspects the arrays or the
 * saved bytes. Most tests call loadStats first, because the arrays stay null until it runs. Saved
 * records are read back through ByteBuffer, which uses big-endian ints, so byte offsets are
 * multiples of four.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiceStatisticsTest {

	/**
	 * Text expected from the name and goal lookups when the achievement number is outside 0 to 55.
	 */
	static final String WARNING = "WARNING: Can not find proper name for achievement";

	@TempDir
	Path dir;

	/**
	 * Static fields outlive each test, so every one of them is put back here; without this, a
	 * mode, flag or loaded array from one test would change the next.
	 */
	@BeforeEach
	void start() {
		// Records land in this test's own temporary folder, so a file written by one test never
		// shows up in another.
		System.setProperty("gamestore.dir", dir.toString());
		GameStore.session.mode = 0;
		SaveManager.saveDisabled = false;
		CheatFlags.flags = 0;
		clearStats();
	}

	/**
	 * Nulling the arrays makes the next loadStats behave like a first start; tests also call it
	 * mid-way to force a fresh read from disk.
	 */
	static void clearStats() {
		DiceStatistics.cubeStats = null;
		DiceStatistics.achievements = null;
		DiceStatistics.achievementsBackup = null;
		GameOptions.savedValue = 0;
	}

	Path record() {
		return dir.resolve("dicestats");
	}

	ByteBuffer savedRecord() throws IOException {
		return ByteBuffer.wrap(Files.readAllBytes(record()));
	}

	@Test
	void loadStatsWithoutRecordGivesDefaults() {
		// With no record file, loadStats reports false and fills defaults: 0 in rows 0 to 21 and
		// 99999 in both columns of rows 22 to 24.
		assertFalse(DiceStatistics.loadStats());
		assertEquals(0, DiceStatistics.cubeStats[0][0]);
		assertEquals(0, DiceStatistics.cubeStats[21][0]);
		for (int row = 22; row < 25; row++) {
			assertEquals(99999, DiceStatistics.cubeStats[row][0]);
			assertEquals(99999, DiceStatistics.cubeStats[row][1]);
		}
		assertArrayEquals(new int[56], DiceStatistics.achievements);
	}

	@Test
	void loadStatsReadsWhatSaveStatsWrote() {
		DiceStatistics.loadStats();
		DiceStatistics.cubeStats[3][0] = 41;
		DiceStatistics.cubeStats[24][0] = 5;
		DiceStatistics.achievements[55] = 9;
		GameOptions.savedValue = 77;
		DiceStatistics.saveStats();
		clearStats();

		assertTrue(DiceStatistics.loadStats());
		assertEquals(41, DiceStatistics.cubeStats[3][0]);
		assertEquals(5, DiceStatistics.cubeStats[24][0]);
		assertEquals(9, DiceStatistics.getAchievement(55));
		assertEquals(77, GameOptions.savedValue);
	}

	@Test
	void loadStatsKeepsWhatWasReadBeforeAShortRecordEnds() throws IOException {
		// Ten bytes hold two whole ints, 7 and 9, plus two stray bytes, so reading stops inside
		// the third value.
		Files.write(record(), ByteBuffer.allocate(10).putInt(7).putInt(9).array());

		assertFalse(DiceStatistics.loadStats());
		assertEquals(7, DiceStatistics.cubeStats[0][0]);
		assertEquals(9, DiceStatistics.cubeStats[1][0]);
		assertEquals(0, DiceStatistics.cubeStats[2][0]);
		// Rows not reached in the short record keep their defaults, including 99999 for row 22.
		assertEquals(99999, DiceStatistics.cubeStats[22][0]);
	}

	@Test
	void saveStatsWritesTotalsAchievementsAndSavedValue() throws IOException {
		DiceStatistics.loadStats();
		DiceStatistics.cubeStats[0][0] = 5;
		DiceStatistics.cubeStats[0][1] = 8;
		DiceStatistics.achievements[0] = 3;
		GameOptions.savedValue = 4;
		DiceStatistics.saveStats();

		ByteBuffer saved = savedRecord();
		// 328 bytes are 82 ints: 25 column-0 totals, then 56 achievements from int 25, then
		// GameOptions.savedValue as int 81. Column 1 is never written.
		assertEquals(328, saved.capacity());
		assertEquals(5, saved.getInt(0));
		assertEquals(99999, saved.getInt(22 * 4));
		assertEquals(3, saved.getInt(25 * 4));
		assertEquals(4, saved.getInt(81 * 4));
	}

	@Test
	void saveStatsWritesNothingInMode4OrWhileDisabled() {
		DiceStatistics.loadStats();
		// Mode 4 and the saveDisabled flag are each checked alone, so either by itself must block
		// the write.
		GameStore.session.mode = 4;
		DiceStatistics.saveStats();
		assertFalse(Files.exists(record()));

		GameStore.session.mode = 0;
		SaveManager.saveDisabled = true;
		DiceStatistics.saveStats();
		assertFalse(Files.exists(record()));
	}

	@Test
	void resetClearsTheChosenColumnAndSavesForANewGame() {
		DiceStatistics.loadStats();
		for (int[] row : DiceStatistics.cubeStats) {
			row[0] = 5;
			row[1] = 6;
		}
		DiceStatistics.achievements[2] = 7;

		// reset(0) clears only column 0, putting 0 in rows up to 21 and 99999 in rows 22 to 24,
		// while column 1 keeps its 6.
		DiceStatistics.reset(0, false);
		assertEquals(0, DiceStatistics.cubeStats[21][0]);
		assertEquals(99999, DiceStatistics.cubeStats[22][0]);
		assertEquals(6, DiceStatistics.cubeStats[0][1]);

		// reset(1) also copies the achievements into achievementsBackup, but with false it writes
		// no file.
		DiceStatistics.reset(1, false);
		assertEquals(0, DiceStatistics.cubeStats[0][1]);
		assertEquals(99999, DiceStatistics.cubeStats[24][1]);
		assertEquals(7, DiceStatistics.achievementsBackup[2]);
		assertFalse(Files.exists(record()));

		DiceStatistics.cubeStats[0][0] = 3;
		// reset(2) clears column 0 like reset(0), and passing true saves the record.
		DiceStatistics.reset(2, true);
		assertEquals(0, DiceStatistics.cubeStats[0][0]);
		assertEquals(99999, DiceStatistics.cubeStats[23][0]);
		assertTrue(Files.exists(record()));
	}

	@Test
	void recordResultSumsKeepsLongestAndShortestAndSaves() {
		DiceStatistics.loadStats();
		DiceStatistics.reset(1, false);

		DiceStatistics.recordResult(0, 4);
		DiceStatistics.recordResult(0, 6);
		DiceStatistics.recordResult(15, 7);
		DiceStatistics.recordResult(15, 3);
		DiceStatistics.recordResult(22, 5);
		DiceStatistics.recordResult(22, 9);
		// Row 0 sums to 4 + 6 = 10, row 15 keeps the larger 7, and row 22 keeps the smaller 5; the
		// negative -1 leaves 5 in place.
		DiceStatistics.recordResult(22, -1);

		assertEquals(10, DiceStatistics.cubeStats[0][1]);
		assertEquals(7, DiceStatistics.cubeStats[15][1]);
		assertEquals(5, DiceStatistics.cubeStats[22][1]);
		assertTrue(Files.exists(record()));
	}

	@Test
	void recordResultDoesNothingUnderTheCheatFlag() {
		DiceStatistics.loadStats();
		DiceStatistics.reset(1, false);
		// With this flag bit set, recordResult changes nothing and saves nothing.
		CheatFlags.flags = 16777216;

		DiceStatistics.recordResult(0, 4);
		assertEquals(0, DiceStatistics.cubeStats[0][1]);
		assertFalse(Files.exists(record()));
	}

	@Test
	void commitRoundMergesTheRoundRestoresTheSnapshotAndSaves() throws IOException {
		DiceStatistics.loadStats();
		DiceStatistics.cubeStats[0][0] = 10;
		DiceStatistics.cubeStats[15][0] = 4;
		DiceStatistics.cubeStats[16][0] = 9;
		DiceStatistics.cubeStats[22][0] = 8;
		DiceStatistics.cubeStats[23][0] = 8;
		DiceStatistics.achievements[1] = 2;
		DiceStatistics.reset(1, false);
		DiceStatistics.achievements[1] = 50;
		DiceStatistics.recordResult(0, 5);
		DiceStatistics.recordResult(15, 6);
		DiceStatistics.recordResult(22, 3);

		// Column 1 merges into column 0: row 0 gives 10 + 5 = 15, row 15 gives max(4, 6) = 6, and
		// row 22 gives min(8, 3) = 3. Rows 16 and 23 had no result, so they keep 9 and 8.
		// Achievement 1 goes back from 50 to the 2 taken by reset(1).
		DiceStatistics.commitRound(true);
		assertEquals(15, DiceStatistics.cubeStats[0][0]);
		assertEquals(6, DiceStatistics.cubeStats[15][0]);
		assertEquals(9, DiceStatistics.cubeStats[16][0]);
		assertEquals(3, DiceStatistics.cubeStats[22][0]);
		assertEquals(8, DiceStatistics.cubeStats[23][0]);
		assertEquals(2, DiceStatistics.getAchievement(1));
		assertEquals(15, savedRecord().getInt(0));
	}

	@Test
	void getCubeTotalPreviewsTheCommitWithoutChangingIt() {
		DiceStatistics.loadStats();
		DiceStatistics.reset(1, false);
		DiceStatistics.cubeStats[0][0] = 10;
		DiceStatistics.cubeStats[15][0] = 4;
		DiceStatistics.cubeStats[22][0] = 40;
		DiceStatistics.recordResult(0, 5);
		DiceStatistics.recordResult(15, 6);

		// Each row uses the same rule as commitRound; row 22 has no result, so its 99999 yields
		// the stored 40.
		assertEquals(15, DiceStatistics.getCubeTotal(0));
		assertEquals(6, DiceStatistics.getCubeTotal(15));
		assertEquals(40, DiceStatistics.getCubeTotal(22));
		assertEquals(10, DiceStatistics.cubeStats[0][0]);
	}

	@Test
	void printStatsShowsNineRowsAndEveryAchievementName() {
		DiceStatistics.loadStats();
		DiceStatistics.cubeStats[8][0] = 3;
		DiceStatistics.cubeStats[8][1] = 2;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			DiceStatistics.printStats();
		} finally {
			System.setOut(console);
		}

		// The first nine lines show rows 0 to 8, counted from 1 in the text, with column 0 as
		// total and column 1 as new; one line per achievement follows.
		String[] lines = out.toString().split("\\R");
		assertEquals(9 + 56, lines.length);
		assertEquals("Cube Color 9 total: 3 new: 2", lines[8]);
		assertEquals("Achievement 1 = name 65617", lines[9]);
		assertEquals("Achievement 56 = name 65585", lines[64]);
	}

	@Test
	void getAchievementNameGivesEachAchievementItsOwnTableText() {
		Set<String> names = new HashSet<>();
		for (int num = 0; num < 56; num++) {
			names.add(DiceStatistics.getAchievementName(num));
		}
		// Fifty-six distinct texts prove that no two achievement numbers map to the same table
		// entry.
		assertEquals(56, names.size());
		assertFalse(names.contains(null));
		assertEquals("name 65565", DiceStatistics.getAchievementName(28));
		assertEquals(WARNING, DiceStatistics.getAchievementName(-1));
		assertEquals(WARNING, DiceStatistics.getAchievementName(56));
	}

	@Test
	void getAchievementGoalFillsInTheThreshold() {
		Set<String> goals = new HashSet<>();
		for (int num = 0; num < 56; num++) {
			String goal = DiceStatistics.getAchievementGoal(num);
			// A leftover brace would show a slot that format did not fill.
			assertFalse(goal.contains("{"), goal);
			goals.add(goal);
		}
		assertEquals(56, goals.size());
		assertEquals("goal 131094: 5000", DiceStatistics.getAchievementGoal(0));
		assertEquals("goal 65648: 2000000", DiceStatistics.getAchievementGoal(47));
		assertEquals(WARNING, DiceStatistics.getAchievementGoal(-1));
		assertEquals(WARNING, DiceStatistics.getAchievementGoal(56));
	}

	@Test
	void getAchievementIsMinusOneBeforeLoadingOrOutsideTheRange() {
		// Before loadStats the array is null, and -1 comes back instead of an exception.
		assertEquals(-1, DiceStatistics.getAchievement(0));
		DiceStatistics.loadStats();
		DiceStatistics.achievements[5] = 12;
		assertEquals(12, DiceStatistics.getAchievement(5));
		assertEquals(-1, DiceStatistics.getAchievement(-1));
		assertEquals(-1, DiceStatistics.getAchievement(56));
	}
}
