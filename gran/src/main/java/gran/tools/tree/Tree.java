package gran.tools.tree;

import java.util.Iterator;
import java.util.List;

/**
 * Interface for a tree of arbitrary node objects.
 */

public interface Tree {

	/**
	 * The default add() method; addAll() is based on it.
	 */
	boolean add(Object parent, Object child);

	/**
	 * Declared to throw, though the AbstractTree version never does and always returns true.
	 */
	boolean addAll(Object node, List subTrees) throws Exception;

	Object get(Object node);

	List getChildren(Object node);

	List getChildrenRecursive(Object node);

	List getDescendents(Object node);

	List getAncestors(Object node);

	List getSiblings(Object node);

	Object getParent(Object node);

	boolean contains(Object node);

	List getContents();

	boolean hasChildren(Object node);

	/**
	 * The parent comes first in isParentOf and the child first in isChildOf; mixing up the order
	 * inverts the result.
	 */
	boolean isParentOf(Object maybeParent, Object maybeChild);

	boolean isChildOf(Object maybeChild, Object maybeParent);

	Object getRoot();

	List getLeaves();

	/*
	 * Detaches the subtree rooted at node and returns it; together with
	 * addTree() this makes up moveTree().
	 */
	Tree remove(Object node);

	int size();

	boolean replaceWith(Object needReplacement, Object replacement);

	List getCommonNodes(Object firstNode, Object secondNode);

	List getDiffNodes(Object firstNode, Object secondNode);

	/**
	 * Attaches a whole detached subtree under newParent; moveTree pairs it with remove.
	 */
	public boolean addTree(Object newParent, Tree subTree);
	
	/**
	 * Moves child and its descendants under newParent by removing then re-adding.
	 */
	public void moveTree(Object child, Object newParent);

	Tree getSubTree(Object nth);

	Iterator iterator();
}
