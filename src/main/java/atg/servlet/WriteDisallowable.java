package atg.servlet;

/**
 * This interface is implemented on servlet outputstreams and ServletWriter to 
 * indicate if writing is allowed or not.
 **/


public interface 
WriteDisallowable
{

  /**
   * Implementers inherit this constant unless they declare their own CLASS_VERSION, which hides
   * it.
   */
  static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/WriteDisallowable.java#2 $$Change: 768621 $";

  //-------------------------------------
  // members: 
  //-------------------------------------
  
  
  /** Set to true to turn off apparent ability to write -- semantics will be just as if
      the servlet output stream were closed **/

  public void setDisallowingWrites( boolean pIsDisallowingWrites );

}
