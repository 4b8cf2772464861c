/*
 * Registry for core singletons and hub for their notifications. addCore binds an interface to an
 * implementation class, and getCore creates that class through its no-argument constructor on
 * first use and caches it. Listeners join with addClient or register. notifyClients then finds, by
 * reflection, the registered objects' methods annotated for the given client interface with the
 * same name and compatible arguments, and calls them on the main thread. Annotated methods are
 * scanned once per class and cached.
 */
package com.evdeza.xchat_framework.coremanager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 核心管理类：core接口到实现类的绑定（首次getCore时创建实例），以及客户端（带@CoreClient/@CoreEvent方法的对象）的注册与通知
 */
public class CoreManager {

    private static final String TAG = "CoreManager";

    /**
     * Interface to implementation class; addCore changes it, and only clearAll empties it.
     */
    private static final Map<Class<?>, Class<?>> coreClasses = new HashMap<>();
    /**
     * Interface to created instance, guarded by the class lock like coreClasses.
     */
    private static final Map<Class<?>, Object> cores = new HashMap<>();
    /**
     * Copy-on-write, so dispatch can iterate while a called method adds or removes clients; the
     * loop sees the list as it was when it began.
     */
    private static final List<Object> clients = new CopyOnWriteArrayList<>();
    /**
     * Annotated methods cached per client class; never emptied, so it grows with each distinct
     * client class seen.
     */
    private static final Map<Class<?>, List<Method>> annotatedMethods = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only creates the given directory and its parents; nothing else here uses logDir.
     */
    public static void init(String logDir) {
        new File(logDir).mkdirs();
    }

    /**
     * Checks the binding, not whether an instance has been created.
     */
    public static synchronized boolean hasCore(Class<?> coreInterface) {
        return coreClasses.containsKey(coreInterface);
    }

    public static synchronized void addCore(Class<?> coreInterface, Class<?> coreImpl) {
        // A second call for the same interface replaces the binding; an instance already created
        // stays until it is cleared.
        coreClasses.put(coreInterface, coreImpl);
    }

    /**
     * Null when nothing is bound to the interface. The instance is created on the first call and
     * kept until clearAll or clearInfo.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getCore(Class<T> coreInterface) {
        Object core = cores.get(coreInterface);
        if (core == null) {
            Class<?> impl = coreClasses.get(coreInterface);
            if (impl == null) {
                return null;
            }
            try {
                // Needs a no-argument constructor reachable from here; otherwise the failure is
                // rethrown as a RuntimeException naming the class.
                core = impl.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("cannot create core " + impl.getName(), e);
            }
            cores.put(coreInterface, core);
        }
        return (T) core;
    }

    public static <T> T getService(Class<T> coreInterface) {
        // Same as getCore.
        return getCore(coreInterface);
    }

    /**
     * Drops the bindings and the created cores; registerCore adds the bindings again.
     */
    public static synchronized void clearAll() {
        // clearInfo runs first, so the created cores are also taken out of the clients.
        clearInfo();
        coreClasses.clear();
    }

    /**
     * Drops the created cores but keeps the bindings, so the next getCore builds a fresh instance
     * (with the current network setup).
     */
    public static synchronized void clearInfo() {
        for (Object core : cores.values()) {
            // A core that registered itself as a client is removed too, so notifications stop
            // reaching a discarded instance.
            clients.remove(core);
        }
        cores.clear();
    }

    public static void addClient(Object client) {
        // Null is ignored and an object already present is not added twice, so repeated
        // registration still gets one call per notification.
        if (client != null && !clients.contains(client)) {
            clients.add(client);
        }
    }

    public static void removeClient(Object client) {
        clients.remove(client);
    }

    public static void register(Object client) {
        addClient(client);
    }

    public static void unregister(Object client) {
        removeClient(client);
    }

    /**
     * Calls methodName on every registered client whose method of that name carries
     * {@link CoreClient} or {@link CoreEvent} for clientClass, on the main thread.
     */
    static void notifyClients(final Class<?> clientClass, final String methodName, Object... arguments) {
        // A single bare null argument reaches here as a null array; it is treated as one null
        // argument, so it can match a one-parameter method taking an object type.
        final Object[] args = arguments == null ? new Object[1] : arguments;
        // On the main thread, dispatch runs at once and synchronously; from other threads it is
        // posted and runs after notifyClients has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(clientClass, methodName, args);
        } else {
            mainHandler.post(() -> dispatch(clientClass, methodName, args));
        }
    }

    private static void dispatch(Class<?> clientClass, String methodName, Object[] args) {
        for (Object client : clients) {
            for (Method method : findMethods(client.getClass(), clientClass, methodName, args)) {
                try {
                    // An exception thrown by the client method arrives wrapped in
                    // InvocationTargetException; it is logged, and the remaining methods and
                    // clients are still called.
                    method.invoke(client, args);
                } catch (Exception e) {
                    Log.e(TAG, "notify " + clientClass.getSimpleName() + "." + methodName + " failed", e);
                }
            }
        }
    }

    private static List<Method> findMethods(Class<?> type, Class<?> clientClass, String methodName, Object[] args) {
        List<Method> found = new ArrayList<>();
        for (Method method : annotatedMethods(type)) {
            CoreClient coreClient = method.getAnnotation(CoreClient.class);
            // Every cached method has one of the two annotations, so the CoreEvent lookup is never
            // null here; CoreClient wins when both are present.
            Class<?> target = coreClient != null ? coreClient.coreClientClass() : method.getAnnotation(CoreEvent.class).coreClientClass();
            // The class must match by identity, so a method annotated for a subinterface or
            // superinterface of clientClass does not match.
            if (target == clientClass && method.getName().equals(methodName) && accepts(method.getParameterTypes(), args)) {
                found.add(method);
            }
        }
        return found;
    }

    /**
     * The @CoreClient/@CoreEvent methods of a client class and its superclasses, found once per
     * class. An override and the method it overrides count once.
     */
    private static synchronized List<Method> annotatedMethods(Class<?> type) {
        List<Method> methods = annotatedMethods.get(type);
        if (methods == null) {
            methods = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            // Walks from the class up to, but not including, Object, subclass first, so the first
            // version of a signature seen is the most derived one.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.getAnnotation(CoreClient.class) == null && method.getAnnotation(CoreEvent.class) == null) {
                        continue;
                    }
                    // Name plus parameter types, for example "onGetWithdrawList[interface
                    // java.util.List]"; an override with the same parameters is recorded only
                    // once, in the subclass's version.
                    String signature = method.getName() + Arrays.toString(method.getParameterTypes());
                    if (!seen.contains(signature)) {
                        seen.add(signature);
                        // Lets private and package-private annotated methods be invoked.
                        method.setAccessible(true);
                        methods.add(method);
                    }
                }
            }
            annotatedMethods.put(type, methods);
        }
        return methods;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        // The argument count must equal the parameter count; varargs are not expanded.
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any object parameter but no primitive one.
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // char is the only primitive left at this point, since void never appears as a parameter
        // type.
        return Character.class;
    }
}
