package de.zalbetro;

import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import standin.StandInServer;

/**
 * The plug-in's jar on the stand-in server, started in the tests' working folder (target/server) as
 * a server owner starts it. Each start loads the plug-in afresh from the jar.
 */
public class Server {
	/**
	 * Must match Prefix in the default messages.yml, since says builds every expected line with
	 * it.
	 */
	public static final String PREFIX = "§cSupportChat+§7> ";
	/**
	 * Relative to the working folder, like the server's own plugins folder.
	 */
	public static final File FILES = new File("plugins/SupportChat+");
	public static final String SUPPORTER = "join sup Support.Supporter Support.General.support Support.Log";
	/** sup logged in, alice waiting under the topic General. */
	public static final String[] ALICE_WAITING = {SUPPORTER, "join alice", "chat alice /support", "click alice 0 left"};
	
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final StandInServer server;
	
	private Server() throws Exception {
		Files.createDirectories(Paths.get("plugins"));
		// The jar path comes from the plugin.jar system property. REPLACE_EXISTING lets later
		// starts overwrite the earlier copy.
		Files.copy(Paths.get(System.getProperty("plugin.jar")), Paths.get("plugins/SupportChat.jar"),
				StandardCopyOption.REPLACE_EXISTING);
		server = new StandInServer(new PrintStream(output, true, "UTF-8"));
		server.start();
	}
	
	/** The line that the player NAME gets for a message of messages.yml. */
	public static String says(String name, String message) {
		return "[" + name + "] " + PREFIX + message + "\n";
	}
	
	/** A start on the files that the earlier starts left. */
	public static Server start() throws Exception {
		return new Server();
	}
	
	/** A start with the plug-in's folder removed, so that its files are written anew. */
	public static Server fresh() throws Exception {
		if (FILES.exists()) {
			try (Stream<Path> files = Files.walk(FILES.toPath())) {
				// Reverse order deletes files before the folders holding them, because a folder
				// that is not empty is not deleted.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		return start();
	}
	
	/** Replaces text in config.yml, as a server owner edits it between starts. */
	public static void edit(String from, String to) throws IOException {
		Path config = new File(FILES, "config.yml").toPath();
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
		// Every occurrence is replaced, so from must occur only once in config.yml to change a
		// single key.
		Files.write(config, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}
	
	/**
	 * Runs the actions and returns what was printed since the last call (the start included). Fails
	 * when a listener threw, which the server reports on its console.
	 */
	public String run(String... actions) throws IOException {
		for (String action : actions) {
			server.run(action);
		}
		String printed = output.toString("UTF-8");
		// The reset makes each call return only what its own actions printed.
		output.reset();
		// The printed text is the failure message, so the listener's error shows on failure.
		assertFalse(printed, printed.contains("[console] Could not pass event"));
		return printed;
	}
}
