// Stand-in for Curios's slot data loading (data/<namespace>/curios/slots/*.json and curios/entities/*.json).
package top.theillusivec4.curios.common.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The slot types read from every data pack on the classpath (directories and jars): a slots file
 * `data/<ns>/curios/slots/<id>.json` gives slot type `<id>` its "size" (default 1); an entities file
 * `data/<ns>/curios/entities/<name>.json` gives the entities it names ("player" or "minecraft:player")
 * the slot types it lists.
 */
public final class SlotData {
    /**
     * Slot files are read only from classpath directories and jars, whereas Curios loads them
     * through the server's data pack reload, so world data packs and later reloads are not seen
     * here.
     */
    private static final Pattern FILE = Pattern.compile("data/([^/]+)/curios/(slots|entities)/([^/]+)\\.json");

    /** slot type id -> size, in the order read */
    private final Map<String, Integer> sizes = new LinkedHashMap<>();
    /** slot type ids given to players */
    private final Set<String> playerSlots = new LinkedHashSet<>();

    private SlotData() {
    }

    public Map<String, Integer> sizes() {
        return Collections.unmodifiableMap(sizes);
    }

    public Set<String> playerSlots() {
        return Collections.unmodifiableSet(playerSlots);
    }

    /** Reads the slot data of the classpath (sorted by path, so the result does not depend on the scan order). */
    public static SlotData load(ClassLoader loader) {
        Map<String, byte[]> files = new java.util.TreeMap<>();
        for (File root : roots(loader)) {
            try {
                if (root.isDirectory()) {
                    readDirectory(root, files);
                } else if (root.isFile() && root.getName().endsWith(".jar")) {
                    readJar(root, files);
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read Curios slot data from " + root, e);
            }
        }
        SlotData data = new SlotData();
        List<JsonObject> entityFiles = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            Matcher m = FILE.matcher(file.getKey());
            if (!m.matches()) {
                continue;
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(
                    new java.io.ByteArrayInputStream(file.getValue()), StandardCharsets.UTF_8)).getAsJsonObject();
            if (m.group(2).equals("slots")) {
                // Only "size" is read, and a later file with the same slot id replaces the earlier
                // size; Curios's slot files also carry keys such as order, icon and replace, which
                // this stub ignores.
                data.sizes.put(m.group(3), json.has("size") ? json.get("size").getAsInt() : 1);
            } else {
                entityFiles.add(json);
            }
        }
        for (JsonObject json : entityFiles) {
            boolean forPlayers = false;
            for (JsonElement entity : json.getAsJsonArray("entities")) {
                String name = entity.getAsString();
                forPlayers |= name.equals("player") || name.equals("minecraft:player");
            }
            // Only entity files that name the player count here, whereas Curios gives the listed
            // slots to every entity type a file names.
            if (forPlayers) {
                for (JsonElement slot : json.getAsJsonArray("slots")) {
                    data.playerSlots.add(slot.getAsString());
                }
            }
        }
        return data;
    }

    private static Set<File> roots(ClassLoader loader) {
        Set<File> roots = new LinkedHashSet<>();
        try {
            Enumeration<URL> urls = loader.getResources("data");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    roots.add(new File(url.toURI()).getParentFile());
                } else if ("jar".equals(url.getProtocol())) {
                    roots.add(new File(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list the classpath for Curios slot data", e);
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                roots.add(new File(entry));
            }
        }
        return roots;
    }

    private static void readDirectory(File root, Map<String, byte[]> files) throws IOException {
        File[] namespaces = new File(root, "data").listFiles(File::isDirectory);
        if (namespaces == null) {
            return;
        }
        for (File namespace : namespaces) {
            for (String kind : new String[]{"slots", "entities"}) {
                File[] jsons = new File(namespace, "curios/" + kind).listFiles((dir, name) -> name.endsWith(".json"));
                for (File json : jsons == null ? new File[0] : jsons) {
                    files.put("data/" + namespace.getName() + "/curios/" + kind + "/" + json.getName(), Files.readAllBytes(json.toPath()));
                }
            }
        }
    }

    private static void readJar(File jar, Map<String, byte[]> files) throws IOException {
        try (JarFile file = new JarFile(jar)) {
            Enumeration<JarEntry> all = file.entries();
            while (all.hasMoreElements()) {
                JarEntry entry = all.nextElement();
                if (FILE.matcher(entry.getName()).matches()) {
                    try (InputStream in = file.getInputStream(entry)) {
                        files.put(entry.getName(), in.readAllBytes());
                    }
                }
            }
        }
    }
}
