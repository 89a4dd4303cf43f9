/*
 * Defines the contract for a SQL-backed player store whose operations are keyed by player name and
 * an integer active slot, sharing one JDBC connection.
 */
package online.dalretix.highchrisben.characters.libs

import java.sql.Connection

import org.bukkit.entity.Player

abstract class Storage {
    val config = Config()
    /**
     * Starts null and is never assigned in this class.
     */
    var connection: Connection? = null

    abstract fun updateTables()
    abstract fun openConnection()
    abstract fun createDatabase()
    abstract fun createPlayer(player: Player)
    /**
     * The default slot is computed at each call through getActive, so omitting it resets whichever
     * slot is currently active.
     */
    abstract fun resetPlayer(name: String, slot: Int = getActive(name))
    abstract fun setActive(name: String, value: Int)
    abstract fun selectField(name: String, field: String): String
    abstract fun updatePlayer(player: Player)
    abstract fun updateField(name: String, field: String, value: String)
    abstract fun checkPlayerExists(name: String): Boolean
    abstract fun getActive(name: String): Int
}
