import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * The game's store: named records kept as plain files in the folder that the system property
 * "gamestore.dir" names (the working folder where it is not set), the current session, and the
 * string table in strings.properties.
 */
public final class GameStore {

	static final GameSession session = new GameSession();
	private static Properties strings;

	public static GameSession getSession() {
		return session;
	}

	private static Path recordPath(String name) {
		return Paths.get(System.getProperty("gamestore.dir", ""), name);
	}

	/**
	 * Returns the record's bytes, or null where there is no record.
	 */
	public static byte[] readBytes(String name) {
		try {
			return Files.readAllBytes(recordPath(name));
		} catch (NoSuchFileException e) {
			return null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Stores data from offset on as the record's bytes, replacing any earlier record.
	 */
	public static void writeBytes(String name, byte[] data, int offset) throws IOException {
		try (OutputStream out = Files.newOutputStream(recordPath(name))) {
			out.write(data, offset, data.length - offset);
		}
	}

	public static synchronized String getString(int id) {
		if (strings == null) {
			Properties table = new Properties();
			try (InputStream in = GameStore.class.getResourceAsStream("/strings.properties")) {
				table.load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			strings = table;
		}
		return strings.getProperty(Integer.toString(id));
	}

	/**
	 * Fills the text's slots {0}, {1}, ... with args in order.
	 */
	public static String format(String text, String[] args) {
		return MessageFormat.format(text, (Object[]) args);
	}
}
