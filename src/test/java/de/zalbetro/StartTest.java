/*
 * These tests cover starting the plug-in. A fresh start writes config.yml and messages.yml and
 * prints the loaded lines to the console. A messages.yml missing the prefix and one message still
 * loads. The missing message is then replaced by an error text.
 */
package de.zalbetro;

import static de.zalbetro.Server.FILES;
import static de.zalbetro.Server.SUPPORTER;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class StartTest {
	
	@Test
	public void startWritesTheFilesAndSaysLoaded() throws Exception {
		// Running no actions returns only what the start itself printed.
		String printed = Server.fresh().run();
		assertTrue(new File(FILES, "config.yml").isFile());
		assertTrue(new File(FILES, "messages.yml").isFile());
		assertThat(printed, containsString("[console] §cSupportChat+§7>§a Plugin successfully loaded!\n"));
		assertThat(printed, containsString("[console] §cSupportChat+§7>§a SupportSystem made by"));
	}
	
	@Test
	public void aMessagesFileWithoutThePrefixAndAMessageStillLoads() throws Exception {
		Server.fresh();
		Path messages = new File(FILES, "messages.yml").toPath();
		String text = new String(Files.readAllBytes(messages), StandardCharsets.UTF_8);
		// Multiline mode removes the top-level Prefix line and the NotExists line indented two
		// spaces, that is, one level down.
		Files.write(messages, text.replaceAll("(?m)^(Prefix|  NotExists):.*\n", "").getBytes(StandardCharsets.UTF_8));
		String printed = Server.start().run(SUPPORTER, "chat sup /log 42");
		assertThat(printed, containsString("[console] §cSupportChat+§7>§a Plugin successfully loaded!\n"));
		// /log 42 asks for the removed message. With no Prefix in the file, the error text comes
		// without the §cSupportChat+ prefix.
		assertThat(printed, containsString("[sup] §cError, diese Nachricht existiert nicht!\n"));
	}
}
