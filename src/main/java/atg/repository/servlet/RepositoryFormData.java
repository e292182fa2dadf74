package atg.repository.servlet;

import atg.nucleus.logging.ApplicationLogging;
import atg.repository.MutableRepository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.Dictionary;

//--------------------------------------------------------------------------------
/** 
 * This class contains the internal state of the repository item editor.
 */

public interface RepositoryFormData
{
  /**
   * Every member is a getter, so this interface exposes the editor form's state without changing
   * it. getValue returns the Dictionary that holds the form values. getRepositoryItem may be null
   * when the form was built from a repository, descriptor and id rather than from an item, as in
   * RepositoryFormDataImpl. isTrimProperty is asked once per property path. getItemDescriptor
   * declares RepositoryException, so callers must handle it even though RepositoryFormDataImpl
   * never throws it.
   */
  static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/servlet/RepositoryFormData.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  public RepositoryItemEditor getRepositoryItemEditor();
  
  //---------------------------------------------------------------------------
  public RepositoryEditorErrorHandler getErrorHandler();

  //---------------------------------------------------------------------------
  public Dictionary getValue();

  //---------------------------------------------------------------------------
  public RepositoryItemDescriptor getItemDescriptor()
    throws RepositoryException;

  //---------------------------------------------------------------------------
  /**
   * This routine retrieves the current value of the repository item id
   * associated with this form.
   * @return String representing the repository id.
   */
  public String getRepositoryId();

  //---------------------------------------------------------------------------
  /**
   * This routine retrieves get the repository containing the item that
   * is being manipulated.
   */
  public MutableRepository getRepository();

  //---------------------------------------------------------------------------
  public RepositoryItem getRepositoryItem();


  //--------------------------------------------------------------------------------------
  // method: getMapKeyValueSeparator

  /**
   * This routine fetches the map key value separator.
   **/
  public String getMapKeyValueSeparator();

  //---------------------------------------------------------------------------
  public boolean getExtractDefaultValuesFromItem();

  //---------------------------------------------------------------------------
  public boolean getEditMapsAsLists();

  //---------------------------------------------------------------------------
  public boolean getCheckForReadOnlyProperties();

  //---------------------------------------------------------------------------
  public boolean getCheckForRequiredProperties();
  
  //---------------------------------------------------------------------------
  public boolean isCreateTransientItems();

  //--------------------------------------------------------------------------------------
  // method: isRequireMapKeys

  public boolean isRequireMapKeys();
  
  //--------------------------------------------------------------------------------------
  // method: isSortRepositoryItemSets

  public boolean isSortRepositoryItemSets();
  
  //--------------------------------------------------------------------------------------
  // method: isTrimProperty

  /**
   * Returns true if the property value should be trimmed before setting
   * the repository item.
   * @return true if the property value should be trimmed
   **/
  public boolean isTrimProperty( String pPath );

  //--------------------------------------------------------------------------------------
  // method: isUpdateItemsInCollection

  /**
   * This property fetches the value of the property that indicates whether
   * modifications to the repository item collections will simply modify
   * the items belonging to the set, or whether the collection of items will
   * be coppied.
   * @return Boolean indicating whether or not to update items in collections.
   **/
  public boolean isUpdateItemsInCollection();

  //---------------------------------------------------------------------------
  public ApplicationLogging getLogger();
  
}
