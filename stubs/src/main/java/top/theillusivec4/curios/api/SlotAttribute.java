// Stand-in for Curios: the pseudo-attribute whose modifiers change a slot type's count.
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class SlotAttribute extends Attribute {
    private static final Map<String, SlotAttribute> SLOTS = new ConcurrentHashMap<>();
    private final String identifier;

    private SlotAttribute(String identifier) {
        super("curios.slot." + identifier, 0);
        this.identifier = identifier;
    }

    public static SlotAttribute getOrCreate(String id) {
        return SLOTS.computeIfAbsent(id, SlotAttribute::new);
    }

    public String getIdentifier() {
        return identifier;
    }
}
