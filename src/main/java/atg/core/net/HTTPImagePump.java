package atg.core.net;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;

/**
 * A utility class to fetch a given URL, optionally posting data to it, and save
 * the resulting image to a file. This will only work if the content is declared
 * to be an image with a MIME type beginning with image/, as per the code below.
 * <pre>
 *  String contentType = connection.getContentType();
 *  if (contentType == null || !contentType.startsWith("image/")) {
 *      ...
 * </pre>
 * The static pump method allows a timeout to be applied to the fetch.
 */

public class HTTPImagePump 
  implements Runnable
{
  //-------------------------------------------------------------------------
  // CLASS VARIABLES
  //-------------------------------------------------------------------------

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/net/HTTPImagePump.java#2 $$Change: 768621 $";

  //-------------------------------------------------------------------------
  // MEMBER VARIABLES
  //-------------------------------------------------------------------------

  protected URL mURL = null;
  protected int mTimeout = 0;
  protected Exception mResult = null;
  protected String mPostData = null;
  protected InputStream mIn = null;
  protected String mOutputFileName;

  //-------------------------------------------------------------------------
  // CONSTRUCTORS
  //-------------------------------------------------------------------------

  /**
   * Construct a pump for the given output file, URL and timeout
   */
  public HTTPImagePump( String iFileName, URL iURL, int iTimeout )
  {
    mOutputFileName = iFileName;
    mURL = iURL;
    mTimeout = iTimeout;
  }

  //-------------------------------------------------------------------------
  // OVERRIDES: Runnable
  //-------------------------------------------------------------------------

  /**
   * Retrieve the image
   */
  public void run() 
  {
    try 
    {
      URLConnection connection;
      // Plain GET unless post data is set, in which case an HTTPPostConnection sends it.
      if( mPostData == null ) 
      {
        connection = mURL.openConnection();
      } 
      else 
      {
        HTTPPostConnection postConnection = new HTTPPostConnection( mURL );
        postConnection.setPostData( mPostData );
        connection = postConnection;
      }
      connection.setAllowUserInteraction( false );
      // bail if content type does not say we are dealing with an image
      String contentType = connection.getContentType();
      // The content type is checked before the body is read, so a non-image response never creates
      // or overwrites the output file.
      if( contentType == null || !contentType.startsWith( "image/" ) ) 
      {
        throw new UnknownServiceException( "HTTPImagePump: content type is not image" );
      }
      mIn = connection.getInputStream();
      try
      {
        // copy the image to disk
        FileOutputStream out = new FileOutputStream( mOutputFileName )
        ;
        try
        {
          byte [] buffer = new byte[ 1024 ];
          int bytesRead;
          // Copies in 1024-byte chunks until read returns -1 at end of stream.
          while ( ( bytesRead = mIn.read( buffer ) ) != -1 ) 
          {
            out.write( buffer, 0, bytesRead);
          }
          out.flush();
        }
        finally
        {
          // Closed in finally, so the file handle is released even when a read or write fails part
          // way.
          out.close();
        }
      }
      finally
      {
        // The connection's stream is closed the same way, whether the file could be written or not.
        mIn.close();
      }
    }
    catch( Exception exc ) 
    {
      // Every Exception is stored rather than thrown, because run executes on the pump thread;
      // pump reads it back through getResult.
      mResult = exc;
    } 
  } // run


  /**
   * Provide access to the results.
   * Will return an execution exception or null.
   */
  public Exception getResult() 
  {
    // Null means run completed without an exception, or has not finished yet.
    return mResult;
  }

  //-------------------------------------------------------------------------
  // STATIC METHODS
  //-------------------------------------------------------------------------

  /**
   * This static method provides a pump utility.
   */
  public static void pump( String iOutputFileName, String iURLString, int iTimeout ) 
    throws IOException, MalformedURLException 
  {
    Thread pumpThread = null;
    try 
    {
      HTTPImagePump pump = new HTTPImagePump( iOutputFileName, new URL( iURLString ), iTimeout );
      pumpThread = new Thread( pump, "Pump" );
      pumpThread.start();
      // Waits up to iTimeout milliseconds; by Thread.join rules, 0 waits with no limit.
      pumpThread.join( iTimeout );
      // Still running after the wait means the fetch took too long; the thread is stopped and the
      // caller gets an IOException.
      if( pumpThread.isAlive() ) 
      {
        pumpThread.stop() ;
        throw new IOException( "HTTPImagePump: connection timed out" );
      }
      Exception exc = pump.getResult();
      // IOExceptions from run are rethrown unchanged; any other exception is printed and wrapped
      // in a new IOException.
      if( exc instanceof IOException ) 
      {
        throw ( IOException ) exc;
      } 
      else if( exc != null ) 
      {
        exc.printStackTrace();
        throw new IOException( "HTTPImagePump: unexpected " + exc );
      }
    } 
    catch( InterruptedException exc ) 
    {
      // On interruption the pump thread is stopped and pump returns without throwing.
      pumpThread.stop();
    }
  }

  /*------------------------------------------------
   * Provide a main for testing
   *---------------------------------------------*/

  public static void main( String[] args ) 
  {
    try 
    {
      System.out.println( "first arg = " + args[ 0 ] );
      System.out.println( "second arg = " + args[ 1 ] );
      System.out.println( "third arg = " + args[ 2 ] );
      // Expects output file, URL and timeout in milliseconds. Missing or bad arguments throw, and
      // the exception is printed below.
      pump( args[ 0 ], args[ 1 ], Integer.parseInt( args[ 2 ] ) );
    }
    catch( Exception exc ) 
    {
      exc.printStackTrace();
    }
  }
}
