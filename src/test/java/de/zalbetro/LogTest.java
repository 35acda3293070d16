/*
 * These tests cover session logs. Ending a session writes a file under a day, month and hour
 * folder and reports an ID. /log with that ID replays the header with the end time and each chat
 * line. /log needs the Support.Log right and an ID that exists.
 */
package de.zalbetro;

import static de.zalbetro.Server.ALICE_WAITING;
import static de.zalbetro.Server.FILES;
import static de.zalbetro.Server.SUPPORTER;
import static de.zalbetro.Server.says;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class LogTest {
	
	@Test
	public void aLogShowsTheDayMonthAndTimeItEnded() throws Exception {
		Server server = Server.fresh();
		server.run(ALICE_WAITING);
		// Cut to whole seconds because the log prints the time only to the second. Otherwise a log
		// stamped in the same second as before would read as earlier than before.
		LocalDateTime before = LocalDateTime.now().withNano(0);
		String ended = server.run("chat sup /support accept alice", "chat alice hallo", "chat sup /support end");
		LocalDateTime after = LocalDateTime.now();
		// Returns a log's numeric ID when a session ends, and /log takes that ID.
		Matcher id = Pattern.compile("ID§7: §e(\\d+)").matcher(ended);
		assertTrue(id.find());
		String day = after.getDayOfMonth() + "." + after.getMonthValue();
		// Folders are day.month, then the hour, then supporter-supported-N.yml. For example, 5
		// March at 14:20 gives logs/5.3/14/sup-alice-0.yml.
		assertTrue(new File(FILES, "logs/" + day + "/" + after.getHour() + "/sup-alice-0.yml").isFile());
		String shown = server.run("chat sup /log " + id.group(1));
		Matcher log = Pattern.compile("\\[sup] §aLog am §6" + Pattern.quote(day) + " §aum §6(\\d+):(\\d+):(\\d+) "
				+ Pattern.quote("§7(§bSupporter§7: §bsup, §aSupported§7:§a alice)")).matcher(shown);
		assertTrue(log.find());
		// Each chat line is stored with the sender, the supporter's [S] tag and the text.
		assertThat(shown, containsString("§7alice §bzu §7[§bS§7]§7sup§7: hallo\n"));
		LocalTime time = LocalTime.of(Integer.parseInt(log.group(1)), Integer.parseInt(log.group(2)), Integer.parseInt(log.group(3)));
		// The printed end time must lie between before and after, both ends included.
		assertFalse(time.isBefore(before.toLocalTime()) || time.isAfter(after.toLocalTime()));
	}
	
	@Test
	public void readingALogNeedsTheRightAndAKnownId() throws Exception {
		// Three cases: sup has the right but the ID 42 is unknown, sup gives no ID at all, and
		// alice joined without Support.Log.
		String printed = Server.fresh().run(SUPPORTER, "join alice", "chat sup /log 42", "chat sup /log", "chat alice /log 42");
		assertThat(printed, containsString(says("sup", "§aDieser Log existiert nicht!")));
		assertThat(printed, containsString(says("sup", "§cFalsche Nutzung! Nutze /log <ID>!")));
		assertThat(printed, containsString(says("alice", "§cDu hast nicht genug Rechte dazu!")));
	}
}
