// Stand-in for Minecraft (host): a damage source: type, direct entity and causing entity.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity direct, causing;

    public DamageSource(DamageType type, Entity direct, Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    /**
     * Compares types by identity; the host compares the type's registry key.
     */
    public boolean m_276093_(DamageType t) { return type == t; }
    public DamageType type() { return type; }
    public String m_19385_() { return type.msgId(); }
    public Entity m_7639_() { return causing; }
    public Entity m_7640_() { return direct; }
    public String toString() { return "DamageSource(" + type.msgId() + ", " + causing + ")"; }
}
