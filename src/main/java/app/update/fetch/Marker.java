/*
 * Empty interface with no members; implementing it adds no behaviour.
 */
package app.update.fetch;

public interface Marker {
}
