// Stand-in for the Forge mod loader (no counterpart the mod imports): the host's part that starts the mod here.
package net.minecraftforge.fml.loading;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import io.redspace.ironsspellbooks.gui.overlays.SpellWheelOverlay;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.LocalConnection;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;
import wayoftime.bloodmagic.ritual.Ritual;
import wayoftime.bloodmagic.ritual.RitualManager;

/**
 * Does what the mod loader does for one mod, then runs one world, as a client (single player):
 * reads META-INF/mods.toml, finds the @Mod class and the @Mod.EventBusSubscriber classes by reading
 * the class files of the mod's package (the mod's mixin package is never touched), constructs the
 * mod, registers the subscribers, fires the registry events, loads the configs from config/, fires
 * the setup and client registration events, reads the global loot modifiers (data/forge/loot_modifiers),
 * starts a server with its commands, and logs players in.
 * Tests call boot() (once per JVM) and login(name); main() runs it as a console.
 */
public final class StandInLoader {
    /** The stand-in plays both sides in one JVM, like single player: client and common subscribers load. */
    public static final Dist DIST = Dist.CLIENT;

    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    /** Blood Magic finds its rituals in the mods' classes by this annotation. */
    private static final String RITUAL_DESC = "Lwayoftime/bloodmagic/ritual/RitualRegister;";

    /** Holder classes of game (and stand-in mod) constants, initialized first like the game's bootstrap, so
     *  that constants which add themselves to ForgeRegistries are there before anything looks them up. */
    private static final List<String> BOOTSTRAP = List.of(
            "net.minecraft.world.item.Items", "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.effect.MobEffects", "net.minecraft.world.entity.ai.attributes.Attributes",
            "net.minecraft.world.entity.EntityType", "net.minecraft.sounds.SoundEvents",
            "net.minecraftforge.common.ForgeMod", "io.redspace.ironsspellbooks.api.registry.AttributeRegistry",
            // Enigmatic Legacy's items load (and read their configs through onConfig) before this add-on.
            "com.aizistral.enigmaticlegacy.registries.EnigmaticItems");

    private static StandInLoader instance;

    private final String modId;
    private final Object mod;
    private final List<Class<?>> subscribers = new ArrayList<>();
    private final List<ModConfig> configs;
    private final Path configDir;
    private final List<KeyMapping> keyMappings;
    private final List<NamedGuiOverlay> overlays = new ArrayList<>();
    private final MinecraftServer server;
    private final Commands commands = new Commands();
    /** Saved data of the players who logged out, by UUID. */
    private final Map<java.util.UUID, CompoundTag> savedPlayers = new java.util.HashMap<>();

    /** Boots the mod once per JVM, with configs in ./config; later calls return the same loader. */
    public static synchronized StandInLoader boot() {
        return boot(Path.of("config"));
    }

    public static synchronized StandInLoader boot(Path configDir) {
        if (instance == null) {
            instance = new StandInLoader(configDir);
        }
        return instance;
    }

    private StandInLoader(Path configDir) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL modsToml = findModsToml(loader);
        Config toml = parseToml(modsToml);
        List<Config> mods = toml.get("mods");
        if (mods == null || mods.isEmpty()) {
            throw new IllegalStateException("No [[mods]] entry in " + modsToml);
        }
        modId = mods.get(0).get("modId");

        ModList.get().addLoaded(modId);
        ModList.get().addLoaded("minecraft");
        ModList.get().addLoaded("forge");
        List<Config> deps = toml.get(List.of("dependencies", modId));
        // Mandatory dependencies are present as stand-ins; optional ones are absent.
        for (Config dep : deps == null ? List.<Config>of() : deps) {
            if (Boolean.TRUE.equals(dep.get("mandatory"))) {
                ModList.get().addLoaded(dep.get("modId"));
            }
        }

        for (String name : BOOTSTRAP) {
            try {
                Class.forName(name, true, loader);
            } catch (ClassNotFoundException absent) {
                // not stood in: nothing to bootstrap
            }
        }

        // Find the annotated classes without loading any class (a mixin class must never be loaded directly).
        Map<String, String> annotated = scanClasses(modsToml);
        List<String> modClasses = annotated.entrySet().stream().filter(e -> e.getValue().equals(MOD_DESC))
                .map(Map.Entry::getKey).toList();
        Class<?> modClass = null;
        for (String name : modClasses) {
            Class<?> c = load(name, loader);
            if (c.getAnnotation(Mod.class).value().equals(modId)) {
                modClass = c;
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("No @Mod(\"" + modId + "\") class found next to " + modsToml);
        }
        String root = modClass.getPackageName() + ".";
        for (Map.Entry<String, String> e : annotated.entrySet()) {
            String name = e.getKey();
            if (!e.getValue().equals(SUBSCRIBER_DESC) || !name.startsWith(root)
                    || name.substring(root.length()).startsWith("mixin.")) {
                continue;
            }
            subscribers.add(load(name, loader));
        }

        // Construct the mod and hook its subscribers to their buses.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModLoadingContext.get().setActiveModId(modId);
        try {
            mod = modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
        }
        for (Class<?> c : subscribers) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if ((sub.modid().isEmpty() || sub.modid().equals(modId)) && Arrays.asList(sub.value()).contains(DIST)) {
                sub.bus().bus().get().register(c);
            }
        }

        // Registries: one RegisterEvent per registry (a listener may create another registry).
        List<ForgeRegistry<?>> fired = new ArrayList<>();
        for (List<ForgeRegistry<?>> pending = RegistryManager.all(); !pending.isEmpty(); pending = remaining(fired)) {
            for (ForgeRegistry<?> registry : pending) {
                fired.add(registry);
                modBus.post(new RegisterEvent(registry));
            }
        }

        // Configs, then setup.
        configs = List.copyOf(ModLoadingContext.get().getConfigs());
        this.configDir = configDir;
        reloadConfigs();
        modBus.post(new FMLCommonSetupEvent());
        // Blood Magic's setup: the classes marked @RitualRegister join its ritual registry.
        for (Map.Entry<String, String> e : annotated.entrySet()) {
            if (e.getValue().equals(RITUAL_DESC)) {
                RitualManager.register(load(e.getKey(), loader).asSubclass(Ritual.class));
            }
        }
        modBus.post(new FMLClientSetupEvent());

        // Client registrations: key mappings and the HUD overlays.
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        modBus.post(keys);
        keyMappings = keys.getKeyMappings();
        for (VanillaGuiOverlay vanilla : VanillaGuiOverlay.values()) {
            overlays.add(vanilla.type());
        }
        // Iron's Spells' spell wheel (that mod registers it on its own bus in the game).
        overlays.add(new NamedGuiOverlay(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "spell_wheel"),
                SpellWheelOverlay.instance));
        modBus.post(new RegisterGuiOverlaysEvent(modId, overlays));
        Minecraft.getInstance().f_91065_ = new ForgeGui(overlays);

        // The world: the server with its levels and commands; the client sees its own copy of the level its player is in.
        // The server's data: the global loot modifiers that every loot table roll applies.
        LootTable.GLOBAL_MODIFIERS.clear();
        for (IGlobalLootModifier modifier : LootModifierManager.load(loader)) {
            LootTable.GLOBAL_MODIFIERS.add(modifier::apply);
        }
        server = new MinecraftServer();
        Minecraft.getInstance().f_91073_ = new Level(Level.f_46428_, true);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    private static List<ForgeRegistry<?>> remaining(List<ForgeRegistry<?>> fired) {
        List<ForgeRegistry<?>> all = RegistryManager.all();
        all.removeAll(fired);
        return all;
    }

    /**
     * Logs a player in: makes the ServerPlayer (AttachCapabilitiesEvent<Entity> is posted as it is made,
     * see Entity), loads its saved data if it logged out before, else puts it at the world spawn, adds it
     * to the server, and posts PlayerLoggedInEvent.
     * The first player logged in is the one the local client plays (Minecraft.player, and the sender of
     * client-to-server messages); when that player has left (removed), the next one logged in is.
     */
    public ServerPlayer login(String name) {
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, name);
        CompoundTag saved = savedPlayers.get(player.m_20148_());
        if (saved != null) {
            player.load(saved);
        } else {
            BlockPos spawn = level.m_220360_();
            player.m_6027_(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        }
        server.getPlayerList().addPlayer(player);
        level.addFreshEntity(player);
        // The local client plays the first player, and joins again as the next one once that player has left.
        if (LocalConnection.getPlayer() == null || LocalConnection.getPlayer().m_213877_()) {
            LocalConnection.setPlayer(player);
            Minecraft.getInstance().setPlayer(new LocalPlayer(Minecraft.getInstance().f_91073_, name, player));
            Minecraft.getInstance().followServer();
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /**
     * Logs a player out: PlayerLoggedOutEvent is posted, then its data is saved (as the game writes the
     * player's data file) and loaded again when the same name logs in; it leaves the player list and the
     * level (so the local client leaves too).
     */
    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savedPlayers.put(player.m_20148_(), player.saveWithoutId(new CompoundTag()));
        server.getPlayerList().removePlayer(player);
        player.m_146870_();
    }

    /** Runs one command line from the server console (permission level 4); the result, 0 on failure. */
    public int runCommand(String line) {
        return commands.performPrefixedCommand(consoleSource(), line);
    }

    /** Runs one command line as the player, with the given permission level (0..4). */
    public int runCommand(ServerPlayer player, int permissionLevel, String line) {
        return commands.performPrefixedCommand(new CommandSourceStack(server, player, permissionLevel), line);
    }

    public CommandSourceStack consoleSource() {
        return new CommandSourceStack(server, null, 4);
    }

    public String modId() {
        return modId;
    }

    public Object mod() {
        return mod;
    }

    public List<Class<?>> subscribers() {
        return Collections.unmodifiableList(subscribers);
    }

    /** Reads every config file again, as Forge does when a config file changes on disk. */
    public void reloadConfigs() {
        for (ModConfig config : configs) {
            config.getSpec().load(configDir.resolve(config.getFileName()));
        }
    }

    public Path configFile(ModConfig.Type type) {
        return configs.stream().filter(config -> config.getType() == type).findFirst()
                .map(config -> configDir.resolve(config.getFileName())).orElseThrow();
    }

    public List<ModConfig> configs() {
        return configs;
    }

    public List<KeyMapping> keyMappings() {
        return keyMappings;
    }

    public List<NamedGuiOverlay> overlays() {
        return Collections.unmodifiableList(overlays);
    }

    public MinecraftServer server() {
        return server;
    }

    public Commands commands() {
        return commands;
    }

    // --- reading the mod's files ---

    private static URL findModsToml(ClassLoader loader) {
        try {
            Enumeration<URL> found = loader.getResources("META-INF/mods.toml");
            if (!found.hasMoreElements()) {
                throw new IllegalStateException("No META-INF/mods.toml on the classpath");
            }
            return found.nextElement();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Config parseToml(URL url) {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return new TomlParser().parse(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Class name -> the annotation it carries (@Mod, @Mod.EventBusSubscriber or @RitualRegister), for every class
     *  file in the classpath root (directory or jar) that holds mods.toml. Reads bytes; loads nothing. */
    private static Map<String, String> scanClasses(URL modsToml) {
        Map<String, String> out = new LinkedHashMap<>();
        try {
            if (modsToml.getProtocol().equals("jar")) {
                JarURLConnection connection = (JarURLConnection) modsToml.openConnection();
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        if (entry.getName().endsWith(".class")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                readAnnotation(in.readAllBytes(), out);
                            }
                        }
                    }
                }
            } else {
                Path root = Path.of(modsToml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                        readAnnotation(Files.readAllBytes(file), out);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static void readAnnotation(byte[] bytes, Map<String, String> out) {
        ClassReader reader = new ClassReader(bytes);
        String name = reader.getClassName().replace('/', '.');
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (descriptor.equals(MOD_DESC) || descriptor.equals(SUBSCRIBER_DESC) || descriptor.equals(RITUAL_DESC)) {
                    out.put(name, descriptor);
                }
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }

    private static Class<?> load(String name, ClassLoader loader) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // --- the console ---

    /** args[0]: the player's name (default "Dev"). Each stdin line is run as a console command. */
    public static void main(String[] args) throws IOException {
        String name = args.length > 0 ? args[0] : "Dev";
        StandInLoader loader = boot();
        loader.login(name);
        System.out.println(name + " joined the game. Type commands (e.g. covenant resetringtime " + name + "); end with Ctrl-D.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.strip();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("stop")) {
                break;
            }
            try {
                loader.runCommand(line);
            } catch (RuntimeException e) {
                System.out.println("Command failed: " + e);
            }
        }
    }
}
