/*
 * Runs the plug-in from the classes folder in an in-process Server and compares what players and
 * the console are told. Each test starts with no data.yml or config.yml and empty Main maps.
 * Restart tests stop, empty the maps and start a new Server on the same files, so only what
 * reached disk carries over.
 */
package me.dalrilia.pvptoggle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class PvPToggleTest {

    private static final Path DATA = Path.of("plugins", "PvPToggle");

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void emptyDataFolder() throws Exception {
        Files.deleteIfExists(DATA.resolve("data.yml"));
        Files.deleteIfExists(DATA.resolve("config.yml"));
        newProcess();
    }

    // A new server process starts with Main's static maps empty.
    private static void newProcess() {
        Main.pvp.clear();
        Main.inRegion.clear();
        Main.remember.clear();
    }

    private void start(boolean worldGuard) throws Exception {
        server = new Server(worldGuard, new PrintStream(output, true));
        server.load(new File("classes"));
    }

    private List<String> run(String... lines) {
        // Clearing first means the list holds only what these lines printed, one element per
        // println.
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString().lines().toList();
    }

    @Test
    void pvpTogglesTheSendersOwnPvp() throws Exception {
        start(false);
        // The first toggle turns PvP off, so the default here is on; the console has none of its
        // own.
        assertEquals(List.of("[alice] Your PvP is now off.", "[alice] Your PvP is now on.", "Console cannot PvP."),
                run("join alice", "as alice pvp", "as alice pvp", "pvp"));
    }

    @Test
    void pvpWithANameTogglesThatPlayerForAdminsOnly() throws Exception {
        start(false);
        run("join admin op", "join bob");
        // Only the op may name another player; a missing name and a second argument are refused
        // before anything changes.
        assertEquals(List.of("[admin] PvP is now off for bob.", "[bob] Your PvP is now off.", "[bob] You do not have permission to do that.",
                "[admin] That player is not online.", "[admin] Usage: /pvp [player]"),
                run("as admin pvp bob", "as bob pvp admin", "as admin pvp nobody", "as admin pvp bob extra"));
        assertFalse(Main.pvp.get("bob"));
    }

    @Test
    void aDenyRegionForcesPvpOffUntilThePlayerWalksOut() throws Exception {
        start(true);
        // A region is noticed on the move after the one that enters it.
        run("region arena 10 0 10 20 5 20 deny", "join alice", "move alice 15 0 15");
        // At 16 16 the handler sees 15 15, inside 10..20, so the message comes, and a toggle
        // inside is refused with it.
        assertEquals(List.of("[alice] This region forces PvP off.", "[alice] This region forces PvP off."), run("move alice 16 0 16", "as alice pvp"));
        assertFalse(Main.pvp.get("alice"));
        // The move to 50 is still judged from 16 16; only the move to 51, judged from 50 50,
        // leaves the region.
        run("move alice 50 0 50", "move alice 51 0 51");
        assertTrue(Main.pvp.get("alice"));
    }

    @Test
    void aToggleAndAnEditedMessageHoldAfterARestart() throws Exception {
        start(false);
        run("join alice", "as alice pvp");
        server.stop();
        assertTrue(Files.readString(DATA.resolve("data.yml")).contains("alice: false"));
        Path config = DATA.resolve("config.yml");
        Files.writeString(config, Files.readString(config).replace("Your PvP is now on.", "PvP on!"));
        newProcess();
        start(false);
        // Alice flips from her saved false to on, and the text comes from the edited config.yml.
        assertEquals(List.of("[alice] PvP on!"), run("join alice", "as alice pvp"));
    }

    @Test
    void aRegionAndTheToggleUnderItHoldAfterARestart() throws Exception {
        start(true);
        run("region arena 10 0 10 20 5 20 deny", "join alice", "move alice 15 0 15", "move alice 16 0 16");
        server.stop();
        newProcess();
        start(true);
        // A rejoining Player starts at 0 0 0, outside the arena, so this message comes from state
        // saved before stop.
        assertEquals(List.of("[alice] This region forces PvP off."), run("join alice"));
        // One move is enough here because it is judged from 0 0 0.
        run("move alice 50 0 50");
        assertTrue(Main.pvp.get("alice"));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void aHitIsCancelledWhenEitherPlayerHasPvpOff(boolean worldGuard) throws Exception {
        start(worldGuard);
        assertEquals(List.of("alice hit bob: went through"), run("join alice", "join bob", "hit alice bob"));
        assertEquals(List.of("[alice] Your PvP is now off.", "[alice] You have PvP turned off.", "alice hit bob: cancelled"), run("as alice pvp", "hit alice bob"));
        assertEquals(List.of("[bob] That player has PvP turned off.", "bob hit alice: cancelled"), run("hit bob alice"));
    }
}
