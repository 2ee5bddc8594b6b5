// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;

public class Player extends HumanEntity {

    private final Location location;

    public Player(Server server, String name, Location location, boolean op) {
        super(server, name, op);
        this.location = location;
    }

    public Location getLocation() {
        // Returns the stored object, where Bukkit returns a fresh copy.
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }
}
