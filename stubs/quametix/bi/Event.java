// Stand-in of the quametix engine's API: an action of a being, or an event that the engine reports
// (then the engine sets the sender).
package quametix.bi;

public record Event(EventKind kind, Object param, Object sender) {
    public Event(EventKind kind, Object param) {
        this(kind, param, null);
    }
}
