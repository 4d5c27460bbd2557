// Stand-in for the Bukkit API, not the real server (see README): the server console.
package org.bukkit.command;

public class ConsoleCommandSender extends CommandSender {

    public ConsoleCommandSender() {
        super("Console");
    }
}
