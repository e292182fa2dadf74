package atg.service.actor;

/**
 * The Model Interface.
 */
public interface Model {

  /**
   * Revision state version.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/Model.java#2 $$Change: 768621 $";

  /**
   * Sets the attribute value with name key.
   * @param pKey key of the attribute.
   * @param pValue value of the attribute.
   */
  public void setAttribute(AttributeKey pKey, Object pValue);

  /**
   * Gets the attribute value with name key.
   * @param pKey key of the attribute.
   * @return value of the attribute, if key exists else null.
   */
  public Object getAttribute(AttributeKey pKey);

  /**
   * Attribute key. An interface for extensibility of model API. 
   * Implementors recognize values of different attribute keys as different attributes.
   * 
   * <p><strong>An implementor is strongly recommended to implement <code>equals</code>, <code>hashCode</code> and 
   * <code>toString</code> correctly</strong> to have it work correctly if used in any implementation-specific 
   * {@link Model}-derived classes and to provide adequate information in different displays of the implementor's 
   * instances.
   * 
   * @see StandardAttributeKey
   */
  interface AttributeKey 
  {
    /**
     * Gets AttributeKey derived from this instance. The implementor may choose as simple as to return this to itself.
     * Used to get the instances of AttributeKey that the implementor recognizes natively - e.g. for serialization and
     * deserialization purposes.
     * @param pName - name of the attribute to match - if for some reason the derivative key that is the
     * result of this method invocation doesn't match the pName, the latter overrides the former whilst constructing
     * a new key.
     * @return existing or newly created key for the name with the same set of attributes derived from the 
     * key implementor. The client receiving this key may use the naming system of it's own object to obtain
     * it's own reference, or use this object (implementor - preferred case). The client should pay close attention to
     * AttributeKey naming - normally it should create a new one, if it is given with a name which does not match the
     * one wanted. If attributeKeyFor(x) is called with equal values of x more than once, the same object should be
     * returned as the result.
     */
    AttributeKey attributeKeyFor(String pName);
    
    /**
     * Gets the name of this AttributeKey as a String instance. Returning of the same (by reference) instance is
     * preferred, but not mandatory.
     * @return the name of this AttributeKey as a String instance
     */
    String getName();
  }
  
  /**
   * Standard attribute keys - with names known to act chains operating models.
   */
  enum StandardAttributeKey implements AttributeKey 
  {
    /**
     * Each name string equals the constant's own name, so getName(), toString() and name() agree.
     */
    Filter("Filter"),
    EmbeddedMimeType("EmbeddedMimeType"),
    ;
    
    /**
     * Enum identity already gives the equals and hashCode the AttributeKey contract asks for.
     */
    private String mName;
    
    StandardAttributeKey(String pName)
    {
      mName=pName;
    }
    
    @Override
    public String getName()
    {
      return mName;
    }
    
    @Override
    public AttributeKey attributeKeyFor(String pName)
    {
      // The receiver is ignored: any constant maps a name to its matching constant, so
      // Filter.attributeKeyFor("EmbeddedMimeType") returns EmbeddedMimeType. Matching is
      // case-sensitive, and an unknown or null name returns null.
      if (Filter.getName().equals(pName)) {
	return Filter;
      }
      if (EmbeddedMimeType.getName().equals(pName)) {
	return EmbeddedMimeType;
      }
      return null;
    }
    @Override
    public String toString()
    {
      return mName;
    }  
  };

}
