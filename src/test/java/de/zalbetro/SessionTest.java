package de.zalbetro;

import static de.zalbetro.Server.ALICE_WAITING;
import static de.zalbetro.Server.PREFIX;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;

import org.junit.Test;

public class SessionTest {
	
	@Test
	public void endOutsideASessionSaysSo() throws Exception {
		String printed = Server.fresh().run("join alice", "chat alice /support end");
		assertThat(printed, containsString("[alice] " + PREFIX + "§aDu bist in keinem Support!\n"));
	}
	
	@Test
	public void aRenamedSupportListStillAcceptsOnALeftClick() throws Exception {
		Server.fresh();
		Server.edit("name: '&bSupport'", "name: '&bHilfe'");
		Server server = Server.start();
		server.run(ALICE_WAITING);
		assertThat(server.run("chat sup /support"), containsString("[sup] opens \"§bHilfe\": 0=SKULL_ITEM"));
		assertThat(server.run("click sup 0 left"), containsString("[sup] " + PREFIX + "§aDu bist nun im Support mit alice!\n"));
	}
}
