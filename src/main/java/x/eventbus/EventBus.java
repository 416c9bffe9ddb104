/*
 * Routes posted objects to registered subscriber methods by the event's runtime type. Its state is
 * three maps: subscriptions per event class, event classes per subscriber, and a cache of each
 * event class's type hierarchy. Register and unregister change the first two under the bus's own
 * lock. Post only reads a subscription list under that lock and then walks the copy-on-write list
 * without it, so subscribers may come and go during delivery. Queued deliveries come back through
 * invokeSubscriber(PendingPost), which drops them once the subscriber has unregistered.
 */
package x.eventbus;

import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's own event bus. register finds the subscriber's public @Subscribe methods taking one
 * argument; post hands the event to every subscription of its class (and its super types) on the
 * thread the method's ThreadMode asks for: POSTING in the posting thread, MAIN on the main thread
 * (directly when posted there, else through HandlerPoster), MAIN_ORDERED always through
 * HandlerPoster, BACKGROUND off the main thread (through BackgroundPoster when posted on it),
 * ASYNC always on a pool thread through AsyncPoster.
 */
public class EventBus {

    public static final String TAG = "EventBus";

    /**
     * Volatile, so the double-checked getDefault sees a fully built bus.
     */
    private static volatile EventBus defaultInstance;

    public final ExecutorService executorService;

    /**
     * Each list is kept sorted by priority; because it is copy-on-write, post can iterate it
     * outside the lock while register or unregister change it.
     */
    private final Map<Class<?>, CopyOnWriteArrayList<Subscription>> subscriptionsByEventType = new HashMap<>();
    /**
     * Lets unregister find the lists holding a subscriber without scanning every event type;
     * isRegistered reads it too. A type repeats when one subscriber has several methods for it.
     */
    private final Map<Object, List<Class<?>>> typesBySubscriber = new HashMap<>();
    /**
     * Guarded by its own monitor, not the bus lock, so type lookups do not contend with
     * registration.
     */
    private final Map<Class<?>, List<Class<?>>> eventTypesCache = new HashMap<>();

    private final HandlerPoster mainThreadPoster;
    private final BackgroundPoster backgroundPoster;
    private final AsyncPoster asyncPoster;

    public static EventBus getDefault() {
        // Reads the volatile field once, and the lock is taken only while it is still null. The
        // second check stops two threads that both saw null from building two buses.
        EventBus instance = defaultInstance;
        if (instance == null) {
            synchronized (EventBus.class) {
                instance = defaultInstance;
                if (instance == null) {
                    instance = defaultInstance = new EventBus();
                }
            }
        }
        return instance;
    }

    // The served builder's constructor is package-private; its own factory makes one.
    public static EventBusBuilder builder() {
        return org.greenrobot.eventbus.EventBus.builder();
    }

    public EventBus() {
        this(builder());
    }

    /**
     * The served builder keeps its settings package-private; this bus runs with the builder's
     * defaults (a cached thread pool for BACKGROUND and ASYNC delivery).
     */
    public EventBus(EventBusBuilder builder) {
        executorService = Executors.newCachedThreadPool();
        mainThreadPoster = new HandlerPoster(this, Looper.getMainLooper(), 10);
        backgroundPoster = new BackgroundPoster(this);
        asyncPoster = new AsyncPoster(this);
    }

    public void register(Object subscriber) {
        // Reflection runs before the lock is taken, so only the map updates are serialized. If the
        // class has no subscriber methods, findSubscriberMethods throws and nothing is registered.
        List<Method> methods = findSubscriberMethods(subscriber.getClass());
        synchronized (this) {
            for (Method method : methods) {
                subscribe(subscriber, method);
            }
        }
    }

    private List<Method> findSubscriberMethods(Class<?> subscriberClass) {
        List<Method> found = new ArrayList<>();
        Class<?> clazz = subscriberClass;
        // Walks from the subscriber's class up its super classes, stopping at the first framework
        // or library class or at the top.
        while (clazz != null) {
            String name = clazz.getName();
            // Framework and library classes hold no subscriber methods.
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                    || name.startsWith("androidx.") || name.startsWith("kotlin.")) {
                break;
            }
            for (Method method : clazz.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null) {
                    continue;
                }
                int modifiers = method.getModifiers();
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || method.getParameterTypes().length != 1) {
                    // A bad signature fails the whole registration rather than being skipped.
                    throw new EventBusException("@Subscribe method " + clazz.getName() + "." + method.getName()
                            + " must be public, non-static and have exactly one parameter");
                }
                // An override in a subclass wins over the super class's method of the same signature.
                boolean overridden = false;
                for (Method other : found) {
                    // Subclasses are scanned first, so a method already found with the same name
                    // and parameter type is the override, and the super class's copy is dropped.
                    if (other.getName().equals(method.getName())
                            && other.getParameterTypes()[0] == method.getParameterTypes()[0]) {
                        overridden = true;
                        break;
                    }
                }
                if (!overridden) {
                    found.add(method);
                }
            }
            clazz = clazz.getSuperclass();
        }
        if (found.isEmpty()) {
            throw new EventBusException("Subscriber " + subscriberClass
                    + " and its super classes have no public methods with the @Subscribe annotation");
        }
        return found;
    }

    private void subscribe(Object subscriber, Method method) {
        Subscribe subscribe = method.getAnnotation(Subscribe.class);
        Class<?> eventType = method.getParameterTypes()[0];
        Subscription newSubscription = new Subscription(subscriber, method, eventType, subscribe.threadMode(),
                subscribe.priority());
        CopyOnWriteArrayList<Subscription> subscriptions = subscriptionsByEventType.get(eventType);
        if (subscriptions == null) {
            subscriptions = new CopyOnWriteArrayList<>();
            subscriptionsByEventType.put(eventType, subscriptions);
        } else if (subscriptions.contains(newSubscription)) {
            throw new EventBusException("Subscriber " + subscriber.getClass() + " already registered to event "
                    + eventType);
        }
        // Higher priority first; equal priorities keep the order of registration.
        int size = subscriptions.size();
        // The insert position is the first entry with lower priority. With priorities [5, 0, 0], a
        // new 3 goes to index 1 and a new 0 to index 3, after the existing 0s.
        int index = size;
        for (int i = 0; i < size; i++) {
            if (newSubscription.priority > subscriptions.get(i).priority) {
                index = i;
                break;
            }
        }
        subscriptions.add(index, newSubscription);

        List<Class<?>> subscribedEvents = typesBySubscriber.get(subscriber);
        if (subscribedEvents == null) {
            subscribedEvents = new ArrayList<>();
            typesBySubscriber.put(subscriber, subscribedEvents);
        }
        subscribedEvents.add(eventType);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return typesBySubscriber.containsKey(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        // Removing the entry first means a second unregister only logs a warning.
        List<Class<?>> subscribedTypes = typesBySubscriber.remove(subscriber);
        if (subscribedTypes == null) {
            Log.w(TAG, "Subscriber to unregister was not registered before: " + subscriber.getClass());
            return;
        }
        for (Class<?> eventType : subscribedTypes) {
            List<Subscription> subscriptions = subscriptionsByEventType.get(eventType);
            if (subscriptions != null) {
                for (Subscription subscription : subscriptions) {
                    if (subscription.subscriber == subscriber) {
                        // Clearing active stops deliveries already queued in a poster. Removing
                        // while iterating is allowed because the loop walks a copy-on-write
                        // snapshot.
                        subscription.active = false;
                        subscriptions.remove(subscription);
                    }
                }
            }
        }
    }

    public void post(Object event) {
        // Decided once per post, from the calling thread, and used for every subscription of this
        // event.
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        boolean delivered = false;
        for (Class<?> eventType : lookupAllEventTypes(event.getClass())) {
            CopyOnWriteArrayList<Subscription> subscriptions;
            synchronized (this) {
                // Only the lookup is locked; delivery runs without the bus lock held.
                subscriptions = subscriptionsByEventType.get(eventType);
            }
            if (subscriptions == null) {
                continue;
            }
            for (Subscription subscription : subscriptions) {
                postToSubscription(subscription, event, isMainThread);
                // Counts as delivered once handed off, even when a poster only queues it.
                delivered = true;
            }
        }
        if (!delivered) {
            Log.d(TAG, "No subscribers registered for event " + event.getClass());
        }
    }

    private void postToSubscription(Subscription subscription, Object event, boolean isMainThread) {
        switch (subscription.threadMode) {
            case POSTING:
                invokeSubscriber(subscription, event);
                break;
            case MAIN:
                if (isMainThread) {
                    invokeSubscriber(subscription, event);
                } else {
                    mainThreadPoster.enqueue(subscription, event);
                }
                break;
            case MAIN_ORDERED:
                mainThreadPoster.enqueue(subscription, event);
                break;
            case BACKGROUND:
                if (isMainThread) {
                    backgroundPoster.enqueue(subscription, event);
                } else {
                    invokeSubscriber(subscription, event);
                }
                break;
            case ASYNC:
                asyncPoster.enqueue(subscription, event);
                break;
            default:
                throw new IllegalStateException("Unknown thread mode: " + subscription.threadMode);
        }
    }

    // The event's class, its super classes and all their interfaces.
    private List<Class<?>> lookupAllEventTypes(Class<?> eventClass) {
        // Built once per event class and then served from the cache; callers get the cached list
        // itself, so they only read it.
        synchronized (eventTypesCache) {
            List<Class<?>> eventTypes = eventTypesCache.get(eventClass);
            if (eventTypes == null) {
                eventTypes = new ArrayList<>();
                Class<?> clazz = eventClass;
                // The order is the class, then its interfaces, then the super class and its
                // interfaces, ending at Object.
                while (clazz != null) {
                    eventTypes.add(clazz);
                    addInterfaces(eventTypes, clazz.getInterfaces());
                    clazz = clazz.getSuperclass();
                }
                eventTypesCache.put(eventClass, eventTypes);
            }
            return eventTypes;
        }
    }

    private static void addInterfaces(List<Class<?>> eventTypes, Class<?>[] interfaces) {
        for (Class<?> interfaceClass : interfaces) {
            // The contains check keeps an interface reached by two paths from appearing twice and
            // skips a repeated walk of its super interfaces.
            if (!eventTypes.contains(interfaceClass)) {
                eventTypes.add(interfaceClass);
                addInterfaces(eventTypes, interfaceClass.getInterfaces());
            }
        }
    }

    /**
     * Called by the posters: recycles the pending post and delivers it unless the subscriber has
     * unregistered meanwhile.
     */
    public void invokeSubscriber(PendingPost pendingPost) {
        Object event = pendingPost.event;
        Subscription subscription = pendingPost.subscription;
        // The event and subscription are read out before PendingPost.recycle, so delivery does not
        // depend on the recycled object.
        PendingPost.recycle(pendingPost);
        if (subscription.active) {
            invokeSubscriber(subscription, event);
        }
    }

    void invokeSubscriber(Subscription subscription, Object event) {
        try {
            subscription.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            // An exception thrown by the subscriber is logged with its cause and not passed back
            // to the poster, so the remaining subscribers still get the event.
            Log.e(TAG, "Could not dispatch event: " + event.getClass() + " to subscribing class "
                    + subscription.subscriber.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            // A reflective access failure becomes an unchecked exception that does reach the
            // caller.
            throw new IllegalStateException("Unexpected exception", e);
        }
    }
}
