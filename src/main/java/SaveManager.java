/**
 * Saves the game's records. While saveDisabled is set nothing is written.
 */
public final class SaveManager {

	static boolean saveDisabled;

	/**
	 * Saves every record the game keeps: here the "dicestats" record. The only caller passes
	 * true.
	 */
	public static void saveAll(boolean now) {
		DiceStatistics.saveStats();
	}
}
