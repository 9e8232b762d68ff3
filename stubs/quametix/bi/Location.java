// Stand-in of the quametix engine's API: a cell of the field, equal by value.
package quametix.bi;

public record Location(int x, int y) {
    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
