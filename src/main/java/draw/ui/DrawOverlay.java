package draw.ui;

/**
 * A panel opened over the pager, such as the report page.
 */
public interface DrawOverlay {

    /**
     * Called on the back key; returns true when the overlay closed itself.
     */
    boolean consumeBackPress();
}
