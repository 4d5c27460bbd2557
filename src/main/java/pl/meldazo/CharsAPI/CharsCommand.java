/*
 * Handles the chars command for players holding chars.use. create, animate and add build text at
 * the player's position through CharUTIL; add only stores the id in indexList. update starts a
 * repeating task that cycles those ids and records its task id so cancelUpdate can stop it.
 * removeAll stops every plugin task and clears all texts. Both lists live in the one executor that
 * CharsAPI registers, so all players share them.
 */
package pl.meldazo.CharsAPI;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CharsCommand implements CommandExecutor {

    /**
     * Ids collected by add for the next update; the loop keeps this list object, so it is replaced
     * afterwards rather than cleared.
     */
    ArrayList<Integer> indexList = new ArrayList<Integer>();

    /**
     * Ids of the loops that "update" started. "cancelUpdate" cancels only these.
     */
    ArrayList<Integer> updateList = new ArrayList<Integer>();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Only players get past this, since the subcommands use the sender's location.
        if (!(sender instanceof Player)) {
            sender.sendMessage(CharsAPI.stringConsole + "You must be a player!");
            return true;
        }

        if (sender.hasPermission("chars.use") == false) {
            sender.sendMessage(CharsAPI.stringMinecraft + ChatColor.RED + "You must have a permission! " + ChatColor.GRAY + "(chars.use)");
            return true;
        }

        Player p = (Player) sender;

        if (args.length == 0) {
            bad(p);
            return true;
        }

        String option = args[0];
        if (option.equalsIgnoreCase("remove")) {

            if (args.length > 2 || args.length < 2) {
                p.sendMessage(CharsAPI.stringMinecraft + ChatColor.RED + "/chars remove <id>");
                return false;
            }

            Integer id = CharsAPI.getInt(p, args[1], true);
            if (id == null) {
                return false;
            }

            // removeChars ignores unknown ids, so this success message is sent for any number.
            p.sendMessage(CharsAPI.stringMinecraft + ChatColor.GREEN + "Removed!");
            CharUTIL.removeChars(id);
            return true;
        } else if (option.equalsIgnoreCase("cancelUpdate")) {

            if (args.length > 2 || args.length < 2) {
                p.sendMessage(CharsAPI.stringMinecraft + ChatColor.RED + "/chars cancelUpdate <id>");
                return false;
            }

            Integer id = CharsAPI.getInt(p, args[1], true);
            if (id == null) {
                return false;
            }

            // Rejects ids that are not currently scheduled, or not a loop that "update" started.
            if (!Bukkit.getScheduler().isQueued(id) || !updateList.contains(id)) {
                p.sendMessage(CharsAPI.stringMinecraft + ChatColor.RED + "Undefined update ID!");
                return false;
            }

            p.sendMessage(CharsAPI.stringMinecraft + ChatColor.GREEN + "Canceled!");
            Bukkit.getScheduler().cancelTask(id);
            return true;

        } else if (option.equalsIgnoreCase("update")) {

            // Twenty ticks per step, so each text shows for about a second. With fewer than two
            // ids nothing is scheduled, and indexList keeps its entries for more add calls.
            Integer cancelID = CharUTIL.delayUpdateChars(20L, indexList);
            if (cancelID == null) {
                p.sendMessage(CharsAPI.stringMinecraft + ChatColor.RED + "Too short list of index!");
                return false;
            }
            // A fresh list, so later add calls do not change the loop already running.
            indexList = new ArrayList<Integer>();
            updateList.add(cancelID);
            p.sendMessage(CharsAPI.stringMinecraft + ChatColor.GREEN + "ID your board is: " + ChatColor.AQUA + cancelID);
            return true;

        } else if (option.equalsIgnoreCase("removeAll")) {

            // Stops every task of this plugin, animations and loops alike. updateList keeps the
            // old ids, but cancelUpdate rejects them because they are no longer queued.
            Bukkit.getScheduler().cancelTasks(CharsAPI.getInstance());
            CharUTIL.clearCharsList(true);
            p.sendMessage(CharsAPI.stringMinecraft + ChatColor.GREEN + "Removed All!");
            return true;
        }

        // Joins the words with a trailing space, so "create hi" gives "hi ", which Builder draws
        // with two extra empty columns. With no words the message is empty and is rejected before
        // the option is checked, so an unknown option alone gets "Too short message!" instead of
        // the usage list.
        String message = "";
        for (int i = 1; i < args.length; i++) {
            message = message + args[i] + " ";
        }

        if (message.length() <= 1) {
            p.sendMessage(CharsAPI.stringMinecraft + ChatColor.RED + "Too short message!");
            return false;
        } else if (option.equalsIgnoreCase("create")) {
            // If the text has an unknown character, Builder has already told the player and the id
            // points to an empty map. Nothing is placed, but the id is still reported.
            int chars = CharUTIL.createCharsByPlayerLocation(p, p.getLocation(), true, message);
            CharUTIL.buildChars(chars);
            p.sendMessage(CharsAPI.stringMinecraft + ChatColor.GREEN + "Created! " + ChatColor.GRAY + "(" + ChatColor.YELLOW + chars + ChatColor.GRAY + ")");
        } else if (option.equalsIgnoreCase("animate")) {
            int chars = CharUTIL.createCharsByPlayerLocation(p, p.getLocation(), true, message);
            CharUTIL.colorize(chars);
            p.sendMessage(CharsAPI.stringMinecraft + ChatColor.GREEN + "Animated! " + ChatColor.GRAY + "(" + ChatColor.YELLOW + chars + ChatColor.GRAY + ")");
        } else if (option.equalsIgnoreCase("add")) {
            // Not placed here; the text appears only once an update loop reaches it.
            int chars = CharUTIL.createCharsByPlayerLocation(p, p.getLocation(), true, message);
            indexList.add(chars);
            p.sendMessage(CharsAPI.stringMinecraft + ChatColor.GREEN + "Added!");
        } else {
            bad(p);
        }

        return true;
    }

    private void bad(Player p) {
        p.sendMessage(CharsAPI.stringMinecraft + ChatColor.RED + "/chars [argument]");
        p.sendMessage(ChatColor.AQUA + "Arguments:");
        p.sendMessage(ChatColor.BLUE + "-" + ChatColor.WHITE + " create <string>");
        p.sendMessage(ChatColor.BLUE + "-" + ChatColor.WHITE + " animate <string>");
        p.sendMessage(ChatColor.BLUE + "-" + ChatColor.WHITE + " add <string>");
        p.sendMessage(ChatColor.BLUE + "-" + ChatColor.WHITE + " update");
        p.sendMessage(ChatColor.BLUE + "-" + ChatColor.WHITE + " remove <id>");
        p.sendMessage(ChatColor.BLUE + "-" + ChatColor.WHITE + " removeAll");
        p.sendMessage(ChatColor.BLUE + "-" + ChatColor.WHITE + " cancelUpdate <id>");
    }
}
