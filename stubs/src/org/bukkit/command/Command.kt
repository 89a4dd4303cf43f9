// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.command

open class Command(val name: String)

class PluginCommand(name: String) : Command(name) {
    var executor: CommandExecutor? = null
        private set

    fun setExecutor(executor: CommandExecutor) {
        this.executor = executor
    }
}

interface CommandExecutor {
    fun onCommand(sender: CommandSender, cmd: Command, label: String, args: Array<String>): Boolean
}

interface CommandSender {
    val name: String
    fun sendMessage(message: String)
    fun hasPermission(name: String): Boolean
}
