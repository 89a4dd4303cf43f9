// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.configuration.file

import org.yaml.snakeyaml.Yaml
import java.io.File

/** The top-level keys of one YAML file, read when it is created. */
class FileConfiguration(file: File) {
    private val values: Map<String, Any?> =
        if (file.exists()) file.reader().use { Yaml().load<Map<String, Any?>>(it) } ?: emptyMap() else emptyMap()

    fun getString(path: String): String? = values[path]?.toString()

    fun getStringList(path: String): List<String> = (values[path] as? List<*>)?.map { it.toString() } ?: emptyList()

    fun getInt(path: String): Int = (values[path] as? Number)?.toInt() ?: 0

    fun getBoolean(path: String): Boolean = values[path] as? Boolean ?: false
}
