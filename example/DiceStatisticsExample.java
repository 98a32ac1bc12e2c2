/**
 * Plays one round as the game does: loads the stats, records a few results, commits the round and
 * prints what it has. Run it twice: the second run loads what the first saved.
 */
public class DiceStatisticsExample {

	public static void main(String[] args) {
		System.out.println("loaded a saved record: " + DiceStatistics.loadStats());
		DiceStatistics.reset(1, false);

		DiceStatistics.recordResult(0, 12);  // summed row
		DiceStatistics.recordResult(15, 7);  // longest row
		DiceStatistics.recordResult(22, 3);  // shortest row
		System.out.println("totals after this round: row 0 = " + DiceStatistics.getCubeTotal(0)
				+ ", row 15 = " + DiceStatistics.getCubeTotal(15)
				+ ", row 22 = " + DiceStatistics.getCubeTotal(22));

		DiceStatistics.commitRound(true);
		DiceStatistics.printStats();

		for (int num = 0; num < 3; num++) {
			System.out.println(DiceStatistics.getAchievementName(num) + " | "
					+ DiceStatistics.getAchievementGoal(num) + " | progress "
					+ DiceStatistics.getAchievement(num));
		}
	}
}
