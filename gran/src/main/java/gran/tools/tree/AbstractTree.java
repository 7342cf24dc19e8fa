package gran.tools.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * An abstract implementation of Tree interface and algorithms.
 */

public abstract class AbstractTree implements Tree {
	public Iterator iterator() {
		return getContents().iterator();
	}

	/**
	 * SLOW, ~ O(n**2)
	 */
	public List getCommonNodes(Object first, Object second) {
		List firstList = getAncestors(first);
		List secondList = getAncestors(second);
		// Keeps firstList order, so shared ancestors come root first.
		firstList.retainAll(secondList);
		return firstList;
	}

	/**
	 * SLOW, ~ O(n**2)
	 */
	public List getDiffNodes(Object first, Object second) {
		List firstList = getAncestors(first);
		List secondList = getAncestors(second);
		List commonList = new ArrayList(firstList);
		commonList.retainAll(secondList);
		firstList.addAll(secondList);
		firstList.removeAll(commonList);
		// Symmetric difference of the two ancestor lists: ancestors held by exactly one node.
		return firstList;
	}

	/**
	 * Is the first arg a child of the second (the parent)
	 */
	public boolean isChildOf(Object node, Object parentNode) {
		Object parent = getParent(node);
		if (parent != null && parent.equals(parentNode)) {
			return true;
		}
		return false;
	}

	/**
	 * Is the first arg a parent of the second (the child)
	 */
	public boolean isParentOf(Object node, Object childNode) {
		// Compares the child's actual parent with node, so a grandparent does not count.
		Object child = getParent(childNode);
		if (child != null && child.equals(node)) {
			return true;
		}
		return false;
	}

	/**
	 * add a collection of nodes to node
	 */
	public boolean addAll(Object node, List children) {
		for (Iterator e = children.iterator(); e.hasNext();)
			add(node, e.next());
		return true;
	}

	/**
	 * Get the siblings of <code>node</code>, i.e. the children of the parent.
	 */
	public List getSiblings(Object node) {
		Object parentNode = getParent(node);
		if (parentNode != null) {
			return getChildren(parentNode);
		}
		// Null, not an empty list, when node has no parent; the result includes node itself.
		return null;
	}

	/**
	 * Return list of node ancestors, root first.
	 */
	public List getAncestors(Object node) {
		Object parentNode = getParent(node);
		LinkedList ancestors = new LinkedList();
		while (parentNode != null) {
			ancestors.addFirst(parentNode);
			parentNode = getParent(parentNode);
		}
		return ancestors;
	}

	/**
	 * Returns list of node descendents, child first.
	 */
	public List getDescendents(Object node) {
		List childNodes = getChildren(node);
		if (childNodes == null || childNodes.isEmpty()) {
			// Null or empty is returned as is, so callers must handle null.
			return childNodes;
		} else {
			List grandChildren = new ArrayList();
			for (Iterator e = childNodes.iterator(); e.hasNext();) {
				List grandChildNodes = getDescendents(e.next());
				if (grandChildNodes != null)
					grandChildren.addAll(grandChildNodes);
			}
			// Adds all deeper levels after the children, into the list getChildren returned,
			// which may change the tree's own storage.
			childNodes.addAll(grandChildren);
			return childNodes;
		}
	}

	public void moveTree(Object child, Object newParent) {
		// The subtree is detached first, so newParent must not lie inside it.
		Tree subTree = remove(child);
		addTree(newParent, subTree);
	}

}
