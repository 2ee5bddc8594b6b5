// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class HumanEntity extends CommandSender {

    private Inventory open;

    public HumanEntity(Server server, String name, boolean op) {
        super(server, name, op);
    }

    public void openInventory(Inventory inventory) {
        open = inventory;
        // Prints the title and filled slots instead of showing a window, and returns nothing where
        // Bukkit returns an InventoryView.
        System.out.println("[" + getName() + "] opens \"" + inventory.getTitle() + "\"");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                String lore = String.join(" | ", item.getItemMeta().getLore());
                System.out.println(("  " + slot + ": " + item.getItemMeta().getDisplayName() + " | " + lore).replaceAll("\u00A7.", ""));
            }
        }
    }

    public void closeInventory() {
        open = null;
    }

    public void click(int slot) {
        server.getPluginManager().callEvent(new InventoryClickEvent(this, open, slot));
    }
}
