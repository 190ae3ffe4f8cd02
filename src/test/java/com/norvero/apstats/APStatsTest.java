/*
 * Runs the plug-in end to end: each test may write a config.yml into a temporary folder, starts a
 * server that enables the classes in target/classes, and drives players and the console with text
 * actions. It then checks the printed lines, the JSON player files and the static
 * APStats.cachedUsers map. One output stream is shared by every server and reset before each batch
 * of actions, so run returns only that batch's lines. Calling start again stops the previous
 * server first, which saves every cached player, so the next server reads the earlier data from
 * the files.
 */
package com.norvero.apstats;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Each job of the plug-in as the stand-in server loads it from target/classes and drives it from its console.
 */
class APStatsTest {
    /**
     * With periodic updates off, ranks are never computed, so menus show "Player Rank: null" and
     * leaderboards have no data until the plug-in ranks some other way.
     */
    private static final String AT_ONCE = "Leaderboard:\n  Periodic-Updates:\n    Enabled: false\n";
    /**
     * A timer of 20 ticks, about one second; the periodic test waits 1.3 s for one pass.
     */
    private static final String EVERY_SECOND = "Leaderboard:\n  Periodic-Updates:\n    Update-Timer: 20\n";

    @TempDir
    Path folder;
    /**
     * Collects everything every server prints; the PrintStream autoflushes so lines are readable
     * at once.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    /**
     * Starts a server with the plug-in, after writing its config.yml when one is given.
     */
    private void start(String config) throws Exception {
        // Stopping the old server saves its cached players, which later assertions read back from
        // the files.
        if (server != null) {
            server.stop();
        }
        // With null, any config.yml already in the folder stays, and if there is none the plug-in
        // writes its default.
        if (config != null) {
            Files.createDirectories(folder.resolve("plugins/APStats"));
            Files.writeString(folder.resolve("plugins/APStats/config.yml"), config);
        }
        output.reset();
        server = new StandInServer(folder.toFile(), new PrintStream(output, true, UTF_8));
        server.enable(new File("target/classes"));
    }

    /**
     * Runs console actions and returns the lines they printed.
     */
    private List<String> run(String... actions) throws Exception {
        output.reset();
        for (String action : actions) {
            server.run(action);
        }
        return output.toString(UTF_8).lines().toList();
    }

    /**
     * Player files and cache keys use this name-based UUID of "OfflinePlayer:" plus the name, so
     * the server must derive player UUIDs the same way.
     */
    private static String uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8)).toString();
    }

    private Path playerFile(String name) {
        return folder.resolve("plugins/APStats/PlayerData/" + uuid(name) + ".json");
    }

    /**
     * The file that an open descriptor of this process points at, or "" once it has closed.
     */
    private static String target(Path descriptor) {
        // A descriptor that closes between listing /proc/self/fd and reading its link throws, and
        // is then matched to no file.
        try {
            return Files.readSymbolicLink(descriptor).toString();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Gson reads a raw Map, so every number comes back as a Double, hence the 1.0-style
     * expectations.
     */
    private Map<?, ?> stats(String name) throws Exception {
        return new Gson().fromJson(Files.readString(playerFile(name)), Map.class);
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
    }

    @Test
    void enableWritesTheDefaultConfigAndLoadsEveryPlayerFile() throws Exception {
        start(AT_ONCE);
        run("join Alice", "Alice break DIRT");
        Files.delete(folder.resolve("plugins/APStats/config.yml"));

        start(null);
        // The written default must match, byte for byte, the config.yml resource on the classpath.
        try (var defaults = getClass().getResourceAsStream("/config.yml")) {
            assertEquals(new String(defaults.readAllBytes(), UTF_8),
                    Files.readString(folder.resolve("plugins/APStats/config.yml")));
        }
        assertTrue(run("join Alice", "Alice /aps").contains(
                "[Alice] slot 3: DIRT, §aBlocks Broken, §bPlayer Rank: 1 | §bTotal Blocks Broken: 1"));

        start(AT_ONCE);
        assertTrue(run("join Alice", "Alice /aps").contains(
                "[Alice] slot 3: DIRT, §aBlocks Broken, §bPlayer Rank: null | §bTotal Blocks Broken: 1"));
    }

    @Test
    void firstLoginCreatesAFileOfZerosAndCachesThePlayer() throws Exception {
        start(AT_ONCE);
        run("join Alice");
        Map<?, ?> stats = stats("Alice");
        // Eleven statistics, each stored as 0.
        assertEquals(11, stats.size());
        assertTrue(stats.values().stream().allMatch(value -> value.equals(0.0)));
        assertTrue(APStats.cachedUsers.containsKey(uuid("Alice")));
    }

    @Test
    void firstLoginKeepsWhatOnlinePlayersCountedSinceTheLastSave() throws Exception {
        start(AT_ONCE);
        // Bob's first login must not reset Alice's unsaved counts: her three breaks (one ore) are
        // saved at her quit, and both players stay cached after it.
        run("join Alice", "Alice break DIRT", "Alice break DIRT", "Alice break DIAMOND_ORE", "join Bob", "quit Alice");
        assertEquals(3.0, stats("Alice").get("BlocksBroken"));
        assertEquals(1.0, stats("Alice").get("OreMined"));
        assertEquals(0.0, stats("Bob").get("BlocksBroken"));
        assertEquals(2, APStats.cachedUsers.size());
    }

    @Test
    void breakingCountsEveryBlockThenOreElseLog() throws Exception {
        start(AT_ONCE);
        // Each break counts toward BlocksBroken; DIAMOND_ORE also counts as ore and OAK_LOG as a
        // log.
        run("join Alice", "Alice break DIRT", "Alice break DIAMOND_ORE", "Alice break OAK_LOG", "quit Alice");
        assertEquals(3.0, stats("Alice").get("BlocksBroken"));
        assertEquals(1.0, stats("Alice").get("OreMined"));
        assertEquals(1.0, stats("Alice").get("LogsChopped"));
    }

    @Test
    void placingCountsBlocksPlaced() throws Exception {
        start(AT_ONCE);
        run("join Alice", "Alice place DIRT", "quit Alice");
        assertEquals(1.0, stats("Alice").get("BlocksPlaced"));
    }

    @Test
    void onlySeedsOnFarmlandCountAsPlanted() throws Exception {
        start(AT_ONCE);
        // Only two of the five uses count: a click in the air, seeds on DIRT and DIRT held on
        // FARMLAND add nothing.
        run("join Alice", "Alice use WHEAT_SEEDS on FARMLAND", "Alice use WHEAT_SEEDS on FARMLAND", "Alice use WHEAT_SEEDS",
                "Alice use WHEAT_SEEDS on DIRT", "Alice use DIRT on FARMLAND", "quit Alice");
        assertEquals(2.0, stats("Alice").get("SeedsPlanted"));
    }

    @Test
    void quitCopiesTheGameStatisticsInSecondsAndMeters() throws Exception {
        start(AT_ONCE);
        // 72000 ticks / 20 = 3600 s; walking, sprinting and crouching add up to 12345 + 250 + 49 =
        // 12644 cm, which is stored as 126.0 m.
        run("join Alice", "Alice stat PLAY_ONE_MINUTE 72000", "Alice stat WALK_ONE_CM 12345",
                "Alice stat SPRINT_ONE_CM 250", "Alice stat CROUCH_ONE_CM 49", "Alice stat PLAYER_KILLS 2",
                "Alice stat MOB_KILLS 3", "Alice stat FISH_CAUGHT 4", "Alice stat ANIMALS_BRED 5", "quit Alice");
        Map<?, ?> stats = stats("Alice");
        assertEquals(3600.0, stats.get("PlayTime"));
        assertEquals(126.0, stats.get("DistanceTraveled"));
        assertEquals(List.of(2.0, 3.0, 4.0, 5.0), List.of(stats.get("PlayerKills"), stats.get("MobKills"),
                stats.get("FishCaught"), stats.get("AnimalsBred")));
    }

    @Test
    void quitSavesEveryCachedPlayer() throws Exception {
        start(AT_ONCE);
        // Bob's count reaches his file when Alice quits, though Bob stays online.
        run("join Alice", "join Bob", "join Carol", "Bob break DIRT", "quit Alice");
        assertEquals(1.0, stats("Bob").get("BlocksBroken"));

        run("Bob break DIRT", "Carol break DIRT");
        // Deleting the files shows that Carol's quit rewrites Bob's file as well as her own.
        Files.delete(playerFile("Bob"));
        Files.delete(playerFile("Carol"));
        run("quit Carol");
        assertEquals(2.0, stats("Bob").get("BlocksBroken"));
        assertEquals(1.0, stats("Carol").get("BlocksBroken"));
    }

    @Test
    void stopSavesEveryCachedPlayer() throws Exception {
        start(AT_ONCE);
        run("join Alice", "Alice break DIRT", "Alice stat MOB_KILLS 2");
        // Stopping without any quit must still write the counts.
        server.stop();
        assertEquals(1.0, stats("Alice").get("BlocksBroken"));
        assertEquals(2.0, stats("Alice").get("MobKills"));
    }

    @Test
    void thePeriodicTaskSavesAndRanksEveryUpdateTimer() throws Exception {
        start(EVERY_SECOND);
        // The heading is always the first line, so index 1 is the first row or the no-data
        // message.
        assertEquals("[Alice] §oNo player data to analyze",
                run("join Alice", "Alice break DIRT", "Alice /aps blocksbroken").get(1));
        Thread.sleep(1300);
        assertEquals("[Alice] §o1)§r §bAlice §d>> §b1", run("Alice /aps blocksbroken").get(1));
    }

    @Test
    void menuShowsRankAndTotalOfEachStatistic() throws Exception {
        start(null);
        // After the restart, 1802420 ticks / 20 = 90121 s = 1d + 3721 s = 1d 1h 2m 1s, and 150000
        // cm = 1500 m = 1km 500m.
        run("join Alice", "Alice stat PLAY_ONE_MINUTE 1802420", "Alice stat WALK_ONE_CM 150000");
        start(null);
        List<String> menu = run("join Alice", "Alice /aps");
        assertEquals("[Alice] opened §2[APStats] §rAlice's Statistics", menu.get(0));
        // The title line plus eleven slot lines.
        assertEquals(12, menu.size());
        assertEquals("[Alice] slot 0: CLOCK, §aPlay Time, §bPlayer Rank: 1 | §bTotal Play Time: 1d 1h 2m 1s",
                menu.get(1));
        assertEquals("[Alice] slot 1: COMPASS, §aDistance Traveled, §bPlayer Rank: 1"
                + " | §bTotal Distance Traveled: 1km 500m", menu.get(2));
    }

    @Test
    void leaderboardPrintsInAnyCaseOrSaysThereIsNoData() throws Exception {
        start(null);
        // On a fresh folder Alice has no saved file yet, so the board is empty; after the restart
        // it lists her with 0s, and the name matches in upper case too.
        assertEquals(List.of("[Alice] §6§l§nPlay Time Leaderboard", "[Alice] §oNo player data to analyze"),
                run("join Alice", "Alice /aps playtime"));
        start(null);
        assertEquals(List.of("[Alice] §6§l§nPlay Time Leaderboard", "[Alice] §o1)§r §bAlice §d>> §b0s"),
                run("join Alice", "Alice /aps PLAYTIME"));
    }

    @Test
    void leaderboardRanksHighestFirstKeepsTiesAndStopsAtTen() throws Exception {
        start(null);
        for (int i = 1; i <= 11; i++) {
            run("join P" + i);
        }
        // P5 has 2, P9 and P2 have 1 each, and the other eight have 0.
        run("P5 break DIRT", "P5 break DIRT", "P9 break DIRT", "P2 break DIRT");
        start(null);
        List<String> board = run("join P1", "P1 /aps blocksbroken");
        // The heading plus ten rows, though eleven players have files.
        assertEquals(11, board.size());
        assertEquals("[P1] §o1)§r §bP5 §d>> §b2", board.get(1));
        // The tied rows may come in either order, so the text from the first §b onward is sorted
        // before comparing.
        assertEquals(List.of("§bP2 §d>> §b1", "§bP9 §d>> §b1"), board.subList(2, 4).stream()
                .map(row -> row.substring(row.indexOf("§b"))).sorted().toList());
        // "[P1] §o10)§r" is 12 characters, the prefix of the tenth row.
        assertEquals("[P1] §o10)§r", board.get(10).substring(0, 12));
        // Reading every player file for the board must leave none of them open; toRealPath
        // resolves links in the temporary path so the prefix matches descriptor targets.
        try (var openFiles = Files.list(Path.of("/proc/self/fd"))) {
            String playerData = playerFile("P1").getParent().toRealPath().toString();
            assertEquals(0, openFiles.map(APStatsTest::target).filter(path -> path.startsWith(playerData)).count());
        }
    }

    @Test
    void unknownLeaderboardListsTheEnabledOnes() throws Exception {
        start(AT_ONCE);
        // An unknown name answers with one line naming the enabled statistics in this order.
        assertEquals(List.of("[Alice] §cOptional Leaderboards> §aPlayTime, DistanceTraveled, BlocksPlaced,"
                + " BlocksBroken, OreMined, LogsChopped, SeedsPlanted, FishCaught, AnimalsBred, PlayerKills, MobKills"),
                run("join Alice", "Alice /aps nope"));
    }

    @Test
    void twoArgumentsShowTheUsage() throws Exception {
        start(AT_ONCE);
        // With two arguments the command returns false, so PluginCommand sends the usage text
        // instead.
        assertEquals(List.of("[Alice] /aps [leaderboard]"), run("join Alice", "Alice /aps a b"));
    }

    @Test
    void clickingAStatCancelsClosesAndPrintsItsLeaderboard() throws Exception {
        start(AT_ONCE);
        run("join Alice", "Alice /aps");
        output.reset();
        // Slot 3 holds the Blocks Broken item, DIRT.
        InventoryClickEvent click = server.click("Alice", 3);
        assertTrue(click.isCancelled());
        assertEquals(List.of("[Alice] closed the inventory", "[Alice] §6§l§nBlocks Broken Leaderboard",
                "[Alice] §oNo player data to analyze"), output.toString(UTF_8).lines().toList());

        run("Alice /aps");
        output.reset();
        // A click on an empty slot is still cancelled but prints nothing.
        assertTrue(server.click("Alice", 20).isCancelled());
        assertEquals("", output.toString(UTF_8));
    }

    @Test
    void olderFilesMatchKeysIgnoringCaseAndMissingOnesAreZero() throws Exception {
        Files.createDirectories(playerFile("Bob").getParent());
        // Keys match whatever their case, the unknown "Legacy" key is ignored, and a missing
        // OreMined reads as 0; 7200 s shows as 2h 0m 0s.
        Files.writeString(playerFile("Bob"), "{\"playtime\": 7200, \"BLOCKSBROKEN\": 5, \"Legacy\": 3}");
        start(AT_ONCE);
        List<String> menu = run("join Bob", "Bob /aps");
        assertTrue(menu.contains("[Bob] slot 0: CLOCK, §aPlay Time, §bPlayer Rank: null | §bTotal Play Time: 2h 0m 0s"));
        assertTrue(menu.contains("[Bob] slot 3: DIRT, §aBlocks Broken, §bPlayer Rank: null | §bTotal Blocks Broken: 5"));
        assertTrue(menu.contains("[Bob] slot 4: DIAMOND_ORE, §aOre Mined, §bPlayer Rank: null | §bTotal Ore Mined: 0"));
    }

    @Test
    void switchedOffStatisticsLeaveTheMenuAndTheList() throws Exception {
        // Twelve lines: the title, ten slots, and the list line answering the now unknown
        // oremined.
        start(AT_ONCE + "  Toggles:\n    OreMined: false\n");
        List<String> lines = run("join Alice", "Alice /aps", "Alice /aps oremined");
        assertEquals(12, lines.size());
        assertFalse(lines.stream().anyMatch(line -> line.contains("Ore Mined") || line.contains("OreMined")));

        // With all eleven off, the menu is only its title and the list after "§a" is empty.
        start(AT_ONCE + "  Toggles: {PlayTime: false, DistanceTraveled: false, BlocksPlaced: false, BlocksBroken: false,"
                + " OreMined: false, LogsChopped: false, SeedsPlanted: false, FishCaught: false, AnimalsBred: false,"
                + " PlayerKills: false, MobKills: false}\n");
        assertEquals(List.of("[Alice] opened §2[APStats] §rAlice's Statistics", "[Alice] §cOptional Leaderboards> §a"),
                run("join Alice", "Alice /aps", "Alice /aps playtime"));
    }

    @Test
    void consoleCommandsAreIgnored() throws Exception {
        start(AT_ONCE);
        // Actions without a player name come from the console, which gets no reply to /aps.
        assertEquals(List.of(), run("/aps", "/aps playtime", "/aps a b"));
    }

    @Test
    void aFileThatIsNotJsonRestoresTheCacheFromItsBackup() throws Exception {
        start(AT_ONCE);
        run("join Alice", "join Carol", "join Erin", "Alice break DIRT");
        // Bob never joined; his unreadable file is met when Carol's quit saves, and the cache
        // keeps its three players and Alice's count.
        Files.writeString(playerFile("Bob"), "not json");
        assertTrue(run("quit Carol").contains("[APStats] §cCache restored from backup. Restart recommended!"));
        assertEquals(3, APStats.cachedUsers.size());
        assertEquals(1.0, APStats.cachedUsers.get(uuid("Alice")).getBlocksBroken());
    }
}
