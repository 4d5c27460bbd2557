// Stand-in for the Bukkit API, not the real server (see README): the block types the plug-in uses.
package org.bukkit;

public enum Material {
    AIR, STAINED_CLAY, BEDROCK
}
