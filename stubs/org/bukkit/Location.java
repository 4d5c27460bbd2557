// Stand-in for the Bukkit API, not the real server (see README): a point in a world, equal to any
// other Location with the same world, coordinates and yaw.
package org.bukkit;

import java.util.Arrays;
import java.util.List;

import org.bukkit.block.Block;

public class Location implements Cloneable {

    private World world;
    private double x;
    private double y;
    private double z;
    /**
     * No pitch is kept here, unlike Bukkit's Location, which also holds a pitch and compares it in
     * equals.
     */
    private float yaw;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public Block getBlock() {
        return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
    }

    @Override
    public Location clone() {
        try {
            return (Location) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private List<Object> key() {
        return Arrays.<Object>asList(world, x, y, z, yaw);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Location && key().equals(((Location) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
