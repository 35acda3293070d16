// Stand-in for the Minecraft server: the host program. Started in a server folder, it enables each
// plug-in in ./plugins, runs 20 ticks, then reads one action a line from standard input and runs one
// tick after each. Everything a player or the console receives is printed as "[NAME] text".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private static final String USAGE = "Actions: join NAME [PERMISSION ...] | quit NAME | chat NAME TEXT... | click NAME SLOT left|right";
    private final PrintStream out;

    public StandInServer(PrintStream out) {
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new PrintStream(System.out, true, "UTF-8"));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.run(line);
        }
    }

    /** Enables each jar in ./plugins whose plugin.yml names a main class, each in its own class loader. */
    public void start() throws Exception {
        Bukkit.start(out);
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
            URL description = loader.findResource("plugin.yml");
            if (description == null) {
                continue;
            }
            Object main;
            try (InputStream in = description.openStream()) {
                main = new Yaml().<Map<?, ?>>load(in).get("main");
            }
            if (main != null) {
                ((JavaPlugin) loader.loadClass(main.toString()).getDeclaredConstructor().newInstance()).enable();
            }
        }
        for (int i = 0; i < 20; i++) {
            Bukkit.getScheduler().tick();
        }
    }

    /** Runs one action, then one tick. */
    public void run(String line) {
        String[] words = line.trim().split(" +");
        Player player = words.length > 1 ? Bukkit.getPlayer(words[1]) : null;
        if (words[0].equals("join") && words.length > 1 && player == null) {
            player = new Player(words[1], out, Arrays.asList(words).subList(2, words.length));
            Bukkit.getOnlinePlayers().add(player);
            call(new PlayerJoinEvent(player));
        } else if (words[0].equals("quit") && player != null) {
            call(new PlayerQuitEvent(player));
            Bukkit.getOnlinePlayers().remove(player);
        } else if (words[0].equals("chat") && player != null && words.length > 2) {
            chat(player, line.trim().split(" +", 3)[2]);
        } else if (words[0].equals("click") && player != null && words.length == 4 && words[2].matches("\\d+")
                && words[3].matches("left|right")) {
            ClickType click = words[3].equals("left") ? ClickType.LEFT : ClickType.RIGHT;
            call(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2]), click));
        } else {
            Bukkit.getConsoleSender().sendMessage(USAGE);
        }
        // Ticks happen only here, one after each input line, and twenty at startup, whereas a real
        // server ticks about twenty times a second by itself; a task delayed by N ticks therefore
        // runs only after N more lines.
        Bukkit.getScheduler().tick();
    }

    private void chat(Player player, String text) {
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent command = call(new PlayerCommandPreprocessEvent(player, text));
            if (!command.isCancelled()) {
                player.sendMessage("Unknown command.");
            }
            return;
        }
        // Here the chat event is called synchronously on the thread that reads input, while a real
        // server fires AsyncPlayerChatEvent off its main thread.
        AsyncPlayerChatEvent chat = call(new AsyncPlayerChatEvent(player, text));
        if (!chat.isCancelled()) {
            for (Player all : Bukkit.getOnlinePlayers()) {
                all.sendMessage(String.format(chat.getFormat(), player.getDisplayName(), chat.getMessage()));
            }
        }
    }

    private static <E extends Event> E call(E event) {
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }
}
