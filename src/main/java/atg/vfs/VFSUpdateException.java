/*
 * Checked exception for file system update failures that can wrap a source Throwable and carry a
 * facility name and an error code. The wrapped exception is held in its own field rather than
 * given to the superclass as the cause. Each printStackTrace override therefore prints the
 * source's trace first, then this exception's own.
 */
package atg.vfs;

import atg.core.exception.ContainableException;

import java.io.PrintStream;
import java.io.PrintWriter;

//----------------------------------------------------------------------------
public class VFSUpdateException
extends Exception
implements ContainableException
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/VFSUpdateException.java#2 $$Change: 768621 $";

  public VFSUpdateException()
    {}

  //------------------------------------
  public VFSUpdateException( String pMessage )
    { super( pMessage ); }

  /**
   * Set by the Throwable and (String, Throwable) constructors or by the setter; null means nothing
   * is wrapped, and only this exception's trace is printed.
   */
  Throwable   mSourceException = null;

  //------------------------------------
  public void setSourceException(Throwable pSourceException) {
    mSourceException = pSourceException;
  }

  //------------------------------------
  public Throwable getSourceException() {
    return(mSourceException);
  }

  //------------------------------------
  public VFSUpdateException( Throwable pSourceException )
  { setSourceException( pSourceException ); }

  //------------------------------------
  public VFSUpdateException( String pMessage,
                                    Throwable pSourceException )
  {
    super( pMessage );
    setSourceException( pSourceException );
  }

  /**
   * No constructor sets this, so it stays null until setFacilityName is called.
   */
  private String        mFacilityName;

  //------------------------------------
  public void setFacilityName (String pFacilityName) {
    mFacilityName = pFacilityName;
  }

  //------------------------------------
  public String getFacilityName() {
    return(mFacilityName);
  }

  /**
   * Like the facility name, this is set only through its setter and is null otherwise.
   */
  String mErrorCode = null;

  //------------------------------------
  public void setErrorCode (String pErrorCode) {
    mErrorCode = pErrorCode;
  }

  //------------------------------------
  public String getErrorCode() {
    return(mErrorCode);
  }

  //--------------------------------------------------
  @Override
  public void 	printStackTrace() {
      // Output reads from the wrapped exception down to this one; the same order is kept in the
      // PrintStream and PrintWriter overloads below.
      if (mSourceException != null)
          mSourceException.printStackTrace();
      super.printStackTrace();
  }
  //--------------------------------------------------
  @Override
  public void printStackTrace(PrintStream ps) {
      if (mSourceException != null)
          mSourceException.printStackTrace(ps);
      super.printStackTrace(ps);
  }

  //--------------------------------------------------
  @Override
  public void printStackTrace(PrintWriter pw) {
      if (mSourceException != null)
          mSourceException.printStackTrace(pw);
      super.printStackTrace(pw);
  }
}  // end of class
