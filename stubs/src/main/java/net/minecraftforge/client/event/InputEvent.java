// Stand-in for Forge (host): client input events; MouseScrollingEvent is cancelable.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class MouseScrollingEvent extends InputEvent {
        private final double scrollDelta;

        /**
         * Drops the button and mouse arguments, which Forge keeps and exposes.
         */
        public MouseScrollingEvent(double scrollDelta, boolean leftDown, boolean middleDown, boolean rightDown, double mouseX, double mouseY) {
            this.scrollDelta = scrollDelta;
        }

        public double getScrollDelta() { return scrollDelta; }
    }
}
