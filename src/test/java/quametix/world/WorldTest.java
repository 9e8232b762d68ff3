package quametix.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import quametix.bi.Location;

/** The being's jobs, played by the stand-in world with each player loaded by class name. */
public class WorldTest {
    static final String TREX = "quametix.beings.trex.T_REX_2";

    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final PrintStream console = System.out;
    final World world = new World();

    @Before
    public void captureOutput() {
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreOutput() {
        System.setOut(console);
    }

    void golden(int x, int y) {
        world.field[x][y].rate = 0.1f;
        world.field[x][y].food = 200;
    }

    /** Asks the FieldData of the body's player about a point. */
    static Object fieldData(World.Body body, String method, Location point) throws Exception {
        return body.being.getClass().getClassLoader().loadClass("quametix.beings.trex.FieldData")
                .getMethod(method, Location.class).invoke(null, point);
    }

    @Test
    public void playsAGameNamingEachPlayer() throws Exception {
        World.main(new String[] {"3", TREX, TREX});
        for (int player = 1; player <= 2; player++) {
            assertTrue(out.toString().contains("Glunya#" + player + " T-REX M 10.0 S 3.0"));
            assertTrue(out.toString().contains("\n0 " + player + " Glunya#" + player + " ("));
            assertTrue(out.toString().contains("Glunya#" + player + ": "));
        }
        assertEquals(2, out.toString().split("game melee maxTurns=3", -1).length - 1);
    }

    @Test
    public void splitsOnARichGoldenCellWhereTheChildStaysAndEats() throws Exception {
        golden(2, 2);
        world.join(TREX, 2, 2, 18, 10);
        world.turn();
        world.turn();
        assertTrue(out.toString().contains("0 1 Glunya#1 (2,2) ACTION_BORN M 10.0 S 3.0 parameter 1"));
        assertTrue(out.toString().contains("2: got 9.0 energy from 1"));
        assertTrue(out.toString().contains("1 2 Glunya#1 (2,2) ACTION_EAT 10.0"));
        assertEquals(8 + 10 - 1, world.bodies.get(1).energy, 0);
    }

    @Test
    public void newbornTakesTheBoostedMOnceMoreThan94WeightedSourcesAreKnown() throws Exception {
        golden(2, 2);
        World.Body parent = world.join(TREX, 2, 2, 18, 10);
        for (int x = 0; x < 19; x++)
            fieldData(parent, "addGolden", new Location(x % 10, 5 + x / 10));
        world.turn();
        world.turn();
        assertTrue(out.toString().contains("1 2 Glunya#1 (2,2) ACTION_EAT 12.0"));
    }

    @Test
    public void childBornOnAPoorCellWalksOffOneStep() throws Exception {
        world.join(TREX, 5, 5, 18, 10);
        world.turn();
        world.turn();
        World.Body child = world.bodies.get(1);
        Location at = child.cell.location;
        assertEquals(1, Math.max(Math.abs(at.x() - 5), Math.abs(at.y() - 5)));
        assertEquals(true, fieldData(child, "containsExGolden", new Location(5, 5)));
    }

    @Test
    public void explorerMovesOntoAGoldenCellNextDoorAndEats() throws Exception {
        golden(6, 5);
        world.join(TREX, 5, 5, 18, 10);
        world.turn();
        world.turn();
        world.turn();
        assertTrue(out.toString().contains("1 2 Glunya#1 (5,5) ACTION_MOVE_TO (6,5)"));
        assertTrue(out.toString().contains("2 2 Glunya#1 (6,5) ACTION_EAT 10.0"));
    }

    @Test
    public void attacksAnotherOwnersBeingWhichDies() throws Exception {
        world.join(TREX, 3, 3, 7, 10);
        World.Body victim = world.join(TREX, 3, 3, 2, 10);
        world.turn();
        assertTrue(out.toString().contains("0 1 Glunya#1 (3,3) ACTION_ATTACK 2"));
        assertTrue(out.toString().contains("2: attacked by 1 of Glunya#1 damage: 3.5"));
        assertFalse(world.bodies.contains(victim));
        assertEquals(true, fieldData(victim, "containsExGolden", new Location(3, 3)));
        assertEquals(true, fieldData(victim, "containsVisited", new Location(3, 3)));
    }

    @Test
    public void settlesOnAKnownGoldenCellThatIsItsTarget() throws Exception {
        golden(4, 4);
        World.Body parent = world.join(TREX, 3, 3, 18, 10);
        // The player knows (4,4) as golden and regular, and it is the only survey point left.
        for (int x = 1; x < 10; x += 3)
            for (int y = 1; y < 10; y += 3)
                if (x != 4 || y != 4)
                    fieldData(parent, "removeTarget", new Location(x, y));
        fieldData(parent, "addGolden", new Location(4, 4));
        fieldData(parent, "addRegular", new Location(4, 4));
        world.turn();
        world.turn();
        world.turn();
        assertTrue(out.toString().contains("1 2 Glunya#1 (3,3) ACTION_MOVE_TO (4,4)"));
        assertTrue(out.toString().contains("2 2 Glunya#1 (4,4) ACTION_EAT 10.0"));
    }
}
