package quametix.beings.trex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import quametix.bi.Location;
import quametix.bi.UserGameInfo;
import quametix.world.World;

/** FieldData's rules; the tests touch apart lists of its shared state, or leave it reset. */
public class FieldDataTest {
    @Test
    public void sourcesAreWeightedAndTheNearestIsFound() {
        assertEquals(0, FieldData.getSourceNumber());
        assertNull(FieldData.getGolden());
        for (int x = 0; x < 3; x++)
            FieldData.addGolden(new Location(x, 0));
        FieldData.addGolden(new Location(0, 0));
        for (int x = 0; x < 5; x++)
            FieldData.addRegular(new Location(x, 8));
        assertEquals(3, FieldData.getGoldenNum());
        assertEquals(20, FieldData.getSourceNumber());
        assertTrue(FieldData.containsGolden(FieldData.getGolden()));

        World world = new World();
        assertEquals(new Location(4, 8), FieldData.findSaving(world, new Location(6, 8)));
        assertEquals(new Location(0, 0), FieldData.findSaving(world, new Location(0, 4)));
        assertNull(FieldData.findSaving(world, new Location(5000, 5000)));

        FieldData.removeGolden(new Location(0, 0));
        assertFalse(FieldData.containsGolden(new Location(0, 0)));
        assertTrue(FieldData.containsExGolden(new Location(0, 0)));
        assertTrue(FieldData.containsVisited(new Location(0, 0)));
    }

    @Test
    public void aNewGameForgetsTheFieldOfTheLastOne() {
        FieldData.addGolden(new Location(2, 2));
        FieldData.removeGolden(new Location(2, 2));
        FieldData.addRegular(new Location(3, 3));
        new T_REX_2().reinit(new UserGameInfo("melee", 10));
        assertFalse(FieldData.containsExGolden(new Location(2, 2)));
        assertFalse(FieldData.containsVisited(new Location(2, 2)));
        assertFalse(FieldData.containsRegular(new Location(3, 3)));
        assertEquals(0, FieldData.getSourceNumber());
    }

    @Test
    public void targetFallsBackToARandomCellOnceEverySurveyPointIsGone() {
        for (int x = 1; x < 10; x += 3)
            for (int y = 1; y < 10; y += 3)
                if (x != 7 || y != 7)
                    FieldData.removeTarget(new Location(x, y));
        assertEquals(new Location(7, 7), FieldData.getTarget());
        FieldData.removeTarget(new Location(7, 7));
        Location cell = FieldData.getTarget();
        assertTrue(cell.x() >= 0 && cell.x() < 10 && cell.y() >= 0 && cell.y() < 10);
    }
}
