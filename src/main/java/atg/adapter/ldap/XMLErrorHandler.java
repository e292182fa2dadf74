/*
 * Reports problems found while parsing the repository's XML definition file by logging them
 * through the LDAPRepository given to the constructor. Each SAX callback builds a message from the
 * resource bundle using the definition file name, the line and column of the problem and the
 * parser's own text. Errors and fatal errors also set a flag that getHasErrors reports afterwards,
 * while warnings are only logged. None of the callbacks throw, so whether parsing goes on after a
 * problem is left to the parser.
 */
package atg.adapter.ldap;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * This class handles errors in the xml repository definition file.
 *
 **/

public class
XMLErrorHandler
  implements ErrorHandler
{
  //---------------------------------------------------------------------
  static public String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/adapter/ldap/XMLErrorHandler.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------
  //
  //  Properties
  //
  //---------------------------------------------------------------------

  //-------------------------------------
  // Property: Repository
  LDAPRepository mRepository;

  /**
   * Every callback reads the repository through this getter, for its logging switches, its log
   * methods and the definition file name, so the constructor's argument must not be null.
   */
  public LDAPRepository getRepository() { return mRepository; }

  //-------------------------------------
  // Property: HasErrors
  boolean mHasErrors;
  /**
   * Starts false and is only ever set to true, so it shows whether at least one error or fatal
   * error was seen since this handler was created.
   */
  public boolean getHasErrors () { return mHasErrors; }

  //---------------------------------------------------------------------
  //
  //  Constructors
  //
  //---------------------------------------------------------------------

  /**
   * Constructor
   **/
  public XMLErrorHandler(LDAPRepository pRepository)
  {
    // One handler is tied to one repository, and its flag collects the errors of every parse that
    // reuses it.
    mRepository = pRepository;
  }

  //---------------------------------------------------------------------
  //
  //  Methods
  //
  //---------------------------------------------------------------------

  //-------------------------------------
  /**
   * Implement SAX interface
   **/
  public void error(SAXParseException pException) {
    // The message is formatted only when error logging is on, so no resource lookup happens while
    // logging is off.
    if (getRepository().isLoggingError()) {
      // The four values after the key fill the message placeholders {0} to {3} in this order: file
      // name, line, column, parser text, so any reordering must match the bundle's text.
      getRepository().logError
	(Utils.formatResourceString
	 ("xmlParseError",
	  getRepository().getDefinitionFile(),
	  new Integer(pException.getLineNumber()),
	  new Integer(pException.getColumnNumber()),
	  pException.getMessage()));
    }
    // The flag is set whether or not logging is on, so a failed parse is detected even with silent
    // logs.
    if (!getHasErrors()) mHasErrors = true;
  }

  //-------------------------------------
  /**
   * Implement SAX interface
   **/
  public void fatalError(SAXParseException pException) {
    // Uses its own resource key, so fatal errors can be worded apart from ordinary ones while
    // taking the same four values.
    if (getRepository().isLoggingError()) {
      getRepository().logError
	(Utils.formatResourceString
	 ("fatalXmlParseError",
	  getRepository().getDefinitionFile(),
	  new Integer(pException.getLineNumber()),
	  new Integer(pException.getColumnNumber()),
	  pException.getMessage()));
    }
    // Same sticky flag as error(), so a caller cannot tell fatal errors from other errors through
    // getHasErrors.
    if (!getHasErrors()) mHasErrors = true;    
  }

  //-------------------------------------
  /**
   * Implement SAX interface. Since a warning isn't fatal, we don't
   * record it having appeared.
   **/

  public void warning(SAXParseException pException) {
    // Checks the warning switch instead of the error one, so warnings can be silenced on their
    // own.
    if (getRepository().isLoggingWarning()) {
      getRepository().logWarning
	(Utils.formatResourceString
	 ("xmlParseWarning",
	  getRepository().getDefinitionFile(),
	  new Integer(pException.getLineNumber()),
	  new Integer(pException.getColumnNumber()),
	  pException.getMessage()));
    }
  }
}
