/*
 * Writes a Stack as type code 11 and an int size, then each element from bottom to top through
 * Flatten.flatten. Reading pushes the elements back in the order read, so the bottom element
 * returns to index 0 and the top stays on top. toString and equals walk the elements in the same
 * index order and defer each one to Flatten.
 */
package atg.core.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Stack;

/**
 * <code>FlattenStack</code> is an implementation of the
 * <code>FlattenObject</code> interface for Stacks.
 *
 */
class FlattenStack implements FlattenObject {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/core/io/FlattenStack.java#2 $$Change: 768621 $";

    /**
     * This method flattens Stacks.
     * @param pVal the Object value, cast as a Stack.
     * @param pOut the output stream.
     */
    public void flatten(Object pVal, DataOutput pOut) throws IOException,
                                                          CannotFlattenException {
        pOut.write(11); // type code for Stacks

        Stack val = (Stack) pVal;
        // The size is captured once, so the stack must not change while it is being written.
        int size = val.size();

        pOut.writeInt(size);

        for (int i = 0; i < size; i++) {
            // elementAt(0) is the bottom of the stack, so elements are written from the bottom up
            // without popping, and the stack is left unchanged.
            Flatten.flatten(val.elementAt(i), pOut);
        }
    }

    //-------------------------------------
    /**
     * This method unflattens Stacks.
     * @param pIn the input stream.
     */
    public Object unflatten(DataInput pIn) throws IOException,
                                                  CannotUnflattenException {
        int size = pIn.readInt();
        Stack val = new Stack();

        for (int i = 0; i < size; i++) {
            // Pushing in read order rebuilds the original order: written [a, b, c] with c on top
            // is read back with c on top. A zero or negative count gives an empty stack.
            val.push(Flatten.unflatten(pIn));
        }

        return val;
    }

    //-------------------------------------
    /**
     * This method converts a Stack to a string.
     * @param pVal the Stack cast as an Object.
     */
    public String toString(Object pVal) {
        Stack val = (Stack) pVal;
        int size = val.size();
        StringBuffer buf = new StringBuffer("Stack[");

        for (int i = 0; i < size; i++) {
            buf.append(Flatten.toString(val.elementAt(i)));

            // Elements are separated by single spaces, bottom first, so a stack of a then b prints
            // as Stack[a b].
            if (i < (size - 1)) {
                buf.append(" ");
            }
        }

        buf.append("]");

        return buf.toString();
    }

    //-------------------------------------
    /**
     * This method compares two stacks.
     * @param pVal1 the first stack cast as an Object.
     * @param pVal2 the second stack cast as an Object.
     */
    public boolean equals(Object pVal1, Object pVal2) {
        Stack v1 = (Stack) pVal1;
        Stack v2 = (Stack) pVal2;

        if (v1.size() != v2.size()) {
            return false;
        }

        // Compares position by position from the bottom, so two stacks holding the same elements
        // in a different order are unequal.
        for (int i = 0; i < v1.size(); i++) {
            if (!Flatten.equals(v1.elementAt(i), v2.elementAt(i))) {
                return false;
            }
        }

        return true;
    }
}
