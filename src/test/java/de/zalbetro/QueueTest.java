/*
 * These tests follow a player's request for help. The player picks a topic from the menu, or is
 * queued at once when topics are disabled. Only logged-in supporters holding that topic's right
 * are told. A supporter's /support list shows priority players first and leaves out topics the
 * supporter lacks. Waiting players are marked in chat, for supporters only unless Visible is set
 * to false.
 */
package de.zalbetro;

import static de.zalbetro.Server.ALICE_WAITING;
import static de.zalbetro.Server.SUPPORTER;
import static de.zalbetro.Server.says;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import org.junit.Test;

public class QueueTest {
	
	/**
	 * The shared start of the waiting message. Each test appends the count of supporters online.
	 */
	private static final String WAITING = "§cDie Supporter werden Informiert, dass du Hilfe brauchst! Momentan sind ";
	
	@Test
	public void aPlayerPicksATopicAndTheSupportersOfItAreTold() throws Exception {
		Server server = Server.fresh();
		// sup2 holds no topic right. sup3 holds Support.*.support, so only sup and sup3 are told
		// about General.
		server.run(SUPPORTER, "join sup2 Support.Supporter", "join sup3 Support.Supporter Support.*.support", "join alice");
		assertThat(server.run("chat alice /support"),
				containsString("[alice] opens \"§bTopics\": 0=REDSTONE_BLOCK \"General\", 1=SIGN \"Plugins\", 2=GRASS \"Maps\"\n"));
		String asked = server.run("click alice 0 left");
		// The count 3 includes sup2, who is not told. The count is of logged-in supporters, not of
		// supporters for the topic.
		assertThat(asked, containsString(says("alice", WAITING + "3 Supporter Online")));
		assertThat(asked, containsString(says("sup", "§calice benötigt Hilfe (/support)!")));
		assertThat(asked, containsString(says("sup3", "§calice benötigt Hilfe (/support)!")));
		assertThat(asked, not(containsString("[sup2]")));
		// A second request is refused while the first still waits.
		assertThat(server.run("chat alice /support", "click alice 0 left"), containsString(says("alice", "§cDu hast schon eine Support Anfrage gestellt!")));
	}
	
	@Test
	public void withNoSupporterLoggedInNoOneCanHelp() throws Exception {
		// No supporter joined, so the request fails instead of queueing.
		String printed = Server.fresh().run("join alice", "chat alice /support", "click alice 0 left");
		assertThat(printed, containsString(says("alice", "§cMomentan ist kein Supporter da um dir zu helfen!")));
	}
	
	@Test
	public void withoutTopicsAPlayerIsQueuedAtOnce() throws Exception {
		Server.fresh();
		// The replaced text includes the topics key, so only the enabled flag directly before
		// topics changes.
		Server.edit("enabled: true\n  topics:", "enabled: false\n  topics:");
		String printed = Server.start().run(SUPPORTER, "join alice", "chat alice /support");
		assertThat(printed, containsString(says("alice", WAITING + "1 Supporter Online")));
		// No inventory opens, so alice is queued without a menu.
		assertThat(printed, not(containsString("opens")));
	}
	
	@Test
	public void theListShowsPriorityPlayersFirstAndOnlyTheSupportersTopics() throws Exception {
		Server server = Server.fresh();
		// bob holds Support.Priority. carl picks slot 2, Maps, for which sup has no right.
		server.run(SUPPORTER, "join alice", "join bob Support.Priority", "join carl", "chat alice /support", "click alice 0 left",
				"chat bob /support", "click bob 0 left", "chat carl /support", "click carl 2 left");
		String lore = " (§aLinksklick zum annehmen! / §cRechtsklick zum ablehnen!)";
		// bob is listed first in gold with a P, although he asked after alice. carl's Maps request
		// is missing.
		assertThat(server.run("chat sup /support"), containsString("[sup] opens \"§bSupport\": 0=SKULL_ITEM \"§6P §7| §6bob §7| §6General\""
				+ lore + ", 1=SKULL_ITEM \"§7alice §7| §7General\"" + lore + "\n"));
	}
	
	@Test
	public void onlyLoggedInSupportersSeeTheMarkOfAWaitingPlayer() throws Exception {
		Server server = Server.fresh();
		server.run(ALICE_WAITING);
		String printed = server.run("join bob", "chat alice hallo");
		// sup, a logged-in supporter, sees the [I] mark, while bob, a plain player, sees the line
		// unmarked.
		assertThat(printed, containsString("[sup] §8[§cI§8] <alice> hallo\n"));
		assertThat(printed, containsString("[bob] <alice> hallo\n"));
	}
	
	@Test
	public void withTheMarkVisibleToAllEveryoneSeesIt() throws Exception {
		Server.fresh();
		// Setting Visible to false shows the mark to every player, as bob's line below proves.
		Server.edit("Visible: true", "Visible: false");
		Server server = Server.start();
		server.run(ALICE_WAITING);
		assertThat(server.run("join bob", "chat alice hallo"), containsString("[bob] §8[§cI§8] <alice> hallo\n"));
	}
}
