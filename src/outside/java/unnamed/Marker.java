/*
 * Declares no members of its own and only adds the wo0 supertype.
 */
package unnamed;

public interface Marker extends wo0 {
}
