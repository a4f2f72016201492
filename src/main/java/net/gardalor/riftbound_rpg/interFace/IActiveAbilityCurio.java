/*
 * Declares one server-side hook that takes a player and a start-or-stop flag for a curio's
 * ability.
 */
package net.gardalor.riftbound_rpg.interFace;

import net.minecraft.server.level.ServerPlayer;

public interface IActiveAbilityCurio {
    void activateAbility(ServerPlayer player, boolean start);
}
