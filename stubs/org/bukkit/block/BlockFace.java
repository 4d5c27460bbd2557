// Stand-in for the Bukkit API, not the real server (see README): the four sides.
package org.bukkit.block;

public enum BlockFace {
    NORTH, SOUTH, EAST, WEST
}
