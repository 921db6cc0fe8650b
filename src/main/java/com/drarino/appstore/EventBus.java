/*
 * Static publish–subscribe hub. register keeps one Subscription per subscriber object. post
 * snapshots the list, finds handler methods by reflection and calls those whose parameter fits the
 * event, either inline or through a main-looper Handler. Each delivery rechecks that its
 * subscription is still registered, so unregister also cancels deliveries already queued.
 */
package com.drarino.appstore;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's one event bus. A subscriber receives each posted event through its public
 * one-argument methods whose parameter type the event is an instance of; the method names are free.
 */
public final class EventBus {

    /**
     * Guarded by the EventBus.class lock, which both the static synchronized methods and the
     * synchronized blocks take.
     */
    private static final List<Subscription> subscriptions = new ArrayList<Subscription>();
    private static Handler mainHandler;

    private EventBus() {
    }

    public static void register(Object subscriber) {
        register(subscriber, null);
    }

    /**
     * Matches by identity; registering the same object again returns early, so its first executor
     * choice stays.
     */
    public static synchronized void register(Object subscriber, ExecutorType executor) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                return;
            }
        }
        subscriptions.add(new Subscription(subscriber, executor));
    }

    public static synchronized void unregister(Object subscriber) {
        // Walks backward so that removing an entry never skips the next one.
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            if (subscriptions.get(i).subscriber == subscriber) {
                subscriptions.remove(i);
            }
        }
    }

    public static void post(final Object event) {
        List<Subscription> targets;
        synchronized (EventBus.class) {
            // Handlers run on the snapshot without the lock, so they may register or unregister
            // without disturbing this loop.
            targets = new ArrayList<Subscription>(subscriptions);
        }
        for (final Subscription subscription : targets) {
            for (final Method method : handlersOf(subscription.subscriber.getClass())) {
                // isInstance lets a handler declared for a supertype receive subtypes too; a null
                // event matches no handler.
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                // A Main subscription posted from another thread is queued; on the main thread, or
                // with no executor, the handler runs before post returns.
                if (subscription.executor == ExecutorType.Main
                        && Looper.myLooper() != Looper.getMainLooper()) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            subscription.deliver(method, event);
                        }
                    });
                } else {
                    subscription.deliver(method, event);
                }
            }
        }
    }

    /** The app's own public one-argument methods, up the hierarchy; framework methods are not. */
    private static List<Method> handlersOf(Class<?> type) {
        List<Method> handlers = new ArrayList<Method>();
        String appPackage = EventBus.class.getPackage().getName();
        // The walk ends at the first ancestor outside the com.drarino.appstore name prefix, so a
        // subscriber class outside that prefix yields no handlers at all.
        for (Class<?> c = type; c != null && c.getName().startsWith(appPackage); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (Modifier.isPublic(method.getModifiers()) && !Modifier.isStatic(method.getModifiers())
                        && !method.isSynthetic() && types.length == 1 && types[0] != Object.class) {
                    handlers.add(method);
                }
            }
        }
        return handlers;
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static final class Subscription {
        final Object subscriber;
        final ExecutorType executor;

        Subscription(Object subscriber, ExecutorType executor) {
            this.subscriber = subscriber;
            this.executor = executor;
        }

        void deliver(Method method, Object event) {
            synchronized (EventBus.class) {
                if (!subscriptions.contains(this)) {
                    return;
                }
            }
            try {
                // Lifts Java access checks, so handlers declared in non-public classes can also be
                // invoked.
                method.setAccessible(true);
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // A handler's exception leaves post and skips the remaining handlers of an inline
                // delivery; runtime exceptions pass unchanged, and others are wrapped.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }
}
