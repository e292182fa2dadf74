package atg.eai.framework;

/**
 * Carries all the attributes of a single parameter, including its name, type,
 * whether it is mandatory and a text description.
 */
public class EAIParameter {
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAIParameter.java#2 $$Change: 768621 $";

  // ------------------------------------
  /**
   * Parameter name
   */
  String mName;
  /**
   * Parameter type
   */
  Class mType;
  /**
   * If true, this parameter must be supplied.
   */
  boolean mRequired;
  /**
   * Human-readable description of this parameter.
   */
  String mDescription;

  // ------------------------------------
  /**
   * Constructor - fills in all of the attributes of the parameter.
   */
  public EAIParameter(String name,
                      Class  type,
                      boolean req,
                      String description)
  {
    // All four values are stored exactly as passed, with no checks. A null name, type or
    // description is kept and returned by the getters. The fields are package-private, so classes
    // in this package can change them later.
    mName = name;
    mType = type;
    mRequired = req;
    mDescription = description;
  }

  // ------------------------------------
  /**
   * Returns this parameter's name.
   */
  public String getName()
    { return( mName ); }
  /**
   * Returns this parameter's type.
   */
  public Class getType()
    { return( mType ); }
  /**
   * Returns true if the parameter is mandatory.
   */
  public boolean isRequired()
    { return( mRequired ); }
  /**
   * Returns a text description of this parameter.
   */
  public String getDescription()
    { return( mDescription ); }
}
