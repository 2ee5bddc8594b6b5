// Stand-in for the Bukkit API: the server, one world, and the console on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final World world = new World();
    private final CommandSender console = new CommandSender(this, "CONSOLE", true);
    private final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            try {
                if (!line.trim().isEmpty()) {
                    server.execute(line);
                }
            } catch (RuntimeException e) {
                System.out.println("[console] cannot do: " + line);
            }
        }
    }

    public Server(File folder) throws ReflectiveOperationException {
        for (String name : description.getCommands().keySet()) {
            commands.put(name, new PluginCommand(name));
        }
        File dataFolder = new File(folder, "plugins/" + description.getName());
        dataFolder.mkdirs();
        // Only the one plugin described by plugin.yml on the classpath is loaded and enabled here,
        // unlike Bukkit, which loads each plugin jar in its plugins folder.
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, dataFolder);
        plugin.onEnable();
    }

    public void execute(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].equals("join")) {
            Player player = new Player(this, w[1], new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])), w.length > 5 && w[5].equals("op"));
            players.put(w[1], player);
            world.getPlayers().add(player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (w[0].equals("deny")) {
            players.get(w[1]).deny(w[2]);
        } else if (w[1].equals("click")) {
            players.get(w[0]).click(Integer.parseInt(w[2]));
        } else {
            dispatchCommand(w[0].equals("console") ? console : players.get(w[0]), line.substring(line.indexOf('/') + 1));
        }
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split("\\s+");
        for (PluginCommand command : commands.values()) {
            if (command.getName().equalsIgnoreCase(words[0]) || command.getAliases().contains(words[0].toLowerCase())) {
                return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    public String getPermissionDefault(String permission) {
        Map<String, Object> node = description.getPermissions().get(permission);
        return node == null ? "op" : String.valueOf(node.get("default"));
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * The owner is ignored and the size is not checked here; Bukkit rejects a chest size that is
     * not a multiple of 9.
     */
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }
}
