// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.plugin

import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.plugin.java.JavaPlugin

class PluginManager {
    private val listeners = ArrayList<Listener>()

    fun registerEvents(listener: Listener, plugin: JavaPlugin) {
        listeners.add(listener)
    }

    /** Hands the event to each @EventHandler method of the registered listeners that takes its type. */
    fun callEvent(event: Any) {
        for (listener in listeners) {
            for (method in listener.javaClass.methods) {
                if (method.isAnnotationPresent(EventHandler::class.java) && method.parameterTypes.singleOrNull()?.isInstance(event) == true) {
                    method.invoke(listener, event)
                }
            }
        }
    }
}
