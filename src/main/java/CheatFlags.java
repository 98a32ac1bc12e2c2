/**
 * The game's cheat flags, a bit set that the game sets.
 */
public final class CheatFlags {

	static int flags;

	public static boolean isEnabled(int flag) {
		return (flags & flag) != 0;
	}
}
