/*
 * Drives one being turn by turn: makeTurn picks a handler from the atGolden, atSource and atTarget
 * flags and the current target. The handler then gives birth, attacks a being of another owner,
 * eats, or moves. While moving, the being checks its own cell and its neighbours for growth. It
 * records what it finds in the shared FieldData, and once its survey target is reached it removes
 * that target and draws a new one. processEvent handles birth by calling init, which sets the eat
 * amount and the starting state from the FieldData totals and the cell the being was born on. The
 * static counters and the owner handle are shared by all instances and are cleared by reinit.
 */
package quametix.beings.trex;

import quametix.bi.Being;
import quametix.bi.BeingInterface;
import quametix.bi.BeingParams;
import quametix.bi.Event;
import quametix.bi.EventKind;
import quametix.bi.Location;
import quametix.bi.PointInfo;
import quametix.bi.UserGameInfo;
import quametix.util.Util;

public class T_REX_2 implements Being {
    static final String boss = "Glunya";

    /**
     * Set by the first init from the being's own owner; maybeAttack skips every entity whose owner
     * is this same object.
     */
    static Object bossHandle = null;

    //начальные значения
    static final float M0 = 10;
    static final float S0 = 3;

    static final float E_born = 0.8f; //с каким запасом рождаемся
    static final float E_attack = 0.6f; //с каким запасом атакуем

    //текущие значения
    private float M; //как много берем при поедании
    private float S;

    /**
     * Buffer handed to getEntities and reassigned from its result; init creates it with length 1.
     */
    Integer[] others;
    Integer id;
    static int maxCount = Integer.MAX_VALUE;
    /**
     * Raised on BEING_BORN and lowered on BEING_DEAD. It is shared by all instances and checked
     * against maxCount before each birth.
     */
    static int currentCount = 0;

    Location target = null;
    boolean atTarget = false;
    boolean atSource = false;
    boolean atGolden = false;

    /**
     * A growth rate above 0.09 marks a golden cell. A new golden cell under the being makes it
     * settle and feed at once. A known one counts only when it is the current target. A new golden
     * neighbour is recorded before the being moves onto it.
     */
    public Event searchForGolden(BeingInterface g) {
        PointInfo pi = g.getPointInfo(this);
        if ((pi.getGrowthRate(this) > 0.09f)
                && (!FieldData.containsGolden(pi.getLocation()))
                && (!FieldData.containsExGolden(pi.getLocation()))) {
            FieldData.addGolden(pi.getLocation());
            atTarget = false;
            atSource = false;
            atGolden = true;
            target = null;
            return makeTurnAtGolden(g);
        } else if ((pi.getGrowthRate(this) > 0.09f)
                && (pi.getLocation().equals(target))) {
            atTarget = false;
            atSource = false;
            atGolden = true;
            target = null;
            return makeTurnAtGolden(g);
        }
        for (PointInfo neigh : g.getNeighbourInfo(this))
            if ((neigh.getGrowthRate(this) > 0.09f)
                    && (!FieldData.containsGolden(neigh.getLocation()))
                    && (!FieldData.containsExGolden(neigh.getLocation()))) {
                FieldData.addGolden(neigh.getLocation());
                atTarget = false;
                atSource = false;
                atGolden = true;
                target = null;
                return new Event(EventKind.ACTION_MOVE_TO, neigh.getLocation());
            }

        return null;
    }

    public Event searchForRegular(BeingInterface g) {
        PointInfo pi = g.getPointInfo(this);
        // The own cell counts at a rate of exactly 0.003, but a neighbour needs more than 0.003.
        if ((pi.getGrowthRate(this) >= 0.003f)
                && (!FieldData.containsRegular(pi.getLocation()))) {
            FieldData.addRegular(pi.getLocation());
            atTarget = false;
            atSource = true;
            target = null;
            return makeTurnAtSource(g);

        }
        for (PointInfo neigh : g.getNeighbourInfo(this))
            if ((neigh.getGrowthRate(this) > 0.003f)
                    && (!FieldData.containsRegular(neigh.getLocation()))) {
                FieldData.addRegular(neigh.getLocation());
                atTarget = false;
                atSource = true;
                target = null;
                return new Event(EventKind.ACTION_MOVE_TO, neigh.getLocation());
            }

        return null;
    }

    /**
     * Tries in order: birth, a golden cell nearby, an attack on the first eligible entity, and
     * otherwise eating M.
     */
    public Event makeTurnAtSource(BeingInterface g) {
        Event result = null;
        PointInfo pi = g.getPointInfo(this);
        float energy = g.getEnergy(this);
        result = maybeBorn(energy);
        if (result != null)
            return result;

        result = searchForGolden(g);
        if (result != null)
            return result;

        others = pi.getEntities(this, others);
        // Stops at the first null slot. Visited slots are cleared so the buffer keeps no ids
        // between turns.
        for (int i = 0; i < others.length; i++) {
            if (others[i] == null)
                break;
            if ((id != null) && (others[i].intValue() != id.intValue())) {
                result = maybeAttack(g, energy, others[i]);
                if (result != null)
                    return result;
            }
            others[i] = null; //чтобы не хранить где попало
        }
        if (result == null)
            result = new Event(EventKind.ACTION_EAT, M);

        return result;
    }

    /**
     * Same order as makeTurnAtSource but with no golden search, so a being on a golden cell never
     * leaves it by itself.
     */
    public Event makeTurnAtGolden(BeingInterface g) {
        Event result = null;
        PointInfo pi = g.getPointInfo(this);
        float energy = g.getEnergy(this);
        result = maybeBorn(energy);
        if (result != null)
            return result;

        others = pi.getEntities(this, others);
        for (int i = 0; i < others.length; i++) {

            if (others[i] == null)
                break;
            if ((id != null) && (others[i].intValue() != id.intValue())) {
                result = maybeAttack(g, energy, others[i]);
                if (result != null)
                    return result;
            }
            others[i] = null; //чтобы не хранить где попало
        }

        if (result == null)
            result = new Event(EventKind.ACTION_EAT, M);

        return result;
    }

    public Event makeTurnAtTarget(BeingInterface g) {
        Event result = null;
        PointInfo pi = g.getPointInfo(this);

        result = searchForGolden(g);
        if (result != null)
            return result;
        result = searchForRegular(g);
        if (result != null)
            return result;

        // Drops the reached grid point from the shared targets so that getTarget no longer hands
        // it out, then heads for a new one.
        FieldData.removeTarget(pi.getLocation());
        atTarget = false;
        target = FieldData.getTarget();
        return makeTurnToTarget(g);
    }

    public Event makeTurnToTarget(BeingInterface g) {
        Event result = null;
        Location newPoint = null;

        result = searchForGolden(g);
        if (result != null)
            return result;
        result = searchForRegular(g);
        if (result != null)
            return result;

        // When this step lands on the target, the next turn is handled by makeTurnAtTarget.
        newPoint = g.stepToward(this, target);

        if (newPoint.equals(target)) {
            atTarget = true;
        }

        // Up to ten times, swaps a step onto a visited cell for a step toward a random target.
        // After that the last step is taken anyway.
        for (int i = 0; i < 10; i++) {
            if (!FieldData.containsVisited(newPoint)) {
                result = new Event(EventKind.ACTION_MOVE_TO, newPoint);
                return result;
            }
            newPoint = g.stepToward(this, FieldData.getTarget());
        }

        result = new Event(EventKind.ACTION_MOVE_TO, newPoint);

        return result;
    }

    public synchronized Event makeTurn(BeingInterface g) {
        Event result = null;

        // On the first turn the start cell is recorded as golden and the being settles there.
        if (g.getTurnsCount() == 0) {
            FieldData.addGolden(g.getPointInfo(this).getLocation());
            atGolden = true;
        }

        if (target == null || atGolden)
            result = makeTurnAtGolden(g);
        else if (atSource)
            result = makeTurnAtSource(g);
        else if (atTarget)
            result = makeTurnAtTarget(g);
        else
            result = makeTurnToTarget(g);
        return result;
    }

    private Event maybeAttack(BeingInterface g, float energy, Integer id) {
        // Compares owners by reference. With M = 10 an attack needs energy above 10 * 0.6 = 6.
        if ((bossHandle != g.getOwner(this, id))
                && (energy > M * E_attack)) {
            return new Event(EventKind.ACTION_ATTACK, id);
        }

        return null;
    }

    private Event maybeBorn(float energy) {
        // With M = 10 birth needs energy above 0.8 * 10 = 8. The child's parameter carries this
        // being's id.
        if (currentCount < maxCount && energy > E_born * M) {
            BeingParams params = getParams();
            params.parameter = this.id;
            return new Event(EventKind.ACTION_BORN, params);
        }

        return null;
    }

    public synchronized void processEvent(BeingInterface g, Event event) {
        switch (event.kind()) {
            case BEING_BORN:
                currentCount++;
                init(g, g.getId(this), (BeingParams) event.param());
                break;
            case BEING_DEAD:
                // The cell of a dead being moves from golden to exhausted, so it is not recorded
                // as golden again.
                FieldData.removeGolden(g.getPointInfo(this).getLocation());
                currentCount--;
                break;
            case BEING_ATTACKED:
                g.log(this, "attacked by " + event.sender() + " of "
                        + g.getOwner(this, (Integer) event.sender())
                        + " damage: " + event.param());
                break;
            case BEING_ENERGY_GIVEN:
                g.log(this, "got " + event.param() + " energy from "
                        + event.sender());
                break;
            default:
                break;
        }
    }

    public String getName() {
        return "T-REX";
    }

    public void reinit(UserGameInfo gameinfo) {
        // These statics outlive a game, so they are reset for each new one, with the field data.
        currentCount = 0;
        bossHandle = null;
        FieldData.reset();

        Util.log("game " + gameinfo.kind + " maxTurns=" + gameinfo.maxTurns);
    }

    public BeingParams getParams() {
        return new BeingParams(M0, S0);
    }

    public String getOwnerName() {
        return boss;
    }

    /**
     * Runs once per being on BEING_BORN. It stores the id, copies M and S, and makes the first
     * being's owner the shared handle.
     */
    private void init(BeingInterface g, Integer id, BeingParams params) {
        this.id = id;
        M = params.M;
        S = params.S;
        others = new Integer[1];
        if (bossHandle == null)
            bossHandle = g.getOwner(this, id);

        // Once the weighted source total passes getGoodSourceNumber, beings are born with a larger
        // M and a smaller S. From M0 = 10 and S0 = 3 this gives 12 and 2.4. After 200 turns they
        // also start in source mode.
        if (FieldData.getSourceNumber() > FieldData.getGoodSourceNumber()) {
            M = Math.min(params.M * 1.2f, 1000);
            S = Math.max(params.S * 0.8f, 1);
            if (g.getTurnsCount() > 200) {
                atSource = true;
                return;
            }
        }

        // A birth cell is abandoned when its count is below M0 * M, which is 10 * 10 = 100 at the
        // start, and its growth rate is at most 5% of its total mass. It is then dropped from
        // golden and a survey target is assigned.
        if ((g.getPointInfo(this).getCount(this) < M0 * M)
                && (g.getPointInfo(this).getGrowthRate(this) <= 0.05
                * g.getPointInfo(this).totalMass(this))) {
            FieldData.removeGolden(g.getPointInfo(this).getLocation());
            target = FieldData.getTarget();
        } else if (FieldData.containsGolden(g.getPointInfo(this).getLocation()))
            atGolden = true;
    }
}
