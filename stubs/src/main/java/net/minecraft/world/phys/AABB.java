// Stand-in for Minecraft (host): an axis-aligned box with inflate, intersect and ray clip.
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.Direction;

public class AABB {
    private static final Direction[] FACES = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2); f_82289_ = Math.min(y1, y2); f_82290_ = Math.min(z1, z2);
        f_82291_ = Math.max(x1, x2); f_82292_ = Math.max(y1, y2); f_82293_ = Math.max(z1, z2);
    }

    public AABB(Vec3 a, Vec3 b) { this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_); }

    public AABB m_82377_(double x, double y, double z) { return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z); }
    public AABB m_82400_(double d) { return m_82377_(d, d, d); }

    public AABB m_82369_(Vec3 v) {
        double x = v.f_82479_, y = v.f_82480_, z = v.f_82481_;
        return new AABB(f_82288_ + Math.min(x, 0), f_82289_ + Math.min(y, 0), f_82290_ + Math.min(z, 0), f_82291_ + Math.max(x, 0), f_82292_ + Math.max(y, 0), f_82293_ + Math.max(z, 0));
    }

    public boolean intersects(AABB o) {
        return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_ && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
    }

    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        double[] h = clip(from, to);
        return h == null ? Optional.empty() : Optional.of(from.m_82549_(to.m_82546_(from).m_82490_(h[0])));
    }

    // Where the segment enters the box: {fraction along the segment, face}; null when it misses or starts inside.
    public double[] clip(Vec3 from, Vec3 to) {
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_}, lo = {f_82288_, f_82289_, f_82290_}, hi = {f_82291_, f_82292_, f_82293_};
        double[] d = {to.f_82479_ - o[0], to.f_82480_ - o[1], to.f_82481_ - o[2]};
        double tn = Double.NEGATIVE_INFINITY, tf = Double.POSITIVE_INFINITY;
        int face = -1;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1e-7) {
                if (o[i] < lo[i] || o[i] > hi[i]) return null;
                continue;
            }
            double a = (lo[i] - o[i]) / d[i], b = (hi[i] - o[i]) / d[i];
            if (Math.min(a, b) > tn) { tn = Math.min(a, b); face = i * 2 + (d[i] > 0 ? 0 : 1); }
            tf = Math.min(tf, Math.max(a, b));
        }
        // Accepts a fraction of exactly 0 or 1, where Minecraft's clip needs it strictly between
        // them and allows 1e-7 of slack on the other axes.
        return face < 0 || tn > tf || tn < 0 || tn > 1 ? null : new double[]{tn, face};
    }

    /**
     * Maps the face index from clip to WEST, EAST, DOWN, UP, NORTH or SOUTH; Minecraft's AABB has
     * no such method.
     */
    public static Direction face(double[] hit) { return FACES[(int) hit[1]]; }

    public String toString() { return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + " -> " + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]"; }
}
