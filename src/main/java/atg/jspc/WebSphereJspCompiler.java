/*
 * Command-line entry point that registers the Nucleus property editors, then loads the JSP
 * compiler class by reflection at run time and passes its arguments unchanged to that class's
 * static main.
 */
package atg.jspc;

import atg.nucleus.PropertyEditors;

import java.lang.reflect.Method;

public class WebSphereJspCompiler 
{
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/jspc/WebSphereJspCompiler.java#2 $$Change: 768621 $";

  //-------------------------------------------------------
  /**
   * Main application to compile JSPs.
   **/

  public static void main (String[] pArgs)
  {
    try {
      // The editors are registered before the compiler runs.
      PropertyEditors.registerEditors ();
      Class jsp = java.lang.Class.forName
        ("org.apache.jasper.JspC");
      Class[] parameterTypes = new Class[] { String[].class };
      Method main = jsp.getMethod ("main", parameterTypes);
      Object[] params = new Object[] { pArgs };
      main.invoke (null, params);
    }

    catch (Exception e) {
      // Any failure, such as the compiler class not being on the classpath, is only printed, and
      // main still returns normally.
      e.printStackTrace ();
    }
  }
}
