/*
 * Drives the whole plug-in end to end. Each test builds a new Server in a temporary plugins
 * folder, and building it enables the plug-in with its config and database there. Each test then
 * types lines through type, compares the printed lines and checks storage directly through
 * Characters.instance.storage. After each test the server is stopped, so the plug-in closes its
 * connection.
 */
package online.dalretix.highchrisben.characters

import org.bukkit.Bukkit
import org.bukkit.Server
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

/** Each test types lines at the stand-in server with the plug-in loaded, as a user would. */
class CharactersTest {
    /**
     * JUnit gives each test a new empty folder, so every test starts with no config.yml and no
     * database.
     */
    @TempDir
    lateinit var plugins: File
    /**
     * Receives every line the server prints; type clears it before each batch.
     */
    private val output = ByteArrayOutputStream()
    private lateinit var server: Server
    private val dataFolder get() = File(plugins, "Characters")
    /**
     * Read at call time, because each test's server creates a new plug-in object and replaces
     * instance.
     */
    private val storage get() = Characters.instance.storage

    @BeforeEach
    fun start() {
        // The constructor already calls onEnable, so the config and database exist before any test
        // body runs.
        server = Server(plugins, PrintStream(output, true))
    }

    @AfterEach
    fun stop() = server.stop()

    /** Types the lines and returns what they printed, colour codes left out. */
    private fun type(vararg lines: String): List<String> {
        output.reset()
        lines.forEach(server::dispatch)
        // println ends every line with a separator, so splitting leaves one empty last item, which
        // dropLast removes. The regex strips each section sign and the character after it. For
        // example, "[Alice] §bAlice" becomes "[Alice] Alice".
        return output.toString().lines().dropLast(1).map { it.replace(Regex("\u00A7."), "") }
    }

    /**
     * Alice joins holding exactly these four permissions, and most tests type this line first.
     */
    private val alice = "join Alice characters.use characters.field.* characters.colour"

    @Test
    fun startLoadsThePlugInWithItsConfigAndDatabase() {
        assertTrue(File(dataFolder, "config.yml").exists())
        assertTrue(File(dataFolder, "characters.db").exists())
        // The console holds every permission, and a bare char prints the help hint.
        assertEquals(listOf("[console] Characters: /char help [page] lists the commands."), type("char"))
    }

    @Test
    fun joinCreatesRecordsOnlyWithCharactersUseAndRefreshesReturningPlayers() {
        // Eve joins without characters.use, so no record is made for her.
        type(alice, "join Eve")
        assertTrue(storage.checkPlayerExists("Alice"))
        assertFalse(storage.checkPlayerExists("Eve"))
        // Overwriting the stored uuid lets the next assertion show that a later join writes it
        // again.
        storage.connection!!.createStatement().use { it.executeUpdate("UPDATE players SET uuid = 'old'") }
        type("join Alice")
        // Only Alice has a row, so the first row is hers.
        val uuid = storage.connection!!.createStatement().use { it.executeQuery("SELECT uuid FROM players").use { rows -> rows.next(); rows.getString(1) } }
        assertEquals(Bukkit.getPlayer("Alice")!!.uniqueId.toString(), uuid)
    }

    @Test
    fun helpPagesSpacersAndEmptyEntries() {
        type(alice)
        assertEquals(
            listOf("Character help (1/2)", "/char show [player] [page] - show a character", "/char <field> <value> - set a field of your character",
                "/char slot <slot> - switch to another character slot", "").map { "[Alice] $it" },
            type("as Alice char help"))
        assertEquals(4, type("char help 2").size)
        // Only pages 1 and 2 exist, so page 3 and page 0 are both rejected.
        assertEquals(listOf("[console] Invalid input."), type("char help 3"))
        assertEquals(listOf("[Alice] Invalid input."), type("as Alice char help 0"))
    }

    @Test
    fun showDisplaysTheSendersStoredValuesAndChecksTheViewedPlayer() {
        type(alice, "as Alice char name &bAlice Storm", "as Alice char age 27")
        // The &b typed in the name is stored, then removed from the output by type's regex once
        // translated.
        assertEquals(listOf("[Alice] Alice's character (1/2)", "[Alice] Name: Alice Storm", "[Alice] Age: 27", "[Alice] "), type("as Alice char show"))
        assertEquals("[Alice] Description: ", type("as Alice char show 2")[1])
        // Alice lacks characters.view, so naming a player makes show reply with only the help
        // hint.
        assertEquals(listOf("[Alice] Characters: /char help [page] lists the commands."), type("as Alice char show Alice"))
        // Nobody has no record, and the console has no character of its own to show.
        assertEquals(listOf("[console] Invalid input.", "[console] Invalid input."), type("char show Nobody", "char show"))
    }

    @Test
    fun setOwnFieldNeedsTheFieldPermissionAndColourPermissionForCodes() {
        type(alice, "join Bob characters.use characters.field.age")
        // The field name is matched regardless of case, so NAME sets name.
        assertEquals(listOf("[Alice] Set name to Alice."), type("as Alice char NAME Alice"))
        // Bob holds only characters.field.age, so name is refused with the help hint.
        assertEquals("[Bob] Characters: /char help [page] lists the commands.", type("as Bob char name Bob").single())
        assertEquals(listOf("[Bob] Set age to 40."), type("as Bob char age 40"))
        // Bob lacks characters.colour, so a value with a colour code is rejected.
        assertEquals(listOf("[Bob] Invalid input."), type("as Bob char age &c40"))
        // Even with characters.colour, a lone & and a value made only of a code are rejected.
        assertEquals(listOf("[Alice] Invalid input.", "[Alice] Invalid input."), type("as Alice char age &", "as Alice char age &a"))
        assertEquals("Alice", storage.selectField("Alice", "name"))
        assertEquals("40", storage.selectField("Bob", "age"))
    }

    @Test
    fun setAnothersFieldTellsTheTarget() {
        type(alice, "join Staff characters.set")
        // Setting another player's field replies to the setter first, then tells the target.
        assertEquals(listOf("[Staff] Set age to 30.", "[Alice] Set age to 30."), type("as Staff char set age Alice 30"))
        assertEquals(listOf("[console] Set name to Al.", "[Alice] Set name to Al."), type("char set name Alice Al"))
        assertEquals(listOf("[console] Invalid input."), type("char set name Alice &bAl"))
        // A player without a record cannot be set.
        assertEquals(listOf("[console] Invalid input."), type("char set name Nobody Al"))
        assertEquals("Al", storage.selectField("Alice", "name"))
    }

    @Test
    fun slotSwitchesWhereFieldsAreReadAndWritten() {
        type(alice, "as Alice char name One")
        // Slots are typed from 1, while storage keeps the active slot from 0. So slot 1 is the
        // starting slot, and slot 2 stores active 1.
        assertEquals(listOf("[Alice] You are already on that character slot."), type("as Alice char slot 1"))
        // Slot 3 is accepted in a later test, and slot 4 is rejected.
        assertEquals(listOf("[Alice] Invalid input."), type("as Alice char slot 4"))
        assertEquals(listOf("[Alice] Characters: /char help [page] lists the commands."), type("as Alice char slot"))
        assertEquals(listOf("[Alice] Switched to character slot 2."), type("as Alice char slot 2"))
        // The new slot has no row yet, so selectField returns an empty string.
        assertEquals("", storage.selectField("Alice", "name"))
        type("as Alice char name Two", "as Alice char slot 1")
        assertEquals("One", storage.selectField("Alice", "name"))
    }

    @Test
    fun resetClearsTheActiveOrGivenOwnSlotAndTellsEveryPlayerOnce() {
        type(alice, "as Alice char name One", "as Alice char slot 2", "as Alice char name Two")
        // reset 1 deletes only the row of typed slot 1 (stored slot 0), so the active slot keeps
        // Two.
        assertEquals(listOf("[Alice] Alice's character slot has been reset."), type("as Alice char reset 1"))
        assertEquals("Two", storage.selectField("Alice", "name"))
        type("as Alice char reset")
        assertEquals("", storage.selectField("Alice", "name"))
        type("join Bob characters.use characters.reset", "join Eve", "as Alice char name Three")
        // A reset of another player's slot reaches every online player once, in join order, since
        // players is a LinkedHashMap. Eve is included even without characters.use.
        assertEquals(listOf("Alice", "Bob", "Eve").map { "[$it] Alice's character slot has been reset." }, type("as Bob char reset Alice"))
        assertEquals("", storage.selectField("Alice", "name"))
        assertEquals(listOf("[console] Invalid input."), type("char reset Alice 4"))
    }

    @Test
    fun resetOfAnotherPlayersSlotClearsTheTypedSlot() {
        type(alice, "join Bob characters.use characters.reset", "as Alice char name One", "as Alice char slot 3", "as Alice char name Three")
        type("char reset Alice 1")
        // The typed slot 1 was cleared while Alice stayed on slot 3, so her active value survives.
        assertEquals("Three", storage.selectField("Alice", "name"))
        type("as Bob char reset Alice 3")
        assertEquals("", storage.selectField("Alice", "name"))
        type("as Alice char slot 1")
        // Slot 1 was deleted earlier, so switching back to it finds no row.
        assertEquals("", storage.selectField("Alice", "name"))
    }

    @Test
    fun showOfAnotherPlayerReachesTheOneWhoAsked() {
        type(alice, "join Bob characters.use characters.view", "as Alice char name Alice Storm")
        val help = "Characters: /char help [page] lists the commands."
        // Viewing another player's page adds the help hint after the page.
        assertEquals(listOf("Alice's character (1/2)", "Name: Alice Storm", "Age: ", "", help).map { "[Bob] $it" }, type("as Bob char show Alice"))
        assertEquals(listOf("Alice's character (2/2)", "Description: ", help).map { "[console] $it" }, type("char show Alice 2"))
    }

    @Test
    fun reloadRereadsConfigFromDisk() {
        type(alice)
        val config = File(dataFolder, "config.yml")
        // This edits only the file on disk, so the plug-in keeps the old values until reload.
        config.writeText(config.readText().replace("slot-handler: false", "slot-handler: true").replace("fields:", "fields:\n  - title"))
        // Alice lacks the permission to reload.
        assertEquals(listOf("[Alice] Characters: /char help [page] lists the commands."), type("as Alice char reload"))
        assertEquals("[console] Reloaded the configuration.", type("char reload").first())
        // After the reload, slot-handler: true makes slot switching report that it is disabled.
        assertEquals(listOf("[Alice] Switching character slots is disabled."), type("as Alice char slot 2"))
        // Reload also runs updateTables, which adds the title column, so the new field can be set
        // at once.
        assertEquals(listOf("[Alice] Set title to Sir."), type("as Alice char title Sir"))
    }
}
