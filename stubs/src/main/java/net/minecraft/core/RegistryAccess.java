// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: holds only the members this mod calls.
package net.minecraft.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * The registries of one world (one per JVM here: the stand-in runs a single world). Like the
 * game's data packs, the damage_type registry starts with every data/<ns>/damage_type/<id>.json
 * on the classpath (its "message_id").
 */
public class RegistryAccess {
    private static final Pattern DAMAGE_TYPE = Pattern.compile("data/([^/]+)/damage_type/([^/]+)\\.json");
    public static final RegistryAccess WORLD = new RegistryAccess();

    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    private RegistryAccess() {
        Registry<DamageType> damageTypes = registry(Registries.f_268580_);
        readData((path, in) -> {
            Matcher m = DAMAGE_TYPE.matcher(path);
            if (!m.matches()) return;
            JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2));
            // Only message_id is read from each damage type file here; the game decodes the whole
            // damage type, including fields such as exhaustion and scaling, which this stub
            // ignores.
            if (damageTypes.get(id) == null) damageTypes.register(id, new DamageType(json.get("message_id").getAsString()));
        });
    }

    /** The registry for the key, created empty on first use so that values can be registered. */
    @SuppressWarnings("unchecked")
    public <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) registries.computeIfAbsent(key, k -> new Registry<>(key));
    }

    /** registryOrThrow */
    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<T>> key) {
        // Unlike the game's registryOrThrow, which throws when the world has no registry under the
        // key, this stub creates an empty registry for the key and returns it.
        return registry(key);
    }

    private interface DataReader {
        void read(String path, Reader in) throws IOException;
    }

    /** Hands every file under data/ on the classpath (folders and jars) to the reader. */
    private static void readData(DataReader reader) {
        try {
            Enumeration<URL> urls = RegistryAccess.class.getClassLoader().getResources("data");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File root = new File(url.toURI()).getParentFile();
                    try (var files = Files.walk(new File(root, "data").toPath())) {
                        for (var file : (Iterable<java.nio.file.Path>) files.filter(Files::isRegularFile)::iterator) {
                            try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                                reader.read(root.toPath().relativize(file).toString().replace(File.separatorChar, '/'), in);
                            }
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    try (JarFile jar = new JarFile(new File(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()))) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            JarEntry entry = entries.nextElement();
                            if (entry.isDirectory() || !entry.getName().startsWith("data/")) continue;
                            try (InputStream in = jar.getInputStream(entry)) {
                                reader.read(entry.getName(), new InputStreamReader(in, StandardCharsets.UTF_8));
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the data files on the classpath", e);
        }
    }
}
