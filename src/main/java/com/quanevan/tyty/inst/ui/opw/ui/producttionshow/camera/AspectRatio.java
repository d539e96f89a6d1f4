package com.quanevan.tyty.inst.ui.opw.ui.producttionshow.camera;

/**
 * The aspect ratio of camera sizes, kept in lowest terms and the same whichever side comes first
 * (9:16 matches 1280x720).
 */
public class AspectRatio {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        int a = Math.max(x, y);
        int b = Math.min(x, y);
        int gcd = gcd(a, b);
        return gcd == 0 ? new AspectRatio(a, b) : new AspectRatio(a / gcd, b / gcd);
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        return a;
    }

    public boolean matches(Size size) {
        return equals(of(size.first(), size.second()));
    }

    /**
     * The long side over the short side.
     */
    public float value() {
        return y == 0 ? 0 : (float) x / y;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AspectRatio)) return false;
        AspectRatio r = (AspectRatio) o;
        return x == r.x && y == r.y;
    }

    @Override
    public int hashCode() {
        return x * 31 + y;
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }
}
