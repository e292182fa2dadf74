package atg.core.util.commandline;

import atg.core.util.usage.UsageEntry;
import atg.core.util.usage.UsageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is a simple argument parser.  It is intended for simple 
 * applications that take a small number of arguments.
 *
 * @see Argument
 */

public class ArgumentParser
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/commandline/ArgumentParser.java#2 $$Change: 768621 $";

  /**
   * The Map of registered switches.  The key is the switch name, and the value
   * is the Argument object.
   */

  Map mArgs = new HashMap( 10 );


  /**
   * Determines whether the ArgumentParser should ignore unknown
   * switches.
   */

  public  boolean mUnknownSwitchAllowed = false;


  /**
   * Adds an argument to the parser.
   *
   * @param pArg The argument to add.
   *
   * @exception ArgumentParsingException Thrown when the argument has already
   * been added to the parser.
   */

  public void addArgument( Argument pArg ) 
    throws ArgumentParsingException
  {
    // Duplicates are found by name alone, so a different Argument object with the same name is
    // also rejected.
    if ( hasArgument( pArg ) )
    {
      throw new ArgumentParsingException( "The argument " + pArg.getName() + " " +
                                          "has already been added to the parser." );
    }
    mArgs.put( pArg.getName(), pArg );
  }


  /**
   * Removes the given argument from the parser.
   *
   * @param pArg The argument to remove.
   */

  public void removeArgument( Argument pArg )
  {
    // Removal is by name, so this removes whichever argument holds that name, not necessarily pArg
    // itself.
    mArgs.remove( pArg.getName() );
  }


  /**
   * Determines whether the given argument has been registered with
   * the parser.
   *
   * @param pArg The argument to check.
   */

  public boolean hasArgument( Argument pArg )
  {
    return mArgs.containsKey( pArg.getName() );
  }


  /**
   * Parses a list of arguments given from the command line.  A
   * switch is (by default) a word that begins with "-".  Any words
   * that follow a switch not preceded by "-" are considered to be
   * options for that switch.
   *
   * @param pArgs A list of arguments from the command line.  For applications,
   * this is the first argument passed into the <code>main(String[])</code>
   * method.
   *
   * @exception ArgumentParsingException Thrown when an unknown argument was
   * found in the list.  This method uses the <code>unknownSwitchAllowed</code>
   * property to determine whether it throws this exception.
   */

  public void parse( String[] pArgs ) 
    throws ArgumentParsingException
  {
    // Only a null list is rejected; an empty list performs no actions.
    if ( pArgs == null ) 
    {
      throw new ArgumentParsingException( "The given argument list was null." );
    }
    String dash = "-";

    // Words before the first switch are skipped, and option words are passed over here because
    // getOptions has already collected them.
    for ( int i = 0; i < pArgs.length; i++ )
    {
      if ( pArgs[i].startsWith( dash ) )
      {
        String switchName = pArgs[i];
        // Example: for {"-a", "x", "y", "-b"}, -a receives {"x", "y"} and -b receives an empty
        // array.
        String[] options = getOptions( pArgs, i+1 );
        // Only one character is stripped, so "--name" is looked up as "-name" and a lone "-" as
        // the empty name.
        Argument arg = (Argument) mArgs.get( 
          switchName.substring( 1, switchName.length() ) );

        if ( arg != null )
        {
          // Actions run in command-line order, and a switch given twice runs its action twice.
          arg.performAction( options );
        }
        else if ( ! mUnknownSwitchAllowed )
        {
          // Actions for switches earlier in the list have already run when this is thrown.
          throw new ArgumentParsingException( "Unknown switch " + switchName );
        }
      }
    }
  }


  /**
   * Gets the options for a switch by search through the list starting
   * at <code>pStart</code> and moving until the next switch is found.
   *
   * @param pList The list of arguments.
   *
   * @param pStart The start location in the list for getting arguments.
   */

  private String[] getOptions( String[] pList, int pStart )
  {
    ArrayList list = new ArrayList();

    for ( int i = pStart; i < pList.length; i++ )
    {
      // Any word starting with a dash ends the options, including a negative number such as "-5".
      if ( pList[i].startsWith( "-" ) )
      {
        break;
      }
      list.add( pList[i] );
    }

    // The result is never null; it is empty when the switch is last or another switch follows it
    // directly.
    return (String[])list.toArray( new String[0] );
  }


  /**
   * Determines whether the ArgumentParser should ignore unknown
   * switches.
   */

  public boolean isUnknownSwitchAllowed()
  {
    return mUnknownSwitchAllowed;
  }
  
  /**
   * Sets whether the ArgumentParser should ignore unknown
   * switches.
   */

  public void setUnknownSwitchAllowed( boolean pUnknownSwitchAllowed )
  {
    mUnknownSwitchAllowed = pUnknownSwitchAllowed;
  }
  

  /**
   * Gets the usage help text for the argument parser.
   */

  public String getUsage()
  {
    UsageHelper help = new UsageHelper();
    Iterator iter = mArgs.values().iterator();
    Argument arg;

    while ( iter.hasNext() )
    {
      arg = (Argument) iter.next();
      help.addEntry( 
        new UsageEntry( "-" + arg.getName(), arg.getDescription() ) );
    }

    // One space of padding, a 25-character command column and a 40-character comment column.
    // Entries follow HashMap order, not the order they were added.
    return help.getUsageString( 1, 25, 40 );
  }

}
