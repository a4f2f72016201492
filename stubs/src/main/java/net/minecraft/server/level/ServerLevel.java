// Stand-in for Minecraft (host): the server level: one game tick, queued tasks and recorded particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level {
    public record Particle(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    public final MinecraftServer server = new MinecraftServer();
    public final List<Particle> particles = new ArrayList<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public ServerLevel() { super(false); }

    public void execute(Runnable task) { tasks.add(task); }

    // Returns how many players are within 32 blocks, as vanilla counts those it sends to.
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(type, x, y, z, count, dx, dy, dz, speed));
        return (int) entities.stream().filter(e -> e instanceof ServerPlayer && e.m_20182_().m_82554_(new Vec3(x, y, z)) < 32).count();
    }

    /**
     * In the game the server drains its task queue and posts both server tick phases around all
     * levels; this stub level does both itself, with a time check that always answers true.
     */
    public void tick() {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, server));
        gameTime++;
        for (Entity e : List.copyOf(entities)) if (!e.isRemoved()) e.tick();
        entities.removeIf(Entity::isRemoved);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, server));
    }
}
