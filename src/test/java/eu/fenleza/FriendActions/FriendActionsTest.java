/*
 * Runs the plugin end to end on the stub server. run writes an optional config.yml into a
 * temporary folder, builds a Server there so the plugin is enabled, feeds it command lines and
 * returns everything printed. The assertions then read chat lines, [effect] particle lines, the
 * saved config or the updater's log line; the update check runs against a local HTTP server.
 */
package eu.fenleza.FriendActions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class FriendActionsTest {

    @TempDir
    Path dir;
    String host = "http://127.0.0.1:1";

    String run(String config, String... lines) throws Exception {
        // This is set before the Server is built, because building it enables the plugin.
        System.setProperty("updater.host", host);
        Path file = dir.resolve("plugins/FriendActions/config.yml");
        Files.createDirectories(file.getParent());
        // A null config skips writing, so the plugin starts from whatever file is there, which is
        // none on a test's first run.
        if (config != null) {
            Files.write(file, config.getBytes(StandardCharsets.UTF_8));
        }
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            Server server = new Server(dir.toFile());
            for (String line : lines) {
                server.execute(line);
            }
        } finally {
            System.setOut(out);
        }
        // Heart symbols around messages are cut so the expected texts stay plain.
        return buffer.toString("UTF-8").replace("\u2665 ", "").replace(" \u2665", "");
    }

    String config() throws Exception {
        return new String(Files.readAllBytes(dir.resolve("plugins/FriendActions/config.yml")), StandardCharsets.UTF_8);
    }

    @Test
    void enableWritesConfigKeepsEditsAndDisablesOnInvalidMode() throws Exception {
        // The first start writes the default config with its header, and a restart keeps an edited
        // kiss setting. An unknown effects mode leaves main set to false and Ann's hug refused.
        run(null);
        assertTrue(config().startsWith("# ***** Config for FriendActions by ExampleAuthor *****"));
        assertTrue(config().contains("    must_have_permission: ALONE\n") && config().contains("  update: '&dThere is a new version"));
        run(config().replace("kiss: true", "kiss: false"));
        assertTrue(config().contains("kiss: false"));
        String out = run(config().replace("ALONE", "SOMETIMES"), "join Ann 0 0 0", "Ann /hug");
        assertTrue(config().contains("main: false") && out.contains("[Ann] FriendActions is disabled..."));
    }

    @Test
    void partnerActionReachesTheNearestPlayerWithinTwoBlocksAndCounts() throws Exception {
        // Cid is 1 block from Ann, Ben 1.5 and Dan 9. So Ann's slap reaches only Cid, Dan finds
        // nobody, and the slap total reads 1.
        String out = run(null, "join Ann 0 0 0", "join Ben 1.5 0 0", "join Cid 0 0 1", "join Dan 9 0 0", "Ann /slap", "Dan /slap", "Dan /slapcount");
        assertTrue(out.contains("[Ann] You gave Cid a slap\n[Cid] You got a slap from Ann\n"));
        assertTrue(out.contains("[Dan] There is no Player who you can give a slap...\n[Dan] Since the last Restart there were 1 people") && !out.contains("[Ben]"));
    }

    @Test
    void grouphugHugsEveryoneWithinTwoBlocks() throws Exception {
        // grouphug takes Cid and then Ben, nearest first, and adds 2 to the hug total that the
        // console then reads.
        String out = run(null, "join Ann 0 0 0", "join Ben 1.5 0 0", "join Cid 0 0 1", "join Dan 9 0 0", "Ann /grouphug", "console /hugcount");
        assertTrue(out.contains("[Ann] You hugged Cid, Ben in a group\n[Cid] You was hugged by Ann in a group\n[Ben] You was hugged by Ann in a group\n"));
        assertTrue(out.contains("[CONSOLE] Since the last Restart there were 2 people who hugged eachother.") && !out.contains("[Dan]"));
    }

    /**
     * Each row gives the mode, the players denied friendactions.effects and the x coordinates
     * expected for hearts. SENDER with Ben denied still shows 0.0 and 1.0 because Ann, the
     * starter, holds the permission.
     */
    @ParameterizedTest
    @CsvSource({"' alone ', Ben, 0.0", "SENDER, Ben, 0.0 1.0", "SENDER, Ann, ''", "ONE, Ann, 0.0 1.0", "ONE, Ann Ben, ''",
        "EVERYBODY, Ben, ''", "EVERYBODY, '', 0.0 1.0", "NOBODY, Ann Ben, 0.0 1.0", "NEVER, '', ''"})
    void effectsFollowTheConfiguredMode(String mode, String denied, String effects) throws Exception {
        // For example, denied "Ann Ben" adds a deny line for each player before the hug, and the
        // whole script is split on semicolons.
        String out = run("settings:\n  effects:\n    must_have_permission: '" + mode + "'\n",
                ("join Ann 0 0 0;join Ben 1 0 0;" + denied.replaceAll("(\\w+) ?", "deny $1 friendactions.effects;") + "Ann /hug").split(";"));
        // This drops every line except [effect] lines and keeps each heart's x, so hearts at Ann
        // and Ben read "0.0 1.0".
        assertEquals(effects, out.replaceAll("(?m)^(?!\\[effect]).*\n", "").replaceAll("\\[effect] HEART at (\\S+) \\S+ \\S+\n", "$1 ").trim());
    }

    @Test
    void refusesTheConsoleTheDeniedAndWhatIsDisabled() throws Exception {
        // Each of Ann's commands meets a different refusal: denied lick, denied pokecount and
        // disabled kiss. The console is refused hug and fa because it is not a player.
        String out = run("settings:\n  enabled:\n    kiss: false\n", "join Ann 0 0 0", "join Ben 1 0 0", "deny Ann friendactions.lick",
                "deny Ann friendactions.pokecount", "console /hug", "Ann /lick", "Ann /pokecount", "Ann /kiss", "console /fa");
        assertTrue(out.contains("[CONSOLE] Only Players can hug each other...\n[Ann] You're not allowed to lick other players!\n"
                + "[Ann] You're not allowed to count the pokes!\n[Ann] kiss is disabled...\n[CONSOLE] Only Players can open the GUI!"));
    }

    @Test
    void menuShowsTheActionsAndRunsTheClickedOne() throws Exception {
        // Slot 5 is slap, which Ann is denied, so it shows the disabled item and clicking it only
        // messages her. Slot 12 lies past the actions and does nothing, and slot 0 runs hug on
        // Ben. The earlier hug shows as 1 in the lore.
        String out = run(null, "join Ann 0 0 0", "join Ben 1 0 0", "deny Ann friendactions.slap", "Ann /hug", "Ann /fa", "Ben /fa", "Ann click 12", "Ann click 5", "Ann click 0");
        assertTrue(out.contains("[Ann] opens \"FriendActions\"\n  0: HUG | Hug the Player next to you | (max. 2 Blocks) | Counted 1 hug(s)\n"));
        assertTrue(out.contains("  5: DISABLED | This Action is disabled or | you are not allowed to use it\n"));
        assertTrue(out.contains("[Ann] This Action is disabled or you are not allowed to use it!\n[Ann] You hugged Ben\n"));
    }

    @ParameterizedTest
    @CsvSource({"200, '{\"name\":\"FriendActions v1.0\"},{\"name\":\"FriendActions v1.1\"}', Update found",
        "200, '{\"name\":\"FriendActions v1.1\"},{\"name\":\"FriendActions v1.0\"}', You're up to date!", "200, '', The ID is incorrect.",
        "200, '{\"name\":\"FriendActions\"}', The name is incorrect.", "403, '', The API has a problem", "0, '', Can't connect to"})
    void updateCheckAtEnableTellsOpsWhoJoin(int status, String files, String log) throws Exception {
        // Only the query projectIds=102281 gets the row's status, and anything else gets 404; the
        // length counts the two brackets added around the files.
        HttpServer bukkitDev = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bukkitDev.createContext("/servermods/files", exchange -> {
            exchange.sendResponseHeaders(exchange.getRequestURI().getQuery().equals("projectIds=102281") ? status : 404, files.length() + 2);
            exchange.getResponseBody().write(("[" + files + "]").getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        bukkitDev.start();
        // Status 0 leaves the default host in place, so that row expects the cannot-connect log.
        if (status > 0) {
            host = "http://127.0.0.1:" + bukkitDev.getAddress().getPort();
        }
        String out = run(null, "join Ann 0 0 0 op", "join Ben 1 0 0");
        bukkitDev.stop(0);
        assertTrue(out.contains("[FriendActions] " + log) && !out.contains("[Ben]"));
        assertEquals(log.equals("Update found"), out.contains("[Ann] There is a new version of FriendActions! You can download it at https://dev.bukkit.org/projects/friend-actions\n"));
    }
}
