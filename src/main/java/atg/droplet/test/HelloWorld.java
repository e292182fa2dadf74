package atg.droplet.test;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A simple JavaBean class used to test DynamoHttpServlet.
 */

public class HelloWorld
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/droplet/test/HelloWorld.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * A simple message.
   */
  String mMessage = "hello world";

  /**
   * Returns the simple message.
   * @return the simple message
   */
  public String getMessage()
  {
    return mMessage;
  }

  /**
   * Sets the simple message.
   * @param pObject the simple mesage
   */
  public void setMessage(String pObject)
  {
    mMessage = pObject;

    System.out.println("+++ HelloWorld bean gets message = " + pObject);
  }
    
  //---------------------------------------
  // Submit handling that can redirect to a different page

  /** Internal value, mostly for testing purposes */
  String mValue = null;

  /**
   * Sets the internal value that contains the command type.
   */
  public void setSubmit(String pValue)
  {
    // handleSubmit reads whatever value was last stored here, so the submit value must be set
    // before the handler runs.
    mValue = pValue;
  }

  /**
   * This method is called if the right submit button is activated
   * during submission.
   * @param pReq the servlet's request to the server
   * @param pRes the servlet's response to the server
   * @return false if a redirect was sent, true otherwise
   */
  public boolean handleSubmit(HttpServletRequest pReq, 
                               HttpServletResponse pRes)
  {
    // Only the exact, case-sensitive value "goodbye" redirects. A null value or any other value
    // falls through to the normal path and returns true.
    if (mValue != null && mValue.equals("goodbye")) {
      System.out.println("+++ sending redirect to: goodbye.html");
      try {
        pRes.sendRedirect("goodbye.jhtml");
      } catch (IOException ex) {
      }
      // Returning false tells form processing that this handler has already produced the response.
      return false;
    }
    System.out.println("+++ HelloWorld bean handling message: " + mValue);
    return true;
  }
}
