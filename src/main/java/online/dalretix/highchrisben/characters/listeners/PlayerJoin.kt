/*
 * On every join, updates the stored record for a player already found by name, or creates one only
 * when the player has the characters.use permission.
 */
package online.dalretix.highchrisben.characters.listeners

import online.dalretix.highchrisben.characters.libs.Config
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent

class PlayerJoin : Listener {
    @EventHandler
    fun onPlayerJoin(e: PlayerJoinEvent) {
        val config = Config()
        val sql = config.getStorage()
        val player = e.player
        val playerName = player.name

        if (sql.checkPlayerExists(playerName)) {
            sql.updatePlayer(e.player)
        } else {
            // Players without the permission get no record, so this check repeats on each later
            // join.
            if (player.hasPermission("characters.use")) {
                sql.createPlayer(player)
            }
        }
    }
}
