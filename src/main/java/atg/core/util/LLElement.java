/*
 * Declares the links a doubly linked list element exposes: reading and setting its next and
 * previous neighbours.
 */
package atg.core.util;

/**
 * An element of a LinkedList: it knows its neighbours.
 */
public interface LLElement {

  public LLElement nextElement();

  public LLElement previousElement();

  public void setNextElement(LLElement pNext);

  public void setPreviousElement(LLElement pPrevious);
}
