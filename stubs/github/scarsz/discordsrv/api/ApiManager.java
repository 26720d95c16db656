// Stand-in for DiscordSRV's github.scarsz.discordsrv.api.ApiManager: hands events to the subscribed listeners.
package github.scarsz.discordsrv.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiManager {
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    public void subscribe(Object listener) {
        listeners.add(listener);
    }

    public boolean unsubscribe(Object listener) {
        return listeners.remove(listener);
    }

    /**
     * Runs listeners in subscription order, ignoring the priority that DiscordSRV's Subscribe
     * carries; a failing listener throws, stopping the rest.
     */
    public <E> E callEvent(E event) {
        for (Object listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (!method.isAnnotationPresent(Subscribe.class) || !method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(listener, event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException("Listener " + listener + " failed on " + event, e);
                }
            }
        }
        return event;
    }
}
