// Stand-in for the companion mod (spiritborne_core): its melee-accuracy and all-damage-reduction attributes.
package net.gardalor.spiritborne_core.attr;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CoreModAttributes {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "spiritborne_core");

    public static final RegistryObject<Attribute> MELEE_ACCURACY = ATTRIBUTES.register("melee_accuracy",
            () -> new RangedAttribute("attribute.spiritborne_core.melee_accuracy", 1.0, 0.0, 1.0));
    public static final RegistryObject<Attribute> ALL_DAMAGE_REDUCTION = ATTRIBUTES.register("all_damage_reduction",
            () -> new RangedAttribute("attribute.spiritborne_core.all_damage_reduction", 0.0, 0.0, 1.0));
}
