// Stand-in for the Bukkit API, not the real server (see README): the dye colours, in the order of
// their wool and clay data values (WHITE 0 to BLACK 15).
package org.bukkit;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, SILVER, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    public byte getData() {
        return (byte) ordinal();
    }
}
