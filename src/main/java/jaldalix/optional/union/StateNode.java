/*
 * Node whose next() returns the following node, bounded to StateNode.
 */
package jaldalix.optional.union;

public interface StateNode<T extends StateNode> {

    T next();

}
