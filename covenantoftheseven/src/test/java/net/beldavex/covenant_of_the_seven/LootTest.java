package net.beldavex.covenant_of_the_seven;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import io.redspace.ironsspellbooks.api.util.Utils;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.StandInLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Jobs D1-D2: the global loot modifiers read from the mod's data files, applied to chest rolls. */
class LootTest {
    /** A chest table of plain entries, each always dropped: 40 golden carrots, 3 Holy Essence (epic,
     *  stacks to 8), a golden apple (rare) and an enchanted golden apple (epic). */
    private static final ResourceLocation RELIQUARY = ResourceLocation.fromNamespaceAndPath("covenant_test", "chests/reliquary");
    private static final String ONE_ROLL = "golden_carrot x40, holy_essence x3, golden_apple x1, enchanted_golden_apple x1";

    private static void table(ResourceLocation id, ItemStack... always) {
        List<LootTable.Entry> entries = Arrays.stream(always).map(s -> new LootTable.Entry(s, 1f)).toList();
        TestWorld.server().m_278653_().register(id, new LootTable(entries));
    }

    private static void reliquary() {
        TestWorld.loader();
        table(RELIQUARY, new ItemStack(Items.f_42677_, 40), new ItemStack(ModItems.HOLY_ESSENCE.get(), 3),
                new ItemStack(Items.f_42436_), new ItemStack(Items.f_42437_));
    }

    /** Rolls the table as a chest opened by the player does: origin, the opener, the opener's luck. */
    private static ObjectArrayList<ItemStack> openChest(ResourceLocation id, ServerPlayer opener, boolean withOpener) {
        LootParams.Builder params = new LootParams.Builder(TestWorld.server().overworld())
                .m_287289_(LootContextParams.f_81460_, opener.m_20182_())
                .m_287239_((float) opener.m_21133_(Attributes.f_22286_));
        if (withOpener) {
            params.m_287289_(LootContextParams.f_81455_, opener);
        }
        return TestWorld.server().m_278653_().m_278676_(id).m_287195_(params.m_287235_(LootContextParamSets.f_81411_));
    }

    private static String names(List<ItemStack> loot) {
        return loot.stream().map(s -> ForgeRegistries.ITEMS.getKey(s.getItem()).getPath() + " x" + s.getCount())
                .collect(Collectors.joining(", "));
    }

    private static int count(List<ItemStack> loot, Item item) {
        return loot.stream().filter(s -> s.getItem() == item).mapToInt(ItemStack::getCount).sum();
    }

    /** Runs the body with virtueLoot set in the common config file, then restores the file. */
    private static void withVirtueLoot(int value, Runnable body) throws Exception {
        StandInLoader loader = TestWorld.loader();
        Path common = loader.configFile(ModConfig.Type.COMMON);
        String original = Files.readString(common);
        try {
            Files.writeString(common, original.replaceAll("virtueLoot = \\d+", "virtueLoot = " + value));
            loader.reloadConfigs();
            body.run();
        } finally {
            Files.writeString(common, original);
            loader.reloadConfigs();
        }
    }

    @Test
    void d1BuriedTreasureAndShipwreckExtras() {
        ServerPlayer player = TestWorld.newPlayer();
        Item arbor = ModItems.AMBROSIAL_ARBOR.get();
        Item scroll = ModItems.BRIGHTEST_SCROLL.get();
        ItemStack carrot = new ItemStack(Items.f_42677_);
        for (ResourceLocation id : List.of(BuiltInLootTables.f_78692_, BuiltInLootTables.f_78691_, BuiltInLootTables.f_78690_)) {
            table(id, carrot);
        }
        ResourceLocation plain = ResourceLocation.fromNamespaceAndPath("covenant_test", "chests/plain");
        table(plain, carrot);
        Utils.random.m_188584_(20240601L);
        int rolls = 1000;

        // Buried treasure: the rolled loot stays first; an Arbor is added when a draw of the seeded
        // random is below 0.2, never a scroll.
        RandomSource same = RandomSource.m_216327_();
        same.m_188584_(20240601L);
        int expected = 0;
        int arbors = 0;
        for (int i = 0; i < rolls; i++) {
            expected += same.m_188501_() < 0.2F ? 1 : 0;
            ObjectArrayList<ItemStack> loot = openChest(BuiltInLootTables.f_78692_, player, true);
            assertEquals(Items.f_42677_, loot.get(0).getItem());
            assertEquals(0, count(loot, scroll));
            arbors += count(loot, arbor);
        }
        assertEquals(expected, arbors);

        // Both shipwreck tables: one stack of 1-3 Brightest Scrolls with chance 0.4, never an Arbor.
        for (ResourceLocation id : List.of(BuiltInLootTables.f_78691_, BuiltInLootTables.f_78690_)) {
            int stacks = 0;
            int items = 0;
            int[] sizes = new int[4];
            for (int i = 0; i < rolls; i++) {
                ObjectArrayList<ItemStack> loot = openChest(id, player, true);
                assertEquals(0, count(loot, arbor));
                for (ItemStack stack : loot) {
                    if (stack.getItem() == scroll) {
                        stacks++;
                        items += stack.getCount();
                        sizes[stack.getCount()]++;
                    }
                }
            }
            assertTrue(stacks > 330 && stacks < 470, id + " scroll stacks: " + stacks);
            assertTrue(sizes[1] > 0 && sizes[2] > 0 && sizes[3] > 0, id + " sizes 1..3 all seen");
            double mean = (double) items / stacks;
            assertTrue(mean > 1.8 && mean < 2.2, id + " mean stack: " + mean);
        }

        // Any other chest gets nothing extra.
        for (int i = 0; i < 200; i++) {
            assertEquals("golden_carrot x1", names(openChest(plain, player, true)));
        }
    }

    @Test
    void d2RingBearerGetsExtraChestRolls() throws Exception {
        reliquary();
        withVirtueLoot(3, () -> {
            ServerPlayer player = TestWorld.newPlayer();
            assertTrue(TestWorld.equip(player, ModItems.VIRTUE_RING.get()));
            // virtueLoot 3: two more rolls; stacks merged up to their max size, rarest first, then by name.
            assertEquals("holy_essence x8, holy_essence x1, enchanted_golden_apple x3, golden_apple x3, "
                            + "golden_carrot x64, golden_carrot x56",
                    names(openChest(RELIQUARY, player, true)));

            // With the Fabulous Scroll: 2 * 3 - 1 = five more rolls.
            assertTrue(TestWorld.equip(player, EnigmaticItems.FABULOUS_SCROLL));
            assertEquals("holy_essence x8, holy_essence x8, holy_essence x2, enchanted_golden_apple x6, golden_apple x6, "
                            + "golden_carrot x64, golden_carrot x64, golden_carrot x64, golden_carrot x48",
                    names(openChest(RELIQUARY, player, true)));
        });
    }

    @Test
    void d2NoExtraRollsWithoutRingOpenerOrChestTable() throws Exception {
        reliquary();
        ResourceLocation notChest = ResourceLocation.fromNamespaceAndPath("covenant_test", "entities/relic_keeper");
        table(notChest, new ItemStack(Items.f_42677_, 40), new ItemStack(Items.f_42437_));
        withVirtueLoot(3, () -> {
            ServerPlayer player = TestWorld.newPlayer();
            // The starter ring in the inventory is not worn: the loot stays as rolled, unsorted.
            assertEquals(ONE_ROLL, names(openChest(RELIQUARY, player, true)));

            assertTrue(TestWorld.equip(player, ModItems.VIRTUE_RING.get()));
            assertEquals("golden_carrot x40, enchanted_golden_apple x1", names(openChest(notChest, player, true)));
            assertEquals(ONE_ROLL, names(openChest(RELIQUARY, player, false)));
            // The early returns above left the modifier ready: the bearer's chest roll still gets its extra rolls.
            assertEquals(9, count(openChest(RELIQUARY, player, true), ModItems.HOLY_ESSENCE.get()));
        });
        withVirtueLoot(1, () -> {
            ServerPlayer player = TestWorld.newPlayer();
            assertTrue(TestWorld.equip(player, ModItems.VIRTUE_RING.get()));
            // virtueLoot 1 without the scroll: no extra roll, only the sort.
            assertEquals("holy_essence x3, enchanted_golden_apple x1, golden_apple x1, golden_carrot x40",
                    names(openChest(RELIQUARY, player, true)));
        });
    }
}
