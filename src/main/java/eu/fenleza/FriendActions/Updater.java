/*
 * Asks the files endpoint once, in the constructor, about the given project id and keeps a verdict
 * for getResult. The last listed file's name is cut after its last " v" and compared with the
 * plugin version, and any difference counts as an update. A 403, an empty list, a name without "
 * v" or any exception each give a failure result instead.
 */
package eu.fenleza.FriendActions;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.Plugin;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

public class Updater {

    public enum UpdateType {
        NO_DOWNLOAD
    }

    public enum UpdateResult {
        SUCCESS, NO_UPDATE, DISABLED, FAIL_DOWNLOAD, FAIL_DBO, FAIL_NOVERSION, FAIL_BADID, FAIL_APIKEY, UPDATE_AVAILABLE
    }

    private UpdateResult result;

    public Updater(Plugin plugin, int id, File file, UpdateType type, boolean announce) {
        try {
            // The updater.host system property replaces the host; the tests point it at a local
            // server.
            String host = System.getProperty("updater.host", "https://servermods.forgesvc.net");
            HttpURLConnection connection = (HttpURLConnection) new URL(host + "/servermods/files?projectIds=" + id).openConnection();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) {
                result = UpdateResult.FAIL_APIKEY;
                return;
            }
            JsonArray files = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonArray();
            if (files.size() == 0) {
                result = UpdateResult.FAIL_BADID;
                return;
            }
            // For example, "FriendActions v1.1" yields 1.1; a value equal to the plugin version
            // means NO_UPDATE.
            String name = files.get(files.size() - 1).getAsJsonObject().get("name").getAsString();
            int version = name.lastIndexOf(" v");
            if (version < 0) {
                result = UpdateResult.FAIL_NOVERSION;
            } else if (name.substring(version + 2).equals(plugin.getDescription().getVersion())) {
                result = UpdateResult.NO_UPDATE;
            } else {
                result = UpdateResult.UPDATE_AVAILABLE;
            }
        } catch (Exception e) {
            result = UpdateResult.FAIL_DBO;
        }
    }

    public UpdateResult getResult() {
        return result;
    }
}
