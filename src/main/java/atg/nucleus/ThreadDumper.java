/*
 * Produces thread stack and monitor dumps on standard output through two native functions in a
 * library named ThreadDumper, loaded with System.loadLibrary. A single static flag records whether
 * the library is loaded, so each entry point loads it only when no earlier load succeeded.
 * loadLibrary swallows a link failure and reports it as false, while the dump methods load the
 * library without a catch, so a missing library surfaces there as UnsatisfiedLinkError. The main
 * method lets a dump run from the command line.
 */
package atg.nucleus;

/**
 * This service allows us to perform a thread dump using java services,
 * rather than manually.
 */
//------------------------------------------------------------------------------
public class ThreadDumper extends GenericService 
//------------------------------------------------------------------------------
{
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ThreadDumper.java#2 $$Change: 768621 $";



  private static final String LIB_NAME = "ThreadDumper";
  /**
   * Shared by all entry points; it becomes true only after System.loadLibrary returns normally and
   * is never reset.
   */
  private static boolean sLibLoaded = false;


  // - - - - - - - - - - - - - - - - - - - -

  /**
   * Determine if the ThreadDumper library was loaded
   */
  //---------------------------------------------------------------------------
  public static boolean isLibLoaded()

  //---------------------------------------------------------------------------
  {
    return sLibLoaded;
  }


  //---------------------------------------------------------------------------
  /**
   * Special helper function to load only the ThreadDumper library, and do
   * nothing else (i.e., no initialization of services, etc.). Useful when
   * running commandline tests or stand-alone tools.
   *
   * @return the state of the library, true for loaded, or false for not loaded
   */

  public static boolean loadLibrary()

  //---------------------------------------------------------------------------
  {
    try {
       // Skips the load when it is already done; on UnsatisfiedLinkError the flag stays false, so
       // a later call tries again.
       if(!sLibLoaded) {
         System.loadLibrary(LIB_NAME);

         sLibLoaded = true;
       }
    } catch (UnsatisfiedLinkError ule) {
       // ignore
    }
    return sLibLoaded;
  }


  //---------------------------------------------------------------------------
  /**
   * Returns the name of the Atg native library containing the _nativeThreadDump() and _nativeMonitorDump() functions
   *
   * @return library name
   */
  //---------------------------------------------------------------------------
  public static String getLibName()
  {
    return LIB_NAME;
  }

  // - - - - - - - - - - - - - - - - - - - -


  //---------------------------------------------------------------------------
  /**
   *   Dumps Thread Stack and Monitor info to stdout
   */

  public static void dumpStacksAndMonitors()

  //---------------------------------------------------------------------------
  {

    dumpThreadStacks();
    dumpMonitors();

  } // end dumpStacksAndMonitors()



  //---------------------------------------------------------------------------
  /**
   *   Dumps Thread Stack and Monitor info to stdout
   */

  public static void dumpThreadStacks()

  //---------------------------------------------------------------------------
  {

    // Unlike loadLibrary, a failed load here throws UnsatisfiedLinkError to the caller and no dump
    // is taken.
    if(!sLibLoaded) {
      System.loadLibrary(LIB_NAME);
      sLibLoaded = true;
    }
    // Prints both stacks and monitors; the long results of the native calls are ignored.
    _nativeThreadDump();

    _nativeMonitorDump();

  } // end dumpThreadStacks()



  //---------------------------------------------------------------------------
  /**
   *   Dumps Monitor info to stdout
   */

  public static void dumpMonitors()

  //---------------------------------------------------------------------------
  {

    if(!sLibLoaded) {
      System.loadLibrary(LIB_NAME);
      sLibLoaded = true;
    }

    _nativeMonitorDump();

  } // end dumpMonitors()



  //---------------------------------------------------------------------------
  private static native long _nativeThreadDump();
  //---------------------------------------------------------------------------


  //---------------------------------------------------------------------------
  private static native long _nativeMonitorDump();
  //---------------------------------------------------------------------------


  //---------------------------------------------------------------------------
  public static void main(String argv[])

  //---------------------------------------------------------------------------
  {
    // Loads the library on demand, so no Nucleus startup is needed for a command-line dump.
    ThreadDumper.dumpThreadStacks();
  }



} // end class ThreadDumper
