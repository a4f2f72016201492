// Stand-in for Forge (host): base of the setup events; queued work runs at once.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    public void enqueueWork(Runnable work) { work.run(); }
}
