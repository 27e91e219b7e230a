/*
 * Joins DataFlow and FlowCollector into one type, adding no members.
 */
package unnamed;

public interface ScopeMarker extends DataFlow, FlowCollector {

}
