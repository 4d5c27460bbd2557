// Stand-in for the Bukkit API, not the real server (see README): who sends commands and gets
// messages. A message is printed as "[name] text", without its colour codes.
package org.bukkit.command;

public class CommandSender {

    private final String name;
    /** An operator has every permission. */
    public boolean op = true;

    public CommandSender(String name) {
        this.name = name;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message.replaceAll("\u00a7.", ""));
    }

    public boolean hasPermission(String permission) {
        return op;
    }
}
