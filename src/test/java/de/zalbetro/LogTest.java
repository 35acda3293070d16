package de.zalbetro;

import static de.zalbetro.Server.ALICE_WAITING;
import static de.zalbetro.Server.FILES;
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
		LocalDateTime before = LocalDateTime.now().withNano(0);
		String ended = server.run("chat sup /support accept alice", "chat alice hallo", "chat sup /support end");
		LocalDateTime after = LocalDateTime.now();
		Matcher id = Pattern.compile("ID§7: §e(\\d+)").matcher(ended);
		assertTrue(id.find());
		String day = after.getDayOfMonth() + "." + after.getMonthValue();
		assertTrue(new File(FILES, "logs/" + day + "/" + after.getHour() + "/sup-alice-0.yml").isFile());
		Matcher log = Pattern.compile("\\[sup] §aLog am §6" + Pattern.quote(day) + " §aum §6(\\d+):(\\d+):(\\d+) ")
				.matcher(server.run("chat sup /log " + id.group(1)));
		assertTrue(log.find());
		LocalTime time = LocalTime.of(Integer.parseInt(log.group(1)), Integer.parseInt(log.group(2)), Integer.parseInt(log.group(3)));
		assertFalse(time.isBefore(before.toLocalTime()) || time.isAfter(after.toLocalTime()));
	}
}
