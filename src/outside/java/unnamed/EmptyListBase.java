/*
 * An abstract base that adds no members to CollectionsUtil.
 */
package unnamed;

public abstract class EmptyListBase extends CollectionsUtil {
}
