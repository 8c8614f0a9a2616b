// Stand-in for Minecraft Forge's event bus implementation: holds only the members this mod (and the other stand-ins) need.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** One bus: listeners sorted by priority (registration order within a priority). */
public class EventBus implements IEventBus {
    private final String name;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public void register(Object target) {
        boolean isStatic = target instanceof Class<?>;
        Class<?> type = isStatic ? (Class<?>) target : target.getClass();
        int found = 0;
        for (Method m : collectMethods(type)) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isStatic) {
                continue;
            }
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event argument");
            }
            m.setAccessible(true);
            Object receiver = isStatic ? null : target;
            Consumer<Event> invoker = event -> invoke(m, receiver, event);
            add(new Listener(target, m.getParameterTypes()[0], genericFilter(m.getGenericParameterTypes()[0]),
                    sub.priority(), sub.receiveCanceled(), invoker, false));
            found++;
        }
        if (found == 0) {
            throw new IllegalArgumentException(type.getName() + " has no " + (isStatic ? "static " : "")
                    + "@SubscribeEvent methods to register on the " + name + " bus");
        }
    }

    private static List<Method> collectMethods(Class<?> type) {
        List<Method> out = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                out.add(m);
            }
        }
        return out;
    }

    private static Type genericFilter(Type param) {
        if (param instanceof ParameterizedType pt && pt.getRawType() instanceof Class<?> raw
                && GenericEvent.class.isAssignableFrom(raw) && pt.getActualTypeArguments()[0] instanceof Class<?> arg) {
            return arg;
        }
        return null;
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) {
                throw re;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    /**
     * Unlike Forge, which works out a lambda's event type when the listener is added and then
     * delivers only matching events, this stub calls the lambda for every posted event and stops
     * offering an event class only after one of its events fails the lambda's parameter cast.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        // The event type of a lambda is not readable by reflection here; the listener is offered every
        // event and learns which classes its parameter rejects (see Listener.call).
        add(new Listener(consumer, Event.class, null, priority, false, (Consumer<Event>) consumer, true));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(consumer, eventType, null, priority, receiveCanceled, (Consumer<Event>) consumer, false));
    }

    private synchronized void add(Listener listener) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority.ordinal() <= listener.priority.ordinal()) {
            i++;
        }
        listeners.add(i, listener);
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (!l.eventType.isInstance(event)) {
                continue;
            }
            if (l.genericType != null && !(event instanceof GenericEvent<?> ge && l.genericType.equals(ge.getGenericType()))) {
                continue;
            }
            if (event.isCanceled() && !l.receiveCanceled) {
                continue;
            }
            l.call(event);
        }
        return event.isCancelable() && event.isCanceled();
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }

    private static final class Listener {
        final Class<?> eventType;
        final Type genericType;
        final EventPriority priority;
        final boolean receiveCanceled;
        final Consumer<Event> invoker;
        final boolean untypedLambda;
        final Set<Class<?>> rejected = ConcurrentHashMap.newKeySet();

        Listener(Object owner, Class<?> eventType, Type genericType, EventPriority priority, boolean receiveCanceled,
                 Consumer<Event> invoker, boolean untypedLambda) {
            this.eventType = eventType;
            this.genericType = genericType;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.invoker = invoker;
            this.untypedLambda = untypedLambda;
        }

        void call(Event event) {
            if (!untypedLambda) {
                invoker.accept(event);
                return;
            }
            if (rejected.contains(event.getClass())) {
                return;
            }
            try {
                invoker.accept(event);
            } catch (ClassCastException e) {
                // The lambda's own parameter cast runs in a hidden frame, so a cast that fails at the
                // boundary shows this class as the top frame; a cast failing inside the handler does not.
                StackTraceElement[] trace = e.getStackTrace();
                if (trace.length > 0 && trace[0].getClassName().equals(Listener.class.getName())) {
                    // The rejection is kept per exact event class, so any other class, a subclass
                    // of the rejected one included, still reaches the lambda until its own cast
                    // fails.
                    rejected.add(event.getClass());
                    return;
                }
                throw e;
            }
        }
    }
}
