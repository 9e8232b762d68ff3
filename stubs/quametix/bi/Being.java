// Stand-in of the quametix engine's API: the being that a player writes and the engine loads.
package quametix.bi;

public interface Being {
    Event makeTurn(BeingInterface g);

    void processEvent(BeingInterface g, Event event);

    String getName();

    void reinit(UserGameInfo gameinfo);

    BeingParams getParams();

    String getOwnerName();
}
