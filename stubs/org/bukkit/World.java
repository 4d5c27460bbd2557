// Stand-in for the Bukkit API, not the real server (see README): a world of blocks, all air until
// something is placed.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {

    /** Keyed by [x, y, z]. */
    final Map<List<Integer>, Block> blocks = new HashMap<List<Integer>, Block>();

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new Block());
    }
}
