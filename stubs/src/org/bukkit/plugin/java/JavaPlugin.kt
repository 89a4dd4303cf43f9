// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.plugin.java

import org.bukkit.Server
import org.bukkit.command.PluginCommand
import org.bukkit.configuration.file.FileConfiguration
import java.io.File
import java.nio.file.Files

/** The server creates the plug-in, sets its server, data folder and commands, then calls onEnable. */
abstract class JavaPlugin {
    lateinit var server: Server
    lateinit var dataFolder: File
    val commands = HashMap<String, PluginCommand>()
    private var loaded: FileConfiguration? = null

    val config: FileConfiguration
        get() {
            if (loaded == null) reloadConfig()
            return loaded!!
        }

    open fun onEnable() {}

    open fun onDisable() {}

    fun getCommand(name: String): PluginCommand? = commands[name]

    /** Copies the config.yml the plug-in ships into its data folder, unless one is there. */
    fun saveDefaultConfig() {
        val file = File(dataFolder, "config.yml")
        if (file.exists()) return
        dataFolder.mkdirs()
        javaClass.classLoader.getResourceAsStream("config.yml")!!.use { Files.copy(it, file.toPath()) }
    }

    fun reloadConfig() {
        loaded = FileConfiguration(File(dataFolder, "config.yml"))
    }
}
