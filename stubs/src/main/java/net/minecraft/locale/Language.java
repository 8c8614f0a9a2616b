// Stand-in for Minecraft's net.minecraft.locale.Language: holds only the members this mod calls.
package net.minecraft.locale;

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
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

/**
 * English only: every assets/<namespace>/lang/en_us.json found on the classpath (directories and jars),
 * merged into one key -> text map on first use.
 */
public class Language {
    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static volatile Language instance;

    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = entries;
    }

    public static Language getInstance() {
        if (instance == null) {
            synchronized (Language.class) {
                if (instance == null) instance = new Language(loadClasspath());
            }
        }
        return instance;
    }

    /** The text for the key, or the key itself when no lang file has it. */
    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        return entries.getOrDefault(key, fallback);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    private static Map<String, String> loadClasspath() {
        Map<String, String> entries = new HashMap<>();
        Set<File> roots = new LinkedHashSet<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = Language.class.getClassLoader();
            Enumeration<URL> urls = loader.getResources("assets");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) roots.add(new File(url.toURI()).getParentFile());
                else if ("jar".equals(url.getProtocol())) roots.add(new File(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list the classpath for lang files", e);
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) roots.add(new File(entry));
        }
        for (File root : roots) {
            try {
                if (root.isDirectory()) readDirectory(root, entries);
                else if (root.isFile() && root.getName().endsWith(".jar")) readJar(root, entries);
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read lang files from " + root, e);
            }
        }
        return entries;
    }

    private static void readDirectory(File root, Map<String, String> entries) throws IOException {
        File[] namespaces = new File(root, "assets").listFiles(File::isDirectory);
        if (namespaces == null) return;
        for (File namespace : namespaces) {
            File lang = new File(namespace, "lang/en_us.json");
            if (lang.isFile()) {
                try (InputStream in = new java.io.FileInputStream(lang)) {
                    read(in, entries);
                }
            }
        }
    }

    private static void readJar(File jar, Map<String, String> entries) throws IOException {
        try (JarFile file = new JarFile(jar)) {
            Enumeration<JarEntry> all = file.entries();
            while (all.hasMoreElements()) {
                JarEntry entry = all.nextElement();
                if (LANG_FILE.matcher(entry.getName()).matches()) {
                    try (InputStream in = file.getInputStream(entry)) {
                        read(in, entries);
                    }
                }
            }
        }
    }

    private static void read(InputStream in, Map<String, String> entries) {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        // Each value is stored exactly as written; the game's loader also rewrites %d and %f style
        // placeholders to %s, which this stub does not do.
        for (Map.Entry<String, JsonElement> e : json.entrySet()) entries.put(e.getKey(), e.getValue().getAsString());
    }
}
