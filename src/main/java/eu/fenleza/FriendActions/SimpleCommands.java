/*
 * Runs the plain action commands and their count commands, and holds helpers that GUI and
 * Event_Listener share. An action command finds partners near the sender, messages both sides,
 * adds to the action's total on Main and may show heart particles. A command whose name ends in
 * count only reports that total. All texts come from the messages section of the config.
 */
package eu.fenleza.FriendActions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Particle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SimpleCommands implements CommandExecutor {

    private Main plugin;

    public SimpleCommands(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        String name = cmd.getName().toLowerCase();
        // Count commands may come from the console, so only action commands require a player
        // sender.
        if (refuses(plugin, sender, name, !name.endsWith("count"))) {
            return true;
        }
        if (name.endsWith("count")) {
            // For example, hugcount gives action hug, key hugcount.counts and placeholder
            // {HUGCOUNT}.
            String action = name.replace("count", "");
            plugin.sendMessageToPlayer(sender, message(plugin, name + ".counts").replace("{" + action.toUpperCase() + "COUNT}", Integer.toString(count(plugin, action, 0))));
        } else {
            Player starter = (Player) sender;
            // Partners are other players in the same world within 2 blocks, nearest first;
            // grouphug keeps all of them and every other action only the nearest. With Cid 1 block
            // away and Ben 1.5 blocks away, slap reaches Cid, while grouphug reaches Cid and then
            // Ben.
            List<Player> partners = starter.getWorld().getPlayers().stream()
                    .filter(other -> other != starter && other.getLocation().distance(starter.getLocation()) <= 2)
                    .sorted(Comparator.comparingDouble(other -> other.getLocation().distance(starter.getLocation())))
                    .limit(name.equals("grouphug") ? Long.MAX_VALUE : 1).collect(Collectors.toList());
            if (partners.isEmpty()) {
                plugin.sendMessageToPlayer(sender, message(plugin, name + ".nopartner"));
                return true;
            }
            // This builds the message key suffix: names ending in hug give hugged, names ending in
            // e add d (tickle gives tickled), and others add ed (kiss gives kissed, as in
            // kiss.haskissed).
            String done = name.endsWith("hug") ? "hugged" : name.endsWith("e") ? name + "d" : name + "ed";
            plugin.sendMessageToPlayer(starter, message(plugin, name + ".has" + done).replace("{PARTNER}", partners.stream().map(Player::getName).collect(Collectors.joining(", "))));
            for (Player partner : partners) {
                plugin.sendMessageToPlayer(partner, message(plugin, name + ".was" + done).replace("{STARTER}", starter.getName()));
            }
            count(plugin, name, partners.size());
            effects(starter, partners);
        }
        return true;
    }

    /**
     * Returns true after telling the sender why the command is refused. The checks run in this
     * order: main switch, action switch, player-only use, then permission friendactions.<name>.
     * The first check that fails picks the message.
     */
    static boolean refuses(Main plugin, CommandSender sender, String name, boolean onlyPlayers) {
        String thing = !plugin.getConfig().getBoolean("settings.enabled.main") ? "FriendActions"
                : !plugin.getConfig().getBoolean("settings.enabled." + name) ? name : null;
        String message = thing != null ? message(plugin, "disabled").replace("{THING}", thing)
                : onlyPlayers && !(sender instanceof Player) ? message(plugin, name + ".onlyplayers")
                : !sender.hasPermission("friendactions." + name) ? message(plugin, name + ".nopermission") : null;
        if (message != null) {
            plugin.sendMessageToPlayer(sender, message);
        }
        return message != null;
    }

    /**
     * Adds add to the action's total and returns the new value, so add 0 only reads it. hug and
     * grouphug share one total, and any name not listed lands on the caress total.
     */
    static int count(Main plugin, String action, int add) {
        switch (action) {
            case "hug":
            case "grouphug":
                return plugin.hugs += add;
            case "kiss":
                return plugin.kisses += add;
            case "pounce":
                return plugin.pounces += add;
            case "lick":
                return plugin.licks += add;
            case "slap":
                return plugin.slaps += add;
            case "poke":
                return plugin.pokes += add;
            case "tickle":
                return plugin.tickles += add;
            default:
                return plugin.caress += add;
        }
    }

    static String message(Main plugin, String key) {
        return plugin.getConfig().getString("messages." + key);
    }

    private void effects(Player starter, List<Player> partners) {
        List<Player> players = new ArrayList<>(partners);
        players.add(0, starter);
        long allowed = players.stream().filter(player -> player.hasPermission("friendactions.effects")).count();
        String mode = plugin.getConfig().getString("settings.effects.must_have_permission").trim().toUpperCase();
        for (Player player : players) {
            // Mode NOBODY always shows a heart. ALONE shows one only for a player who holds
            // friendactions.effects, ONE when anyone does, SENDER when the starter does, and
            // EVERYBODY when all do; any other mode shows none. With Ann starting and Ben denied,
            // SENDER shows both hearts and ALONE only Ann's.
            if (mode.equals("NOBODY") || mode.equals("ALONE") && player.hasPermission("friendactions.effects") || mode.equals("ONE") && allowed > 0
                    || mode.equals("SENDER") && starter.hasPermission("friendactions.effects") || mode.equals("EVERYBODY") && allowed == players.size()) {
                player.getWorld().spawnParticle(Particle.HEART, player.getLocation(), 1);
            }
        }
    }
}
