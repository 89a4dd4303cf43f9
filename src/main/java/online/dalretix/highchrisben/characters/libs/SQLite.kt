/*
 * Implements Storage over one JDBC connection. openConnection must run first, because every
 * statement is prepared on connection, and createDatabase must run before updateTables and the
 * player and field calls. Field reads and writes look up the player's active slot with getActive
 * on each call, while resetPlayer takes its slot as an argument. Values are bound through prepare
 * with setObject, and field names are placed quoted into the SQL text.
 */
package online.dalretix.highchrisben.characters.libs

import online.dalretix.highchrisben.characters.Characters
import org.bukkit.entity.Player
import java.io.File
import java.sql.DriverManager
import java.sql.PreparedStatement
import java.sql.ResultSet

/**
 * Keeps players (name, UUID, 0-based active slot) and one row of fields for each slot in use, in
 * characters.db in the data folder. Each field listed in config.yml is a column of characters.
 */
class SQLite : Storage() {
    override fun openConnection() {
        connection = DriverManager.getConnection("jdbc:sqlite:" + File(Characters.instance.dataFolder, "characters.db"))
    }

    override fun createDatabase() {
        connection!!.createStatement().use {
            it.executeUpdate("CREATE TABLE IF NOT EXISTS players (player TEXT PRIMARY KEY, uuid TEXT NOT NULL, active INTEGER NOT NULL DEFAULT 0)")
            it.executeUpdate("CREATE TABLE IF NOT EXISTS characters (player TEXT NOT NULL, slot INTEGER NOT NULL, PRIMARY KEY (player, slot))")
        }
    }

    override fun updateTables() {
        // Names are lowercased on both sides so a field listed as Name matches an existing name
        // column. SQLite column names ignore case, so adding that column again would fail.
        val columns = query("PRAGMA table_info(characters)") { rows -> generateSequence { if (rows.next()) rows.getString("name").lowercase() else null }.toSet() }
        for (field in config.getConfig().getStringList("fields")) {
            if (field.lowercase() !in columns) update("ALTER TABLE characters ADD COLUMN \"$field\" TEXT")
        }
    }

    override fun createPlayer(player: Player) = update("INSERT INTO players (player, uuid, active) VALUES (?, ?, 0)", player.name, player.uniqueId.toString())

    override fun updatePlayer(player: Player) = update("UPDATE players SET uuid = ? WHERE player = ?", player.uniqueId.toString(), player.name)

    override fun checkPlayerExists(name: String) = query("SELECT 1 FROM players WHERE player = ?", name) { it.next() }

    /**
     * A player with no record reads as slot 0, so field calls for an unknown name use slot 0.
     */
    override fun getActive(name: String) = query("SELECT active FROM players WHERE player = ?", name) { if (it.next()) it.getInt(1) else 0 }

    override fun setActive(name: String, value: Int) = update("UPDATE players SET active = ? WHERE player = ?", value, name)

    /**
     * Upsert. The first write to a slot creates its row with every other field NULL, and later
     * writes change only this field. For example, setting name and then age on active slot 1
     * leaves one row holding both.
     */
    override fun updateField(name: String, field: String, value: String) =
        update("INSERT INTO characters (player, slot, \"$field\") VALUES (?, ?, ?) ON CONFLICT (player, slot) DO UPDATE SET \"$field\" = excluded.\"$field\"", name, getActive(name), value)

    /**
     * A missing row and a NULL column both read as an empty string.
     */
    override fun selectField(name: String, field: String) =
        query("SELECT \"$field\" FROM characters WHERE player = ? AND slot = ?", name, getActive(name)) { if (it.next()) it.getString(1) ?: "" else "" }

    override fun resetPlayer(name: String, slot: Int) = update("DELETE FROM characters WHERE player = ? AND slot = ?", name, slot)

    private fun update(sql: String, vararg values: Any) {
        prepare(sql, values).use { it.executeUpdate() }
    }

    /**
     * The statement and its result set are closed as soon as read returns, so read must finish
     * with the ResultSet and not keep it.
     */
    private fun <T> query(sql: String, vararg values: Any, read: (ResultSet) -> T): T = prepare(sql, values).use { it.executeQuery().use(read) }

    private fun prepare(sql: String, values: Array<out Any>): PreparedStatement {
        val statement = connection!!.prepareStatement(sql)
        values.forEachIndexed { i, value -> statement.setObject(i + 1, value) }
        return statement
    }
}
