// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.entity

import org.bukkit.command.CommandSender
import java.util.UUID

interface Player : CommandSender {
    val uniqueId: UUID
}
