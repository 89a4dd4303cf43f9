package online.dalretix.highchrisben.characters.libs

import online.dalretix.highchrisben.characters.Characters
import org.bukkit.configuration.file.FileConfiguration

/**
 * Reaches the plug-in's configuration and its one storage. It creates no storage, since each
 * Storage creates a Config.
 */
class Config {
    fun getConfig(): FileConfiguration = Characters.instance.config

    fun getStorage(): Storage = Characters.instance.storage

    /**
     * Re-reads config.yml from disk, then adds the columns of newly listed fields.
     */
    fun reloadConfig() {
        Characters.instance.reloadConfig()
        getStorage().updateTables()
    }

    fun isInteger(s: String): Boolean = s.toIntOrNull() != null
}
