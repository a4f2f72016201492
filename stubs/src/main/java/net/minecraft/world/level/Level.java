// Stand-in for Minecraft (host): a level: game time, entities, a block store, block ray tests and recorded sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps entities in a plain list and blocks in a map, with no chunks or ticking, unlike Minecraft.
 */
public abstract class Level {
    public record Sound(Entity entity, Vec3 pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public final boolean f_46443_;
    protected long gameTime;
    public final List<Entity> entities = new ArrayList<>();
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final List<Sound> sounds = new ArrayList<>();

    protected Level(boolean clientSide) { f_46443_ = clientSide; }

    public boolean m_5776_() { return f_46443_; }
    public long m_46467_() { return gameTime; }
    /**
     * Builds a new DamageSources on each call, where Minecraft returns one instance held by the
     * level.
     */
    public DamageSources m_269111_() { return new DamageSources(); }
    /**
     * Always adds the entity and returns true; Minecraft with Forge can refuse an entity.
     */
    public boolean m_7967_(Entity e) { return entities.add(e); }
    public BlockState m_8055_(BlockPos p) { return blocks.getOrDefault(p, BlockState.AIR); }

    public void setBlock(BlockPos p, BlockState s) {
        if (s.m_60795_()) blocks.remove(p);
        else blocks.put(p, s);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) if (type.isInstance(e) && !e.isRemoved() && e.m_20191_().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> !e.m_5833_()); }
    public List<Entity> m_45933_(Entity except, AABB box) { return m_6443_(Entity.class, box, e -> e != except && !e.m_5833_()); }

    // Nearest entry into a block cube along the segment; water counts only with Fluid.ANY.
    public BlockHitResult m_45547_(ClipContext c) {
        double[] best = null;
        BlockPos at = null;
        for (Map.Entry<BlockPos, BlockState> b : blocks.entrySet()) {
            // Treats every stored block other than water as a full cube and ignores the context's
            // block mode, where Minecraft clips against each block's own shape.
            if (b.getValue().equals(BlockState.WATER) && c.fluid == ClipContext.Fluid.NONE) continue;
            BlockPos p = b.getKey();
            double[] h = new AABB(p.x(), p.y(), p.z(), p.x() + 1, p.y() + 1, p.z() + 1).clip(c.from, c.to);
            if (h != null && (best == null || h[0] < best[0])) { best = h; at = p; }
        }
        if (best != null) return new BlockHitResult(c.from.m_82549_(c.to.m_82546_(c.from).m_82490_(best[0])), AABB.face(best), at, false);
        Vec3 d = c.from.m_82546_(c.to);
        double x = Math.abs(d.f_82479_), y = Math.abs(d.f_82480_), z = Math.abs(d.f_82481_);
        Direction nearest = x >= y && x >= z ? (d.f_82479_ > 0 ? Direction.EAST : Direction.WEST) : y >= z ? (d.f_82480_ > 0 ? Direction.UP : Direction.DOWN) : d.f_82481_ > 0 ? Direction.SOUTH : Direction.NORTH;
        return new BlockHitResult(c.to, nearest, BlockPos.m_274446_(c.to), true);
    }

    public void playSound(Entity e, double x, double y, double z, SoundEvent s, SoundSource source, float volume, float pitch) {
        // Only records the call, on either side, where Minecraft plays or sends the sound.
        sounds.add(new Sound(e, new Vec3(x, y, z), s, source, volume, pitch));
    }

    public void m_5594_(Player p, BlockPos pos, SoundEvent s, SoundSource source, float volume, float pitch) {
        playSound(p, pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5, s, source, volume, pitch);
    }
}
