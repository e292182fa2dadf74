package atg.core.util.usage;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A simple class that generates a usage string from a list of UsageEntry
 * objects.
 *
 * For example, we can got the following output:
 *
 * <pre>
 *    -database <oracle,sybase,solid,microsoft,informix,db2>
 *               You must choose one of the databases that we support.  Feel
 *               free to ask us questions though.
 *    -driver    Gets the URL of the JDBC driver to use.  To be honest,
 *               there aren't that many to choose from, so if you DO find
 *               one you should mail us immediately.
 *    -publish-to ( ( com.mycompany.abc.publish.NavigationChannel
 *                    | com.mycompany.abc.publish.ContentChannel )
 *                    [ -repository repositoryPath ] )*
 *               This argument determines which channels will be started.
 *               The path following the channel class name is the location
 *               in the Component Manages repositories where the channel
 *               components are stored.  If the path is omitted the channel
 *               class is just started.
 * </pre>
 *
 * To get the above output, I added three UsageEntry objects.  Each UsageEntry
 * object is added to the UsageHelper, and the UsageHelper's getUsageString()
 * method is called.
 *
 * @see UsageEntry
 */

public class UsageHelper
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/usage/UsageHelper.java#2 $$Change: 768621 $";


  /** 
   * The array of usage entries.
   */

  ArrayList mEntries = new ArrayList();


  public void addEntry( UsageEntry pEntry )
  {
    mEntries.add( pEntry );
  }


  /**
   * Gets the help string for the list of usage entries.
   *
   * @param pPadding The number of spaces to add to the left for the "command"
   * and "comment" pieces of the entry
   *
   * @param pCommandColumn The number of characters to use for the command
   * piece of the output.
   *
   * @param pCommentColumn The number of characters to use for the comment
   * piece of the output.  You might think that in most cases the comment should
   * get the most screen space, so choose something large-ish.
   *
   */

  public String getUsageString( int pPadding, int pCommandColumn, int pCommentColumn )
  {
    // 100 is only an initial capacity; the buffer grows as entries are appended.
    StringBuffer buf = new StringBuffer( 100 );
    // Entries are printed in the order they were added.
    Iterator iter = mEntries.iterator();
    UsageEntry entry;
    while ( iter.hasNext() )
    {
      entry = (UsageEntry) iter.next();
    
      // An entry may span several lines, and its text already ends with a newline.
      buf.append( entry.format( pPadding, pCommandColumn, pCommentColumn ) );
    
      // This second newline leaves a blank line between entries.
      buf.append( "\n" );
    }
    // With no entries the result is an empty string.
    return buf.toString();
  }

  
  public static void main( String[] pArgs )
  {
    UsageHelper help = new UsageHelper();

    UsageEntry commandOne = 
      new UsageEntry( 
        "-foo", 
        "A silly switch that does nothing at all but it's great for writing this test." );
    UsageEntry commandTwo = 
      new UsageEntry( 
        "-database <one of oracle,sybase,solid,microsoft,informix,db2>", 
        "Another silly switch that has a shorter comment." );

    UsageEntry commandThree = new UsageEntry( 
      "-even the switch is long <thing one...> <thing two...> ",
      "Another silly switch that has a longer comment. Wow this is really long I can\'t believe " +
      "that someone would attempt to write a comment this long, it\'s outrageous." );

    help.addEntry( commandOne );
    help.addEntry( commandTwo );
    help.addEntry( commandThree );

    // The narrow columns (padding 2, command 10, comment 20) force the longer pieces to wrap. This
    // shows how rows line up when one piece needs more lines than the other.
    System.out.println( help.getUsageString( 2, 10, 20 ) );
  }
  
}  // end class UsageHelper
