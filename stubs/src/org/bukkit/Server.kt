// Stand-in for a Bukkit server (no registry here serves one): it does the host's part for one
// plug-in and no more. It loads the plug-in that plugin.yml names, enables it with the data folder
// plugins/<name>, serves the commands plugin.yml declares and reads lines from standard input:
//   join NAME [PERMISSION...]  NAME comes online holding exactly those permissions
//   as NAME LINE               online player NAME types /LINE
//   any other line             is typed at the server console
// Every message a sender receives is printed as "[NAME] text". At the end of input the plug-in is disabled.
package org.bukkit

import org.bukkit.command.CommandSender
import org.bukkit.command.PluginCommand
import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.plugin.PluginManager
import org.bukkit.plugin.java.JavaPlugin
import org.yaml.snakeyaml.Yaml
import java.io.File
import java.io.PrintStream
import java.util.UUID

class Server(pluginsFolder: File, private val out: PrintStream) {
    val players = LinkedHashMap<String, Player>()
    val pluginManager = PluginManager()
    val plugin: JavaPlugin
    private val console = Console()

    init {
        Bukkit.server = this
        val description = javaClass.classLoader.getResourceAsStream("plugin.yml")!!.use { Yaml().load<Map<String, Any?>>(it) }
        plugin = Class.forName(description["main"] as String).getDeclaredConstructor().newInstance() as JavaPlugin
        plugin.server = this
        plugin.dataFolder = File(pluginsFolder, description["name"] as String)
        for (name in (description["commands"] as Map<*, *>).keys) plugin.commands[name as String] = PluginCommand(name)
        plugin.onEnable()
    }

    fun dispatch(line: String) {
        val words = line.trim().split(Regex("\\s+"))
        when {
            words[0] == "join" && words.size > 1 -> join(words[1], words.drop(2).toSet())
            words[0] == "as" && words.size > 2 -> players[words[1]]?.let { perform(it, words.drop(2)) } ?: console.sendMessage("${words[1]} is not online")
            else -> perform(console, words)
        }
    }

    fun stop() = plugin.onDisable()

    private fun join(name: String, permissions: Set<String>) {
        val player = OnlinePlayer(name, permissions)
        players[name] = player
        pluginManager.callEvent(PlayerJoinEvent(player))
    }

    private fun perform(sender: CommandSender, words: List<String>) {
        val command = plugin.getCommand(words[0].lowercase())
        if (command?.executor == null) return sender.sendMessage("Unknown command: ${words[0]}")
        try {
            command.executor!!.onCommand(sender, command, words[0], words.drop(1).toTypedArray())
        } catch (e: Exception) {
            sender.sendMessage("An error occurred while performing this command: $e")
        }
    }

    private inner class Console : CommandSender {
        override val name = "console"
        override fun sendMessage(message: String) = out.println("[console] $message")
        override fun hasPermission(name: String) = true
    }

    private inner class OnlinePlayer(override val name: String, private val permissions: Set<String>) : Player {
        override val uniqueId: UUID = UUID.nameUUIDFromBytes(name.toByteArray())
        override fun sendMessage(message: String) = out.println("[$name] $message")
        override fun hasPermission(name: String) = name in permissions
    }
}

fun main() {
    val server = Server(File("plugins"), System.out)
    generateSequence(::readLine).filter { it.isNotBlank() }.forEach(server::dispatch)
    server.stop()
}
