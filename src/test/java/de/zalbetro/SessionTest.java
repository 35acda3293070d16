package de.zalbetro;

import static de.zalbetro.Server.ALICE_WAITING;
import static de.zalbetro.Server.FILES;
import static de.zalbetro.Server.PREFIX;
import static de.zalbetro.Server.says;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class SessionTest {
	
	@Test
	public void acceptingByCommandStartsASessionAndRefusesWhatItCannot() throws Exception {
		Server server = Server.fresh();
		server.run(ALICE_WAITING);
		// dave never joined, and bob is online but not waiting; each case gets its own refusal.
		String refused = server.run("join bob", "chat sup /support accept dave", "chat sup /support accept bob");
		assertThat(refused, containsString(says("sup", "§cDieser Spieler ist nicht online!")));
		assertThat(refused, containsString(says("sup", "§cDieser Spieler braucht keine Hilfe!")));
		String accepted = server.run("chat sup /support accept alice");
		assertThat(accepted, containsString(says("alice", "§aDu bist nun im Support mit sup!")));
		assertThat(accepted, containsString(says("sup", "§aDu bist nun im Support mit alice!")));
		// bob is accepted while sup is still with alice, so the request is refused.
		String again = server.run("chat bob /support", "click bob 0 left", "chat sup /support accept bob");
		assertThat(again, containsString(says("sup", "§cDu bist schon in einem Support gespräch")));
	}
	
	@Test
	public void aRenamedSupportListStillAcceptsOnALeftClick() throws Exception {
		Server.fresh();
		// A list with a new title must still be recognised on a click.
		Server.edit("name: '&bSupport'", "name: '&bHilfe'");
		Server server = Server.start();
		server.run(ALICE_WAITING);
		assertThat(server.run("chat sup /support"), containsString("[sup] opens \"§bHilfe\": 0=SKULL_ITEM"));
		assertThat(server.run("click sup 0 left"), containsString(says("sup", "§aDu bist nun im Support mit alice!")));
	}
	
	@Test
	public void decliningTakesThePlayerOutOfTheQueue() throws Exception {
		Server server = Server.fresh();
		server.run(ALICE_WAITING);
		String declined = server.run("chat sup /support decline alice");
		assertThat(declined, containsString(says("alice", "§cDeine Supportanfrage wurde abgelehnt!")));
		assertThat(declined, containsString(says("sup", "§cDu hast die Supportanfrage abgelehnt!")));
		// Declining removes alice from the queue, so a later accept finds no request.
		assertThat(server.run("chat sup /support accept alice"), containsString(says("sup", "§cDieser Spieler braucht keine Hilfe!")));
	}
	
	@Test
	public void aRightClickDeclinesTheHeadsPlayerWhileOthersWait() throws Exception {
		Server server = Server.fresh();
		server.run(ALICE_WAITING);
		server.run("join bob", "chat bob /support", "click bob 0 left");
		// The name on slot 0 is read from the list rather than assumed to be alice or bob.
		Matcher first = Pattern.compile("0=SKULL_ITEM \"§7(\\w+) ").matcher(server.run("chat sup /support"));
		assertTrue(first.find());
		// A right click closes the list and declines only the player of that head.
		String declined = server.run("click sup 0 right");
		assertThat(declined, containsString("[sup] closes \"§bSupport\"\n"));
		assertThat(declined, containsString(says(first.group(1), "§cDeine Supportanfrage wurde abgelehnt!")));
	}
	
	@Test
	public void theChatReachesOnlyThePartnersAndIsLoggedWhenTheSessionEnds() throws Exception {
		Server server = Server.fresh();
		server.run(ALICE_WAITING);
		server.run("join bob", "chat sup /support accept alice");
		String chat = server.run("chat alice hallo", "chat sup wie kann ich helfen");
		String player = PREFIX + "§7alice §bzu §7[§bS§7]§7sup§7: hallo\n";
		String supporter = PREFIX + "§7[§bS§7]§7sup §bzu §7alice§7: wie kann ich helfen\n";
		// Each message goes to both partners, the sender first, in the same format for both.
		assertThat(chat, containsString("[sup] " + player + "[alice] " + player + "[alice] " + supporter + "[sup] " + supporter));
		assertThat(chat, not(containsString("[bob]")));
		// The newline that says adds is removed, so the ID digits can follow in the pattern.
		Matcher id = Pattern.compile(Pattern.quote(says("alice", "§aDein Support wurde beendet! §eID§7: §e")).replace("\n", "") + "(\\d+)")
				.matcher(server.run("chat alice /support end"));
		assertTrue(id.find());
		// logs.yml maps each ID to the path of its log file.
		String path = YamlConfiguration.loadConfiguration(new File(FILES, "logs/logs.yml")).getString(id.group(1));
		List<String> log = YamlConfiguration.loadConfiguration(new File(path)).getStringList("Chat");
		// Only the two session messages are logged.
		assertEquals(2, log.size());
		assertThat(log.get(0), containsString("&7alice &bzu &7[&bS&7]&7sup&7: hallo"));
		// rating stays off: alice's chat is public again and asks nothing
		assertThat(server.run("chat alice danke"), containsString("[alice] <alice> danke\n[bob] <alice> danke\n"));
	}
	
	@Test
	public void endOutsideASessionSaysSo() throws Exception {
		String printed = Server.fresh().run("join alice", "chat alice /support end");
		assertThat(printed, containsString(says("alice", "§aDu bist in keinem Support!")));
	}
	
	@Test
	public void aPartnerWhoQuitsEndsTheSession() throws Exception {
		Server server = Server.fresh();
		server.run(ALICE_WAITING);
		server.run("chat sup /support accept alice");
		String quit = server.run("quit alice");
		assertThat(quit, containsString(says("sup", "§cDie Person mit der du im Support warst ist vom Server gegangen!")));
		// Even a session ended by a quit reports an ID to the supporter.
		assertThat(quit, containsString(says("sup", "§aDein Support wurde beendet! §eID§7: §e").replace("\n", "")));
	}
	
	@Test
	public void aWaitingPlayerWhoQuitsLeavesTheQueueAndASupporterIsLoggedOut() throws Exception {
		Server server = Server.fresh();
		server.run(ALICE_WAITING);
		// alice's quit empties the list. sup2 joins first, so a logged-in supporter is there to be
		// told when sup quits.
		server.run("join sup2 Support.Supporter", "quit alice");
		assertThat(server.run("chat sup /support"), containsString("[sup] opens \"§bSupport\":\n"));
		assertThat(server.run("quit sup"), containsString(says("sup2", "§aDer Supporter  sup §aist nun nicht mehr im Support aktiv!")));
		// Once sup has quit, only sup2 is counted.
		assertThat(server.run("join bob", "chat bob /support", "click bob 0 left"), containsString("Momentan sind 1 Supporter Online"));
	}
}
