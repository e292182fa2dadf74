package atg.repository;

import java.util.EventObject;
import java.util.Map;

//-----------------------------------------------------------------------------------------
/**
 *
 * This object represents a repository change event.
 *
 */

public class PropertiesChangedEvent extends EventObject
{
  /**
   * getType holds one of UPDATE, DELETE, INSERT or CACHE_INVALIDATE (0 to 3).
   * PropertiesChangedListenerService maps its excluded type names onto these same values, so
   * changing them changes which events it drops.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/PropertiesChangedEvent.java#2 $$Change: 768621 $";
  //---------------------------------------------------------------------------  
  /**
   * Constant used to indicate the change was due to an update.
   */
  public static final int UPDATE = 0;
  /**
   * Constant used to indicate the change was due to a delete.
   */
  public static final int DELETE = 1;
  /**
   * Constant used to indicate the change was due to a insert.
   */
  public static final int INSERT = 2;
  /**
   * Constant used to indicate the change was due to cache being invalidated
   */
  public static final int CACHE_INVALIDATE = 3;

  //---------------------------------------------------------------------------  
  /**
   * The type of repository event
   * @beaninfo
   *        description: the type of repository event
   */
  int mType;
    
  //---------------------------------------------------------------------------  
  /**
   * The item
   * @beaninfo
   *        description: the item that trigged the event
   */
  RepositoryChangedItem mItem;


  //---------------------------------------------------------------------------  
  /**
   * The repository id of the changed item
   * @beaninfo
   *        description: the repository id of the changed item
   */
  String mRepositoryId;

  //---------------------------------------------------------------------------  
  /**
   * The item-descriptor name of the changed item
   * @beaninfo
   *        description: the item-descriptor of the changed item
   */
  String mItemDescriptorName;

  //---------------------------------------------------------------------------  
  /**
   * The properties of the changed item
   * @beaninfo
   *        description: the changed properties
   */
  Map mProperties;


  //---------------------------------------------------------------------------

  /**
   * Set the repository change event type.
   * @param pType the repository change event type. 
   */
  public void setType(int pType) { mType=pType; }
  /**
   * Get repository change event type.
   * @return the repository change event type
   */
  public int getType() { return mType; }  

  //---------------------------------------------------------------------------

  /**
   * Set the RepositoryChangedItem that was changed.
   * @param pItem the RepositoryChangedItem that was changed.
   */
  public void setItem(RepositoryChangedItem pItem) { mItem = pItem; }

  /**
   * Get RepositoryChangedItem that was changed.
   * @return RepositoryChangedItem that was changed.
   */
  public RepositoryChangedItem getItem(){ return mItem; }
  
  //---------------------------------------------------------------------------

  /**
   * Set the repository id of the item that was changed.
   * @param pRepositoryId repository id of the item that was changed.
   */
  public void setRepositoryId(String pRepositoryId) { mRepositoryId = pRepositoryId; }

  /**
   * Get the RepositoryId of the repository changed.
   * @return RepositoryId of repository changed in change event
   */
  public String getRepositoryId()
  {
    // An id set explicitly always wins over the item's own id. The item is consulted only when no
    // id was given, and the result is null when neither is present.
    if (mRepositoryId==null && mItem != null) return mItem.getRepositoryId();
    return mRepositoryId;
  }

    //---------------------------------------------------------------------------

  /**
   * Set the item descriptor name of the item that was changed.
   * @param pItemDescriptorName item descriptor name of the item that was changed.
   */
  public void setItemDescriptorName(String pItemDescriptorName) { mItemDescriptorName = pItemDescriptorName; }
    
  /**
   * Get the Item descriptor name of the changed item.
   * @return Item descriptor name of changed item in change event
   */
    public String getItemDescriptorName() 
  {
      // A RepositoryException from the descriptor lookup is swallowed. The method then returns
      // mItemDescriptorName, which is null on that path.
      try {
          if (mItemDescriptorName==null && mItem != null) return mItem.getItemDescriptor().getItemDescriptorName();
      }
      catch (RepositoryException exc) {
      }
    return mItemDescriptorName;
  }
    
  //---------------------------------------------------------------------------

  /**
   * Set the properties changed
   * @param pProperties the changed properties
   */
  public void setProperties(Map pProperties) { mProperties = pProperties; }
  /**
   * Get the properties changed.
   * @return properties that were changed in change event
   */
  public Map getProperties() { return mProperties; }

  //---------------------------------------------------------------------------
  /**
   * Creates a new <code>PropertiesChangedEvent</code> instance.
   * @param pSource source for that trigged the event
   */
  public PropertiesChangedEvent(Object pSource)
  {
    super(pSource);
  }
  //---------------------------------------------------------------------------  
    /**
     * Creates a new <code>PropertiesChangedEvent</code> instance.
     * @param pSource source for that trigged the event
     * @param pItem item that changed
     * @param pType the type of change event
     * @param pProperties the properties for the item that changed
     */
    public PropertiesChangedEvent(Object pSource,
				  RepositoryChangedItem pItem,
				  int pType, 
				  Map pProperties)
    {
        // The id and descriptor name are left null here, so the getters derive them from the item
        // on each call.
        super(pSource);
        mProperties = pProperties;
        mType = pType;
        mItem = pItem;
    }

    /**
     * Creates a new <code>PropertiesChangedEvent</code> instance.  This version
     * of the constructor does not get the item originally, but instead uses
     * lazy initialization.
     * @param pSource source for that trigged the event
     * @param pRepositoryId repository id of the item changed
     * @param pItemDescriptorName type of the item changed
     * @param pType the type of change event
     * @param pProperties the properties for the item that changed
     */
    public PropertiesChangedEvent(Object pSource,
				  String pRepositoryId,
				  String pItemDescriptorName,
				  int pType, 
				  Map pProperties)
    {
        // No item is stored, so getItem returns null for events built this way. Code that reaches
        // the descriptor through getItem, as the update filter in PropertiesChangedListenerService
        // does, fails on them.
        super(pSource);
        mProperties = pProperties;
        mType = pType;
        mRepositoryId = pRepositoryId;
        mItemDescriptorName = pItemDescriptorName;
    }

    //---------------------------------------------------------------------------

    /**
     * Dump information about this event
     */
  @Override
  public String toString() 
  {
    // The getters are used rather than the fields so that a lazily derived id and descriptor name
    // are printed. Example: PropertiesChangedEvent(type=0, item=user:123, properties=...).
    StringBuffer sb = 
      new StringBuffer();
    sb.append("PropertiesChangedEvent(type=");
    sb.append(getType());
    sb.append(", item=");
    sb.append(getItemDescriptorName());
    sb.append(":");
    sb.append(getRepositoryId());
    sb.append(", properties=");
    sb.append(RepositoryUtils.printPropertyMap(getProperties()));
    sb.append(")");
    return sb.toString();
  }

}   // end of class
