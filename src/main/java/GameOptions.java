/**
 * The game's options. savedValue travels in the "dicestats" record.
 */
public final class GameOptions {

	static int savedValue;
}
