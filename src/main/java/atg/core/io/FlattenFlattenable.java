/*
 * Serializes any object that implements Flattenable. It writes type code 100, then the object's
 * class name, then whatever the object's own flatten writes. Reading reverses this: it loads the
 * named class, builds an instance with the no-argument constructor and lets that instance read its
 * own state. The class name is the only thing that tells the reader what to build, so an object's
 * flatten and unflatten must agree byte for byte.
 */
package atg.core.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * <code>FlattenFlattenable</code> is an implementation of the
 * <code>FlattenObject</code> interface for <code>Flattenable</code>s.
 *
 */
class FlattenFlattenable implements FlattenObject {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/core/io/FlattenFlattenable.java#2 $$Change: 768621 $";

    /**
     * This method flattens Flattenables.
     * @param pVal the Object value, cast as a Flattenable.
     * @param pOut the output stream.
     */
    public void flatten(Object pVal, DataOutput pOut) throws IOException,
                                                          CannotFlattenException {
        pOut.write(100); // type code for Flattenables
        // The runtime class name is written, not the declared type, so a subclass is rebuilt as
        // that subclass.
        pOut.writeUTF(pVal.getClass().getName());
        ((Flattenable) pVal).flatten(pOut);
    }

    //-------------------------------------
    /**
     * This method unflattens Flattenables.
     * @param pIn the input stream.
     */
    public Object unflatten(DataInput pIn) throws IOException,
                                                  CannotUnflattenException {
        Object obj;
        // Reads back the class name written by writeUTF in flatten; the payload that follows
        // belongs to the object's own unflatten.
        String classname = Flatten.readUTF(pIn);

        try {
            // Passing false loads the class without running its static initializers. Only the
            // class loader of this class is searched, so classes it cannot see end in
            // ClassNotFoundException.
            Class cls = Class.forName(classname, false,
                                      FlattenFlattenable.class.getClassLoader());

            // Checked before instantiation, so a stream that names an unrelated class never has
            // that class's constructor run.
            if (!Flattenable.class.isAssignableFrom(cls)) {
                throw new CannotUnflattenException();
            }

            // Needs an accessible no-argument constructor; abstract classes, interfaces and
            // classes without one raise InstantiationException or IllegalAccessException.
            obj = cls.newInstance();

            ((Flattenable) obj).unflatten(pIn);
        } catch (ClassNotFoundException exc) {
            // This and the next two failures are reported without the class name or the original
            // exception.
            throw new CannotUnflattenException();
        } catch (InstantiationException exc) {
            throw new CannotUnflattenException();
        } catch (IllegalAccessException exc) {
            throw new CannotUnflattenException();
        } catch (NoSuchMethodError exc) {
            throw new CannotUnflattenException(classname +
                                               " must implement a public constructor with no arguments");
        }

        return obj;
    }

    //-------------------------------------
    /**
     * This method converts a Flattenable to a string.
     * @param pVal the flattenable cast as an Object.
     */
    public String toString(Object pVal) {
        // Defers to the object's own toString, with no type prefix added.
        return pVal.toString();
    }

    //-------------------------------------
    /**
     * This method compares two Flattenables.
     * @param pVal1 the Flattenable object cast as an Object.
     * @param pVal2 the Flattenable object cast as an Object.
     */
    public boolean equals(Object pVal1, Object pVal2) {
        return pVal1.equals(pVal2);
    }
}
