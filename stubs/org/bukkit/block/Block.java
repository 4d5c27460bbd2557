// Stand-in for the Bukkit API, not the real server (see README): one block of a world.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {

    private Material type = Material.AIR;
    private byte data;

    public Material getType() {
        return type;
    }

    /** A new type starts with data 0. */
    public void setType(Material type) {
        this.type = type;
        this.data = 0;
    }

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        this.data = data;
    }
}
