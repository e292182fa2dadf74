package atg.nucleus;

import atg.servlet.ServletUtil;

/**
 * This is a shutdown hook that stops the global Nucleus when
 * running in a Dynamo J2EE server.
 *
 **/
class NucleusShutdown extends java.lang.Thread {
  //-------------------------------------
  // class version string
  //-------------------------------------

  static public String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/NucleusShutdown.java#2 $$Change: 768621 $";

  //-------------------------------------
  // member functions
  //-------------------------------------

  //-------------------------------------
  public void run() 
  {
    // Outside a Dynamo J2EE server this hook does nothing.
    if (ServletUtil.isDynamoJ2EEServer()) {
      System.out.println ("Nucleus shutting down");
      try {
        // Errors while stopping are swallowed so the completion message still prints and the hook
        // ends.
        Nucleus.getGlobalNucleus().stopService();
      } catch (Exception _e) {
      }
      System.out.println ("Nucleus shutdown complete");
    }
  }

  //-------------------------------------
}   // end of class
