// Stand-in of the quametix engine's API: the kinds of actions and events.
package quametix.bi;

public enum EventKind {
    ACTION_MOVE_TO, ACTION_EAT, ACTION_ATTACK, ACTION_BORN,
    BEING_BORN, BEING_DEAD, BEING_ATTACKED, BEING_ENERGY_GIVEN
}
