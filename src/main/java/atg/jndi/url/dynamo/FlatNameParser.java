/*
 * Parses names for the dynamo URL context as flat, case-sensitive compound names. One syntax set
 * and one parser are built when the class loads, and the shared parser is handed out to callers
 * such as DynamoContext.getNameParser.
 */
package atg.jndi.url.dynamo;

import java.util.Properties;

import javax.naming.CompoundName;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;

/**
 * This NameParser parses flattened names
 **/

public class FlatNameParser implements NameParser
{
    //-------------------------------------
    /**
     * Class version string
     */

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/jndi/url/dynamo/FlatNameParser.java#2 $$Change: 768621 $";

    //-------------------------------------

    static Properties sSyntax = createSyntax ();
    static NameParser sNameParser = new FlatNameParser ();

    //-----------------------------------------------------------------
    /**
     * Create a syntax set
     **/

    static Properties createSyntax ()
    {
      Properties ret = new Properties ();
      // A flat direction gives names no component separator, so a whole path such as /a/b parses
      // as one atom.
      ret.put ("jndi.syntax.direction", "flat");
      // With case folding off, names that differ only in letter case stay distinct.
      ret.put ("jndi.syntax.ignorecase", "false");
      return ret;
  }

    //-----------------------------------------------------------------
    /**
     * Parse a name
     **/

    public Name parse (String pName)
      throws NamingException
    {
      // Each call builds a new CompoundName over the shared syntax set.
      return new CompoundName (pName, sSyntax);
    }

    //-----------------------------------------------------------------
    /**
     * Get the static name parser
     **/

    public static NameParser getNameParser ()
    {
      return sNameParser;
    }
}
