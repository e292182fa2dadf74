/*
 * Stand-in for WebLogic's JSP compiler (weblogic.jspc of the WebLogic Server
 * installation), which atg.jspc.WeblogicJspCompiler calls and which is not on
 * Maven Central.  It hands the work on to Jasper's JspC (org.apache.jasper,
 * loaded by name at run time): -webapp <dir> becomes JspC's -uriroot <dir>,
 * -keepgenerated is dropped (JspC keeps the generated sources), the other
 * arguments go through as they are, and the pages are compiled to classes
 * (-compile) as WebLogic's compiler does.
 */
package weblogic;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class jspc
{
  public static void main(String[] pArgs) throws Exception
  {
    List<String> args = new ArrayList<String>();
    args.add("-compile");
    for (int i = 0; i < pArgs.length; i++) {
      if ("-webapp".equals(pArgs[i]))
        args.add("-uriroot");
      else if (!"-keepgenerated".equals(pArgs[i]))
        args.add(pArgs[i]);
    }
    // Jasper must be on the class path or this throws ClassNotFoundException, and anything
    // JspC.main throws reaches the caller wrapped in InvocationTargetException.
    Method main = Class.forName("org.apache.jasper.JspC").getMethod("main", String[].class);
    main.invoke(null, new Object[] { args.toArray(new String[args.size()]) });
  }
}
