/*
 * Keeps labelled nodes in a tree. Siblings form a doubly linked list through prev and next, and
 * each node has at most one child and one parent pointer. The structural methods rewire these
 * links: removal either joins or cuts the sibling list, and addChild and appendCopy attach nodes.
 * The merge methods then link each child to the children of neighbouring nodes, so every level
 * reads as one list in the same order as the level above. appendCopy copies the ancestor chain
 * first, so a copy lands beside its original at the top level and under a copied parent below it.
 */
package spantree;

import android.text.SpannableStringBuilder;

public class SpanNode
{
  public int end;
  public int flags;
  public String label;
  public int level;
  public SpanNode next;
  public SpanNode parent;
  public SpanNode prev;
  public int priority;
  public int start;
  public CharSequence text;
  public SpanNode child;
  
  public SpanNode(String label)
  {
    this.label = label;
    this.priority = 1;
    this.level = 0;
  }
  
  /**
   * Copies label, priority, flags, level and text, but not the links or the start and end range.
   * Text goes into a new SpannableStringBuilder, so edits to the copy's text don't reach the
   * original.
   */
  public SpanNode(SpanNode node)
  {
    this.label = node.label;
    this.priority = node.priority;
    this.flags = node.flags;
    if (node.text != null) {
      this.text = new SpannableStringBuilder(node.text);
    }
    this.level = node.level;
  }
  
  /**
   * Unlinks this node and joins its neighbours, so A<->B<->C becomes A<->C when B is removed. The
   * child is unlinked the same way first, and the parent and child pointers stay set.
   */
  public final void removeNode()
  {
    if (this.child != null) {
      this.child.removeNode();
    }
    SpanNode oldPrev = this.prev;
    if (oldPrev != null) {
      oldPrev.next = this.next;
    }
    if (this.next != null) {
      this.next.prev = oldPrev;
    }
    this.next = null;
    this.prev = null;
  }
  
  /**
   * Cuts the sibling list at this node without joining the neighbours, so removing B from
   * A<->B<->C leaves A and C in separate lists. The child level is cut the same way.
   */
  public final void removeSubtree()
  {
    if (this.child != null) {
      this.child.removeSubtree();
    }
    if (this.prev != null) {
      this.prev.next = null;
    }
    this.prev = null;
    if (this.next != null) {
      this.next.prev = null;
    }
    this.next = null;
  }
  
  /**
   * Makes child the only child, clearing the old child's parent link and the child link of the new
   * child's previous parent. It then merges, so the new child joins the neighbouring children's
   * list.
   */
  public void addChild(SpanNode child)
  {
    if (this.child != null) {
      this.child.parent = null;
    }
    this.child = child;
    if (child.parent != null) {
      child.parent.child = null;
    }
    child.parent = this;
    mergeWithNext();
    mergeWithPrevious();
  }
  
  public SpanNode appendCopy()
  {
    SpanNode parentCopy = null;
    if (this.parent != null) {
      parentCopy = this.parent.appendCopy();
    }
    SpanNode copy = new SpanNode(this);
    // With no parent copy, the copy goes right after this node, so A<->B becomes A<->A'<->B.
    if (parentCopy == null)
    {
      copy.next = this.next;
      if (this.next != null) {
        this.next.prev = copy;
      }
      copy.prev = this;
      this.next = copy;
    }
    else
    {
      parentCopy.addChild(copy);
    }
    return copy;
  }
  
  public void detachFromParent()
  {
    // Only a node with a parent is cut out of its list and has the parent's child link cleared. A
    // root only has its parent set to null.
    if (this.parent != null)
    {
      removeSubtree();
      this.parent.child = null;
    }
    this.parent = null;
  }
  
  /**
   * Splices siblings in right after this node and cuts siblings from its own former neighbours. It
   * repeats this on the children so lower levels line up. A null argument only drops this node's
   * next link and leaves the old next's prev pointing here. Returns the argument.
   */
  public SpanNode insertSibling(SpanNode siblings)
  {
    if (siblings == null)
    {
      this.next = null;
    }
    else
    {
      if (siblings.next != null) {
        siblings.next.prev = null;
      }
      siblings.next = this.next;
      if (this.next != null) {
        this.next.prev = siblings;
      }
      if (siblings.prev != null) {
        siblings.prev.next = null;
      }
      siblings.prev = this;
      this.next = siblings;
      if (this.child != null) {
        this.child.insertSibling(siblings.child);
      }
    }
    return siblings;
  }
  
  // Links this node's child to the first child of the next sibling, down the whole tree.
  public void mergeWithNext()
  {
    if ((this.child != null) && (this.next != null))
    {
      // Clearing the old link first keeps a node in the list from pointing back at a node that no
      // longer points to it.
      if (this.child.next != null) {
        this.child.next.prev = null;
      }
      this.child.next = this.next.child;
      if (this.next.child != null)
      {
        if (this.next.child.prev != null) {
          this.next.child.prev.next = null;
        }
        this.next.child.prev = this.child;
      }
      this.child.mergeWithNext();
    }
  }
  
  // Links this node's child to the child of the previous sibling, down the whole tree.
  public void mergeWithPrevious()
  {
    if ((this.child != null) && (this.prev != null))
    {
      if (this.child.prev != null) {
        this.child.prev.next = null;
      }
      this.child.prev = this.prev.child;
      if (this.prev.child != null)
      {
        if (this.prev.child.next != null) {
          this.prev.child.next.prev = null;
        }
        this.prev.child.next = this.child;
      }
      this.child.mergeWithPrevious();
    }
  }
  
  public void remove()
  {
    // A root is unlinked with its neighbours joined; a node with a parent is cut out instead,
    // which splits its list.
    if (this.parent == null)
    {
      removeNode();
      return;
    }
    removeSubtree();
  }
  
  @Override
  public String toString()
  {
    return this.label;
  }
}
