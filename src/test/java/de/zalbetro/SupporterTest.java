/*
 * These tests cover the supporters' own log-in state. With AutoLogIn on, a joining supporter is
 * logged in and every logged-in supporter is told. /support join and quit switch the state once
 * and refuse a repeat. /support close logs the others out and refuses requests and log-ins until
 * /support open.
 */
package de.zalbetro;

import static de.zalbetro.Server.SUPPORTER;
import static de.zalbetro.Server.says;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import org.junit.Test;

public class SupporterTest {
	
	@Test
	public void aJoiningSupporterIsLoggedInAndTheLoggedInSupportersAreTold() throws Exception {
		Server server = Server.fresh();
		server.run(SUPPORTER);
		// With AutoLogIn on by default, sup2 is logged in on joining, so the /support join after
		// it is refused.
		String printed = server.run("join sup2 Support.Supporter", "chat sup2 /support join");
		assertThat(printed, containsString(says("sup", "§aDer Supporter  sup2 §aist nun im Support aktiv!")));
		assertThat(printed, containsString(says("sup2", "§aDer Supporter  sup2 §aist nun im Support aktiv!")));
		assertThat(printed, containsString(says("sup2", "§aDu bist schon im Support eingeloggt!")));
	}
	
	@Test
	public void withoutAutoLogInASupporterLogsInByHand() throws Exception {
		Server.fresh();
		Server.edit("AutoLogIn: true", "AutoLogIn: false");
		Server server = Server.start();
		// With AutoLogIn off, sup's joining announces nothing to anyone.
		assertThat(server.run("join sup Support.Supporter", "join mod Supporter.Permission"), not(containsString("[sup]")));
		assertThat(server.run("chat sup /support join"), containsString(says("sup", "§aDer Supporter  sup §aist nun im Support aktiv!")));
		// After the manual log-in, /support opens sup's list of waiting players.
		assertThat(server.run("chat sup /support"), containsString("[sup] opens \"§bSupport\""));
	}
	
	@Test
	public void quitLogsOutOnce() throws Exception {
		Server server = Server.fresh();
		server.run(SUPPORTER, "join sup2 Support.Supporter");
		assertThat(server.run("chat sup2 /support quit"),
				containsString(says("sup", "§aDer Supporter  sup2 §aist nun nicht mehr im Support aktiv!")));
		// The first quit logged sup2 out, so the repeat is refused.
		assertThat(server.run("chat sup2 /support quit"), containsString(says("sup2", "§cDu bist nicht im Support eingeloggt!")));
	}
	
	@Test
	public void closingLogsOutTheOthersAndRefusesUntilOpened() throws Exception {
		Server server = Server.fresh();
		server.run(SUPPORTER, "join sup2 Support.Supporter", "join alice");
		String closed = server.run("chat sup /support close");
		assertThat(closed, containsString(says("sup", "§cDer Support ist nun geschlossen!")));
		assertThat(closed, containsString(says("sup2", "§cDer Support ist nun geschlossen!")));
		// While the support is closed, both the player's request and the supporter's log-in are
		// refused.
		String refused = server.run("chat alice /support", "chat sup2 /support join");
		assertThat(refused, containsString(says("alice", "§cDer Support ist nicht offen!")));
		assertThat(refused, containsString(says("sup2", "§cDer Support ist nicht offen!")));
		String opened = server.run("chat sup /support open", "chat sup2 /support");
		assertThat(opened, containsString(says("sup", "§aDer Support ist nun offen!")));
		// Opening does not log sup2 back in, since closing logged sup2 out.
		assertThat(opened, containsString(says("sup2", "§cDu bist nicht im Support eingeloggt!")));
	}
}
