/*
 * These tests check the chat commands from the player's side. A malformed /support gets a usage
 * hint that depends on whether the sender is a player, a free supporter or a supporter in a
 * session. Command names renamed in config.yml take effect on the next start and stay in the file.
 */
package de.zalbetro;

import static de.zalbetro.Server.ALICE_WAITING;
import static de.zalbetro.Server.FILES;
import static de.zalbetro.Server.SUPPORTER;
import static de.zalbetro.Server.says;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class CommandTest {
	
	@Test
	public void wrongUseGetsTheHintForWhereThePlayerIs() throws Exception {
		Server server = Server.fresh();
		server.run(ALICE_WAITING);
		// sup is outside a session, so sup gets the accept/decline form. alice is a plain player,
		// so alice gets the bare /support form.
		String outside = server.run("chat sup /support foo", "chat alice /support foo bar baz");
		assertThat(outside, containsString(says("sup", "§cFalsche Nutzung! Nutze /support <accept, decline> <player>!")));
		assertThat(outside, containsString(says("alice", "§cFalsche Nutzung! Nutze /support!")));
		// After accepting alice, sup is in a session, and the hint changes to the end form.
		server.run("chat sup /support accept alice");
		assertThat(server.run("chat sup /support a b c"), containsString(says("sup", "§cFalsche Nutzung! Nutze /support <end>!")));
		// Neither command is handled here, so the server answers Unknown command for both.
		assertThat(server.run("chat alice /login geheim", "chat sup /supporter"), containsString("[alice] Unknown command.\n[sup] Unknown command.\n"));
	}
	
	@Test
	public void aLaterStartUsesTheEditedCommandNamesAndKeepsThem() throws Exception {
		Server.fresh();
		// Edits between starts, as a server owner would. Server.start then loads the edited file
		// instead of writing it anew.
		Server.edit("Command: /support", "Command: /hilfe");
		Server.edit("Command: /log", "Command: /logbuch");
		Server server = Server.start();
		String printed = server.run(SUPPORTER, "join alice", "chat alice /support", "chat alice /hilfe", "chat sup /log 1",
				"chat sup /logbuch 1");
		// The old name /support no longer matches, so it is unknown, while /hilfe opens the topic
		// menu straight after.
		assertThat(printed, containsString("[alice] Unknown command.\n[alice] opens \"§bTopics\""));
		assertThat(printed, containsString("[sup] Unknown command.\n" + says("sup", "§aDieser Log existiert nicht!")));
		// Reads the file after the run to show that starting with it did not write the default
		// name back.
		String config = new String(Files.readAllBytes(new File(FILES, "config.yml").toPath()), StandardCharsets.UTF_8);
		assertThat(config, containsString("Command: /hilfe"));
	}
}
