// Stand-in of the quametix engine's API: the size of the field.
package quametix.bi;

public class Constants {
    public static int getWidth() {
        return 10;
    }

    public static int getHeight() {
        return 10;
    }
}
