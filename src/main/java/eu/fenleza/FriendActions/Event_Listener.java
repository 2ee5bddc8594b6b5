/*
 * Registers itself for Bukkit events when built. Joining players with friendactions.update get the
 * update notice, with the project link filled in, when the update flag is set. Clicks in the menu
 * titled GUI.TITLE are cancelled, then either report a barrier slot or close the menu and run that
 * slot's action as a command.
 */
package eu.fenleza.FriendActions;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

public class Event_Listener implements Listener {

    private Main plugin;
    private boolean update;

    public Event_Listener(Main plugin, boolean update) {
        this.plugin = plugin;
        this.update = update;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        if (update && e.getPlayer().hasPermission("friendactions.update")) {
            plugin.sendMessageToPlayer(e.getPlayer(), SimpleCommands.message(plugin, "update").replace("{LINK}", "https://dev.bukkit.org/projects/friend-actions"));
        }
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!e.getInventory().getTitle().equals(GUI.TITLE)) {
            return;
        }
        e.setCancelled(true);
        // A raw slot at or past ACTIONS.length, such as 12, is treated as empty, so clicking it
        // does nothing.
        ItemStack item = e.getRawSlot() < GUI.ACTIONS.length ? e.getCurrentItem() : null;
        Player player = (Player) e.getWhoClicked();
        if (item != null && item.getType() == Material.BARRIER) {
            plugin.sendMessageToPlayer(player, SimpleCommands.message(plugin, "gui.disableditem"));
        } else if (item != null) {
            player.closeInventory();
            player.performCommand(GUI.ACTIONS[e.getRawSlot()]);
        }
    }
}
