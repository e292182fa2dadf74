/*
 * Service for checking component wiring and lifecycle: on start it prints its absolute name, the
 * absolute name of the linked testPointer service if one is set, and its ival property to standard
 * output. On stop it prints its name again. Both properties are plain bean properties that
 * configuration sets before start.
 */
package atg.nucleus;

/**
 * General test service that reports when it is started and stopped.
 */
public class TestService
  extends GenericService
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/TestService.java#2 $$Change: 768621 $";

  //-------------------------------------
  // property: link to another test service

  TestService mTestPointer;

  /**
   * Another TestService, so chains or cycles of these services can be configured and the start
   * output shows each link.
   */
  public TestService getTestPointer() { return mTestPointer; }
  public void setTestPointer(TestService pTestPointer) { mTestPointer = pTestPointer; }

  //-------------------------------------
  // property: dummy int

  int mIval;

  public int getIval() { return mIval; }
  public void setIval(int pIval) { mIval = pIval; }

  //---------------------------------------------------------------------------

  public void doStartService()
       throws ServiceException
  {
    System.out.print("TestService " + getAbsoluteName() + " started: ");

    // With no linked service the line says so instead of dereferencing null.
    if (getTestPointer() == null)
      System.out.print("no testPointer");
    else
      System.out.print("testPointer = " + getTestPointer().getAbsoluteName());
    System.out.println("  ival: " + getIval());
  }

  public void doStopService()
       throws ServiceException
  {
    System.out.println("TestService " + getAbsoluteName() + " stopped");
  }


}
