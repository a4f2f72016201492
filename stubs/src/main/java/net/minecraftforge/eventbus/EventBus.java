// Stand-in for Forge (host): event bus that dispatches @SubscribeEvent methods and listeners.
package net.minecraftforge.eventbus;

import java.lang.reflect.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Class<?> type, Consumer<Event> call) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        if (listeners.stream().anyMatch(l -> l.owner == target)) return;
        boolean statics = target instanceof Class<?>;
        for (Method m : (statics ? (Class<?>) target : target.getClass()).getMethods()) {
            // Methods of the wrong shape are skipped silently; Forge rejects a @SubscribeEvent
            // method without exactly one parameter.
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics
                    || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            Object self = statics ? null : target;
            listeners.add(new Listener(target, m.getParameterTypes()[0], e -> {
                try {
                    m.invoke(self, e);
                } catch (InvocationTargetException ex) {
                    if (ex.getCause() instanceof RuntimeException r) throw r;
                    if (ex.getCause() instanceof Error r) throw r;
                    throw new RuntimeException(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new RuntimeException(ex);
                }
            }));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        listeners.add(new Listener(consumer, type, e -> consumer.accept((T) e)));
    }

    @Override
    public void unregister(Object target) {
        listeners.removeIf(l -> l.owner == target);
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            // Dispatch stops at the first cancel, and there are no priorities; Forge still calls
            // listeners that accept canceled events.
            if (event.isCanceled()) break;
            if (l.type.isInstance(event)) l.call.accept(event);
        }
        return event.isCanceled();
    }
}
