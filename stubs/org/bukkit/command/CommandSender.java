// Stand-in for the Bukkit API.
package org.bukkit.command;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Server;

public class CommandSender {

    private final Set<String> denied = new HashSet<>();
    protected final Server server;
    private final String name;
    private final boolean op;

    public CommandSender(Server server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        // Prints to standard output with § codes stripped, instead of messaging a client.
        System.out.println("[" + name + "] " + message.replaceAll("\u00A7.", ""));
    }

    public void deny(String permission) {
        denied.add(permission);
    }

    public boolean hasPermission(String name) {
        String value = denied.contains(name) ? "false" : server.getPermissionDefault(name);
        return value.equals("true") || value.equals(op ? "op" : "not op");
    }
}
