// Stand-in for Curios: the curio capability's shared types (equip sound, drop rule).
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.sounds.SoundEvent;

/**
 * Only the nested types are kept here, while Curios' ICurio also declares the per-curio methods.
 */
public interface ICurio {
    enum DropRule { DEFAULT, ALWAYS_DROP, ALWAYS_KEEP, DESTROY }

    final class SoundInfo {
        private final SoundEvent soundEvent;
        private final float volume, pitch;

        public SoundInfo(SoundEvent soundEvent, float volume, float pitch) {
            this.soundEvent = soundEvent;
            this.volume = volume;
            this.pitch = pitch;
        }

        public SoundEvent getSoundEvent() { return soundEvent; }

        public float getVolume() { return volume; }

        public float getPitch() { return pitch; }
    }
}
