/*
 * Tests OrderedTree queries and moves on a small fixed tree built by tree(). Each test builds its
 * own copy, so moves in one test do not reach the other.
 */
package gran.tools.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class TreeTest {

    /**
     * r has children a and b; a → a1 → a11; b → b1.
     */
    static OrderedTree tree() {
        OrderedTree t = new OrderedTree("r");
        t.add("r", "a");
        t.add("r", "b");
        t.add("a", "a1");
        t.add("a1", "a11");
        t.add("b", "b1");
        return t;
    }

    @Test
    public void ancestorsDescendantsAndRelations() {
        OrderedTree t = tree();
        // Ancestors run from the root down, without the node itself; the descendants come in the
        // order the nodes were added.
        assertEquals(Arrays.asList(new String[] { "r", "a", "a1" }), t.getAncestors("a11"));
        assertEquals(Arrays.asList(new String[] { "a", "b", "a1", "a11", "b1" }), t.getDescendents("r"));
        assertEquals(Arrays.asList(new String[] { "a", "b" }), t.getChildren("r"));
        // Ancestors of a11 are r, a, a1 and of a1 are r, a, so r and a are shared; the diff of a11
        // and b1 is a, a1 from one side and b from the other.
        assertEquals(Arrays.asList(new String[] { "r", "a" }), t.getCommonNodes("a11", "a1"));
        assertEquals(Arrays.asList(new String[] { "a", "a1", "b" }), t.getDiffNodes("a11", "b1"));
        assertTrue(t.isChildOf("a1", "a"));
        assertTrue(t.isParentOf("a", "a1"));
        // isParentOf is for direct parents only; r is a1's grandparent.
        assertFalse(t.isParentOf("r", "a1"));
        assertNull(t.getSiblings("r"));
        // The root has no siblings and gets null; a node's siblings include the node itself.
        assertEquals(Arrays.asList(new String[] { "a", "b" }), t.getSiblings("b"));
        // Adding under a parent that is not in the tree returns false.
        assertFalse(t.add("x", "y"));
    }

    @Test
    public void moveTreeTakesTheSubtreeAlong() {
        OrderedTree t = tree();
        // a1 moves under b and keeps a11 below it; a, now childless, becomes a leaf, and the size
        // still counts all 6 nodes.
        t.moveTree("a1", "b");
        assertEquals("b", t.getParent("a1"));
        assertEquals("a1", t.getParent("a11"));
        assertEquals(Arrays.asList(new String[] { "a", "b1", "a11" }), t.getLeaves());
        assertEquals(6, t.size());
        // replaceWith renames b to c in place, so a11's ancestors become r, c, a1.
        assertTrue(t.replaceWith("b", "c"));
        assertEquals(Arrays.asList(new String[] { "r", "c", "a1" }), t.getAncestors("a11"));
    }
}
