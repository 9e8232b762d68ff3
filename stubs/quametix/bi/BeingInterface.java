// Stand-in of the quametix engine's API: what the engine hands a being on each call.
package quametix.bi;

import java.util.List;

public interface BeingInterface {
    PointInfo getPointInfo(Being being);

    List<PointInfo> getNeighbourInfo(Being being);

    float getEnergy(Being being);

    Integer getId(Being being);

    /** The owner handle of being id. */
    Object getOwner(Being being, Integer id);

    int getTurnsCount();

    Location stepToward(Being being, Location to);

    float distance(Location a, Location b);

    void log(Being being, String text);
}
