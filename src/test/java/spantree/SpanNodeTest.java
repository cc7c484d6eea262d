/*
 * Checks the links SpanNode keeps: next and prev between siblings, parent and child, and a row
 * linking the children of adjacent siblings, so a1.next is b1 even though they have different
 * parents. appendCopy, remove and detachFromParent must keep all of these links consistent.
 */
package spantree;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpanNodeTest {

  @Test
  public void siblingAndChildLinksFollowAddCopyAndRemove() {
    SpanNode a = new SpanNode("a");
    SpanNode b = new SpanNode("b");
    a.insertSibling(b);
    SpanNode a1 = new SpanNode("a1");
    SpanNode b1 = new SpanNode("b1");
    b.addChild(b1);
    a.addChild(a1);
    // b1 was added before a1, yet a1 comes first in the row, so the row follows the order of the
    // parents rather than the order of insertion.
    assertSame(b1, a1.next);
    assertSame(a1, b1.prev);

    // The copy is attached under a.next, which is b, and keeps the same label instance.
    SpanNode copy = a1.appendCopy();
    assertSame(a.next, copy.parent);
    assertSame("a1", copy.label);

    // After b is removed, a.next and the copy's parent still point to the same node, and b's own
    // sibling links are cleared.
    b.remove();
    assertSame(copy.parent, a.next);
    assertNull(b.next);
    assertNull(b.prev);
  }

  @Test
  public void detachCutsTheChildOutOfItsParentAndRow() {
    SpanNode a = new SpanNode("a");
    // insertSibling returns the node it inserted.
    SpanNode b = a.insertSibling(new SpanNode("b"));
    SpanNode a1 = new SpanNode("a1");
    SpanNode b1 = new SpanNode("b1");
    a.addChild(a1);
    b.addChild(b1);
    assertSame(b1, a1.next);

    // Detaching clears a.child and a1's parent and row link, and clears b1's prev, while b1 stays
    // under b.
    a1.detachFromParent();
    assertNull(a.child);
    assertNull(a1.parent);
    assertNull(a1.next);
    assertNull(b1.prev);
    assertSame(b, b1.parent);
  }
}
