/*
 * Starts and stops the plug-in. On enable it publishes itself as instance, writes the default
 * config, and opens and prepares the SQLite storage before registering the char command and the
 * join listener. On disable it closes the storage connection.
 */
package online.dalretix.highchrisben.characters

import online.dalretix.highchrisben.characters.commands.Character
import online.dalretix.highchrisben.characters.libs.SQLite
import online.dalretix.highchrisben.characters.libs.Storage
import online.dalretix.highchrisben.characters.listeners.PlayerJoin
import org.bukkit.plugin.java.JavaPlugin

class Characters : JavaPlugin() {
    lateinit var storage: Storage

    override fun onEnable() {
        // Set first, because the storage reads the data folder and the config through instance.
        instance = this
        saveDefaultConfig()
        storage = SQLite()
        storage.openConnection()
        storage.createDatabase()
        storage.updateTables()
        getCommand("char")!!.setExecutor(Character())
        server.pluginManager.registerEvents(PlayerJoin(), this)
    }

    override fun onDisable() {
        storage.connection?.close()
    }

    companion object {
        lateinit var instance: Characters
    }
}
