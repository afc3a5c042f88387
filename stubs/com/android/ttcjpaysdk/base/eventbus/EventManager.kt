/* Stand-in for the payment SDK's event manager: an in-process list of observers. */
package com.android.ttcjpaysdk.base.eventbus

import java.util.concurrent.CopyOnWriteArrayList

/** Delivers each posted event to the registered observers that list its class. */
object EventManager {
    private val observers = CopyOnWriteArrayList<Observer>()

    fun register(observer: Observer) {
        observers.addIfAbsent(observer)
    }

    fun unregister(observer: Observer) {
        observers.remove(observer)
    }

    fun post(event: BaseEvent) {
        for (observer in observers) {
            if (observer.listEvents().any { it.isInstance(event) }) {
                observer.onEvent(event)
            }
        }
    }
}
