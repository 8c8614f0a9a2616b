// Stand-in for Minecraft Forge's net.minecraftforge.common.loot.LootModifierManager (the mod does not import it):
// holds only what the stand-in loader needs to read the mod's loot modifier data.
package net.minecraftforge.common.loot;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

/**
 * Reads the global loot modifier lists (data/forge/loot_modifiers/global_loot_modifiers.json, every copy on
 * the classpath in order; "replace": true drops the entries listed before it), then decodes each listed file
 * data/&lt;ns&gt;/loot_modifiers/&lt;path&gt;.json with the codec registered under its "type". A listed file
 * that is missing or cannot be decoded fails the load (Forge logs and skips it; here a data fault is loud).
 */
public final class LootModifierManager {
    static final String GLOBAL_LIST = "data/forge/loot_modifiers/global_loot_modifiers.json";

    private LootModifierManager() {
    }

    public static List<IGlobalLootModifier> load(ClassLoader loader) {
        Set<ResourceLocation> entries = new LinkedHashSet<>();
        try {
            for (URL list : Collections.list(loader.getResources(GLOBAL_LIST))) {
                JsonObject json = read(list).getAsJsonObject();
                if (json.has("replace") && json.get("replace").getAsBoolean()) {
                    entries.clear();
                }
                for (JsonElement entry : json.getAsJsonArray("entries")) {
                    entries.add(ResourceLocation.parse(entry.getAsString()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        ForgeRegistry<Codec<? extends IGlobalLootModifier>> codecs =
                RegistryManager.getOrCreate(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        List<IGlobalLootModifier> modifiers = new ArrayList<>();
        for (ResourceLocation id : entries) {
            String path = "data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json";
            URL file = loader.getResource(path);
            if (file == null) {
                throw new IllegalStateException("Loot modifier " + id + " listed, but " + path + " is missing");
            }
            try {
                JsonObject json = read(file).getAsJsonObject();
                ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
                Codec<? extends IGlobalLootModifier> codec = codecs.getValue(type);
                if (codec == null) {
                    throw new JsonParseException("No loot modifier codec registered as " + type);
                }
                modifiers.add(codec.decode(json));
            } catch (RuntimeException e) {
                throw new IllegalStateException("Cannot load loot modifier " + id + " from " + path, e);
            }
        }
        return modifiers;
    }

    private static JsonElement read(URL url) {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
