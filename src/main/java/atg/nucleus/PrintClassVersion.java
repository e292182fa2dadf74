/*
 * Prints the version string of a class named on the command line by reading a static field through
 * reflection, trying the declared CLASS_VERSION field first and then a public classVersion field.
 * The exit status is 0 only when a non-null value was printed.
 */
package atg.nucleus;

import java.lang.reflect.Field;

/**
 * Prints the CLASS_VERSION static variable of a class
 */
public class PrintClassVersion
{
  //-------------------------------------
  /** Class version string */
public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/PrintClassVersion.java#2 $$Change: 768621 $";

  //-------------------------------------
  static final boolean DEBUG = false;
  //-------------------------------------
  /**
   * Gets a class from the commandline, and prints the CLASS_VERSION string.
   */
  public static void main (String[] pArgs)
    throws ClassNotFoundException,
	   NoSuchFieldException,
	   SecurityException,
	   IllegalAccessException,
	   IllegalArgumentException
  {
    // Stays 1 unless a value is printed, so every failure path exits with 1.
    int status = 1;

    try {
      if (pArgs.length != 1) {
	System.err.println ("usage: java atg.nucleus.PrintClassVersion <className>");
	System.err.println ("for example: java atg.nucleus.PrintClassVersion atg.nucleus.Nucleus");
	System.exit (-1);
      } else {
	String className = pArgs[0];
	Class cl = Class.forName (className);
	Field f = null;

	try {
	  f = cl.getDeclaredField ("CLASS_VERSION");

	} catch (NoSuchFieldException exc) { 
	  try {
	    f = cl.getField ("classVersion");

	  } catch (NoSuchFieldException exc2) { 
	    System.out.println ("no CLASS_VERSION or classVersion field");
	  }

	}

	if (f != null) {
	  Object val = null;

	  try {
	    val = f.get(null);

	  } catch (IllegalAccessException exc) {
	    System.out.println (className + " has a CLASS_VERSION variable but it is not public.");

	  } finally { 
	    // Runs whether or not get failed; a field holding null also leaves the status at 1.
	    if (val != null) {
	      System.out.println (className + ".CLASS_VERSION=" + val.toString());
	      status = 0;
	    }
	  }

	} // if f != null

      } // else

    } finally {
      // Exiting here means an exception such as ClassNotFoundException ends the JVM with status 1
      // before it can propagate.
      System.exit(status);
    }

  } // main
}
