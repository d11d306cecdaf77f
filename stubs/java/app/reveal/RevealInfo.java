package app.reveal;

/**
 * Stand-in for a merged library's reveal state, as the reveal classes use it: a circle's centre
 * and radius.
 */
public final class RevealInfo {
    public float centerX;
    public float centerY;
    public float radius;

    public RevealInfo() {
    }

    public RevealInfo(RevealInfo other) {
        this.centerX = other.centerX;
        this.centerY = other.centerY;
        this.radius = other.radius;
    }
}
