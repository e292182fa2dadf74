package atg.nucleus;

/**
  * A PostStartupAction is used to perform some function right after Nucleus is started up.
  */
public
interface PostStartupAction
{
  //-------------------------------------
  // class version string
  //-------------------------------------

  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/PostStartupAction.java#2 $$Change: 768621 $";

  //-------------------------------------
  // member functions
  //-------------------------------------

    // -------------------------------------
    /**
     * Perform post-startup actions.
     */
    public
    void performAction();
}
