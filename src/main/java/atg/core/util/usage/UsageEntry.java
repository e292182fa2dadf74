package atg.core.util.usage;

import java.util.ArrayList;

/**
 * A single entry (line) in the usage string.
 *
 * @see UsageHelper
 */

public class UsageEntry
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/usage/UsageEntry.java#2 $$Change: 768621 $";

  /**
   * The command "piece" of the entry.
   */

  String mCommand;


  /**
   * The comment "piece" of the entry.
   */

  String mComment;


  /**
   * Creates an empty entry.
   */

  public UsageEntry() 
  {
  }


  /**
   * Creates an entry with a command and a comment.
   */

  public UsageEntry( String pCommand, String pComment )
  {
    mCommand = pCommand;
    mComment = pComment;
  }


  public void setCommand( String pCommand )
  {
    mCommand = pCommand;
  }


  public String getCommand()
  {
    return mCommand;
  }


  public void setComment( String pComment )
  {
    mComment = pComment;
  }


  public String getComment()
  {
    return mComment;
  }


  /**
   * Gets the string that represents this entry.  This string is
   * used for usage information in the UsageHelper class.
   *
   * @param pPrePadding The number of spaces to put in front of the command 
   * and comment pieces.
   *
   * @param pCommandWidth The number of characters to allot for the command
   * piece.
   *
   * @param pCommentWidth The number of characters to allot for the comment
   * piece.
   */

  public String format( int pPrePadding, int pCommandWidth, int pCommentWidth )
  {
    // This is only an initial capacity; an entry that wraps to several lines grows the buffer.
    StringBuffer formatted = new StringBuffer( 
                                pPrePadding + pCommandWidth + pCommentWidth );
    
    StringBuffer padding = new StringBuffer( pPrePadding );
    for ( int i = 0; i < pPrePadding; i++ )
    {
      padding.append( " " );
    }
    
    // Blank columns fill rows where one piece wrapped to fewer lines than the other, which keeps
    // the comment column aligned.
    StringBuffer emptyCommandColumn = new StringBuffer( pCommandWidth );
    for ( int i = 0; i < pCommandWidth; i++ )
    {
      emptyCommandColumn.append( " " );
    }
    
    StringBuffer emptyCommentColumn = new StringBuffer( pCommentWidth );
    for ( int i = 0; i < pCommentWidth; i++ )
    {
      emptyCommentColumn.append( " " );
    }
   
    // Both pieces must be non-null, since wrapString reads the length of its string.
    ArrayList commandArray = wrapString( mCommand, pCommandWidth );
    ArrayList commentArray = wrapString( mComment, pCommentWidth );
    
    int commentLength = commentArray.size();
    int commandLength = commandArray.size();
      
    // get the larger value between commentLength and commandLength
    // for looping.  This will prevent java.lang.ArrayIndexOutOfBoundsException
    // when either commentLength or commandLength is greater than 1
    
    int longest= 0;
    if ( commandLength > commentLength )
    {
      longest = commandLength;
    }
    else
    {
      longest = commentLength;
    }
      
    for ( int i=0; i<longest; i++ ) 
    {
      formatted.append( padding.toString() );
      if ( i >= commandArray.size() ) 
      {
        formatted.append( emptyCommandColumn.toString() );
      }
      else 
      {
        formatted.append( (String) commandArray.get( i ) );
      }
         
      // The same padding separates the two columns as precedes the command.
      formatted.append( padding.toString() );
      
      if ( i >= commentArray.size() ) 
      {
        formatted.append( emptyCommentColumn.toString() );
      }
      else 
      {
        formatted.append( (String) commentArray.get( i ) );
      }
      // Every row, including the last one, ends with a newline.
      formatted.append( "\n" );
    }
  
    return formatted.toString();
  }
  
  /**
   * Splits the string into lines of the given width, breaking at spaces
   * where possible and padding each line with spaces to the full width.
   */

  ArrayList wrapString( String pString, int pWidth ) 
  {
    ArrayList wrapper = new ArrayList();
    boolean moreToWrap = true;
    int start = 0;
    int remaining = pString.length();
    int end = start + pWidth;
    int nextSpace = -1;
    int nbrPad = 0;

    while ( moreToWrap )
    {
      if ( remaining > pWidth ) 
      {
        // The search runs backward from end, one past the chunk, so a space right after a
        // full-width chunk is also found.
        nextSpace = pString.lastIndexOf( " ", end );

        // In the wrapping branch one leading space is skipped before the line is cut.
        if ( pString.charAt( start ) == ' ' ) 
        {
          start++;
        }

        if ( nextSpace == -1 ) 
        {
          // With no space anywhere up to end, the rest of the string goes on one line, even if it
          // is wider than pWidth.
          end = pString.length();
        }
        else if ( nextSpace < end && nextSpace > start ) 
        {
          // Example: width 10 and "aaaa bbbbbbbbb" give end 10 and nextSpace 4, so the line is
          // "aaaa " plus 5 spaces and the next start is 5.
          nbrPad = end - nextSpace - 1;
          end = nextSpace + 1;
        }

        StringBuffer padding = new StringBuffer();
        for ( int i=0; i < nbrPad; i++ ) 
        {
          padding.append( " " );
        }
        nbrPad = 0;

        wrapper.add( pString.substring( start, end ) + padding.toString() );
        remaining = pString.length() - end;
        start = end;
        end = start + pWidth;
      }
      else 
      {
        moreToWrap = false;
        StringBuffer padding= new StringBuffer();
        // The final piece is padded out to pWidth, so an empty string yields one line made only of
        // spaces.
        for ( int i = remaining; i < pWidth; i++ ) 
        {
          padding.append( " " );
        }
        wrapper.add( pString.substring( start, pString.length() ) + padding.toString() );
      }
    }
    return wrapper;
  }
}
