// Stand-in for the Bukkit server, not the real server (see README). It does the host's part: it
// reads plugin.yml, creates the plug-in's main class, registers its commands and enables it, then
// takes typed lines from standard input until "stop" or their end, and disables the plug-in.
// One player, Steve, an operator, stands in world "world" at 0 64 0 with yaw 0.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Command> commands = new HashMap<String, Command>();
    private final World world = new World();
    final Player player = new Player("Steve", new Location(world, 0, 64, 0));
    private JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        Server server = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            server.type(line);
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    public static Server start() throws Exception {
        Server server = new Server();
        Bukkit.server = server;
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        Map<String, Map<String, String>> commands = (Map<String, Map<String, String>>) description.get("commands");
        for (String name : commands.keySet()) {
            server.commands.put(name, new Command(commands.get(name).get("usage")));
        }
        server.plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        server.plugin.onEnable();
        return server;
    }

    public void stop() {
        plugin.onDisable();
    }

    /**
     * "/..." is typed in chat by Steve, a plug-in command without the slash at the console; "tp X Y
     * Z YAW", "op", "deop", "tick N" and "look" are the server's own.
     */
    public void type(String line) {
        String[] words = line.split(" ");
        boolean chat = line.startsWith("/");
        String label = chat ? words[0].substring(1) : words[0];
        if (commands.containsKey(label)) {
            commands.get(label).execute(chat ? player : console, label, Arrays.copyOfRange(words, 1, words.length));
            return;
        }
        // A chat line that names no plug-in command is unknown.
        switch (chat ? "/" : label) {
        case "tp":
            player.location = new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            player.location.setYaw(Float.parseFloat(words[4]));
            break;
        case "op":
        case "deop":
            player.op = label.equals("op");
            break;
        case "tick":
            for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                scheduler.tick();
            }
            break;
        case "look":
            look();
            break;
        default:
            System.out.println("Unknown command");
        }
    }

    /** Prints every non-air block as "x y z TYPE data", from the top row down, then by x and z. */
    private void look() {
        List<List<Integer>> placed = new ArrayList<List<Integer>>();
        for (List<Integer> key : world.blocks.keySet()) {
            if (world.blocks.get(key).getType() != Material.AIR) {
                placed.add(key);
            }
        }
        placed.sort(Comparator.comparing((List<Integer> key) -> -key.get(1)).thenComparing(key -> key.get(0)).thenComparing(key -> key.get(2)));
        for (List<Integer> key : placed) {
            Block block = world.blocks.get(key);
            System.out.println(key.get(0) + " " + key.get(1) + " " + key.get(2) + " " + block.getType() + " " + block.getData());
        }
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }
}
