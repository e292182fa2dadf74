package atg.core.util.commandline;

/**
 * An implementation of the Argument interface.  This should be the base
 * class inherited by argument implementations.
 */

public abstract class ArgumentImpl implements Argument
{
  /**
   * This hides the constant inherited from Argument; a reference through ArgumentImpl or a
   * subclass reads this field instead.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/commandline/ArgumentImpl.java#2 $$Change: 768621 $";

  /**
   * The name of the Argument.
   */

  public String mName;

  /**
   * The description of the Argument.
   */

  public String mDescription;


  /**
   * Constructor that take the name and description of the argument.
   *
   * @param pName The "short hand" name of the argument.  This name is used by
   * the argument parser if it matches a switch name.
   *
   * @param pDescription A description of the argument for documentation 
   * purposes.
   */

  public ArgumentImpl( String pName, String pDescription )
  {
    // The name is the switch text without its leading dash, and ArgumentParser registers and looks
    // up arguments by it.
    mName = pName;
    mDescription = pDescription;
  }


  /**
   * Gets the name of the argument.  This name is used by
   * the argument parser if it matches a switch name.
   */

  public String getName()
  {
    // Keep this stable after the argument is added to a parser, because the parser's map key was
    // taken from it.
    return mName;
  }


  /**
   * Gets the description of the argument.
   */

  public String getDescription()
  {
    return mDescription;
  }

  /**
   * This method should be implemented by inheriting classes to 
   * perform some sort of action based on the given options.
   *
   * @param pOptions The options given to the action.
   */

  public abstract void performAction( String[] pOptions );


}
