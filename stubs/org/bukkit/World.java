// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class World {

    private final List<Player> players = new ArrayList<>();

    public List<Player> getPlayers() {
        return players;
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        // This only prints a line, and the count argument is ignored.
        System.out.println("[effect] " + particle + " at " + location);
    }
}
