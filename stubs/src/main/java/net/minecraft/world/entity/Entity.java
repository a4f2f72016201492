// Stand-in for Minecraft (host): an entity in a level: position, box, rotation, motion, state flags and persistent data.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType type;
    private final Level level;
    private final RandomSource random = new RandomSource(System.nanoTime());
    private final CompoundTag persistentData = new CompoundTag();
    protected float width, height, eyeHeight;
    private Vec3 pos = Vec3.ZERO, motion = Vec3.ZERO;
    private float yRot, xRot;
    /**
     * Entities start on the ground in this stub, and only a setter changes that; in the game the
     * flag starts false and follows movement collisions.
     */
    private boolean onGround = true, inWater, sprinting, shiftKeyDown, removed;
    private int fireTicks;
    public Entity vehicle;
    public int f_19797_, f_19802_; // tick count, invulnerable time
    public float f_19789_; // fall distance
    public boolean f_19864_; // hurt marked

    public Entity(EntityType type, Level level) {
        this.type = type;
        this.level = level;
        width = type.width();
        height = type.height();
        eyeHeight = height * 0.85f;
    }

    /**
     * Motion never moves anything and burning does no damage here, whereas in the game living
     * entities move by their motion and burning entities take damage every 20 ticks.
     */
    public void tick() {
        f_19797_++;
        if (f_19802_ > 0) f_19802_--;
        if (fireTicks > 0) fireTicks = m_20069_() ? 0 : fireTicks - 1;
    }

    public Level m_9236_() { return level; }
    public EntityType m_6095_() { return type; }
    public RandomSource m_217043_() { return random; }
    public CompoundTag getPersistentData() { return persistentData; }
    public DamageSources m_269291_() { return level.m_269111_(); }

    public void setPos(double x, double y, double z) { pos = new Vec3(x, y, z); }
    public Vec3 m_20182_() { return pos; }
    public BlockPos m_20183_() { return BlockPos.m_274446_(pos); }
    public double m_20185_() { return pos.f_82479_; }
    public double m_20186_() { return pos.f_82480_; }
    public double m_20189_() { return pos.f_82481_; }
    public float m_20206_() { return height; }
    public Vec3 m_146892_() { return pos.m_82520_(0, eyeHeight, 0); }
    public AABB m_20191_() { return new AABB(m_20185_() - width / 2, m_20186_(), m_20189_() - width / 2, m_20185_() + width / 2, m_20186_() + height, m_20189_() + width / 2); }

    // yRot: degrees clockwise from south (+z); xRot: degrees down.
    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }

    /**
     * partialTicks is ignored and the current rotation is always used; the game blends in the
     * previous tick's rotation when it is not 1.
     */
    public Vec3 m_20252_(float partialTicks) {
        double p = Math.toRadians(xRot), y = Math.toRadians(-yRot);
        return new Vec3(Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }

    public Vec3 m_20154_() { return m_20252_(1); }
    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 v) { motion = v; }
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }

    public boolean m_20096_() { return onGround; }
    public void setOnGround(boolean b) { onGround = b; }
    public void setInWater(boolean b) { inWater = b; }
    public boolean m_20069_() { return inWater || level.m_8055_(m_20183_()).equals(BlockState.WATER); }
    public boolean m_20072_() { return m_20069_(); }
    public boolean m_5842_() { return inWater || level.m_8055_(BlockPos.m_274446_(m_146892_())).equals(BlockState.WATER); }
    public boolean m_20142_() { return sprinting; }
    public void setSprinting(boolean b) { sprinting = b; }
    public boolean m_6047_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean b) { shiftKeyDown = b; }
    public boolean m_20159_() { return vehicle != null; }
    public boolean m_6060_() { return fireTicks > 0; }
    public void setRemainingFireTicks(int ticks) { fireTicks = ticks; }
    public boolean m_5833_() { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_6084_() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    public void m_5496_(SoundEvent s, float volume, float pitch) { level.playSound(this, m_20185_(), m_20186_(), m_20189_(), s, getSoundSource(), volume, pitch); }

    public String toString() { return getClass().getSimpleName() + pos; }
}
