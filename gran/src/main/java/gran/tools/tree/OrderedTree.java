/*
 * Stores a rooted tree of arbitrary objects in three structures. contents lists every node in
 * insertion order, parents maps each non-root node to its parent, and children maps every node to
 * its ordered child list; the last two are keyed by the stored instance. Each public method first
 * maps its argument to the stored node through get, then works on these structures, which add,
 * remove and replaceWith keep in step. Returned lists are fresh copies, but node objects are
 * shared with the trees that getSubTree and remove return.
 */
package gran.tools.tree;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A tree that keeps every node's children in the order they were added. A node is found by its
 * equals, so any object equal to a stored node stands for it (nodes need not hash alike).
 */
public class OrderedTree extends AbstractTree {

    private Object root;
    /**
     * Every node, root first, in the order added. Because add only accepts a child whose parent is
     * already present, a parent always comes before its children here.
     */
    private ArrayList contents = new ArrayList();
    /**
     * Keyed by object identity, so lookups must use the stored instance that get returns, not
     * merely an equal object.
     */
    private IdentityHashMap parents = new IdentityHashMap();
    /**
     * Has an entry for every node, leaves included with an empty list, which is why containsKey
     * serves as the fast membership test in get.
     */
    private IdentityHashMap children = new IdentityHashMap();

    public OrderedTree(Object root) {
        this.root = root;
        contents.add(root);
        children.put(root, new ArrayList());
    }

    /** The stored node that equals node, or null. */
    public Object get(Object node) {
        if (node == null)
            return null;
        // Identity hit first. Otherwise a linear equals scan runs over all nodes, so lookups of
        // equal-but-distinct objects cost time proportional to the tree size.
        if (children.containsKey(node))
            return node;
        for (Iterator it = contents.iterator(); it.hasNext();) {
            Object n = it.next();
            if (n.equals(node))
                return n;
        }
        return null;
    }

    /** Adds child under parent; false when parent is not in the tree or child already is. */
    public boolean add(Object parent, Object child) {
        Object p = get(parent);
        // Duplicates by equals are refused anywhere in the tree, not just among siblings. This
        // keeps the equals-based list operations in remove and replaceWith unambiguous.
        if (p == null || get(child) != null)
            return false;
        contents.add(child);
        parents.put(child, p);
        children.put(child, new ArrayList());
        ((List) children.get(p)).add(child);
        return true;
    }

    public List getChildren(Object node) {
        Object n = get(node);
        // An unknown node yields an empty list rather than null, and the copy keeps callers from
        // changing the tree's own child list.
        return n == null ? new ArrayList() : new ArrayList((List) children.get(n));
    }

    /**
     * Depth-first preorder. For example, with root r, children a and b, and c under a,
     * getChildrenRecursive(r) gives [a, c, b].
     */
    public List getChildrenRecursive(Object node) {
        List all = new ArrayList();
        for (Iterator it = getChildren(node).iterator(); it.hasNext();) {
            Object child = it.next();
            all.add(child);
            all.addAll(getChildrenRecursive(child));
        }
        return all;
    }

    public Object getParent(Object node) {
        Object n = get(node);
        return n == null ? null : parents.get(n);
    }

    public boolean contains(Object node) {
        return get(node) != null;
    }

    public List getContents() {
        return new ArrayList(contents);
    }

    public boolean hasChildren(Object node) {
        return !getChildren(node).isEmpty();
    }

    public Object getRoot() {
        return root;
    }

    public List getLeaves() {
        List leaves = new ArrayList();
        for (Iterator it = contents.iterator(); it.hasNext();) {
            Object n = it.next();
            // Nodes with an empty child list, in insertion order. A tree holding only its root
            // returns that root as its single leaf.
            if (((List) children.get(n)).isEmpty())
                leaves.add(n);
        }
        return leaves;
    }

    /** Detaches node with its descendants and returns them as a tree of their own. */
    public Tree remove(Object node) {
        Object n = get(node);
        // The root cannot be removed, and an unknown node gives null.
        if (n == null || n == root)
            return null;
        // The subtree is taken before any unlinking, while parents and children still describe the
        // nodes.
        Tree sub = getSubTree(n);
        ((List) children.get(parents.get(n))).remove(n);
        for (Iterator it = sub.getContents().iterator(); it.hasNext();) {
            // Each node is looked up again to reach the stored instance, since the identity maps
            // need it as their key.
            Object d = get(it.next());
            contents.remove(d);
            parents.remove(d);
            children.remove(d);
        }
        return sub;
    }

    public int size() {
        return contents.size();
    }

    public boolean replaceWith(Object needReplacement, Object replacement) {
        Object n = get(needReplacement);
        if (n == null)
            return false;
        // Only the old node's slot changes, so the replacement keeps its position in contents and
        // among its siblings. Its children and parent are relinked to it in the following steps.
        contents.set(contents.indexOf(n), replacement);
        List kids = (List) children.remove(n);
        children.put(replacement, kids);
        for (Iterator it = kids.iterator(); it.hasNext();)
            parents.put(it.next(), replacement);
        Object p = parents.remove(n);
        if (p != null) {
            parents.put(replacement, p);
            List siblings = (List) children.get(p);
            siblings.set(siblings.indexOf(n), replacement);
        } else {
            // A node with no parent entry is the root, so replacing it moves the root to the
            // replacement.
            root = replacement;
        }
        return true;
    }

    /**
     * Attaches the subtree's root under newParent, then re-adds every other node under its parent
     * from the subtree. This relies on the subtree listing each parent before its children. Each
     * inner add result is ignored, so nodes already present here are skipped while true is still
     * returned.
     */
    public boolean addTree(Object newParent, Tree subTree) {
        if (subTree == null || !add(newParent, subTree.getRoot()))
            return false;
        for (Iterator it = subTree.getContents().iterator(); it.hasNext();) {
            Object n = it.next();
            if (n != subTree.getRoot())
                add(subTree.getParent(n), n);
        }
        return true;
    }

    public Tree getSubTree(Object nth) {
        Object n = get(nth);
        if (n == null)
            return null;
        // The new tree uses the same node objects, not copies. Preorder makes each parent present
        // before its child is added. For example, for a with child c, sub starts as a and then
        // gains c.
        OrderedTree sub = new OrderedTree(n);
        for (Iterator it = getChildrenRecursive(n).iterator(); it.hasNext();) {
            Object d = it.next();
            sub.add(parents.get(d), d);
        }
        return sub;
    }
}
