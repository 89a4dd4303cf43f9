package online.dalretix.highchrisben.characters.libs

import org.bukkit.Bukkit
import org.bukkit.ChatColor
import org.bukkit.command.CommandSender

class ChatOptions(private val sender: CommandSender) {
    /**
     * With a name, ":player:" becomes that name and each configured ":<field>:" becomes that
     * player's value on their active slot. The message goes to the sender when toSender is true or
     * no name is given, else to the named player if online.
     */
    fun sendMessage(name: String?, toSender: Boolean, message: String) {
        var text = message
        if (name != null) {
            val config = Config()
            text = text.replace(":player:", name)
            for (field in config.getConfig().getStringList("fields")) {
                if (text.contains(":$field:")) text = text.replace(":$field:", config.getStorage().selectField(name, field))
            }
        }
        text = ChatColor.translateAlternateColorCodes('&', text)
        if (toSender || name == null) sender.sendMessage(text)
        else Bukkit.getPlayer(name)?.sendMessage(text)
    }
}
