package atg.repository.servlet;

import atg.nucleus.logging.ApplicationLogging;
import atg.repository.MutableRepository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.Dictionary;
import java.util.Set;

//--------------------------------------------------------------------------------
/** 
 * This class contains the internal state of the repository item editor.
 */

public class RepositoryFormDataImpl implements RepositoryFormData
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/servlet/RepositoryFormDataImpl.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  // Attributes
  
  RepositoryItemEditor mRepositoryItemEditor;
  /**
   * This initializer runs before either constructor body. createValueDictionary is therefore
   * called while every other field, including mRepositoryItem and mItemDescriptor, is still null.
   * An override must not read constructor-set state at that point; it may only keep the reference
   * to this object.
   */
  Dictionary mValue = createValueDictionary();
  String mRepositoryId;
  MutableRepository mRepository;
  RepositoryItem mRepositoryItem;
  ApplicationLogging mLogger;
  /**
   * Null means no property is trimmed; see isTrimProperty.
   */
  Set mTrimProperties;
  RepositoryItemDescriptor mItemDescriptor;
  RepositoryEditorErrorHandler mErrorHandler;
  /**
   * All option flags start false and change only through their setters; neither constructor sets
   * them.
   */
  boolean mExtractDefaultValuesFromItem;
  boolean mEditMapsAsLists;
  boolean mCheckForReadOnlyProperties;
  boolean mCheckForRequiredProperties;
  boolean mCreateTransientItems;
  boolean mSortRepositoryItemSets;
  boolean mRequireMapKeys;
  boolean mUpdateItemsInCollection;

  //---------------------------------------------------------------------------
  /* 
   * These methods are used to modify the FormData as a way to decorate
   * the state of the repositoru item editor.
   */
  
  //--------------------------------------------------------------------------------
  // method: setTrimProperties

  public void setTrimProperties( Set pTrimProperties )
  {
    mTrimProperties = pTrimProperties;
  }

  //--------------------------------------------------------------------------------------
  // method: getTrimProperties

  public Set getTrimProperties(  )
  {
    return mTrimProperties;
  }

  //--------------------------------------------------------------------------------------
  // method: setExtractDefaultValuesFromItem

  public void setExtractDefaultValuesFromItem( boolean pExtractDefaultValuesFromItem )
  {
    mExtractDefaultValuesFromItem = pExtractDefaultValuesFromItem;
  }
  
  //--------------------------------------------------------------------------------------
  // method: setEditMapsAsLists
  
  public void setEditMapsAsLists( boolean pEditMapsAsLists )
  {
    mEditMapsAsLists = pEditMapsAsLists;
  }
  
  //---------------------------------------------------------------------------
  // method: setCheckForReadOnlyProperties

  public void setCheckForReadOnlyProperties( boolean pCheckForReadOnlyProperties )
  {
    mCheckForReadOnlyProperties = pCheckForReadOnlyProperties;
  }

  //---------------------------------------------------------------------------
  // method: setCheckForRequiredProperties

  public void setCheckForRequiredProperties( boolean pCheckForRequiredProperties )
  {
    mCheckForRequiredProperties = pCheckForRequiredProperties;
  }

  //---------------------------------------------------------------------------
  // method: setCreateTransientItems

  public void setCreateTransientItems( boolean pCreateTransientItems )
  {
    mCreateTransientItems = pCreateTransientItems;
  }

  //--------------------------------------------------------------------------------------
  // method: setRequireMapKeys

  public void setRequireMapKeys( boolean pRequireMapKeys )
  {
    mRequireMapKeys = pRequireMapKeys;
  }

  //--------------------------------------------------------------------------------------
  // method: setSortRepositoryItemSets

  public void setSortRepositoryItemSets( boolean pSortRepositoryItemSets )
  {
    mSortRepositoryItemSets = pSortRepositoryItemSets;
  }

  //--------------------------------------------------------------------------------------
  // method: setUpdateItemsInCollection

  public void setUpdateItemsInCollection( boolean pUpdateItemsInCollection )
  {
    mUpdateItemsInCollection = pUpdateItemsInCollection;
  }

  //---------------------------------------------------------------------------
  // Constuctor
  
  /**
   * We need a constructor that takes parameters that are used to construct
   * an object which will retrieve and validate parameters or generate
   * error information about the fields being used to set/get/compute
   * information from the form.
   */
  public RepositoryFormDataImpl( RepositoryItem pRepositoryItem, 
                                 ApplicationLogging pLogger,
                                 RepositoryEditorErrorHandler pErrorHandler )
    throws RepositoryException
  {
    // First decorate the form data with the attributes so that this editor
    // can be used to generate error messages for their invalidity.
    mRepositoryItem = pRepositoryItem;
    mLogger = pLogger;
    mErrorHandler = pErrorHandler;
    // pRepositoryItem must not be null, and its repository must be a MutableRepository, or the
    // cast throws ClassCastException. The id, repository and descriptor are read once here and are
    // not assigned again.
    mRepositoryId = pRepositoryItem.getRepositoryId();
    mRepository = (MutableRepository)mRepositoryItem.getRepository();
    // getItemDescriptor may throw RepositoryException, which is why this constructor declares it.
    mItemDescriptor = pRepositoryItem.getItemDescriptor();
    mErrorHandler = pErrorHandler;
  }

  //---------------------------------------------------------------------------
  
  /**
   * We need a constructor that takes parameters that are used to construct
   * an object which will retrieve and validate parameters or generate
   * error information about the fields being used to set/get/compute
   * information from the form.
   */
  public RepositoryFormDataImpl( MutableRepository pRepository, 
                                 RepositoryItemDescriptor pItemDescriptor,
                                 String pRepositoryId, 
                                 ApplicationLogging pLogger,
                                 RepositoryEditorErrorHandler pErrorHandler )
  {
    // First decorate the form data with the attributes so that this editor
    // can be used to generate error messages for their invalidity.
    mRepository = pRepository;
    // This constructor leaves mRepositoryItem null, so getRepositoryItem returns null for forms
    // built from a repository, descriptor and id.
    mItemDescriptor = pItemDescriptor;
    mRepositoryId = pRepositoryId;
    mLogger = pLogger;
    mErrorHandler = pErrorHandler;
  }
  
  //---------------------------------------------------------------------------
  // method: getRepositoryItemEditor

  public RepositoryItemEditor getRepositoryItemEditor()
  {
    return mRepositoryItemEditor;
  }

 //---------------------------------------------------------------------------
  // method: getErrorHandler

  public RepositoryEditorErrorHandler getErrorHandler()
  {
    return mErrorHandler;
  }

  //---------------------------------------------------------------------------
  public Dictionary getValue()
  {
    return mValue;
  }

  //---------------------------------------------------------------------------
  public RepositoryItemDescriptor getItemDescriptor()
    throws RepositoryException
  {
    // This implementation never throws; the throws clause comes from RepositoryFormData.
    return mItemDescriptor;
  }

  //---------------------------------------------------------------------------
  /**
   * This routine retrieves the current value of the repository item id
   * associated with this form.
   * @return String representing the repository id.
   */
  public String getRepositoryId()
  {
    return mRepositoryId;
  }

  //---------------------------------------------------------------------------
  /**
   * This routine retrieves get the repository containing the item that
   * is being manipulated.
   */
  public MutableRepository getRepository()
  {
    return mRepository;
  }

  //---------------------------------------------------------------------------
  // method: getRepositoryItem
  
  public RepositoryItem getRepositoryItem()
  {
    return mRepositoryItem;
  }

  //--------------------------------------------------------------------------------------
  // method: getMapKeyValueSeparator

  /**
   * This routine fetches the map key value separator. It is hard coded
   * to be a string equal sign.
   **/
  public String getMapKeyValueSeparator()
  {
    // The separator is the same for every instance and has no setter; only a subclass override can
    // change it.
    return "=";
  }

  //---------------------------------------------------------------------------
  public boolean getExtractDefaultValuesFromItem()
  {
    return mExtractDefaultValuesFromItem;
  }
  
  //--------------------------------------------------------------------------------------
  // method: getEditMapsAsLists
  
  public boolean getEditMapsAsLists()
  {
    return mEditMapsAsLists;
  }

  //---------------------------------------------------------------------------
  // method: getCheckForReadOnlyProperties
  
  public boolean getCheckForReadOnlyProperties()
  {
    return mCheckForReadOnlyProperties;
  }
  
  //---------------------------------------------------------------------------
  // method: getCheckForRequiredProperties
  
  public boolean getCheckForRequiredProperties()
  {
    return mCheckForRequiredProperties;
  }

  //---------------------------------------------------------------------------
  // method: isCreateTransientItems

  public boolean isCreateTransientItems()
  {
    return mCreateTransientItems;
  }

  //--------------------------------------------------------------------------------------
  // method: isRequireMapKeys

  public boolean isRequireMapKeys()
  {
    return mRequireMapKeys;
  }
    
  //--------------------------------------------------------------------------------------
  // method: isSortRepositoryItemSets

  public boolean isSortRepositoryItemSets()
  {
    return mSortRepositoryItemSets;
  }

  //--------------------------------------------------------------------------------------
  // method: isTrimProperty

  /**
   * Returns true if the property value should be trimmed before setting
   * the repository item.
   * @return true if the property value should be trimmed
   **/
  public boolean isTrimProperty( String pPath )
  {
    // The path is looked up exactly as passed. With no trim set, every path returns false.
    if( mTrimProperties != null && mTrimProperties.contains( pPath ) ) {
      return true;
    }
    
    return false;
  }

  //--------------------------------------------------------------------------------------
  // method: isUpdateItemsInCollection

  /**
   * This property fetches the value of the property that indicates whether
   * modifications to the repository item collections will simply modify
   * the items belonging to the set, or whether the collection of items will
   * be coppied.
   * @return Boolean indicating whether or not to update items in collections.
   **/
  public boolean isUpdateItemsInCollection()
  {
    return mUpdateItemsInCollection;
  }

  //---------------------------------------------------------------------------
  // method: getLogger

  public ApplicationLogging getLogger()
  {
    return mLogger;
  }

  //--------------------------------------------------------------------------------------
  // method: createValueDictionary

  /**
   * This routine creates the Dictionary that is used to contain the value replacements.
   * Subclasses can override it to supply their own Dictionary, which can access
   * the constructed form data.
   **/
  protected Dictionary createValueDictionary(  )
  {
    // The table is built with only this form data and no item descriptor. Its put therefore never
    // looks up items for REPOSITORYID, and its getRepositoryItem defers to this object.
    return new RepositoryFormHashtable( this );
  }

  
}
