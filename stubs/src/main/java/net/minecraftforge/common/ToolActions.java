// Stand-in for Minecraft Forge's net.minecraftforge.common.ToolActions: holds only the members this mod calls.
package net.minecraftforge.common;

import java.util.Set;

public final class ToolActions {
    public static final ToolAction SHIELD_BLOCK = ToolAction.get("shield_block");

    // What a shield can do by default.
    public static final Set<ToolAction> DEFAULT_SHIELD_ACTIONS = Set.of(SHIELD_BLOCK);

    private ToolActions() {
    }
}
