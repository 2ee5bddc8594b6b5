/*
 * Opens a nine-slot menu for a sender who passes the gui checks, with one item per ACTIONS entry
 * in order. An action that is enabled and permitted gets paper with its own name and lore from the
 * config; otherwise the slot gets a barrier with the shared disabled texts. Event_Listener finds
 * the menu by TITLE and maps a clicked slot back to ACTIONS by the same index.
 */
package eu.fenleza.FriendActions;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUI implements CommandExecutor {

    static final String TITLE = "FriendActions";
    static final String[] ACTIONS = {"hug", "grouphug", "kiss", "pounce", "lick", "slap", "poke", "tickle", "caress"};
    private Main plugin;

    public GUI(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // refuses is told to accept only players, so the cast to Player further down holds.
        if (!SimpleCommands.refuses(plugin, sender, "gui", true)) {
            plugin.inv = plugin.getServer().createInventory(null, 9, TITLE);
            for (int slot = 0; slot < ACTIONS.length; slot++) {
                boolean enabled = plugin.getConfig().getBoolean("settings.enabled." + ACTIONS[slot]) && sender.hasPermission("friendactions." + ACTIONS[slot]);
                String item = "settings.gui." + (enabled ? ACTIONS[slot] : "disabled");
                ItemStack stack = new ItemStack(enabled ? Material.PAPER : Material.BARRIER);
                ItemMeta meta = stack.getItemMeta();
                meta.setDisplayName(plugin.translateString(plugin.getConfig().getString(item + ".itemname")));
                // The lore is filled in with the action's current total, which is read by adding
                // 0.
                meta.setLore(plugin.translateString(plugin.getConfig().getList(item + ".itemlore"), SimpleCommands.count(plugin, ACTIONS[slot], 0)));
                stack.setItemMeta(meta);
                plugin.inv.setItem(slot, stack);
            }
            ((Player) sender).openInventory(plugin.inv);
        }
        return true;
    }
}
