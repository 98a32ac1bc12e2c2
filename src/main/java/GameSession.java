/**
 * The game's current session, as GameStore.getSession() returns it. The game sets its mode; in
 * mode 4 the stats are not saved.
 */
public final class GameSession {

	int mode;

	public int getMode() {
		return mode;
	}
}
