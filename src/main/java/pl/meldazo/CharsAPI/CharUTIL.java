package pl.meldazo.CharsAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

/**
 * charsMem maps an id to block positions and clay data. boards maps a board id to a list of
 * [startLocation, faceToLocation, line ids...].
 */
public class CharUTIL {

    private static HashMap<Integer, HashMap<Location, Byte>> charsMem = new HashMap<Integer, HashMap<Location, Byte>>();
    private static HashMap<Integer, ArrayList<Object>> boards = new HashMap<Integer, ArrayList<Object>>();
    private static ArrayList<Integer> colorId = new ArrayList<Integer>();
    private static int id = 0;

    /**
     * Create a reference chars
     *
     * @param startLocation Start location
     * @param faceToLocation Direction of reading character
     * @param outline Addbitional lines on the back
     * @param message String message
     * @return ID of Chars (null == errors)
     */
    public static Integer createChars(Location startLocation, Location faceToLocation, Boolean outline, String message) {
        // Ids are the smallest unused non-negative key, so ids freed by removal are handed out
        // again.
        Integer index = getFreeInteger(charsMem);
        if (index > 40000) {
            CharsAPI.console.sendMessage(CharsAPI.stringConsole + ChatColor.RED + "ERROR: Maximum of index: 40000 reached!");
            return null;
        }
        // The reading direction comes from where the start lies relative to faceToLocation (see
        // getFace).
        HashMap<Location, Byte> map = Builder.build(null, outline, message, startLocation, getFace(startLocation, faceToLocation));
        if (map != null || map.isEmpty() == false) {
            charsMem.put(index, map);
        }
        return index;
    }

    /**
     * Create a reference chars
     *
     * @param startLocation Start location
     * @param blockFace Direction of reading character (BlockFace eq: BlockFace.EAST, BlockFace.WEST, etc.)
     * @param outline Addbitional lines on the back
     * @param message String message
     * @return ID of Chars (null == errors)
     */
    public static Integer createChars(Location startLocation, BlockFace blockFace, Boolean outline, String message) {
        Integer index = getFreeInteger(charsMem);
        if (index > 40000) {
            CharsAPI.console.sendMessage(CharsAPI.stringConsole + ChatColor.RED + "ERROR: Maximum of index: 40000 reached!");
            return null;
        }
        HashMap<Location, Byte> map = Builder.build(null, outline, message, startLocation, blockFace);
        if (map != null || map.isEmpty() == false) {
            charsMem.put(index, map);
        }
        return index;

    }

    /**
     * Create a reference chars board
     *
     * @param startLocation Start location of the bottom line
     * @param faceToLocation Direction of reading character
     * @param outline Addbitional line on the back
     * @param messagess List of String messages separate by ","
     * @return ID of Chars Board
     */
    public static Integer createCharsBoard(Location startLocation, Location faceToLocation, Boolean outline, String... messagess) {

        Integer index = getFreeInteger(boards);
        Location loc = new Location(startLocation.getWorld(), startLocation.getBlockX(), startLocation.getBlockY(), startLocation.getBlockZ());

        if (index > 40000) {
            CharsAPI.console.sendMessage(CharsAPI.stringConsole + ChatColor.RED + "ERROR: Maximum of board index: 40000 reached!");
            return null;
        }

        ArrayList<Object> boardsList = new ArrayList<Object>();

        boardsList.add(startLocation);
        boardsList.add(faceToLocation);

        for (int i = 0; i < messagess.length; i++) {
            // Lines are 9 blocks apart, and the last message sits at startLocation. With three
            // messages, the lines sit at +18, +9 and +0.
            loc = new Location(loc.getWorld(), startLocation.getBlockX(), startLocation.getBlockY() + ((messagess.length - 1 - i) * 9), startLocation.getBlockZ());
            boardsList.add(createChars(loc, faceToLocation, outline, messagess[i]));
        }

        boards.put(index, boardsList);

        return index;
    }

    /**
     * Build a reference chars board
     *
     * @param boardIndex ID of Chars Board
     */
    public static void buildCharsBoard(Integer boardIndex) {
        if (!boards.containsKey(boardIndex)) {
            return;
        }

        ArrayList<Object> lines = boards.get(boardIndex);

        // Entries 0 and 1 are the two locations. Line ids start at index 2.
        for (int i = 2; i < lines.size(); i++) {
            CharUTIL.buildChars((Integer) lines.get(i));
        }
    }

    /**
     * Update a reference chars board line (top = 1)
     *
     * @param boardIndex ID of Chars Board
     * @param line Number of the line
     * @param removeOldBoardChars Remove old line chars
     * @param outline Addbitional lines on the back
     * @param newChars New message
     */
    public static void updateCharsBoardLine(Integer boardIndex, Integer line, Boolean removeOldBoardChars, Boolean outline, String newChars) {
        if (!boards.containsKey(boardIndex)) {
            return;
        }

        ArrayList<Object> lines = boards.get(boardIndex);
        // Lines are numbered from 1 at the top. The line count is size - 2.
        if (line == 0 || line > lines.size() - 2) {
            CharsAPI.console.sendMessage(CharsAPI.stringConsole + ChatColor.RED + "ERROR: Undefined board line: " + line + "!");
            return;
        }
        // This turns the line number into a list index: line 1 becomes index 2.
        line++;
        Location rebuildLine = (Location) lines.get(0);
        // setLoc doubles y, so 4.5 per step gives 9 blocks per line. With three lines (size 5),
        // line 1 gives (4-2)*4.5=9, which is 18 blocks up, matching createCharsBoard.
        double high = ((lines.size() - 1) - line) * 4.5;
        rebuildLine = setLoc(rebuildLine, 0, high, 0);
        // removeChars also drops the old id from memory. clearChars only sets its blocks to air
        // and keeps the entry.
        if (removeOldBoardChars == true) {
            CharUTIL.removeChars((Integer) lines.get(line));
        } else {
            CharUTIL.clearChars((Integer) lines.get(line));
        }
        int chars = CharUTIL.createChars(rebuildLine, (Location) lines.get(1), outline, newChars);
        CharUTIL.buildChars(chars);
        rebuildLine.setY(rebuildLine.getY() - high);
        lines.set(line, chars);
        boards.put(boardIndex, lines);
    }

    /**
     * Clear a reference chars board line (top = 1)
     *
     * @param boardIndex ID of Chars Board
     * @param line Number of the line
     */
    public static void clearCharsBoardLine(Integer boardIndex, Integer line) {
        if (!boards.containsKey(boardIndex)) {
            return;
        }

        ArrayList<Object> lines = boards.get(boardIndex);

        if (line == 0 || line > lines.size() - 2) {
            CharsAPI.console.sendMessage(CharsAPI.stringConsole + ChatColor.RED + "ERROR: Undefined board line: " + line + "!");
            return;
        }
        line++;
        CharUTIL.clearChars((Integer) lines.get(line));
    }

    /**
     * Clear a reference chars board
     *
     * @param boardIndex ID of Chars Board
     */
    public static void clearCharsBoard(Integer boardIndex) {
        if (!boards.containsKey(boardIndex)) {
            return;
        }

        ArrayList<Object> lines = boards.get(boardIndex);

        for (int i = 2; i < lines.size(); i++) {
            CharUTIL.clearChars((Integer) lines.get(i));
        }
    }

    /**
     * Remove a reference chars board
     *
     * @param boardIndex ID of Chars Board
     * @param removeBoardChars Also remove the line chars from memory
     */
    public static void removeCharsBoard(Integer boardIndex, Boolean removeBoardChars) {
        if (!boards.containsKey(boardIndex)) {
            return;
        }

        ArrayList<Object> lines = boards.get(boardIndex);

        for (int i = 2; i < lines.size(); i++) {
            CharUTIL.clearChars((Integer) lines.get(i));
            // With false, the line entries stay in charsMem and can still be rebuilt by id.
            if (removeBoardChars) {
                charsMem.remove(lines.get(i));
            }
        }

        boards.remove(boardIndex);
    }

    /**
     * Create a chars
     *
     * @param player Player who called the command (null == console)
     * @param startLocation Start location
     * @param outline Addbitional line on the back
     * @param message String message
     * @return ID reference of Chars
     */
    public static Integer createCharsByPlayerLocation(Player player, Location startLocation, Boolean outline, String message) {
        Integer index = getFreeInteger(charsMem);

        HashMap<Location, Byte> map = Builder.build(player, outline, message, startLocation, null);
        if (map != null || map.isEmpty() == false) {
            charsMem.put(index, map);
        }
        return index;
    }

    /**
     * Build chars by reference
     *
     * @param index ID of chars
     */
    public static void buildChars(Integer index) {
        if (!charsMem.containsKey(index)) {
            return;
        }
        HashMap<Location, Byte> map = charsMem.get(index);
        if (map.isEmpty()) {
            return;
        }
        // Every stored position becomes stained clay with its recorded data value, whatever is
        // there now.
        for (Location l : map.keySet()) {
            l.getBlock().setType(Material.STAINED_CLAY);
            l.getBlock().setData(map.get(l));
        }
    }

    /**
     * Clear chars by reference
     *
     * @param index ID of chars
     */
    public static void clearChars(Integer index) {
        if (!charsMem.containsKey(index)) {
            return;
        }
        HashMap<Location, Byte> map = charsMem.get(index);
        if (map.isEmpty()) {
            return;
        }
        // Every recorded position is set to air, even if something else was placed there since.
        for (Location l : map.keySet()) {
            l.getBlock().setType(Material.AIR);
        }
    }

    /**
     * Remove chars reference by reference
     *
     * @param index ID of chars
     */
    public static void removeChars(Integer index) {
        if (!charsMem.containsKey(index)) {
            return;
        }
        clearChars(index);
        charsMem.remove(index);
    }

    /**
     * Removes only the chars reference in memory
     *
     * @param index ID of chars
     */
    public static void saveChars(Integer index) {
        // This forgets the id but leaves the blocks standing, so clearCharsList and onDisable will
        // not remove them.
        if (!charsMem.containsKey(index)) {
            return;
        }
        charsMem.remove(index);
    }

    /**
     * Animate chars on reference
     *
     * @param index ID of chars
     */
    public static void colorize(Integer index) {
        if (!charsMem.containsKey(index)) {
            return;
        }
        final HashMap<Location, Byte> map = charsMem.get(index);
        if (map.isEmpty()) {
            return;
        }
        final ArrayList<Location> colored = new ArrayList<Location>();
        // Black blocks are held back. All others are turned to bedrock first and then
        // revealed one per tick, in map iteration order.
        for (Location l : map.keySet()) {
            if (map.get(l) != DyeColor.BLACK.getData()) {
                colored.add(l);
                if (l.getBlock().getType() != Material.AIR) {
                    l.getBlock().setType(Material.BEDROCK);
                }
            }
        }
        // After the wrap, the entry for this id is replaced, so the ids stored after it keep their
        // places.
        if (id < colorId.size()) {
            colorId.remove(id);
        }
        colorId.add(id, Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(CharsAPI.getInstance(), new Runnable() {
            int next = 0;
            // Captures the id before the id++ below, so the task looks up its own scheduler id in
            // colorId.
            int savedId = id;

            @Override
            public void run() {
                // Once every coloured block is shown, the black blocks are placed together and
                // the task cancels itself.
                if (next == colored.size()) {
                    for (Location l : map.keySet()) {
                        if (map.get(l) == DyeColor.BLACK.getData()) {
                            l.getBlock().setType(Material.STAINED_CLAY);
                            l.getBlock().setData(DyeColor.BLACK.getData());
                        }
                    }
                    next = 0;
                    Bukkit.getScheduler().cancelTask(colorId.get(savedId));
                    return;
                }
                colored.get(next).getBlock().setType(Material.STAINED_CLAY);
                colored.get(next).getBlock().setData(map.get(colored.get(next)));
                next++;
            }
        }, 0L, 1L));
        id++;
        // The animation id wraps at 40000, and later animations reuse the entries from 0.
        if (id == 40000) {
            id = 0;
        }
    }

    /**
     * Start animation for loop chars
     *
     * @param delay Delay in tick (1 tick == 1/20 seconds)
     * @param indexList ArrayList of Chars IDs
     * @return ID of animation
     */
    public static Integer delayUpdateChars(final Long delay, final ArrayList<Integer> indexList) {
        // At least two ids are needed, because each tick clears the current one and builds the
        // next.
        if (indexList.size() <= 1) {
            CharsAPI.console.sendMessage(CharsAPI.stringConsole + ChatColor.RED + "ERROR: Too short list of index for CHAR LOOP!");
            return null;
        }
        // The scheduler task id is returned. /chars cancelUpdate takes this id.
        return Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(CharsAPI.getInstance(), new Runnable() {
            int index = 0;

            @Override
            public void run() {
                // Clearing happens before building, so positions shared by both texts end up
                // filled.
                CharUTIL.clearChars(indexList.get(index));
                index++;
                if (index == indexList.size()) {
                    index = 0;
                }
                CharUTIL.buildChars(indexList.get(index));
            }
        }, 0L, delay);
    }

    /**
     * Clear chars in std list
     *
     * @param information Send information?
     */
    public static void clearCharsList(Boolean information) {
        if (charsMem.isEmpty()) {
            return;
        }
        CharsAPI.getInstance().log(information, "Start clearing chars...");
        for (Integer i : charsMem.keySet()) {
            clearChars(i);
        }
        // Both maps are replaced only after every entry's blocks are cleared. Board lists are
        // dropped as well.
        charsMem = new HashMap<Integer, HashMap<Location, Byte>>();
        boards = new HashMap<Integer, ArrayList<Object>>();
        CharsAPI.getInstance().log(information, "Cleared!");
    }

    /**
     * The start is compared with the target inside 45-degree cones. For example, start (0,0) and
     * target (0,-5) gives SOUTH. Points on a diagonal take the earlier branch.
     */
    private static BlockFace getFace(Location location, Location setFaceToLocation) {
        double sftlX = setFaceToLocation.getX();
        double sftlZ = setFaceToLocation.getZ();
        double lX = location.getX();
        double lZ = location.getZ();
        if (lZ >= sftlZ && (sftlX - (lZ - sftlZ) <= lX) && (sftlX + (lZ - sftlZ) >= lX)) {
            return BlockFace.SOUTH;
        } else if (lZ <= sftlZ && (sftlX - (sftlZ - lZ) <= lX) && (sftlX + (sftlZ - lZ) >= lX)) {
            return BlockFace.NORTH;
        } else if (lX >= sftlX && (sftlZ - (lX - sftlX) <= lZ) && (sftlZ + (lX - sftlX) >= lZ)) {
            return BlockFace.EAST;
        } else {
            return BlockFace.WEST;
        }
    }

    /**
     * Coordinates are floored to block values. y is doubled, so a half step such as 4.5 becomes a
     * whole 9 blocks.
     */
    private static Location setLoc(Location location, int x, double y, int z) {
        Location loc = new Location(location.getWorld(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
        loc.setX(loc.getBlockX() + x);
        loc.setY(loc.getBlockY() + 2 * y);
        loc.setZ(loc.getBlockZ() + z);
        return loc;
    }

    /**
     * Returns the smallest non-negative key not present. Keys 0..n-1 give n.
     */
    private static Integer getFreeInteger(HashMap map) {
        int i = 0;
        while (true) {
            if (map.containsKey(i) == false) {
                return i;
            }
            i++;
        }
    }

    private static Integer getFreeInteger(ArrayList list) {
        int i = 0;
        while (true) {
            if (list.contains(i) == false) {
                return i;
            }
            i++;
        }
    }
}
