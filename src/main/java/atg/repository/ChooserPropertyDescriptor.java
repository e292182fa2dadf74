package atg.repository;

import atg.core.util.StringUtils;

/**
 * <p>This class provides the ability to choose a property value from
 * a list of possible candidate values.
 *
 */
public abstract class ChooserPropertyDescriptor
  extends RepositoryPropertyDescriptor
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/ChooserPropertyDescriptor.java#2 $$Change: 768621 $";
  

  //-------------------------------------
  /**
   * This param is used to define the descriptor's debug value.
   */
  static final String DEBUG_PARAM = "debug";

  /**
   * This param is used to define the descriptor's property values parameter.
   */
  protected static final String PROPERTIES_PARAM = "properties";

  /**
   * Simple constructor.
   */
  public ChooserPropertyDescriptor()
  {
    // Every constructor forces the type to Object because the value may come from any candidate
    // property. This overwrites the type passed to the three-argument constructor.
    setPropertyType(java.lang.Object.class);
  }

  /**
   * Simple constructor.
   */
  public ChooserPropertyDescriptor(String pPropertyName)
  {
    super(pPropertyName);
    setPropertyType(java.lang.Object.class);
  }

  /**
   * Simple constructor.
   */
  public ChooserPropertyDescriptor(String pPropertyName, Class pPropertyType, 
				   String pShortDescription)
  {
    super(pPropertyName, pPropertyType, pShortDescription);
    setPropertyType(java.lang.Object.class);
  }


  //-------------------------------------
  /**
   * This method overrides the base class implementation to indicate that this
   * type is <i>not</i> queryable.
   */
  public boolean isQueryable()
  {
    // The value is picked at read time from other properties, so it is neither queried nor written
    // directly.
    return false;
  }
  
  /**
   * This method overrides the base class implementation to indicate that this
   * type is <i>not</i> writable.
   */
  public boolean isWritable()
  {
    return false;
  }

  protected abstract boolean useObject(Object pValue);

  /**
   * Returns the value of the first configured property of the passed item
   * that is accepted by useObject, or null if none is.
   *
   * @param pItem       - The repository item whose properties are examined.
   * @param pValue      - Prototype value (not used).
   */
  public Object getPropertyValue(RepositoryItemImpl pItem, Object pValue)
  {
    // Until a "properties" attribute has been set, this always returns null.
    if (mPropertyNames == null){
      return null;
    }
  
      
    // Candidates are tried in their configured order and the first one useObject accepts is
    // returned. useObject also sees null for properties that have no value.
    for (int c=0; c<mPropertyNames.length; c++){
      Object obj = pItem.getPropertyValue(mPropertyNames[c]);
      boolean useObject = useObject(obj);
      
      if (isLoggingDebug()){
	logDebug("mPropertyNames[" + c + "]=" + mPropertyNames[c] + "; value=" + 
		 obj + "; useObject=" + useObject);
      }
      
      if (useObject)
	return obj;
    }
    return null;
  }


  //-------------------------------------
  /**
   * Returns a string describing the type specific information associated
   * with this property.
   */
  public abstract String getTypeName();

  //-------------------------------------
  protected boolean mDebug = false;
  protected String[] mPropertyNames = null;

  public void setValue(String pAttributeName, Object pValue)
  {
    // The base class sees every attribute first. A null name or value is then ignored here.
    super.setValue(pAttributeName, pValue);
    if (isLoggingDebug()){
      logDebug("pAttributeName=" + pAttributeName + 
	       "; pValue=" + pValue);
    }
    
    if ((pValue == null) || (pAttributeName == null)){
      return ;
    }

    if (pAttributeName.equalsIgnoreCase(PROPERTIES_PARAM)) {
      // The value is split on commas, so "a,b" gives {"a", "b"}. Setting it again replaces the
      // whole list.
      mPropertyNames = StringUtils.splitStringAtCharacter(pValue.toString(), ',');
    }
    else if (pAttributeName.equalsIgnoreCase(DEBUG_PARAM)){
      // Any text other than "true", in any case, gives false.
      mDebug = Boolean.valueOf(pValue.toString()).booleanValue();
    }
  }


  //-------------------------------------
  protected void logDebug(String pMessage){
    // Debug output goes to standard output, prefixed with this descriptor's name.
    System.out.println("### DEBUG(ChooserPropertyDescriptor:" + getName() + 
		       ")" + pMessage);
  }

  //-------------------------------------
}
