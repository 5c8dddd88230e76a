package draw.ui;

/**
 * Item of an ad page in the pager. No ad SDK exists, so none is ever added.
 */
public class DrawAdItem {
}
