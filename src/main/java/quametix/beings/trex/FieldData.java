/*
 * Keeps one shared, static record of the playing field for every being of this kind: survey points
 * still to visit, points already visited, and growth points graded as golden, regular or exhausted
 * golden. reset empties all of it and lays out the survey grid again. Beings add what they find
 * and then read it back to choose their next move or to weigh the whole field. Every public method
 * is synchronized on the class, so calls from several beings do not interleave inside one list
 * operation.
 */
package quametix.beings.trex;

import java.util.ArrayList;

import quametix.bi.BeingInterface;
import quametix.bi.Constants;
import quametix.bi.Location;
import quametix.util.Util;

public class FieldData {
    /**
     * Current golden points, with no duplicates by equals; removeGolden moves an entry out to
     * exGolden.
     */
    private static ArrayList<Location> golden = new ArrayList<Location>();
    private static ArrayList<Location> regular = new ArrayList<Location>();
    private static ArrayList<Location> exGolden = new ArrayList<Location>();
    /**
     * Survey grid still to explore. Points leave only through removeTarget or reset.
     */
    private static ArrayList<Location> targets = new ArrayList<Location>();
    private static ArrayList<Location> visited = new ArrayList<Location>();

    /**
     * The counters count the distinct points added.
     */
    private static int goldenNum = 0;
    /**
     * Neither counter is lowered by removeGolden, so each counts every distinct point added since
     * the last reset.
     */
    private static int regularNum = 0;

    static {
        // Lays out the survey grid at class load, so getTarget has points before any reinit.
        reset();
    }

    /**
     * Forgets all that is known of the field and lays out the survey points again, for a new game.
     */
    public static synchronized void reset() {
        golden.clear();
        regular.clear();
        exGolden.clear();
        targets.clear();
        visited.clear();
        goldenNum = 0;
        regularNum = 0;
        // Puts a point on every third cell starting at 1. With width 10 and height 7 this gives x
        // = 1, 4, 7 and y = 1, 4, which makes six targets.
        for (int x = 1; x < Constants.getWidth(); x += 3)
            for (int y = 1; y < Constants.getHeight(); y += 3)
                targets.add(new Location(x, y));
    }

    public static synchronized void addVisited(Location point) {
        if (!visited.contains(point))
            visited.add(point);
    }

    public static synchronized boolean containsVisited(Location point) {
        return visited.contains(point);
    }

    public static synchronized Location getTarget() {
        // With the grid used up, any random cell of the field is returned instead.
        if (targets.size() == 0)
            return new Location(Util.rnd(Constants.getWidth()), Util
                    .rnd(Constants.getHeight()));

        if (targets.size() == 1)
            return targets.get(0);
        else
            for (int i = 0; i < 10; i++) {
                Location ln = targets.get(Util.rnd(targets.size()));
                if (!containsVisited(ln))
                    return ln;
            }
        return targets.get(Util.rnd(targets.size()));
    }

    public static synchronized Location getGolden() {
        if (golden.size() == 1)
            return golden.get(0);
        else if (golden.size() > 1)
            return golden.get(Util.rnd(golden.size()));
        else
            return null;

    }

    public static synchronized void addGolden(Location point) {
        if (!golden.contains(point)) {
            golden.add(point);
            goldenNum++;
        }
    }

    public static synchronized Location getGolden(int i) {
        if (i >= golden.size()) {
            return null;
        }
        return golden.get(i);
    }

    public static synchronized boolean containsGolden(Location point) {
        return golden.contains(point);
    }

    public static synchronized boolean containsExGolden(Location point) {
        return exGolden.contains(point);
    }

    public static synchronized int getGoldenNum() {
        return goldenNum;
    }

    /**
     * An exhausted golden point goes to exGolden and is marked visited. That keeps beings from
     * recording it as golden again and keeps route retries off it.
     */
    public static synchronized void removeGolden(Location point) {
        if (golden.contains(point)) {
            exGolden.add(point);
            golden.remove(point);
            addVisited(point);
        }
    }

    public static synchronized void removeTarget(Location point) {
        targets.remove(point);
    }

    public static synchronized void addRegular(Location point) {
        if (!regular.contains(point)) {
            regular.add(point);
            regularNum++;
        }
    }

    /**
     * Weights golden finds five times a regular one. For example, 3 golden and 5 regular give 3*5
     * + 5 = 20.
     */
    public static synchronized int getSourceNumber() {
        // Weights golden finds five times a regular one. For example, 3 golden and 5 regular give
        // 3*5 + 5 = 20.
        return goldenNum * 5 + regularNum;
    }

    public static synchronized int getGoodSourceNumber() {
        return 94;
    }

    public static synchronized boolean containsRegular(Location point) {
        return regular.contains(point);
    }

    public static synchronized Location findSaving(BeingInterface g,
                                                   Location current) {

        // Starts from 1000, so only points nearer than that can be chosen; null comes back when
        // none qualifies.
        float d = 1000;
        Location c = null;
        for (Location l : regular) {
            if (g.distance(l, current) < d) {
                d = g.distance(l, current);
                c = l;
            }
        }

        for (Location l : golden) {
            // Uses <= where the regular loop uses <, so a golden point wins a tie in distance
            // against the nearest regular one.
            if (g.distance(l, current) <= d) {
                d = g.distance(l, current);
                c = l;
            }
        }

        return c;
    }
}
