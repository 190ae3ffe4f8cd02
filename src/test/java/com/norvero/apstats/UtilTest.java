/*
 * Checks, directly and without a server, how play time and distance are turned into text and which
 * blocks count as ore or log.
 */
package com.norvero.apstats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvero.apstats.util.BlockUtil;
import com.norvero.apstats.util.ConversionUtil;

import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/**
 * The formats and block rules that the menu, the leaderboards and the block counts rest on.
 */
class UtilTest {

    @Test
    void playTimeShowsOnlyTheUnitsAboveEachThreshold() {
        List<Long> seconds = List.of(60L, 61L, 3600L, 3601L, 86400L, 90061L);
        List<String> expected = List.of("60s", "1m 1s", "60m 0s", "1h 0m 1s", "24h 0m 0s", "1d 1h 1m 1s");
        assertEquals(expected, seconds.stream().map(ConversionUtil::convertPlayTime).toList());
        // Adding 0.9 s changes nothing, so the double form drops the fraction instead of rounding
        // it.
        assertEquals(expected, seconds.stream().map(s -> ConversionUtil.convertPlayTime(s + 0.9)).toList());
    }

    @Test
    void distanceShowsKilometersAboveOneThousandMeters() {
        // Exactly 1000 m stays in meters; 1000.7 and 1001.7 are cut down to whole meters, not
        // rounded.
        assertEquals(List.of("1000m", "1km 1m"), List.of(ConversionUtil.convertDistanceTraveled(1000L),
                ConversionUtil.convertDistanceTraveled(1001L)));
        assertEquals(List.of("1000m", "1km 1m"), List.of(ConversionUtil.convertDistanceTraveled(1000.7),
                ConversionUtil.convertDistanceTraveled(1001.7)));
    }

    @Test
    void oreAndLogAreToldApartByName() {
        assertTrue(BlockUtil.isOre(Material.DIAMOND_ORE));
        assertFalse(BlockUtil.isLog(Material.DIAMOND_ORE));
        assertTrue(BlockUtil.isLog(Material.OAK_LOG));
        assertFalse(BlockUtil.isOre(Material.OAK_LOG));
        // DIRT counts as neither, so a break of it adds only to the block total.
        assertFalse(BlockUtil.isOre(Material.DIRT) || BlockUtil.isLog(Material.DIRT));
    }
}
