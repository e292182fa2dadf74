package atg.core.util.commandline;

/**
 * This interface should be implemented by any class that 
 * represents an argument.
 */

public  interface Argument
{

  /**
   * Interface fields are implicitly public, static and final, so every implementing class sees
   * this constant.
   */
  static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/commandline/Argument.java#2 $$Change: 768621 $";

  /**
   * Gets the name of the argument.
   */

  public  String getName();


  /**
   * Gets the description of the argument.
   */

  public  String getDescription();

  /**
   * Performs an action based on the given options.
   *
   * @param pOptions The options given to the action.
   */

  public  void performAction( String[] pOptions );


}
