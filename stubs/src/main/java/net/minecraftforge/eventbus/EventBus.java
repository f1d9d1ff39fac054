// Stand-in for the host API net.minecraftforge.eventbus.EventBus: only what the mod calls.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    // type == null: a plain lambda whose event type is learnt by trying it (a mismatch is a ClassCastException from the lambda itself).
    private record Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call, long order,
                            Set<Class<?>> rejected) {
        boolean accepts(Event event) {
            return type != null ? type.isInstance(event) : !rejected.contains(event.getClass());
        }
    }

    private volatile List<Listener> listeners = List.of();
    private long counter;

    @SuppressWarnings("unchecked")
    private synchronized void add(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<?> call) {
        List<Listener> sorted = new ArrayList<>(listeners);
        sorted.add(new Listener(owner, priority, receiveCanceled, type, (Consumer<Event>) call, counter++, ConcurrentHashMap.newKeySet()));
        sorted.sort(Comparator.comparing(Listener::priority).thenComparingLong(Listener::order));
        listeners = List.copyOf(sorted);
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null) continue;
                if (Modifier.isStatic(m.getModifiers()) != statics)
                    throw new IllegalArgumentException("@SubscribeEvent method " + m + (statics ? " must be static when registering a class" : " must not be static when registering an instance"));
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                    throw new IllegalArgumentException("@SubscribeEvent method needs one Event parameter: " + m);
                m.setAccessible(true);
                Object receiver = statics ? null : target;
                add(target, sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], (Event e) -> invoke(m, receiver, e));
            }
        }
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (java.lang.reflect.InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public synchronized void unregister(Object target) {
        listeners = listeners.stream().filter(l -> l.owner() != target).toList();
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (!l.accepts(event) || (event.isCanceled() && !l.receiveCanceled())) continue;
            if (l.type() != null) {
                l.call().accept(event);
                continue;
            }
            try {
                l.call().accept(event);
            } catch (ClassCastException ex) {
                if (!thrownByDispatch(ex, l.call())) throw ex;
                l.rejected().add(event.getClass());
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    // The lambda's cast of its argument fails in the lambda frame itself (hidden, so the first visible frame is this bus);
    // a trace-less exception is the JIT's preallocated one for such a hot cast.
    private static boolean thrownByDispatch(ClassCastException ex, Consumer<Event> call) {
        StackTraceElement[] trace = ex.getStackTrace();
        if (trace.length == 0) return true;
        String top = trace[0].getClassName();
        return top.equals(EventBus.class.getName()) || top.equals(call.getClass().getName()) || top.contains("$$Lambda");
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // Forge reads the event type from the lambda's generic signature when it is added and
        // fails there if it cannot; this stub finds it by calling the lambda on each posted event
        // until a cast fails.
        add(consumer, EventPriority.NORMAL, false, null, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        add(consumer, priority, false, null, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(consumer, priority, receiveCanceled, eventType, consumer);
    }
}
