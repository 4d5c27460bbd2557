// Stand-in for the Bukkit API, not the real server (see README): an online player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    public Location location;

    public Player(String name, Location location) {
        super(name);
        this.location = location;
    }

    /** A new copy on every call, as a server gives. */
    public Location getLocation() {
        return location.clone();
    }
}
