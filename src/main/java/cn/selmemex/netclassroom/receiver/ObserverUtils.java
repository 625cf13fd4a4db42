/*
 * Static helpers over a caller-owned list of Observer objects: one adds or removes an observer,
 * the other delivers an event to each registered observer.
 */
package cn.selmemex.netclassroom.receiver;

import java.util.ArrayList;
import java.util.List;

public class ObserverUtils {

    public static <T> void notifyObservers(final List<Observer<T>> observers, T t) {
        if (observers != null && !observers.isEmpty()) {
            // Loops over a snapshot so an observer that registers or unregisters inside onEvent
            // doesn't modify the list being iterated.
            List<Observer<T>> list = new ArrayList<>(observers.size());
            list.addAll(observers);
            for (Observer<T> observer : list) {
                observer.onEvent(t);
            }
        }
    }

    public static <T> void registerObservers(final List<Observer<T>> observers, final Observer<T> observer, boolean register) {
        if (observers == null || observer == null) {
            return;
        }

        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

}
