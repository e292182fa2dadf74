package atg.service.datacollection;

import atg.nucleus.ServiceException;

import java.io.PrintWriter;

/**
  *
  * Handles logging to the console. This logger is really a troubleshooting tool --
  * it rarely makes sense to log to the console other than for debug reasons or
  * troubleshooting.
  *
  */


public class FormattingConsoleLogger
  extends FormattingLogger
{

  /**
   * This is the IDE required Class Version String.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/datacollection/FormattingConsoleLogger.java#2 $$Change: 768621 $";

  // ==============================================================

  public void doStartService()
  throws ServiceException
  {
    // The superclass starts first and its stream is then replaced, so output always goes to
    // System.out. The writer has no autoflush, so text appears on flush.
    super.doStartService();

    // special case: the log stream points to the console
    // instead of a file.

    mLogStream = new PrintWriter(System.out);
  }

  // ==============================================================

}
