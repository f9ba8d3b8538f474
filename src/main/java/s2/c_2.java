/*
 * One shared instance whose j, l and f register, unregister and post on EventBus's default bus.
 * All callers therefore share one bus, and a subscriber gets posts only after it registers.
 */
package s2;

import de.greenrobot.event.EventBus;

/**
 * The event bus: hands on to EventBus's shared bus.
 */
public final class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 c() {
        return INSTANCE;
    }

    public void j(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void l(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void f(Object event) {
        EventBus.getDefault().post(event);
    }
}
