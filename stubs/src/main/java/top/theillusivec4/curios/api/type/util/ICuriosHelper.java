// Stand-in for Curios: helper that builds slot modifiers.
package top.theillusivec4.curios.api.type.util;

import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import top.theillusivec4.curios.api.SlotAttribute;

/**
 * Only addSlotModifier is declared here, while Curios' helper has many more methods.
 */
public interface ICuriosHelper {
    default void addSlotModifier(Multimap<Attribute, AttributeModifier> map, String identifier, UUID uuid, double amount, AttributeModifier.Operation operation) {
        map.put(SlotAttribute.getOrCreate(identifier), new AttributeModifier(uuid, identifier, amount, operation));
    }
}
