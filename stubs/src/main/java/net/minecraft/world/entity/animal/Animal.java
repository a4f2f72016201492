// Stand-in for Minecraft (host): a passive animal (cow-sized, CREATURE category).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Animal extends Mob {
    public Animal(Level level) { super(EntityType.COW, level); }
}
