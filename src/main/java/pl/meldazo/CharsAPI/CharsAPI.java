/*
 * Plugin entry point: on enable it stores the console sender and the plugin instance in static
 * fields the other classes use, sets up Maps and registers the chars command handler. On disable
 * it clears all stored chars from the world. It also provides a logger that can broadcast and a
 * number parser for command arguments.
 */
package pl.meldazo.CharsAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class CharsAPI extends JavaPlugin {

    private static CharsAPI instance;
    public static ConsoleCommandSender console;
    public static String stringConsole = ChatColor.GOLD + "CHARS " + ChatColor.YELLOW + "-> ";
    public static String stringMinecraft = ChatColor.GOLD + "\u1d04\u0266\u028c\u0280\u1d24 " + ChatColor.YELLOW + "\u270f ";

    public static CharsAPI getInstance() {
        return CharsAPI.instance;
    }

    @Override
    public void onEnable() {
        console = Bukkit.getServer().getConsoleSender();
        instance = this;
        new Maps();
        this.getCommand("chars").setExecutor(new CharsCommand());
        console.sendMessage(stringConsole + ChatColor.GREEN + "Enabled");
    }

    @Override
    public void onDisable() {
        CharUTIL.clearCharsList(true);
        console.sendMessage(stringConsole + ChatColor.RED + "Disabled");
    }

    /**
     * Always writes to the console; online players get the message too only when information is
     * true.
     */
    public void log(Boolean information, String message) {
        if (information == true) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                p.sendMessage(stringMinecraft + message);
            }
        }
        console.sendMessage(stringConsole + ChatColor.GREEN + message);
    }

    /**
     * Returns null when the text is not an integer; with sendMsg true, player must not be null.
     */
    public static Integer getInt(Player player, String string, Boolean sendMsg) {
        Integer number = null;
        try {
            number = Integer.parseInt(string);
        } catch (Exception e) {
            if (sendMsg) {
               player.sendMessage(ChatColor.RED + "This: " + ChatColor.WHITE + string + ChatColor.RED + " is not a number!");
            }
        }
        return number;
    }
}
