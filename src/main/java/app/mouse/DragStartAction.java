package app.mouse;

/**
 * Posted 150 ms after a press on the air mouse's pad: a press still idle by then starts a drag
 * with the left button held, which the lift releases.
 */
public final class DragStartAction implements Runnable {
    public final AirMouseInputListener owner;

    public DragStartAction(AirMouseInputListener owner) {
        this.owner = owner;
    }

    /**
     * Only a press whose mode is still 0 when this runs turns into a drag; any other mode is left
     * alone.
     */
    @Override
    public final void run() {
        if (owner.mode == 0) {
            owner.mode = 2;
            owner.hidService.setLeftButton(true);
        }
    }
}
