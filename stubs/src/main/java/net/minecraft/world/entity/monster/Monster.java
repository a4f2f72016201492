// Stand-in for Minecraft (host): a hostile mob (zombie-sized, MONSTER category).
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Monster extends Mob implements Enemy {
    public Monster(Level level) { super(EntityType.ZOMBIE, level); }

    public SoundSource getSoundSource() { return SoundSource.HOSTILE; }
}
