// Stand-in of the quametix engine's API: what a being may learn of a cell.
package quametix.bi;

public interface PointInfo {
    Location getLocation();

    float getGrowthRate(Being being);

    /** The food at the point. */
    float getCount(Being being);

    /** The food plus the energy of the beings at the point. */
    float totalMass(Being being);

    /**
     * The ids of the beings at the point, written into ids when they fit, with null after the
     * last where there is room, else into a new array.
     */
    Integer[] getEntities(Being being, Integer[] ids);
}
