package atg.core.util;

import java.util.Vector;

/**
 * A doubly linked list implementation of a queue. It has no limit to the number of elements but this
 * implementation does require that each element implements the LLElement interface.
 */
public class LinkedList {
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/LinkedList.java#2 $$Change: 768621 $";

    //---------------------------------------- Data Members
    /**
     * A dummy element to get things started.
     */
    protected LLElementImpl mHead;
    /**
     * A dummy element to keep things ending properly
     */
    protected LLElementImpl mTail;

    //---------------------------------------- Constructor
    /**
     * Creates a list with two nodes: one dummy for the head, the other for the tail. This is done to make the list logic
     * much easier.
     */
    public LinkedList() {
        // The head and tail are sentinels that never hold user elements, so every real element
        // always has non-null neighbours and inserts and removes need no end-of-list special
        // cases.
        mHead = new LLElementImpl();
        mTail = new LLElementImpl();
        mHead.setNextElement(mTail);
        mTail.setPreviousElement(mHead);
    }

    /**
     * Inserts an element at the front of the list
     */
    public synchronized LLElement insertFront(LLElement iElem) {
        LLElement next = mHead.nextElement();
        iElem.setNextElement(next);
        iElem.setPreviousElement(mHead);
        mHead.setNextElement(iElem);
        next.setPreviousElement(iElem);
        return iElem;
    }

    /**
     * Inserts an element at the back of the list
     */
    public synchronized LLElement insertBack(LLElement iElem) {
        LLElement prev = mTail.previousElement();
        iElem.setNextElement(mTail);
        iElem.setPreviousElement(prev);
        prev.setNextElement(iElem);
        mTail.setPreviousElement(iElem);
        return iElem;
    }

    /**
     * Inserts an element in a list right before the specified element.
     */
    public synchronized LLElement insertBefore(LLElement iBefore, LLElement iElem) {
        LLElement prev = iBefore.previousElement();
        iElem.setNextElement(iBefore);
        iElem.setPreviousElement(prev);
        prev.setNextElement(iElem);
        iBefore.setPreviousElement(iElem);
        return iElem;
    }

    /**
     * Moves and element from the current position in the list to the front of the list.
     */
    public synchronized void moveToFront(LLElement iTheElement) {
        // Removing first relinks the element's old neighbours. Removing a detached element does
        // nothing, so this also inserts an element that is not in the list.
        removeElement(iTheElement);
        insertFront(iTheElement);
    }

    /**
     * Removes an element from the list
     */
    public synchronized void removeElement(LLElement iTheElement) {
        // An element with a null link is treated as not in the list and is left alone. Because its
        // links are cleared afterwards, removing the same element twice is harmless.
        if (iTheElement.previousElement() != null && iTheElement.nextElement() != null) {
            iTheElement.previousElement().setNextElement(iTheElement.nextElement());
            iTheElement.nextElement().setPreviousElement(iTheElement.previousElement());
            iTheElement.setNextElement(null);
            iTheElement.setPreviousElement(null);
        }
    }

    /**
     * Moves an element from wherever it is to the back of the list.
     */
    public synchronized void moveToBack(LLElement iTheElement) {
        removeElement(iTheElement);
        insertBack(iTheElement);
    }

    /**
     * Returns the first number of elements from the list or all the elements if the numItems is less than 0
     */
    public synchronized Vector retrieveElements(int iNumElements) {
        Vector returnVect = null;
        LLElement currElement = mHead.nextElement();
        // A negative count returns every element. The walk also stops at a null link.
        if (iNumElements < 0) {
            returnVect = new Vector();
            while (currElement != mTail && currElement != null) {
                returnVect.addElement(currElement);
                currElement = currElement.nextElement();
            }
        } else {
            // A count of zero returns an empty Vector. A count larger than the list returns all
            // elements.
            returnVect = new Vector(iNumElements);
            long i = 0;
            while (currElement != mTail && i < iNumElements) {
                returnVect.addElement(currElement);
                currElement = currElement.nextElement();
                i++;
            }
        }
        return returnVect;
    }

    /**
     * Returns the last element in the list.
     */
    public synchronized LLElement getLastElement() {
        LLElement result = mTail.previousElement();
        // An empty list has the head sentinel before the tail, and this case reports null rather
        // than exposing the sentinel.
        if (result == mHead)
            return null;

        return result;
    }

    /**
     * Returns the first element in the list.
     */
    public synchronized LLElement getFirstElement() {
        LLElement result = mHead.nextElement();
        // An empty list has the tail sentinel after the head, and this case reports null rather
        // than exposing the sentinel.
        if (result == mTail)
            return null;
        return result;
    }

    /**
     * Returns true if the element is the last element in the list
     */
    public synchronized boolean isLastElement(LLElement pElem) {
        return mTail.previousElement() == pElem;
    }

    /**
     * Returns true if the element is the first element in the list
     */
    public synchronized boolean isFirstElement(LLElement pElem) {
        return mHead.nextElement() == pElem;
    }

    /**
     * Returns true if the list is empty
     */
    public synchronized boolean isEmpty() {
        return mHead.nextElement() == mTail;
    }

    /**
     * Clears the list
     */
    public synchronized void clear() {
        // New sentinels are created instead of unlinking each element. Former elements keep their
        // links to the discarded sentinels and are no longer reachable from the list.
        mHead = new LLElementImpl();
        mTail = new LLElementImpl();
        mHead.setNextElement(mTail);
        mTail.setPreviousElement(mHead);
    }
}
