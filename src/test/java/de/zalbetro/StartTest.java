package de.zalbetro;

import static de.zalbetro.Server.FILES;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class StartTest {
	
	@Test
	public void startWritesTheFilesAndSaysLoaded() throws Exception {
		String printed = Server.fresh().run();
		assertTrue(new File(FILES, "config.yml").isFile());
		assertTrue(new File(FILES, "messages.yml").isFile());
		assertThat(printed, containsString("[console] §cSupportChat+§7>§a Plugin successfully loaded!\n"));
		assertThat(printed, containsString("[console] §cSupportChat+§7>§a SupportSystem made by"));
	}
}
