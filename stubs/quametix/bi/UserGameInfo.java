// Stand-in of the quametix engine's API: what a player is told of a new game.
package quametix.bi;

public class UserGameInfo {
    public final String kind;
    public final int maxTurns;

    public UserGameInfo(String kind, int maxTurns) {
        this.kind = kind;
        this.maxTurns = maxTurns;
    }
}
