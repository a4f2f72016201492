// Stand-in for JEI: recipe registration; the host's Recorder keeps every information page in a list.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.network.chat.Component;

public interface IRecipeRegistration {
    <T> void addIngredientInfo(T ingredient, IIngredientType<T> ingredientType, Component... descriptionComponents);

    record Info(Object ingredient, IIngredientType<?> type, List<Component> lines) {}

    /**
     * JEI has no such class; it just records each addIngredientInfo call in order.
     */
    class Recorder implements IRecipeRegistration {
        public final List<Info> infos = new ArrayList<>();

        public <T> void addIngredientInfo(T ingredient, IIngredientType<T> ingredientType, Component... descriptionComponents) {
            infos.add(new Info(ingredient, ingredientType, List.of(descriptionComponents)));
        }
    }
}
