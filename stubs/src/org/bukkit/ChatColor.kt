// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit

object ChatColor {
    private val codes = "0123456789abcdefklmnorx"

    /** Turns each altColorChar that stands before a colour or format code into the section sign. */
    @JvmStatic
    fun translateAlternateColorCodes(altColorChar: Char, textToTranslate: String): String {
        val text = textToTranslate.toCharArray()
        for (i in 0 until text.size - 1) {
            if (text[i] == altColorChar && text[i + 1].lowercaseChar() in codes) {
                text[i] = '\u00A7'
                text[i + 1] = text[i + 1].lowercaseChar()
            }
        }
        return String(text)
    }
}
