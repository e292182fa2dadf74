package atg.droplet;

/**
 * Abstract because the parameter's type info is not fixed here; each subclass must build it in
 * getParamInfo from the resolver it is given.
 */
public abstract
class DynamicParamDescriptor extends ParamDescriptor
{
    /**
     * Fixed so that the serialized form stays compatible; changing it makes instances serialized
     * earlier fail to deserialize.
     */
    static final long serialVersionUID = -2458315552926176035L;
  /**
   * The class version string.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/droplet/DynamicParamDescriptor.java#2 $$Change: 768621 $";
  
  //---------------------------------------------------------------------------
  // CONSTRUCTORS
  //---------------------------------------------------------------------------

  /**
   * Constructor.
   */
  public DynamicParamDescriptor() {
    super();
  }

  /**
   * constructor that passes all args to ParamDescriptor
   */
  public DynamicParamDescriptor (String pName, String pDescription,
                                 Class pParamClass,
                                 boolean pOptional, boolean pLocal) 
  {
    // All arguments go unchanged to ParamDescriptor; this class adds no state of its own.
    super(pName, pDescription, pParamClass, pOptional, pLocal);
  }

  //---------------------------------------------------------------------------
  // METHODS
  //---------------------------------------------------------------------------

  /**
   * This method must be implemented by the concrete subclass,
   * by whatever means necesary to return a ObjectTypeInfo based on the argument
   * description string, and using additional knowledge about the parameter
   * this ParamDescriptor is describing.
   */
  public abstract ObjectTypeInfo 
    getParamInfo (ParamDescriptorResolver pResolver);

}  // end of DynamicParamDescriptor class
