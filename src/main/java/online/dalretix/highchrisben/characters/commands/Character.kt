/*
 * Handles the /char command for both the console and in-game players. It reads messages, field
 * names, slot counts and page lists from Config, and keeps character data through the storage
 * object Config returns. onCommand first splits on the sender type, then matches the first
 * argument against set, reload, reset, help and show, and for players also against slot and bare
 * field names. Each reply is sent through a ChatOptions built for the sender, and resets are also
 * announced to the other online players through one ChatOptions per player. Slots are numbered
 * from 1 in commands and from 0 in storage, so each slot argument is shifted by one before it is
 * stored or compared.
 */
package online.dalretix.highchrisben.characters.commands

import online.dalretix.highchrisben.characters.libs.ChatOptions
import online.dalretix.highchrisben.characters.libs.Config
import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player
import kotlin.math.ceil

/**
 * Holds no fields, so every onCommand call builds its own Config and ChatOptions and shares no
 * state with other calls.
 */
class Character : CommandExecutor {

    /**
     * Always returns true, so the server never prints the command's usage text, and failures are
     * reported through the configured "invalid" or "help" messages instead. Subcommands and field
     * names are matched case-insensitively, so "SET" and "set" take the same branch.
     */
    override fun onCommand(sender: CommandSender, cmd: Command, label: String, args: Array<String>): Boolean {
        // Each getString result below is asserted non-null with !!, so every message key used here
        // must be present in the configuration.
        val config = Config()
        val chatOptions = ChatOptions(sender)
        // Handled before the sender type is checked, so both branches below can read args[0]
        // without a size check.
        if (args.isEmpty()) {
            chatOptions.sendMessage(null, false, config.getConfig().getString("help")!!) // /char - Send help.
            return true
        }
        // In the console branch no permission is checked, replies pass null as the name, and
        // target players come from the arguments.
        if (sender !is Player) {
            val fieldList = config.getConfig().getStringList("fields")
            if (args[0].equals("set", ignoreCase = true)) {
                // The console form is /char set <field> <player> <value...>, so at least four
                // arguments are needed. If args[1] matches no configured field, the loop ends
                // without a reply and control goes on to the later checks.
                if (args.size > 3) {
                    for (field in fieldList) {
                        if (field.equals(args[1], ignoreCase = true)) {
                            val fieldValue = StringBuilder()
                            // Joins every argument from index 3 on with single spaces and no
                            // trailing space, so "set name Bob Sir Robert" gives "Sir Robert".
                            for (i in 3 until args.size) {
                                if (i + 1 == args.size) fieldValue.append(args[i])
                                else fieldValue.append(args[i]).append(" ")
                            }
                            val value = fieldValue.toString()
                            // From the console, any & in the value is rejected outright, without
                            // the length and permission rules used for players.
                            if (!value.contains("&")) {
                                val player = args[2]
                                // The value is written under the configured spelling of the field,
                                // not the typed args[1], so stored field names match the config
                                // list.
                                if (config.getStorage().checkPlayerExists(player)) {
                                    config.getStorage().updateField(player, field, value)
                                    // The same "set" text, with :field: and :value: filled in,
                                    // goes first with a null name and then with the target's name
                                    // as context.
                                    chatOptions.sendMessage(null, false, config.getConfig().getString("set")!!.replace(":field:", field).replace(":value:", value)) // /char set <field> <value> -> Set <field> <value>.
                                    chatOptions.sendMessage(player, false, config.getConfig().getString("set")!!.replace(":field:", field).replace(":value:", value)) // /char set <field> <player> -> Set <player>'s <value> to <value>
                                    return true
                                }
                            }
                            chatOptions.sendMessage(null, false, config.getConfig().getString("invalid")!!) // 'value' contains an & symbol or the player doesn't exist.
                            return true
                        }
                    }
                } else {
                    chatOptions.sendMessage(null, false, config.getConfig().getString("invalid")!!) // Length is 3 or less.
                    return true
                }
            }
            // Console reload needs no permission, unlike the player form, which checks
            // characters.reload.
            if (args[0].equals("reload", ignoreCase = true)) {
                config.reloadConfig()
                chatOptions.sendMessage(null, false, config.getConfig().getString("reload")!!) // /char reload - Reloading Config...
            }
            // Accepts /char reset <player> or /char reset <player> <slot>; any other argument
            // count gets the help message.
            if (args[0].equals("reset", ignoreCase = true)) {
                val sql = config.getStorage()
                if (args.size == 2) {
                    if (sql.checkPlayerExists(args[1])) {
                        sql.resetPlayer(args[1])
                        chatOptions.sendMessage(args[1], false, config.getConfig().getString("reset")!!) // /char reset <player> -> Resetting <player>'s Characters...
                        // Skips the online player whose name equals args[1], and this comparison
                        // is case-sensitive, unlike the subcommand matching. Every other player
                        // gets the reset text with the target's name and true, while the sender's
                        // own message used false.
                        for (p in Bukkit.getOnlinePlayers()) {
                            if (p.name != args[1]) {
                                ChatOptions(p).sendMessage(args[1], true, config.getConfig().getString("reset")!!)
                            }
                        }
                        return true
                    }
                    chatOptions.sendMessage(null, false, config.getConfig().getString("invalid")!!) // Player does not exist.
                    return true
                } else if (args.size == 3) {
                    if (config.isInteger(args[2])) {
                        val slots = config.getConfig().getInt("slots")
                        val slot = Integer.parseInt(args[2])
                        // isInteger guards parseInt, and the slot must lie in 1..slots. For slots
                        // = 3, a typed 3 resets storage slot 2, while a typed 0 or 4 gets the
                        // invalid message.
                        if (slot in 1..slots) {
                            if (sql.checkPlayerExists(args[1])) {
                                sql.resetPlayer(args[1], slot - 1)
                                chatOptions.sendMessage(args[1], false, config.getConfig().getString("reset")!!)
                                for (p in Bukkit.getOnlinePlayers()) {
                                    if (p.name != args[1]) {
                                        ChatOptions(p).sendMessage(args[1], true, config.getConfig().getString("reset")!!)
                                    }
                                }
                                return true
                            }
                            chatOptions.sendMessage(null, false, config.getConfig().getString("invalid")!!) // Player does not exist.
                            return true
                        }
                        chatOptions.sendMessage(null, false, config.getConfig().getString("invalid")!!) // Slot is less than 1 or greater than maximum allowed slots.
                        return true
                    }
                    chatOptions.sendMessage(null, false, config.getConfig().getString("invalid")!!) // Slot is not an integer.
                    return true
                } else {
                    chatOptions.sendMessage(null, false, config.getConfig().getString("help")!!) // Invalid Length: /char reset
                    return true
                }
            }
            if (args[0].equals("help", ignoreCase = true)) {
                var pageNumber = 1
                val itemCap = config.getConfig().getInt("help-items")
                val pageList = config.getConfig().getStringList("help-pages")
                if (args.size > 1 && config.isInteger(args[1])) pageNumber = Integer.parseInt(args[1])
                // The page count is the ceiling of the entry count over help-items. With 7 entries
                // and 3 per page, 7 / 3.0 = 2.33 rounds up to 3 pages, and dividing as Double
                // keeps the remainder from being dropped.
                val totalPages = ceil((pageList.size / itemCap.toDouble()))
                // An empty help-pages list gives 0 pages, so even page 1 is rejected with the
                // invalid message.
                if (pageNumber > totalPages || pageNumber <= 0) {
                    chatOptions.sendMessage(null, false, config.getConfig().getString("invalid")!!) // /char help <page>
                    return true
                }
                // Page p covers the indices from (p - 1) * itemCap up to, but not including, min(p
                // * itemCap, size). In the 7-entry example, page 3 is index 6 only, and the min
                // keeps the last page from reading past the list.
                for (i in (pageNumber - 1) * itemCap until Math.min(pageNumber * itemCap, pageList.size)) {
                    // An "empty" entry still takes up a place on the page but prints nothing,
                    // while "spacer" prints a blank line. Since ":page:" does not occur inside
                    // ":pages:", the two replacements do not interfere.
                    if (pageList[i].equals("empty", ignoreCase = true)) continue
                    if (pageList[i].equals("spacer", ignoreCase = true)) chatOptions.sendMessage(null, false, "")
                    else chatOptions.sendMessage(null, false, pageList[i].replace(Regex(":page:"), pageNumber.toString()).replace(Regex(":pages:"), totalPages.toInt().toString()))
                }
                return true
            }
            // The console form is /char show <player> [page], and a missing name is passed on as
            // the empty string.
            if (args[0].equals("show", ignoreCase = true)) { // Display <player>'s Characters...
                var pageNumber = 1
                val itemCap = config.getConfig().getInt("display-items")
                val pageList = config.getConfig().getStringList("display-pages")
                val player = args.getOrElse(1) { "" }
                // An unknown or missing player gets the invalid message here, before any page
                // number is parsed.
                if (config.getStorage().checkPlayerExists(player)) {
                    // A non-numeric page argument is ignored and page 1 is shown, while a numeric
                    // one is range-checked against the display-pages count just as for help.
                    if (args.size > 2 && config.isInteger(args[2])) pageNumber = Integer.parseInt(args[2])
                    val totalPages = ceil((pageList.size / itemCap.toDouble()))
                    if (pageNumber > totalPages || pageNumber <= 0) {
                        chatOptions.sendMessage(null, false, config.getConfig().getString("invalid")!!) // /char show <player> <page>
                        return true
                    }
                    for (i in (pageNumber - 1) * itemCap until Math.min(pageNumber * itemCap, pageList.size)) {
                        if (pageList[i].equals("empty", ignoreCase = true)) continue
                        // Entries go out with the target's name as context and with :player:
                        // replaced by it, while spacers use the null context.
                        if (pageList[i].equals("spacer", ignoreCase = true)) chatOptions.sendMessage(null, false, "")
                        else chatOptions.sendMessage(player, true, pageList[i].replace(Regex(":page:"), pageNumber.toString()).replace(Regex(":pages:"), totalPages.toInt().toString()).replace(":player:", player))
                    }
                } else {
                    chatOptions.sendMessage(null, false, config.getConfig().getString("invalid")!!) // Player does not exist error.
                    return true
                }
            }
            chatOptions.sendMessage(null, false, config.getConfig().getString("help")!!) // /char
            return true
        } else {
            // The smart cast lets the rest of this branch use Player members such as name and
            // hasPermission.
            val player = sender
            // Runs before any subcommand. A known player is refreshed through updatePlayer, and an
            // unknown one is created only with characters.use, so the later self-targeted calls
            // such as getActive and updateField rely on this step or an earlier record.
            if (config.getStorage().checkPlayerExists(player.name)) config.getStorage().updatePlayer(player)
            else if (player.hasPermission("characters.use")) config.getStorage().createPlayer(player)

            // Needs characters.reload; without it no reload happens and no reload message is sent.
            if (args[0].equals("reload", ignoreCase = true)) {
                if (player.hasPermission("characters.reload")) {
                    config.reloadConfig()
                    chatOptions.sendMessage(player.name, true, config.getConfig().getString("reload")!!) // Reloading Config...
                }
            }

            if (args[0].equals("slot", ignoreCase = true)) { // Change your <player>'s displayed slot...
                if (config.getConfig().getBoolean("slot-handler")) { // Slot switching is disabled by the slot-handler setting.
                    chatOptions.sendMessage(player.name, true, config.getConfig().getString("slot-disabled")!!)
                    return true
                }
                if (args.size > 1 && config.isInteger(args[1])) { // If args[1] is a number.
                    val slots = config.getConfig().getInt("slots")
                    val slot = Integer.parseInt(args[1])
                    // getActive gives the 0-based stored slot, so adding 1 makes it comparable
                    // with the typed slot; with active slot 0, /char slot 1 gets slot-already.
                    if (slot == config.getStorage().getActive(player.name) + 1) {
                        chatOptions.sendMessage(player.name, true, config.getConfig().getString("slot-already")!!) // Already on this slot.
                        return true
                    }
                    if (slot > 0 && slot <= slots) { // If slot is between 1 and the maximum allowed slots.
                        // Stores slot - 1, but fills :slot: in the switch message with the typed
                        // 1-based number.
                        config.getStorage().setActive(player.name, slot - 1)
                        chatOptions.sendMessage(player.name, true, config.getConfig().getString("switch")!!.replace(":slot:", slot.toString())) // Switching Character...
                        return true
                    }
                    chatOptions.sendMessage(player.name, true, config.getConfig().getString("invalid")!!) // Slot not within specified ranges.
                    return true
                }
                chatOptions.sendMessage(player.name, true, config.getConfig().getString("help")!!) // Invalid Length: /char slot
                return true
            }
            // Player reset forms: no argument resets all of the sender's own slots, and one number
            // resets one of the sender's own slots. A name, or a name plus a slot, resets another
            // player and needs characters.reset.
            if (args[0].equals("reset", ignoreCase = true)) {
                val sql = config.getStorage()
                if (args.size == 1) {
                    sql.resetPlayer(player.name)
                    chatOptions.sendMessage(player.name, true, config.getConfig().getString("reset")!!) // /char reset -> Reset your characters.
                    return true
                }
                if (args.size == 2) {
                    // A numeric args[1] is always read as the sender's own slot and needs no extra
                    // permission; only a non-numeric one is treated as a player name.
                    if (config.isInteger(args[1])) {
                        val slots = config.getConfig().getInt("slots")
                        val slot = Integer.parseInt(args[1])
                        if (slot in 1..slots) {
                            sql.resetPlayer(player.name, slot - 1)
                            chatOptions.sendMessage(player.name, true, config.getConfig().getString("reset")!!) // /char reset <slot> -> Reset your input slot.
                            return true
                        }
                        chatOptions.sendMessage(player.name, true, config.getConfig().getString("invalid")!!) // /char reset <slot> -> Range exceeds slot boundaries.
                        return true
                    }
                    // The name form mirrors the console reset: the target-context message with
                    // false, then a copy with true to every other online player, matched by
                    // case-sensitive name.
                    if (player.hasPermission("characters.reset")) {
                        if (sql.checkPlayerExists(args[1])) {
                            sql.resetPlayer(args[1])
                            chatOptions.sendMessage(args[1], false, config.getConfig().getString("reset")!!) // /char reset <player> -> Resetting <player>'s Characters...
                            for (p in Bukkit.getOnlinePlayers()) {
                                if (p.name != args[1]) {
                                    ChatOptions(p).sendMessage(args[1], true, config.getConfig().getString("reset")!!)
                                }
                            }
                            return true
                        }
                        chatOptions.sendMessage(player.name, true, config.getConfig().getString("invalid")!!) // The player does not exist.
                        return true
                    }
                    chatOptions.sendMessage(null, false, config.getConfig().getString("help")!!) // Invalid Slot. Permission Failure.
                    return true
                }
                if (args.size == 3) {
                    // Permission is checked before the slot is parsed, so without characters.reset
                    // even a malformed slot gets the help message rather than invalid.
                    if (player.hasPermission("characters.reset")) {
                        if (config.isInteger(args[2])) {
                            val slots = config.getConfig().getInt("slots")
                            val slot = Integer.parseInt(args[2])
                            if (slot in 1..slots) {
                                if (sql.checkPlayerExists(args[1])) {
                                    sql.resetPlayer(args[1], slot - 1)
                                    chatOptions.sendMessage(args[1], false, config.getConfig().getString("reset")!!) // /char reset <player> <slot> -> Reset <player>'s <slot>.
                                    for (p in Bukkit.getOnlinePlayers()) {
                                        if (p.name != args[1]) {
                                            ChatOptions(p).sendMessage(args[1], true, config.getConfig().getString("reset")!!)
                                        }
                                    }
                                    return true
                                }
                                chatOptions.sendMessage(player.name, true, config.getConfig().getString("invalid")!!) // Player does not exist.
                                return true
                            }
                            chatOptions.sendMessage(player.name, true, config.getConfig().getString("invalid")!!) // Slot invalid range.
                            return true
                        }
                        chatOptions.sendMessage(player.name, true, config.getConfig().getString("invalid")!!) // Slot not a number.
                        return true
                    }
                    chatOptions.sendMessage(null, false, config.getConfig().getString("help")!!) // Invalid Slot. Permission failure.
                    return true
                }
                chatOptions.sendMessage(null, false, config.getConfig().getString("help")!!) // Invalid Length
                return true
            }
            // Uses the same paging as the console help, but every line, blanks included, is sent
            // with the sender's name and true.
            if (args[0].equals("help", ignoreCase = true)) { // print help pages
                var pageNumber = 1
                val itemCap = config.getConfig().getInt("help-items")
                val pageList = config.getConfig().getStringList("help-pages")
                if (args.size > 1 && config.isInteger(args[1])) pageNumber = Integer.parseInt(args[1])
                val totalPages = ceil((pageList.size / itemCap.toDouble()))
                if (pageNumber > totalPages || pageNumber <= 0) {
                    chatOptions.sendMessage(player.name, true, config.getConfig().getString("invalid")!!) // Invalid Number
                    return true
                }
                for (i in (pageNumber - 1) * itemCap until Math.min(pageNumber * itemCap, pageList.size)) {
                    if (pageList[i].equals("empty", ignoreCase = true)) continue
                    if (pageList[i].equals("spacer", ignoreCase = true)) chatOptions.sendMessage(player.name, true, "")
                    else chatOptions.sendMessage(player.name, true, pageList[i].replace(Regex(":page:"), pageNumber.toString()).replace(Regex(":pages:"), totalPages.toInt().toString()))
                }
                return true
            }
            // Three forms: no argument shows page 1 of the sender's own data, and a number picks a
            // page of the sender's own data. Any other word is taken as a player name, which needs
            // characters.view and may be followed by a page.
            if (args[0].equals("show", ignoreCase = true)) { // Display your own Characters...
                var pageNumber = 1
                val itemCap = config.getConfig().getInt("display-items")
                val pageList = config.getConfig().getStringList("display-pages")
                // The page is fixed at 1 here, so only the upper bound is checked.
                if (args.size == 1) {
                    val totalPages = ceil((pageList.size / itemCap.toDouble()))
                    if (pageNumber > totalPages) { // No pages to display.
                        chatOptions.sendMessage(player.name, true, config.getConfig().getString("invalid")!!)
                        return true
                    }
                    for (i in (pageNumber - 1) * itemCap until Math.min(pageNumber * itemCap, pageList.size)) {
                        if (pageList[i].equals("empty", ignoreCase = true)) continue
                        if (pageList[i].equals("spacer", ignoreCase = true)) chatOptions.sendMessage(player.name, true, "")
                        else chatOptions.sendMessage(player.name, true, pageList[i].replace(Regex(":page:"), pageNumber.toString()).replace(Regex(":pages:"), totalPages.toInt().toString()).replace(":player:", player.name))
                    }
                    return true
                } else if (config.isInteger(args[1])) {
                    pageNumber = Integer.parseInt(args[1])
                    val totalPages = ceil((pageList.size / itemCap.toDouble()))
                    if (pageNumber > totalPages || pageNumber <= 0) {
                        chatOptions.sendMessage(player.name, true, config.getConfig().getString("invalid")!!) // Invalid Number
                        return true
                    }
                    for (i in (pageNumber - 1) * itemCap until Math.min(pageNumber * itemCap, pageList.size)) {
                        if (pageList[i].equals("empty", ignoreCase = true)) continue
                        if (pageList[i].equals("spacer", ignoreCase = true)) chatOptions.sendMessage(player.name, true, "")
                        else chatOptions.sendMessage(player.name, true, pageList[i].replace(Regex(":page:"), pageNumber.toString()).replace(Regex(":pages:"), totalPages.toInt().toString()).replace(":player:", player.name))
                    }
                } else {
                    // Without characters.view, the only reply is the help message at the end of
                    // this block.
                    if (player.hasPermission("characters.view")) {
                        if (config.getStorage().checkPlayerExists(args[1])) {
                            if (args.size > 2 && config.isInteger(args[2])) pageNumber = Integer.parseInt(args[2])
                            val totalPages = ceil((pageList.size / itemCap.toDouble()))
                            if (pageNumber > totalPages || pageNumber <= 0) {
                                chatOptions.sendMessage(player.name, true, config.getConfig().getString("invalid")!!) // Invalid Number
                                return true
                            }
                            // Entries are sent in the context of the viewed player, and ":player:"
                            // is replaced with that name. Entries and spacers go to the sender.
                            for (i in (pageNumber - 1) * itemCap until Math.min(pageNumber * itemCap, pageList.size)) {
                                if (pageList[i].equals("empty", ignoreCase = true)) continue
                                if (pageList[i].equals("spacer", ignoreCase = true)) chatOptions.sendMessage(player.name, true, "")
                                else chatOptions.sendMessage(args[1], true, pageList[i].replace(Regex(":page:"), pageNumber.toString()).replace(Regex(":pages:"), totalPages.toInt().toString()).replace(":player:", args[1]))
                            }
                        } else {
                            chatOptions.sendMessage(player.name, true, config.getConfig().getString("invalid")!!) // Not a number and not an existing player.
                            return true
                        }
                    }
                }
                chatOptions.sendMessage(null, false, config.getConfig().getString("help")!!) // /char [...]
                return true
            }

            // Read once for both the set branch and the bare-field branch, which both match
            // against this list.
            val fieldList = config.getConfig().getStringList("fields") // List of all configured fields.
            if (args[0].equals("set", ignoreCase = true)) { // set <field> <player> <value>. (/char set displayName {player} {value})
                if (player.hasPermission("characters.set")) {
                    if (args.size > 3) { // /char set <field> <player> <value>
                        // A field name that matches nothing ends the loop without a reply. The
                        // bare-field check below is skipped for set, so the help message follows.
                        for (field in fieldList) {
                            if (field.equals(args[1], ignoreCase = true)) {
                                val fieldValue = StringBuilder()
                                for (i in 3 until args.size) {
                                    if (i + 1 == args.size) fieldValue.append(args[i])
                                    else fieldValue.append(args[i]).append(" ")
                                }
                                val value = fieldValue.toString()
                                // Rejects a value containing an & when the sender lacks
                                // characters.colour, and also any value with an & that is two
                                // characters or fewer, even with that permission. So "&a" is
                                // always refused, while "&aBob" passes with characters.colour.
                                if (!(value.contains("&") && !player.hasPermission("characters.colour") || value.contains("&") && value.length <= 2)) {
                                    val playerName = args[2]
                                    // The target must already exist in storage; otherwise, as with
                                    // a rejected value, the sender gets the invalid message.
                                    if (config.getStorage().checkPlayerExists(playerName)) {
                                        config.getStorage().updateField(playerName, field, value)
                                        chatOptions.sendMessage(player.name, true, config.getConfig().getString("set")!!.replace(":field:", field).replace(":value:", value)) // set {player} displayName Test...
                                        // The target is notified only when it is someone else, so
                                        // setting one's own field produces a single message.
                                        if (playerName != player.name) chatOptions.sendMessage(playerName, false, config.getConfig().getString("set")!!.replace(":field:", field).replace(":value:", value)) // Also notify the target player.
                                        return true
                                    }
                                }
                                chatOptions.sendMessage(player.name, true, config.getConfig().getString("invalid")!!) // Invalid value format or no permission or player doesn't exist.
                                return true
                            }
                        }
                    } else {
                        chatOptions.sendMessage(player.name, true, config.getConfig().getString("invalid")!!) // Too few arguments.
                        return true
                    }
                }
            }
            // The bare form /char <field> <value...> lets players set their own fields. This guard
            // keeps "set" from being matched as a field name when the set branch ended without
            // returning.
            if (!args[0].equals("set", ignoreCase = true)) {
                for (field in fieldList) {
                    if (field.equals(args[0], ignoreCase = true)) {
                        // Needs either the permission "characters.field." followed by the
                        // configured field spelling, or characters.field.*.
                        if (player.hasPermission("characters.field." + field) || player.hasPermission("characters.field.*")) {
                            val fieldValue = StringBuilder()
                            // Joins from index 1 onward. With nothing after the field name, the
                            // loop does not run, and the empty value passes the & check and is
                            // stored.
                            for (i in 1 until args.size) {
                                if (i + 1 == args.size) fieldValue.append(args[i])
                                else fieldValue.append(args[i]).append(" ")
                            }
                            val value = fieldValue.toString()
                            // If it contains an & but we don't have permission, or it contains an & and its length is 2 or less, return invalid. (I.E length = 1, value = &)
                            if (value.contains("&") && !player.hasPermission("characters.colour") || value.contains("&") && value.length <= 2) {
                                chatOptions.sendMessage(player.name, true, config.getConfig().getString("invalid")!!) // Value contains an invalid colour code. Length of value is too short.
                                return true
                            }
                            // Writes to the sender's own record under the configured field
                            // spelling, not the typed one.
                            config.getStorage().updateField(player.name, field, value)
                            chatOptions.sendMessage(player.name, true, config.getConfig().getString("set")!!.replace(":field:", field).replace(":value:", value)) // config.getString("set") -> Set <field> as <value>.
                            return true
                        }
                    }
                }
            }
            // Reached by any word that is neither a subcommand nor a field the player may set, and
            // by branches above that end without returning.
            chatOptions.sendMessage(null, false, config.getConfig().getString("help")!!) // Unknown subcommand or field doesn't exist.
            return true
        }
    }
}
