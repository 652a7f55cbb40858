/*
 * Drives the plug-in end to end through StandInServer: each test gets a fresh server over a
 * temporary directory, types console lines with run, and compares the printed lines with what the
 * plug-in should say, play and leave in the inventory. The constructor called in start already
 * enables the plug-in, so its log line and the copied config.yml exist when a test begins. Tests
 * that edit config.yml afterwards either type a reload command or build a new server before
 * checking the effect.
 */
package NL.RalnoZo.Blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * The jobs of the plug-in, typed at the console of the stand-in server that loads it: its own
 * plugin.yml and config.yml, Main.onEnable and the executors it registers.
 */
class JobsTest {
    /**
     * Printed by StandInPlayer.playSound as sound, volume and pitch, so this is the success sound
     * at volume 0.5 and pitch 1.7.
     */
    private static final String ANVIL = "[sound] BLOCK_ANVIL_LAND 0.5 1.7";

    @TempDir
    Path directory;

    /**
     * Collects everything the server and the player print; run and printedLines read it back as
     * lines.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        // The plug-in is loaded from target/classes, so the main classes must be built first;
        // UTF-8 keeps the § of colour codes intact when the output is read back.
        server = new StandInServer(Path.of("target/classes"), directory, new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    /**
     * Types the console lines and returns the lines the server printed for them.
     */
    private List<String> run(String... lines) {
        // Without the reset, output of earlier calls, such as the enable log, would be part of the
        // result.
        printed.reset();
        for (String line : lines)
            server.handle(line);
        return printedLines();
    }

    private List<String> printedLines() {
        return printed.toString(StandardCharsets.UTF_8).lines().toList();
    }

    private Path config() {
        return directory.resolve("plugins/Blocks/config.yml");
    }

    @Test
    void startCopiesConfigAndStopDisables() throws Exception {
        // No reset has happened yet, so this is the log line that onEnable wrote while start built
        // the server.
        assertEquals(List.of("[INFO] [Blocks] You can Solidify the world"), printedLines());
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config()));
        printed.reset();
        // The run loop stops at stop and then disables the plug-in, so the player line after it is
        // never handled and prints nothing.
        server.run(new BufferedReader(new StringReader("stop\nplayer blocks\n")));
        assertEquals(List.of("[INFO] [Blocks] You can't Solidify the world anymore."), printedLines());
    }

    @Test
    void blocksPacksNuggetsFirstThenItems() {
        run("give IRON_NUGGET 81", "give DIAMOND 20", "give DIAMOND_BLOCK 1", "give QUARTZ 9", "give DIAMOND 9 40",
                "perm blocks.blocks.iron_nugget", "perm blocks.blocks.iron_ingot", "perm blocks.blocks.diamond", "perm blocks.blocks.quartz");
        // Worked numbers: 81 nuggets make 9 ingots and then 1 iron block; 20 diamonds make 2
        // blocks, which join the held block for 3, and 2 diamonds stay; 9 quartz make 2 blocks of
        // 4 with 1 left over; the diamonds given straight into the off-hand slot 40 stay as they
        // are.
        assertEquals(List.of("[to player] §aYour items have been packed into blocks.", ANVIL, "0: DIAMOND 2", "1: DIAMOND_BLOCK 3",
                "2: IRON_BLOCK 1", "3: QUARTZ 1", "4: QUARTZ_BLOCK 2", "40: DIAMOND 9"), run("player blocks", "inv"));
    }

    @Test
    void blocksWithTooLittleRoomGivesEverythingBack() {
        // 2240 stone fill slots 0-34 with 35 stacks of 64 and the 10 diamonds take slot 35, so 1
        // block plus 1 leftover diamond cannot both fit.
        List<String> before = run("give STONE 2240", "give DIAMOND 10", "perm blocks.blocks.diamond", "inv");
        assertEquals(List.of("[to player] §cThere is not enough room in your inventory for the blocks.",
                "[sound] BLOCK_NOTE_BLOCK_PLING 0.5 0.8"), run("player blocks"));
        assertEquals(before, run("inv"));
    }

    @Test
    void blocksWithoutNodeLeavesInventoryAlone() {
        run("give DIAMOND 20", "give IRON_NUGGET 9");
        assertEquals(List.of("[to player] §cYou may not pack any items into blocks.", "0: DIAMOND 20", "1: IRON_NUGGET 9"),
                run("player blocks", "inv"));
    }

    @Test
    void blocksWithNothingToPack() {
        run("give DIAMOND 5", "perm blocks.blocks.iron_nugget", "perm blocks.blocks.diamond");
        assertEquals(List.of("[to player] §cYou have nothing to pack into blocks.", "[sound] BLOCK_NOTE_BLOCK_PLING 0.5 1.2",
                "0: DIAMOND 5"), run("player blocks", "inv"));
    }

    @Test
    void unblocksTurnsBlocksIntoItems() {
        run("give DIAMOND_BLOCK 2", "give DIAMOND 5", "give QUARTZ_BLOCK 3", "perm blocks.unblocks.diamond", "perm blocks.unblocks.quartz");
        // 2 diamond blocks give 18 diamonds, which merge with the 5 held into 23; 3 quartz blocks
        // give 12 quartz.
        assertEquals(List.of("[to player] §aYour blocks have been turned back into items.", ANVIL, "0: DIAMOND 23", "1: QUARTZ 12"),
                run("player unblocks", "inv"));
    }

    @Test
    void meltMergesOutputAlreadyHeld() {
        run("give IRON_ORE 10", "give IRON_INGOT 5", "give SAND 3", "give RED_SAND 2", "give GLASS 4", "give IRON_ORE 3 40",
                "perm blocks.melt.iron_ore", "perm blocks.melt.sand", "perm blocks.melt.red_sand");
        // 10 ore plus the 5 ingots held make 15; 3 sand and 2 red sand melt into 5 glass, which
        // join the 4 held for 9; the ore in the off-hand stays.
        assertEquals(List.of("[to player] §aYour items have been melted.", ANVIL, "0: IRON_INGOT 15", "1: GLASS 9", "40: IRON_ORE 3"),
                run("player melt", "inv"));
    }

    @Test
    void unblocksAndMeltRefusals() {
        run("give COBBLESTONE 3", "give DIAMOND 9");
        assertEquals(List.of("[to player] §cYou may not turn any blocks into items.", "[to player] §cYou may not melt any items."),
                run("player unblocks", "player melt"));
        run("perm blocks.unblocks.diamond", "perm blocks.melt.iron_ore");
        assertEquals(List.of("[to player] §cYou have no blocks to turn into items.", "[sound] BLOCK_NOTE_BLOCK_PLING 0.5 1.2",
                "[to player] §cYou have nothing to melt.", "[sound] BLOCK_NOTE_BLOCK_PLING 0.5 1.2", "0: COBBLESTONE 3", "1: DIAMOND 9"),
                run("player unblocks", "player melt", "inv"));
    }

    @Test
    void playerReloadNeedsItsNode() throws Exception {
        // Without blocks.reload, the reload argument is not honoured and the player gets the same
        // refusal as for packing.
        assertEquals(List.of("[to player] §cYou may not pack any items into blocks."), run("player blocks reload"));
        Files.writeString(config(), "messages:\n  reloadconfig: '&eRead again'\n");
        // The message comes from the rewritten file, so the reload re-reads config.yml from the
        // data folder.
        assertEquals(List.of("[to player] §eRead again"), run("perm blocks.reload", "player blocks reload"));
    }

    @Test
    void consoleMayOnlyReload() throws Exception {
        assertEquals(List.of("[to console] Command can not be executed from the console",
                "[to console] Command can not be executed from the console", "[to player] §cYou may not melt any items."),
                run("blocks", "melt diamond", "player melt"));
        Files.writeString(config(), "messages:\n  nopermission_melt: '&eNo melting'\n");
        assertEquals(List.of("[to console] Config has been reloaded.", "[to player] §eNo melting"), run("unblocks reload", "player melt"));
    }

    @Test
    void tabSuggestsReloadOnlyForBlocksWithItsNode() {
        assertEquals(List.of("[tab] []"), run("tab blocks "));
        assertEquals(List.of("[tab] [reload]", "[tab] []", "[tab] []", "[tab] []"),
                run("perm blocks.reload", "tab blocks ", "tab blocks reload ", "tab unblocks ", "tab melt "));
    }

    @Test
    void missingKeyShowsNotSetAndConfigIsNotCopiedAgain() throws Exception {
        // Deletes the nopermission_toblocks line, so the lookup falls back to the path followed by
        // Not Set.
        Files.writeString(config(), Files.readString(config()).replaceAll("  nopermission_toblocks.*\n", ""));
        assertEquals(List.of("[to console] Config has been reloaded.", "[to player] §cmessages.nopermission_toblocks Not Set"),
                run("blocks reload", "player blocks"));
        // A second server over the same directory finds config.yml already there, and
        // saveDefaultConfig leaves it as it is, so the key stays missing.
        start();
        assertEquals(List.of("[to player] §cmessages.nopermission_toblocks Not Set"), run("player blocks"));
    }
}
