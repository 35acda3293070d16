// Stand-in for the Minecraft server: who receives messages, a player or the console.
package org.bukkit.command;

import java.io.PrintStream;

public class CommandSender {
    private final String name;
    protected final PrintStream out;

    public CommandSender(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    /** Printed on the server's output as "[NAME] message". */
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }
}
