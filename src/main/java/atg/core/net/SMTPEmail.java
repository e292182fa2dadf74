package atg.core.net;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Provides the ability to send an email message without using
 * Java Mail.  It obviously doesn't provide the features or
 * the complexity of JavaMail.
 */

public class SMTPEmail implements Runnable
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/core/net/SMTPEmail.java#2 $$Change: 768621 $";

  /** Vector of strings representing all the recipients. **/
  protected Vector mTo;

  /** From address **/
  protected String mFrom;

  /** Message subject **/
  protected String mSubject;

  /** Extra headers **/
  protected Vector mExtraHeaders = new Vector ();

  /** Body of the message **/
  protected String mBody;

  /** Name of mail host **/
  protected String mHost = "127.0.0.1";

  /** Port of mail host **/
  protected int mPort = 25;

  /** Domain name **/
  protected String mDomain;

  /** Have we already sent this email?  **/
  protected boolean mSent = false;

  /**
   * Create an SMTPEmail with all the necessary information
   * to send one piece of mail.
   *
   * @param iTo   The recipient of this piece of e-mail
   * @param iFrom The sender
   * @param iSubject  Subject of the message
   * @param iBody The text of the message
   */
  public SMTPEmail (String iTo, String iFrom, String iSubject, String iBody)
  {
    mTo = new Vector (1);
    mTo.addElement (iTo);
    mFrom = iFrom;
    mSubject = iSubject;
    mBody = iBody;
    // Looked up once per instance, and null if the local host cannot be resolved.
    mDomain = getDomain ();
  }
  
  /**
   * Create an SMTPEmail with all the necessary information
   * to send one piece of mail.
   *
   * @param iTo   The recipients of this piece of e-mail
   * @param iFrom The sender
   * @param iSubject  Subject of the message
   * @param iBody The text of the message
   */
  public SMTPEmail (Vector iTo, String iFrom, String iSubject, String iBody)
  {
    // The caller's Vector is stored as is, so addTo and setTo(String) change that same Vector.
    mTo = iTo;
    mFrom = iFrom;
    mSubject = iSubject;
    mBody = iBody;
    mDomain = getDomain ();
  }

  /**
   * Create an empty SMTPEmail, that will get it's information
   * later.  This is good when you want to update the body later
   * in the program
   */
  public SMTPEmail ()
  {
    mTo = new Vector ();
    mDomain = getDomain ();
  }

  /**
   * Returns the default domain for the localhost.
   */
  public String getDomain ()
  {
    try
    {
      InetAddress iaddr = InetAddress.getLocalHost ();
      if (iaddr == null) return null;
      return iaddr.getHostName ();
    }
    catch (UnknownHostException x)
    {
      return null;
    }
  }

  /**
   * Return the Vector containing the To list.
   */
  public Vector getTo ()
  {
    return mTo;
  }

  /**
   * Add a single name to the To list
   */
  public void addTo (String iNewTo)
  {
    mTo.addElement (iNewTo);
  }

  /**
   * Set the To list to a single String (replace any other To values)
   */
  public void setTo (String iNewTo)
  {
    // Clears in place, so a Vector handed in by the caller is emptied too.
    mTo.removeAllElements ();
    mTo.addElement (iNewTo);
  }
  
  /**
   * Replace current To values with iNewTo.
   */
  public void setTo (Vector iNewTo)
  {
    mTo = iNewTo;
  }

  /**
   * Return the character String containing the From value.
   */
  public String getFrom ()
  {
    return mFrom;
  }
  
  /**
   * Replace current From value with iNewFrom.
   */
  public void setFrom (String iNewFrom)
  {
    mFrom = iNewFrom;
  }
  
  /**
   * Return the character String containing the Subject value.
   */
  public String getSubject ()
  {
    return mSubject;
  }

  public void setSubject (String iNewSubject)
  {
    mSubject = iNewSubject;
  }

  /**
   * Return the Vector containing the extra headers.
   */
  public Vector getExtraHeaders ()
  {
    return mExtraHeaders;
  }

  /**
   * Add a single header to the header list
   */
  public void addExtraHeader (String iNewHeader)
  {
    mExtraHeaders.addElement (iNewHeader);
  }

  public void setExtraHeaders (Vector iNewHeaders)
  {
    mExtraHeaders = iNewHeaders;
  }

  /**
   * Returns the character String containing the Body value
   */
  public String getBody ()
  {
    return mBody;
  }

  /**
   * Replace current Body value with iNewBody
   */
  public void setBody (String iNewBody)
  {
    mBody = iNewBody;
  }

  /**
   * Returns the character String containing the Host value
   */ 
  public String getHost ()
  {
    return mHost;
  }

  /**
   * Replace current Host value with iNewHost
   */
  public void setHost (String iNewHost)
  {
    mHost = iNewHost;
  }

  /**
   * Returns the int value of the Port value
   */
  public int getPort ()
  {
    return mPort;
  }

  /**
   * Replace current Port value with iNewPort
   */
  public void setPort (int iNewPort)
  {
    mPort = iNewPort;
  }

  /**
   * Removes line breaks so a value cannot inject extra SMTP commands or headers.
   */
  private static String stripLineBreaks (String pValue)
  {
    if (pValue == null) return null;
    // For example "a@b\r\nRCPT TO:<c@d>" becomes "a@bRCPT TO:<c@d>", which stays on one command
    // line.
    return pValue.replace ("\r", "").replace ("\n", "");
  }

  /**
   * Doubles a leading period on each line of the body, as SMTP requires
   * for message data.
   */
  private static String dotStuff (String pBody)
  {
    // For example ".x\n.\nend" becomes "..x\n..\nend", so a line holding only "." cannot end DATA
    // early. Both '\r' and '\n' count as line ends.
    if (pBody == null) return null;
    StringBuffer buf = new StringBuffer (pBody.length ());
    boolean lineStart = true;
    for (int i = 0; i < pBody.length (); i ++)
    {
      char c = pBody.charAt (i);
      if (lineStart && c == '.')
        buf.append ('.');
      buf.append (c);
      lineStart = (c == '\n' || c == '\r');
    }
    return buf.toString ();
  }

  /**
   * Send the actual message.
   */
  protected void sendIt ()
    throws SMTPEmailException
  {
    // First, do some validating of the input
    if (mTo == null)
      throw new SMTPEmailException ("No recipients specified");

    // An empty recipient list passes validation and simply sends no RCPT TO.
    if (mFrom == null)
      throw new SMTPEmailException ("No sender specified.");

    Socket emailSocket = null;
    try
    {
      emailSocket = new Socket (mHost, mPort);

      PrintStream emailOutStream = new PrintStream (emailSocket.getOutputStream ())
      {
        public void println ()
        {
          print ("\r\n");
        }
        public void println (String s)
        {
          print (s);
          println ();
        }
      };
      DataInputStream emailInStream = new DataInputStream (
          emailSocket.getInputStream ());

      // After each command, at least one reply line is read, then more while bytes are already
      // buffered. A line starting with '5' aborts with that line as the message. Other codes are
      // not checked.
      String inputString;
      do
      {
        inputString = emailInStream.readLine ();
        if (inputString == null || inputString.length () == 0 || inputString.charAt (0) == '5')
          throw new SMTPEmailException (String.valueOf (inputString));
      } while (emailInStream.available () > 0);

      emailOutStream.println ("HELO "+mDomain);
      do
      {
        inputString = emailInStream.readLine ();
        if (inputString == null || inputString.length () == 0 || inputString.charAt (0) == '5')
          throw new SMTPEmailException (inputString);
      } while (emailInStream.available () > 0);

      emailOutStream.println ("MAIL FROM:<"+stripLineBreaks (mFrom)+">");

      do
      {
        inputString = emailInStream.readLine ();
        if (inputString == null || inputString.length () == 0 || inputString.charAt (0) == '5')
          throw new SMTPEmailException (inputString);
      } while (emailInStream.available () > 0);

      for (int i = 0; i < mTo.size (); i ++)
      {
        // String.valueOf lets non-String recipients be sent through their toString().
        emailOutStream.println ("RCPT TO:<"+stripLineBreaks (String.valueOf (mTo.elementAt (i)))+">");
        do
        {
          inputString = emailInStream.readLine ();
          if (inputString == null || inputString.length () == 0 || inputString.charAt (0) == '5')
            throw new SMTPEmailException (inputString);
        } while (emailInStream.available () > 0);
      }

      emailOutStream.println ("DATA");
      do
      {
        inputString = emailInStream.readLine ();
        if (inputString == null || inputString.length () == 0 || inputString.charAt (0) == '5')
          throw new SMTPEmailException (inputString);
      } while (emailInStream.available () > 0);

      // Headers follow DATA, and every header value has its line breaks stripped.
      emailOutStream.println ("From: "+stripLineBreaks (mFrom));
      emailOutStream.print ("To: ");
      Enumeration e = mTo.elements ();
      while (e.hasMoreElements ())
      {
        emailOutStream.print (stripLineBreaks (e.nextElement ().toString ()));
        if (e.hasMoreElements ())
          emailOutStream.print (", ");
      }
      emailOutStream.println ();
      emailOutStream.println ("Subject: "+stripLineBreaks (mSubject));
      for (int i = 0; i < mExtraHeaders.size (); i ++)
      {
        emailOutStream.println (stripLineBreaks (String.valueOf (mExtraHeaders.elementAt (i))));
      }

      // A blank line separates the headers from the body.
      emailOutStream.println ();
      emailOutStream.println (dotStuff (mBody));
      emailOutStream.println ();
      // A line holding only "." ends the message data.
      emailOutStream.println (".");

      /* Read the response and throw if the server reports an error.
       */
      do
      {
        inputString = emailInStream.readLine ();
        if (inputString == null || inputString.length () == 0 || inputString.charAt (0) == '5')
          throw new SMTPEmailException (inputString);
      } while (emailInStream.available () > 0);

      // Replies to QUIT are read but not checked, so a failure at this stage does not throw.
      emailOutStream.println ("QUIT");
      do
      {
        inputString = emailInStream.readLine ();
      } while (emailInStream.available () > 0);

      emailSocket.close ();
    } 
    catch (IOException e)
    {
      // Every I/O error is reported as an SMTPEmailException carrying that exception's text.
      throw new SMTPEmailException (e.toString ());
    }
    finally
    {
      if (emailSocket != null)
      {
        try
        {
          emailSocket.close ();
        }
        catch (IOException x)
        {
        }
      }
    }

  }

  /** 
   * Return a String representation of this email: the From, To and
   * Subject headers, any extra headers, a blank line and the body.
   * 
   * @return a String representing this email.
   */
  public String toString ()
  {
    // Unlike what sendIt transmits, nothing here is stripped or dot-stuffed, and a null subject or
    // body prints as "null".
    StringBuffer emailBuff = new StringBuffer ();
    emailBuff.append ("From: ").append (mFrom).append ('\n');
    emailBuff.append ("To: ");
    Enumeration e = mTo.elements ();
    while (e.hasMoreElements ())
    {
      emailBuff.append (e.nextElement ().toString ());
      if (e.hasMoreElements ())
        emailBuff.append (", ");
    }
    emailBuff.append ('\n');
    emailBuff.append ("Subject: ").append (mSubject).append ('\n');
    for (int i = 0; i < mExtraHeaders.size (); i ++)
    {
      emailBuff.append (mExtraHeaders.elementAt (i)).append ('\n');
    }
    emailBuff.append ('\n');
    emailBuff.append (mBody).append ('\n');
    
    return emailBuff.toString ();
  }

  /** 
   *  Create a thread to actually send the body of the email
   *  @return The thread that is sending this email (or null if this method is called twice)
   */
  public Thread send ()
  {
    // A second call returns null. Failures in the background send are discarded by run().
    if (mSent) return null;
    
    Thread emailThread = new Thread (this, "Email send");
    emailThread.start ();

    mSent = true;

    return emailThread;
  }

  /**
   * Send the email (in the same thread).  Throws an SMTPEmailException if the
   * email was already sent or could not be sent.
   */
  public void sendNoThread ()
    throws SMTPEmailException
  {
    // Marked as sent before sending, so a failed attempt cannot be retried on this instance.
    if (mSent)
      throw new SMTPEmailException ("You have already sent this piece of mail.");
    
    mSent = true;
    sendIt ();
  }
  
  /**
   * Thread body used by send().
   */
  public void run ()
  {
    try
    {
      sendIt ();
    }
    catch (SMTPEmailException e)
    {
      // Failures are ignored when sending in the background.
    }
  }
}
