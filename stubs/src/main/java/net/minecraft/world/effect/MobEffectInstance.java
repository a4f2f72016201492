// Stand-in for Minecraft (host): an effect on an entity with duration (-1 = infinite), amplifier and flags.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration, amplifier;
    private boolean ambient, visible, showIcon;
    private MobEffectInstance hidden; // weaker but longer effect that resumes when this one ends

    public MobEffectInstance(MobEffect effect) { this(effect, 0, 0); }
    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance o) { this(o.effect, o.duration, o.amplifier, o.ambient, o.visible, o.showIcon); }

    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_19571_() { return ambient; }
    public boolean m_19572_() { return visible; }
    public boolean showIcon() { return showIcon; }

    private boolean shorterThan(MobEffectInstance o) { return duration != -1 && (duration < o.duration || o.duration == -1); }

    // Vanilla update(): the stronger effect wins (the old one is kept hidden if it lasts longer), same strength keeps the longer.
    public boolean update(MobEffectInstance o) {
        boolean changed = false;
        if (o.amplifier > amplifier) {
            if (o.shorterThan(this)) {
                MobEffectInstance h = hidden;
                hidden = new MobEffectInstance(this);
                hidden.hidden = h;
            }
            amplifier = o.amplifier;
            duration = o.duration;
            changed = true;
        } else if (shorterThan(o)) {
            if (o.amplifier == amplifier) {
                duration = o.duration;
                changed = true;
            } else if (hidden == null) hidden = new MobEffectInstance(o);
            else hidden.update(o);
        }
        if (!o.ambient && ambient || changed) { ambient = o.ambient; changed = true; }
        if (o.visible != visible) { visible = o.visible; changed = true; }
        if (o.showIcon != showIcon) { showIcon = o.showIcon; changed = true; }
        return changed;
    }

    // One tick; returns false once the effect has run out.
    public boolean tick() {
        // Only the countdown and the hidden chain are handled here; unlike the game, no per-tick
        // work such as poison, wither or regeneration is ever applied to an entity.
        if (duration == 0) return false;
        if (hidden != null) hidden.tick();
        if (duration > 0) duration--;
        if (duration == 0 && hidden != null) {
            duration = hidden.duration;
            amplifier = hidden.amplifier;
            ambient = hidden.ambient;
            visible = hidden.visible;
            showIcon = hidden.showIcon;
            hidden = hidden.hidden;
        }
        return duration != 0;
    }

    public String toString() { return effect + " x " + (amplifier + 1) + ", duration " + duration; }
}
