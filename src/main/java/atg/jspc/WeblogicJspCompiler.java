/*
 * Command-line entry point that registers the Nucleus property editors, then loads the
 * weblogic.jspc class by reflection and calls its static main with the same arguments.
 */
package atg.jspc;

import atg.nucleus.PropertyEditors;

import java.lang.reflect.Method;

public class WeblogicJspCompiler 
{
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/jspc/WeblogicJspCompiler.java#2 $$Change: 768621 $";

  //-------------------------------------------------------
  /**
   * Main application to compile JSPs.
   **/

  public static void main (String[] pArgs)
  {
    try {
      PropertyEditors.registerEditors ();
      // The class is looked up by name at run time.
      Class jsp = java.lang.Class.forName("weblogic.jspc");
      Class[] parameterTypes = new Class[] { String[].class };
      Method main = jsp.getMethod ("main", parameterTypes);
      Object[] params = new Object[] { pArgs };
      main.invoke (null, params);
    }

    catch (Exception e) {
      // Any failure, including one raised inside the compiler, is only printed, and main still
      // returns normally.
      e.printStackTrace ();
    }
  }
}
