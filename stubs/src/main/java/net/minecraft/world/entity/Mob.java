// Stand-in for Minecraft (host): a mob that can attack a target with its attack damage.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    protected Mob(EntityType type, Level level) { super(type, level); }

    public boolean doHurtTarget(Entity target) {
        return target instanceof LivingEntity t && t.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
    }
}
