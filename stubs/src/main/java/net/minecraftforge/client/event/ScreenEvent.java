// Stand-in for Forge (host): screen events; MouseScrolled.Pre is cancelable.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    public ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public static class MouseScrolled extends ScreenEvent {
        private final double scrollDelta;

        /**
         * Drops mouseX and mouseY, which Forge's event keeps and exposes.
         */
        public MouseScrolled(Screen screen, double mouseX, double mouseY, double scrollDelta) {
            super(screen);
            this.scrollDelta = scrollDelta;
        }

        public double getScrollDelta() { return scrollDelta; }

        public static class Pre extends MouseScrolled {
            public Pre(Screen screen, double mouseX, double mouseY, double scrollDelta) { super(screen, mouseX, mouseY, scrollDelta); }
        }
    }
}
