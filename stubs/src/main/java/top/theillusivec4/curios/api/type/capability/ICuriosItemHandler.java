// Stand-in for Curios: a wearer's curios inventory.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * Keeps only three of the methods in Curios' inventory interface.
 */
public interface ICuriosItemHandler {
    Map<String, ICurioStacksHandler> getCurios();

    LivingEntity getWearer();

    List<SlotResult> findCurios(Predicate<ItemStack> filter);
}
