/*
 * Turns a text message into a map from block locations to dye data values, without placing any
 * blocks. A first pass checks every character and colour code and adds up the text width. The
 * start point is then moved back by half that width and raised seven blocks. A cursor then steps
 * along the reading direction one column at a time, recording each glyph's pixels downward from
 * that top row. All working state sits in static fields that build resets, so two builds must not
 * run at once.
 */
package pl.meldazo.CharsAPI;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public class Builder {

    /**
     * Colour for the next pixels; "&" codes change it, and it goes back to white after each
     * successful build.
     */
    private static DyeColor dataWool = DyeColor.WHITE;
    /**
     * Any face other than NORTH, SOUTH or WEST is handled as EAST by every method that reads this.
     */
    private static BlockFace blockFace = BlockFace.NORTH;
    private static HashMap<Location, Byte> map = new HashMap<Location, Byte>();
    /**
     * The cursor is the very Location passed to build, so that object's coordinates are moved in
     * place.
     */
    private static Location builder;
    /**
     * Total width in columns: two per space, and glyph width plus one per character.
     */
    private static Integer length = 0;
    /**
     * Set only when outline is true, and cleared at the end of a build or on failure.
     */
    private static Boolean outl = false;

    /**
     * Create chars
     *
     * @param player Player who called the command (null == console)
     * @param outline Addbitional lines on the back
     * @param message String message
     * @param location Start location
     * @param bF Direction of reading character (BlockFace eq: BlockFace.EAST, BlockFace.WEST, etc.; null == by location yaw)
     * @return Block locations with their color data (empty == errors)
     */
    public static HashMap<Location, Byte> build(Player player, Boolean outline, String message, Location location, BlockFace bF) {

        map = new HashMap<Location, Byte>();

        // After the call, the caller's Location sits at the last column, seven blocks higher than
        // it started.
        builder = location;

        // outline must not be null, since it is unboxed here.
        if (outline) {
            outl = outline;
        }

        if (bF != null) {
            blockFace = bF;
        } else {
            blockFace = getRotate(location);
        }

        length = 0;

        // Validation runs before anything is recorded, so an unknown character or colour returns
        // the empty map and places nothing in it.
        if (lengthCalculate(player, message) == false) {
            outl = false;
            return map;
        }

        // Example: "AB" with two glyphs of width 3 gives length 8 and startBuild 4, so the cursor
        // moves four blocks against the reading direction first.
        int startBuild = length / 2;
        startLoc(startBuild);

        for (int i = 0; i < message.length(); i++) {
            Character c = message.charAt(i);
            String s = c.toString().toUpperCase();
            // A space is two empty columns, matching the 2 counted in lengthCalculate.
            if (s.equalsIgnoreCase(" ")) { // space
                setLoc();
                setLoc();
            } else if (s.equalsIgnoreCase("&")) { //color
                i++;
                c = message.charAt(i);
                s = c.toString().toUpperCase();
                dataWool = Maps.colors.get(s);
            } else { // char

                // Glyph format: the part before the first "/" is the width, and each later part is
                // one column of comma-separated row offsets counted down from the top row.
                String splitString = Maps.chars.get(s);
                String split[] = splitString.split("/");

                for (int z = 1; z < split.length; z++) {
                    // Each column is one step past the previous one, and the step after this loop
                    // leaves one empty gap column.
                    setLoc();
                    String split2[] = split[z].split(",");
                    for (int y = 0; y < split2.length; y++) {
                        setBlockY(Integer.parseInt(split2[y]));
                    }
                }

                setLoc();

            }
        }

        dataWool = DyeColor.WHITE;
        outl = false;

        return map;
    }

    private static Boolean lengthCalculate(Player player, String message) {
        for (int i = 0; i < message.length(); i++) {
            Character c = message.charAt(i);
            // Lookups use the upper-cased character, so lower- and upper-case letters share a
            // glyph.
            String s = c.toString().toUpperCase();
            if (s.equalsIgnoreCase(" ")) { // space
                length = length + 2;
            } else if (s.equalsIgnoreCase("&")) { //color
                i++;
                // A trailing "&" has no code after it, so "&" itself is checked as the code.
                if (i < message.length()) {
                    c = message.charAt(i);
                    s = c.toString().toUpperCase();
                }
                if (!Maps.colors.containsKey(s)) {
                    if (player != null) {
                        player.sendMessage(CharsAPI.stringMinecraft + ChatColor.RED + "Does not recognize color: " + s);
                    }
                    CharsAPI.console.sendMessage(CharsAPI.stringConsole + ChatColor.RED + "Undefined color: " + ChatColor.AQUA + s);
                    return false;
                }
            } else { // char
                if (!Maps.chars.containsKey(s)) {
                    if (player != null) {
                        player.sendMessage(CharsAPI.stringMinecraft + ChatColor.RED + "Does not recognize character: " + s);
                    }
                    CharsAPI.console.sendMessage(CharsAPI.stringConsole + ChatColor.RED + "Undefined character: " + ChatColor.AQUA + s);
                    return false;
                }

                String splitString = Maps.chars.get(s);
                String split[] = splitString.split("/");
                // Width plus one, for the gap column that build steps over after each glyph.
                length = length + (Integer.parseInt(split[0]) + 1);
            }
        }
        return true;
    }

    /**
     * Raises the cursor seven blocks to the top row and moves it half the width against the way
     * setLoc steps. For example, with NORTH, x drops by startBuild while each step adds one.
     */
    private static void startLoc(int startBuild) {
        builder.setY(builder.getBlockY() + 7);
        if (blockFace == BlockFace.NORTH) {
            builder.setX(builder.getBlockX() - startBuild);
        } else if (blockFace == BlockFace.SOUTH) {
            builder.setX(builder.getBlockX() + startBuild);
        } else if (blockFace == BlockFace.WEST) {
            builder.setZ(builder.getBlockZ() + startBuild);
        } else {
            builder.setZ(builder.getBlockZ() - startBuild);
        }
    }

    private static void setLoc() {

        if (blockFace == BlockFace.NORTH) {
            builder.setX(builder.getBlockX() + 1);
        } else if (blockFace == BlockFace.SOUTH) {
            builder.setX(builder.getBlockX() - 1);
        } else if (blockFace == BlockFace.WEST) {
            builder.setZ(builder.getBlockZ() - 1);
        } else {
            builder.setZ(builder.getBlockZ() + 1);
        }
    }

    /**
     * Records a black block one step behind the pixel, across the reading direction, only where
     * the world has air. It works on a copy, so the pixel's location is not moved.
     */
    private static void secondLayer(Location location) {
        Location loc = new Location(location.getWorld(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
        if (blockFace == BlockFace.NORTH) {
            loc.setZ(loc.getBlockZ() - 1);
        } else if (blockFace == BlockFace.SOUTH) {
            loc.setZ(loc.getBlockZ() + 1);
        } else if (blockFace == BlockFace.WEST) {
            loc.setX(loc.getBlockX() - 1);
        } else {
            loc.setX(loc.getBlockX() + 1);
        }
        if (loc.getBlock().getType() == Material.AIR) {
            map.put(loc, DyeColor.BLACK.getData());
        }
    }

    /**
     * Splits yaw into four 90-degree sectors after a 22.5 shift; Java's % keeps the sign, hence
     * the +360. Example: yaw -90 gives -67.5, then 292.5, which is WEST; yaw 0 gives 22.5, which
     * is NORTH.
     */
    private static BlockFace getRotate(Location location) {
        double direction = (location.getYaw() + 22.5) % 360;
        if (direction < 0) {
            direction += 360;
        }
        BlockFace bf = null;
        if (direction > 65 && direction <= 155) {
            bf = BlockFace.EAST;
        } else if (direction > 155 && direction <= 245) {
            bf = BlockFace.SOUTH;
        } else if (direction > 245 && direction <= 335) {
            bf = BlockFace.WEST;
        } else if (direction > 335 || direction <= 65) {
            bf = BlockFace.NORTH;
        }
        return bf;
    }

    /**
     * Records one pixel minusY rows below the top row, only if that block is air, so blocks
     * already there never enter the map; the back layer is still tried for a skipped pixel.
     */
    private static void setBlockY(int minusY) {
        Location loc = new Location(builder.getWorld(), builder.getBlockX(), builder.getBlockY() - minusY, builder.getBlockZ());
        if (loc.getBlock().getType() == Material.AIR) {
            map.put(loc, dataWool.getData());
        }
        if (outl) {
            Builder.secondLayer(loc);
        }
    }

}
