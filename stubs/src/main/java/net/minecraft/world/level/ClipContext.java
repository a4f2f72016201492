// Stand-in for Minecraft (host): the segment and modes of a block ray test (Level.m_45547_).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block { COLLIDER, OUTLINE }
    public enum Fluid { NONE, ANY }

    final Vec3 from, to;
    final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.fluid = fluid;
    }
}
