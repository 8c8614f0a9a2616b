// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.player.ClientMagicData: holds only the members this mod calls.
package io.redspace.ironsspellbooks.player;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/**
 * The client's view of its player's mana. Client and server share one JVM here, so instead of a sync
 * packet it reads the MagicData kept under the local player's UUID (the same as the server player's).
 */
public class ClientMagicData {
    public static int getPlayerMana() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return 0;
        }
        MagicData data = MagicData.getMagicDataFor(player.m_20148_());
        return data != null ? (int) data.getMana() : (int) MagicData.getMaxMana(player);
    }
}
