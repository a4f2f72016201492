// Stand-in for Forge (host): base of player events and BreakSpeed (mining speed).
package net.minecraftforge.event.entity.player;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
    private final Player player;

    public PlayerEvent(Player player) {
        super(player);
        this.player = player;
    }

    @Override
    public Player getEntity() { return player; }

    public static class BreakSpeed extends PlayerEvent {
        private float newSpeed;

        /**
         * State and position are ignored; Forge keeps them and the original speed for getters.
         */
        public BreakSpeed(Player player, BlockState state, float original, Optional<BlockPos> pos) {
            super(player);
            this.newSpeed = original;
        }

        public float getNewSpeed() { return newSpeed; }
        public void setNewSpeed(float newSpeed) { this.newSpeed = newSpeed; }
    }
}
