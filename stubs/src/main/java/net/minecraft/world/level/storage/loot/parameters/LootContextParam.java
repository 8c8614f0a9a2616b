// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParam: holds only the members this mod calls.
package net.minecraft.world.level.storage.loot.parameters;

/** A typed loot parameter, known by its name. */
public class LootContextParam<T> {
    private final String name;

    public LootContextParam(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "<parameter " + name + ">";
    }
}
