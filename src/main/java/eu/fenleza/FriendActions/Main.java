/*
 * Sets up the plugin when the server enables it: it loads config.yml with defaults, checks the
 * effect-permission mode, optionally checks for updates, then wires up the listener and the
 * command executors. onEnable fixes the order of these steps. The config must be loaded before
 * checkconfig and checkforupdate read it, and the update flag must be computed before
 * registerEvents receives it. Per-action counters and an inventory reference are public fields on
 * this one instance, which is passed into Event_Listener, SimpleCommands and GUI. Small helpers
 * turn & colour codes into chat colours and fill the {counts} placeholder in GUI lore.
 */
package eu.fenleza.FriendActions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit creates this subclass and calls onEnable. The same instance is then handed to every
 * helper, so they all read one shared config and one shared set of counters.
 */
public class Main extends JavaPlugin {

    /**
     * Each action counter starts at zero on every enable. The shown code never writes them to
     * config, so they live only in memory for the running session.
     */
    public int hugs = 0;
    public int kisses = 0;
    public int pounces = 0;
    public int licks = 0;
    public int slaps = 0;
    public int pokes = 0;
    public int tickles = 0;
    public int caress = 0;
    /**
     * Assigned only inside checkforupdate when settings.auto-update is true, so it stays null when
     * update checks are switched off.
     */
    private Updater updater;
    /**
     * Starts null and nothing in this class assigns it, so any code reading it must allow for
     * null.
     */
    public Inventory inv = null;

    @Override
    public void onEnable() {
        super.onEnable();

        // Runs first so every later step reads a config that holds every default key.
        loadconfig();

        // checkconfig may set settings.enabled.main to false, but onEnable carries on either way,
        // so the update check and registration still run.
        checkconfig();

        // The false passed in is the value returned when auto-update is off or when the updater
        // result does not set the flag.
        boolean update = checkforupdate(false);

        // Passes the update flag on so the listener can act on whether an update was reported.
        registerEvents(update);

        // Commands are registered last, after config loading and validation have run.
        registerCommands();

    }

    /**
     * Merges defaults into the file on disk. reloadConfig re-reads config.yml, and each addDefault
     * registers a fallback that never overwrites a value already in the file. saveConfig then
     * writes out any missing keys. For example, a file holding only settings.enabled.kiss: false
     * keeps kiss disabled, while settings.enabled.poke is added as true.
     */
    private void loadconfig() {
        System.out.println("[FriendActions] (Re)loading config.yml...");

        // Re-reading from disk first means edits made to the file since the last load are picked
        // up and any unsaved in-memory changes are dropped.
        reloadConfig();
        // The header text is written at the top of config.yml when saveConfig runs below. It
        // documents the keys that the rest of the plugin reads.
        getConfig().options().header("***** Config for FriendActions by ExampleAuthor *****"
                + "\n\nHELP:"
                + "\n  settings.auto-update:"
                + "\n    true - The Plugin will show a message if it is up to date or not"
                + "\n    false - The Plugin will not look for updates"
                + "\n  settings.enabled.main:"
                + "\n    true - The Plugin is enabled and can be used"
                + "\n    false - The Plugin is disabled and it can't be used"
                + "\n      If something is wrong in the Config.yml, the Plugin switch this option to false"
                + "\n  settings.enabled.<command>:"
                + "\n    true - The Command is enabled and can be used"
                + "\n    false - The Command is disabled and it can't be used"
                + "\n  settings.effects.must_have_permission:"
                + "\n    ALONE - If you have Permission, you get an effect"
                + "\n    SENDER - If the Command-Sender has the Permission, everybody get an effect"
                + "\n    ONE - If one of the players has the Permission, everybody get an effect"
                + "\n    EVERYBODY - Only if all Players have the Permission, everybody get an effect"
                + "\n    NOBODY - The effects are always enabled"
                + "\n    NEVER - Effects will be disabled"
                + "\n  settings.gui.<command>.itemname:"
                + "\n    Select a name for the item in the GUI"
                + "\n  settings.gui.<command>.itemlore:"
                + "\n    Select a description for the item in the GUI"
                + "\n    The {counts}-Block will be replaced through the plugin"
                + "\n    You can remove it if you do not want to display the counts"
                + "\n  settings.gui.disabled.itemname:"
                + "\n    Select a name for the item which is displayed in the GUI if any Command is disabled"
                + "\n  settings.gui.disabled.itemlore:"
                + "\n    Select a description for the item which is displayed in the GUI if any Command is disabled"
                + "\n  messages.<messagegroup>.<message>:"
                + "\n    Here you can change the Output of the Plugin."
                + "\n    You can use Colorcodes like &d"
                + "\n    The {<text>}-Blocks will be replaced through the plugin. DO NOT CHANGE THEM"
                + "\n");
        // Without copyDefaults(true), the defaults would still answer get calls but saveConfig
        // would not write them into the file.
        getConfig().options().copyDefaults(true);

        // Read by checkforupdate to decide whether the updater runs at all.
        getConfig().addDefault("settings.auto-update", true);
        // Read by checkconfig. It is the switch that checkconfig turns off when the effect mode is
        // invalid.
        getConfig().addDefault("settings.enabled.main", true);
        getConfig().addDefault("settings.enabled.hug", true);
        getConfig().addDefault("settings.enabled.grouphug", true);
        getConfig().addDefault("settings.enabled.hugcount", true);
        getConfig().addDefault("settings.enabled.kiss", true);
        getConfig().addDefault("settings.enabled.kisscount", true);
        getConfig().addDefault("settings.enabled.pounce", true);
        getConfig().addDefault("settings.enabled.pouncecount", true);
        getConfig().addDefault("settings.enabled.lick", true);
        getConfig().addDefault("settings.enabled.lickcount", true);
        getConfig().addDefault("settings.enabled.slap", true);
        getConfig().addDefault("settings.enabled.slapcount", true);
        getConfig().addDefault("settings.enabled.poke", true);
        getConfig().addDefault("settings.enabled.pokecount", true);
        getConfig().addDefault("settings.enabled.tickle", true);
        getConfig().addDefault("settings.enabled.ticklecount", true);
        getConfig().addDefault("settings.enabled.caress", true);
        getConfig().addDefault("settings.enabled.caresscount", true);
        // Toggle for the GUI command, kept alongside the per-action toggles under
        // settings.enabled.
        getConfig().addDefault("settings.enabled.gui", true);

        // Default mode ALONE. checkconfig accepts only the six values listed in the header,
        // compared without regard to case or surrounding spaces.
        getConfig().addDefault("settings.effects.must_have_permission", "ALONE");

        getConfig().addDefault("settings.gui.hug.itemname", "&6HUG");
        // Lore is stored as a list of lines. The {counts} token is replaced by
        // translateString(List, int) with a counter value.
        getConfig().addDefault("settings.gui.hug.itemlore", Arrays.asList("Hug the Player next to you", "(max. 2 Blocks)", "Counted {counts} hug(s)"));
        getConfig().addDefault("settings.gui.grouphug.itemname", "&dGROUP&6HUG");
        getConfig().addDefault("settings.gui.grouphug.itemlore", Arrays.asList("Hug all Players around you", "(max. 2 Blocks)", "Counted {counts} hug(s)"));
        getConfig().addDefault("settings.gui.kiss.itemname", "&4KISS");
        getConfig().addDefault("settings.gui.kiss.itemlore", Arrays.asList("Kiss the Player next to you", "(max. 2 Blocks)", "Counted {counts} kiss(es)"));
        getConfig().addDefault("settings.gui.pounce.itemname", "&8POUNCE");
        getConfig().addDefault("settings.gui.pounce.itemlore", Arrays.asList("Pounce the Player next to you", "(max. 2 Blocks)", "Counted {counts} pounce(s)"));
        getConfig().addDefault("settings.gui.lick.itemname", "&5LICK");
        getConfig().addDefault("settings.gui.lick.itemlore", Arrays.asList("Lick the Player next to you", "(max. 2 Blocks)", "Counted {counts} lick(s)"));
        getConfig().addDefault("settings.gui.slap.itemname", "&cSLAP");
        getConfig().addDefault("settings.gui.slap.itemlore", Arrays.asList("Give the Player next to you a slap", "(max. 2 Blocks)", "Counted {counts} slap(s)"));
        getConfig().addDefault("settings.gui.poke.itemname", "&aPOKE");
        getConfig().addDefault("settings.gui.poke.itemlore", Arrays.asList("Poke the Player next to you", "(max. 2 Blocks)", "Counted {counts} poke(s)"));
        getConfig().addDefault("settings.gui.tickle.itemname", "&eTICKLE");
        getConfig().addDefault("settings.gui.tickle.itemlore", Arrays.asList("Tickles the Player next to you", "(max. 2 Blocks)", "Counted {counts} tickle-attack(s)"));
        getConfig().addDefault("settings.gui.caress.itemname", "&bCARESS");
        getConfig().addDefault("settings.gui.caress.itemlore", Arrays.asList("Caress the Player next to you", "(max. 2 Blocks)", "Counted {counts} caressing Player(s)"));
        // Name and lore of the item shown in place of an action that is disabled or not permitted.
        getConfig().addDefault("settings.gui.disabled.itemname", "&7DISABLED");
        getConfig().addDefault("settings.gui.disabled.itemlore", Arrays.asList("This Action is disabled or", "you are not allowed to use it"));

        // {THING} is a placeholder that this class never replaces itself.
        getConfig().addDefault("messages.disabled", "&e{THING}&d is disabled...");

        // {PARTNER} and {STARTER} are placeholders this class does not fill in; the same pattern
        // repeats for every action group below.
        getConfig().addDefault("messages.hug.hashugged", "&dYou hugged &e{PARTNER}");
        getConfig().addDefault("messages.hug.washugged", "&dYou was hugged by &e{STARTER}");
        getConfig().addDefault("messages.hug.nopartner", "&dThere is nobody to hug...");
        getConfig().addDefault("messages.hug.onlyplayers", "&dOnly Players can hug each other...");
        getConfig().addDefault("messages.hug.nopermission", "&dYou're not allowed to hug other players!");

        getConfig().addDefault("messages.grouphug.hashugged", "&dYou hugged &e{PARTNER}&d in a group");
        getConfig().addDefault("messages.grouphug.washugged", "&dYou was hugged by &e{STARTER}&d in a group");
        getConfig().addDefault("messages.grouphug.nopartner", "&dThere are not enough Players for a grouphug...");
        getConfig().addDefault("messages.grouphug.onlyplayers", "&dOnly Players can hug each other...");
        getConfig().addDefault("messages.grouphug.nopermission", "&dYou're not allowed to hug other players in a group!");

        getConfig().addDefault("messages.kiss.haskissed", "&dYou kissed &e{PARTNER}");
        getConfig().addDefault("messages.kiss.waskissed", "&dYou was kissed by &e{STARTER}");
        getConfig().addDefault("messages.kiss.nopartner", "&dThere is nobody to kiss...");
        getConfig().addDefault("messages.kiss.onlyplayers", "&dOnly Players can kiss each other...");
        getConfig().addDefault("messages.kiss.nopermission", "&dYou're not allowed to kiss other players!");

        getConfig().addDefault("messages.pounce.haspounced", "&dYou pounced &e{PARTNER}");
        getConfig().addDefault("messages.pounce.waspounced", "&dYou was pounced by &e{STARTER}");
        getConfig().addDefault("messages.pounce.nopartner", "&dThere is nobody to pounce...");
        getConfig().addDefault("messages.pounce.onlyplayers", "&dOnly Players can pounce each other...");
        getConfig().addDefault("messages.pounce.nopermission", "&dYou're not allowed to pounce other players!");

        getConfig().addDefault("messages.lick.haslicked", "&dYou licked &e{PARTNER}");
        getConfig().addDefault("messages.lick.waslicked", "&dYou was licked by &e{STARTER}");
        getConfig().addDefault("messages.lick.nopartner", "&dThere is nobody to lick...");
        getConfig().addDefault("messages.lick.onlyplayers", "&dOnly Players can lick each other...");
        getConfig().addDefault("messages.lick.nopermission", "&dYou're not allowed to lick other players!");

        getConfig().addDefault("messages.slap.hasslaped", "&dYou gave &e{PARTNER} &da slap");
        getConfig().addDefault("messages.slap.wasslaped", "&dYou got a slap from &e{STARTER}");
        getConfig().addDefault("messages.slap.nopartner", "&dThere is no Player who you can give a slap...");
        getConfig().addDefault("messages.slap.onlyplayers", "&dOnly Players can give each other a slap...");
        getConfig().addDefault("messages.slap.nopermission", "&dYou're not allowed to give other players a slap!");

        getConfig().addDefault("messages.poke.haspoked", "&dYou poked &e{PARTNER}");
        getConfig().addDefault("messages.poke.waspoked", "&dYou was poked by &e{STARTER}");
        getConfig().addDefault("messages.poke.nopartner", "&dThere is nobody to poke...");
        getConfig().addDefault("messages.poke.onlyplayers", "&dOnly Players can poke each other...");
        getConfig().addDefault("messages.poke.nopermission", "&dYou're not allowed to poke other players!");

        getConfig().addDefault("messages.tickle.hastickled", "&dYou tickled &e{PARTNER}");
        getConfig().addDefault("messages.tickle.wastickled", "&dYou was tickled by &e{STARTER}");
        getConfig().addDefault("messages.tickle.nopartner", "&dThere is nobody to tickle...");
        getConfig().addDefault("messages.tickle.onlyplayers", "&dOnly Players can tickle each other...");
        getConfig().addDefault("messages.tickle.nopermission", "&dYou're not allowed to tickle other players!");

        getConfig().addDefault("messages.caress.hascaressed", "&dYou caressed &e{PARTNER}");
        getConfig().addDefault("messages.caress.wascaressed", "&dYou was caressed by &e{STARTER}");
        getConfig().addDefault("messages.caress.nopartner", "&dThere is nobody to caress...");
        getConfig().addDefault("messages.caress.onlyplayers", "&dOnly Players can caress each other...");
        getConfig().addDefault("messages.caress.nopermission", "&dYou're not allowed to caress other players!");

        // Count messages use per-action tokens such as {HUGCOUNT}, which translateString does not
        // handle; it only replaces {counts}.
        getConfig().addDefault("messages.hugcount.counts", "&dSince the last Restart there were &e{HUGCOUNT}&d people who hugged eachother.");
        getConfig().addDefault("messages.hugcount.nopermission", "&dYou're not allowed to count the hugs!");

        getConfig().addDefault("messages.kisscount.counts", "&dSince the last Restart there were &e{KISSCOUNT}&d people who kissed eachother.");
        getConfig().addDefault("messages.kisscount.nopermission", "&dYou're not allowed to count the kisses!");

        getConfig().addDefault("messages.pouncecount.counts", "&dSince the last Restart there were &e{POUNCECOUNT}&d people who pounced eachother.");
        getConfig().addDefault("messages.pouncecount.nopermission", "&dYou're not allowed to count the pounces!");

        getConfig().addDefault("messages.lickcount.counts", "&dSince the last Restart there were &e{LICKCOUNT}&d people who licked eachother.");
        getConfig().addDefault("messages.lickcount.nopermission", "&dYou're not allowed to count the licks!");

        getConfig().addDefault("messages.slapcount.counts", "&dSince the last Restart there were &e{SLAPCOUNT}&d people who has given eachother a slap.");
        getConfig().addDefault("messages.slapcount.nopermission", "&dYou're not allowed to count the slaps!");

        getConfig().addDefault("messages.pokecount.counts", "&dSince the last Restart there were &e{POKECOUNT}&d people who poked eachother.");
        getConfig().addDefault("messages.pokecount.nopermission", "&dYou're not allowed to count the pokes!");

        getConfig().addDefault("messages.ticklecount.counts", "&dSince the last Restart there were &e{TICKLECOUNT}&d people who tickled eachother.");
        getConfig().addDefault("messages.ticklecount.nopermission", "&dYou're not allowed to count the tickles!");

        getConfig().addDefault("messages.caresscount.counts", "&dSince the last Restart there were &e{CARESSCOUNT}&d people who caressed eachother.");
        getConfig().addDefault("messages.caresscount.nopermission", "&dYou're not allowed to count the strockes!");

        getConfig().addDefault("messages.gui.onlyplayers", "&dOnly Players can open the GUI!");
        getConfig().addDefault("messages.gui.nopermission", "&dYou're not allowed to open the GUI!");
        getConfig().addDefault("messages.gui.disableditem", "&dThis Action is disabled or you are not allowed to use it!");
        // {LINK} is another token this class leaves in place.
        getConfig().addDefault("messages.update", "&dThere is a new version of FriendActions! You can download it at {LINK}");

        // Persists the merged file, header included, so later reads and checkconfig see every key.
        saveConfig();
        System.out.println("[FriendActions] Succesfully (re)loaded config.yml...");
    }

    /**
     * Validates two settings and only logs when main is already false. An unknown effect mode sets
     * main to false and saves it. For example, " alone " passes because of trim and
     * equalsIgnoreCase, but "SOME" fails, so main is written as false. The next start then takes
     * the first branch.
     */
    private void checkconfig() {
        System.out.println("[FriendActions] Checking config.yml...");
        // getBoolean returns false for a missing key, but loadconfig has already supplied the
        // default true.
        if (!getConfig().getBoolean("settings.enabled.main")) {
            System.out.println("[FriendActions] FriendActions is disabled in the config.yml");
            System.out.println("[FriendActions] Please check the settings.enabled.main-Node");
            System.out.println("[FriendActions] Disabling FriendActions...");
            System.out.println("[FriendActions] FriendActions is now disabled...");
        } else if (!(getConfig().getString("settings.effects.must_have_permission").trim().equalsIgnoreCase("ALONE")
                || getConfig().getString("settings.effects.must_have_permission").trim().equalsIgnoreCase("SENDER")
                || getConfig().getString("settings.effects.must_have_permission").trim().equalsIgnoreCase("ONE")
                || getConfig().getString("settings.effects.must_have_permission").trim().equalsIgnoreCase("EVERYBODY")
                || getConfig().getString("settings.effects.must_have_permission").trim().equalsIgnoreCase("NOBODY")
                || getConfig().getString("settings.effects.must_have_permission").trim().equalsIgnoreCase("NEVER"))) {
            System.out.println("[FriendActions] Invalid config.yml");
            System.out.println("[FriendActions] Please check the settings.effects.must_have_permission-Node");
            System.out.println("[FriendActions] Disabling FriendActions...");
            // The order set, then save, then reload writes the disabled flag to disk before
            // re-reading. This makes the file and the in-memory config agree.
            getConfig().set("settings.enabled.main", false);
            saveConfig();
            reloadConfig();
            System.out.println("[FriendActions] FriendActions is now disabled...");
        }
        // Printed on every path, including both disabled branches.
        System.out.println("[FriendActions] Succesfully checked config.yml...");
    }

    /**
     * Returns the flag passed in, set to true only for SUCCESS, FAIL_DOWNLOAD or UPDATE_AVAILABLE.
     * Every other result only logs a message.
     */
    private boolean checkforupdate(boolean update) {
        if (getConfig().getBoolean("settings.auto-update")) {
            // Built with this plugin's own jar from getFile and in NO_DOWNLOAD mode. The result is
            // read immediately after construction.
            updater = new Updater(this, 102281, this.getFile(), Updater.UpdateType.NO_DOWNLOAD, false);
            Updater.UpdateResult result = updater.getResult();
            // There is no default branch, so any result not listed leaves update as it came in.
            switch(result) {
                case SUCCESS:
                    System.out.println("[FriendActions] Update ready! Please restart your server...");
                    // Counts as an update being present, so the listener is told true.
                    update = true;
                    break;
                case NO_UPDATE:
                    System.out.println("[FriendActions] You're up to date!");
                    break;
                case DISABLED:
                    System.out.println("[FriendActions] The Updater is disabled :(");
                    break;
                case FAIL_DOWNLOAD:
                    System.out.println("[FriendActions] Can't download the actual version of the plugin :(");
                    // This result also sets the flag, the same as an available update.
                    update = true;
                    break;
                case FAIL_DBO:
                    System.out.println("[FriendActions] Can't connect to the BukkitDevAPI...");
                    System.out.println("[FriendActions] Maybe you have no connection or the server is not available...");
                    break;
                case FAIL_NOVERSION:
                    System.out.println("[FriendActions] My Developer did a mistake...");
                    System.out.println("[FriendActions] The name is incorrect.");
                    break;
                case FAIL_BADID:
                    System.out.println("[FriendActions] My Developer did a mistake...");
                    System.out.println("[FriendActions] The ID is incorrect.");
                    break;
                case FAIL_APIKEY:
                    System.out.println("[FriendActions] The API has a problem with the API-Key...");
                    break;
                case UPDATE_AVAILABLE:
                    System.out.println("[FriendActions] Update found...");
                    System.out.println("[FriendActions] You can download it at https://dev.bukkit.org/projects/friend-actions");
                    // The usual outcome in NO_DOWNLOAD mode when a newer version exists.
                    update = true;
                    break;
            }
        }
        // Equals the argument unchanged when settings.auto-update is false.
        return update;
    }

    /**
     * The listener receives this plugin and the update flag; the created object is not kept here.
     */
    private void registerEvents(boolean update) {
        new Event_Listener(this, update);
    }

    /**
     * One shared SimpleCommands instance handles all seventeen action and count commands, and GUI
     * handles friendactions. Each name must be declared in the plugin's command descriptor,
     * because getPluginCommand returns null otherwise and the chained call would throw.
     */
    private void registerCommands() {
        SimpleCommands sc = new SimpleCommands(this);
        GUI ui = new GUI(this);
        getServer().getPluginCommand("hug").setExecutor(sc);
        getServer().getPluginCommand("grouphug").setExecutor(sc);
        getServer().getPluginCommand("hugcount").setExecutor(sc);
        getServer().getPluginCommand("kiss").setExecutor(sc);
        getServer().getPluginCommand("kisscount").setExecutor(sc);
        getServer().getPluginCommand("pounce").setExecutor(sc);
        getServer().getPluginCommand("pouncecount").setExecutor(sc);
        getServer().getPluginCommand("lick").setExecutor(sc);
        getServer().getPluginCommand("lickcount").setExecutor(sc);
        getServer().getPluginCommand("slap").setExecutor(sc);
        getServer().getPluginCommand("slapcount").setExecutor(sc);
        getServer().getPluginCommand("poke").setExecutor(sc);
        getServer().getPluginCommand("pokecount").setExecutor(sc);
        getServer().getPluginCommand("tickle").setExecutor(sc);
        getServer().getPluginCommand("ticklecount").setExecutor(sc);
        getServer().getPluginCommand("caress").setExecutor(sc);
        getServer().getPluginCommand("caresscount").setExecutor(sc);
        getServer().getPluginCommand("friendactions").setExecutor(ui);
        // Sets the aliases fa, fagui and faopen on the GUI command object.
        getServer().getPluginCommand("friendactions").setAliases(Arrays.asList("fa", "fagui", "faopen"));
    }

    /**
     * Wraps the message in red hearts with white text and translates & codes after concatenating,
     * so codes inside the message are converted too. For example, "&dHi" becomes §4♥ §f§dHi §4♥,
     * so the message's own colour overrides the white.
     */
    public void sendMessageToPlayer(Player player, String message) {
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4\u2665 &f" + message + " &4\u2665"));
    }

    /**
     * Same output as the Player overload. A Player argument picks the more specific overload
     * above, while console and other senders land here.
     */
    public void sendMessageToPlayer(CommandSender sender, String message) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4\u2665 &f" + message + " &4\u2665"));
    }

    /**
     * Only converts & colour codes. It adds no hearts and replaces no placeholders.
     */
    public String translateString(String str) {
        return ChatColor.translateAlternateColorCodes('&', str);
    }

    /**
     * Builds a new list, so the config's list is not modified. Each element is turned into a
     * string with toString, has {counts} replaced by count, and is then colour-translated. For
     * example, "Counted {counts} hug(s)" with count 3 becomes "Counted 3 hug(s)". An empty input
     * gives an empty list.
     */
    public List<String> translateString(List<?> strs, int count) {
        List<String> list = new ArrayList<>();

        for (Object line : strs) {
            String str = line.toString();
            list.add(translateString(str.replace("{counts}", Integer.toString(count))));
        }
        return list;
    }
}
