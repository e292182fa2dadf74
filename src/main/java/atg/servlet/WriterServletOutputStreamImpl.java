/*
 * Concrete stream that keeps its delegate Writer in a plain field, supplying the getter and setter
 * the superclass uses for every write, flush and close.
 */
package atg.servlet;

import java.io.Writer;

/**
 * A WriterServletOutputStream that keeps its delegate Writer in a field.
 **/

public class 
WriterServletOutputStreamImpl
extends WriterServletOutputStream
{

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/WriterServletOutputStreamImpl.java#2 $$Change: 768621 $";

  //-------------------------------------
  // members: 
  //-------------------------------------

  Writer mWriter;

  //-------------------------------------
  // accessors: 
  //-------------------------------------

  protected Writer getWriter(){ return mWriter; }
  /**
   * The superclass constructor calls this before subclass fields are initialized; mWriter has no
   * initializer, so the assigned Writer is not reset afterward.
   */
  protected void setWriter(Writer pWriter) { mWriter = pWriter; }

  //-------------------------------------
  // Constructors
  //-------------------------------------
  
  public WriterServletOutputStreamImpl( Writer pOut, String pCharset )
    { super(pOut, pCharset); }
  /**
   * Delegates with a null charset, so the superclass leaves mCharset null.
   */
  public WriterServletOutputStreamImpl( Writer pOut )
  { super(pOut); }
}
