// Stand-in of the quametix engine's API: the parameters of a new being.
package quametix.bi;

public class BeingParams {
    public float M, S;
    public Object parameter;

    public BeingParams(float M, float S) {
        this.M = M;
        this.S = S;
    }

    @Override
    public String toString() {
        return "M " + M + " S " + S + " parameter " + parameter;
    }
}
