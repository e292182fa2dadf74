package atg.nucleus;

/**
  * A PostShutdownAction is used to cleanup right before Nucleus is to be shutdown.
  */
public
interface PostShutdownAction
{
  //-------------------------------------
  // class version string
  //-------------------------------------

  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/PostShutdownAction.java#2 $$Change: 768621 $";

  //-------------------------------------
  // member functions
  //-------------------------------------

    // -------------------------------------
    /**
     * Perform pre-shutdown actions.
     */
    public
    void performAction();
}
