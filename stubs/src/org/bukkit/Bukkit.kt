// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit

import org.bukkit.entity.Player

object Bukkit {
    lateinit var server: Server

    @JvmStatic
    fun getOnlinePlayers(): Collection<Player> = server.players.values

    @JvmStatic
    fun getPlayer(name: String): Player? = server.players[name]
}
