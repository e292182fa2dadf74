/*
 * Edits a repository item from a form. The form data (values, flags and error handler) is created
 * lazily from the repository, item descriptor name and id, and both handlers pass it to a
 * RepositoryItemEditor. That editor changes the item, and the item is stored only if the editor
 * reports success. Editor errors reach the inner ErrorHandler, which turns them into form
 * exceptions tied to the value.<property> field. Repository failures become form exceptions with
 * no property.
 */
package atg.repository.servlet;

import atg.droplet.DropletFormException;
import atg.droplet.GenericFormHandler;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.Dictionary;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * Edits an item of itemDescriptorName in repository from a form: the form sets value.&lt;property&gt;
 * entries, then handleCreate adds a new item (id repositoryId, or a new one) or handleUpdate
 * changes the item repositoryId. Values that can't be set become form exceptions naming the
 * property, and the item is then left unchanged.
 */
public class RepositoryFormHandler extends GenericFormHandler implements RepositoryFormConstants
{
  /** The messages of the repository forms */
  public static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

  MutableRepository mRepository;
  String mItemDescriptorName;
  String mRepositoryId;
  boolean mCheckForReadOnlyProperties = true;
  RepositoryFormDataImpl mFormData;
  /**
   * The editor keeps no state in the shown code, so one instance serves every submission.
   */
  RepositoryItemEditor mEditor = new RepositoryItemEditor();

  public MutableRepository getRepository() { return mRepository; }
  public void setRepository(MutableRepository pRepository) { mRepository = pRepository; }

  public String getItemDescriptorName() { return mItemDescriptorName; }
  public void setItemDescriptorName(String pName) { mItemDescriptorName = pName; }

  /** The id of the item edited; after handleCreate, the id of the item added */
  public String getRepositoryId() { return mRepositoryId; }
  public void setRepositoryId(String pRepositoryId) { mRepositoryId = pRepositoryId; }

  /** True if setting a read-only property is an error; else such values are skipped */
  public boolean getCheckForReadOnlyProperties() { return mCheckForReadOnlyProperties; }
  public void setCheckForReadOnlyProperties(boolean pCheck) { mCheckForReadOnlyProperties = pCheck; }

  /** The form's state: its values, flags and error handler */
  public synchronized RepositoryFormDataImpl getFormData()
  {
    // Built on first use, so repository, itemDescriptorName and repositoryId must be set before
    // the first getFormData or getValue. Later changes to them do not reach the form data already
    // built.
    if (mFormData == null) {
      try {
        mFormData = new RepositoryFormDataImpl(mRepository, mRepository.getItemDescriptor(mItemDescriptorName),
                                               mRepositoryId, this, new ErrorHandler());
      }
      catch (RepositoryException exc) {
        // The checked exception is rethrown unchecked, so this getter can keep a signature with no
        // throws clause.
        throw new IllegalStateException("No item descriptor " + mItemDescriptorName, exc);
      }
      // The flag is copied only when the form data is created; calling
      // setCheckForReadOnlyProperties afterwards has no effect on it.
      mFormData.setCheckForReadOnlyProperties(mCheckForReadOnlyProperties);
    }
    return mFormData;
  }

  /** The form values: property name to value */
  public Dictionary getValue() { return getFormData().getValue(); }

  /** Adds an item with the form values */
  public boolean handleCreate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    try {
      // With no repositoryId the repository picks the new item's id.
      MutableRepositoryItem item = mRepositoryId == null ? mRepository.createItem(mItemDescriptorName)
        : mRepository.createItem(mRepositoryId, mItemDescriptorName);
      // The item is added only if every value could be set, so a failed form adds nothing.
      if (mEditor.updateItem(getFormData(), item)) {
        mRepository.addItem(item);
        // Records the stored item's id, so a follow-up handleUpdate edits the item just created.
        mRepositoryId = item.getRepositoryId();
      }
    }
    catch (RepositoryException exc) {
      addFormException(new DropletFormException(exc.getMessage(), exc, null));
    }
    // Always returns true, whether or not errors were recorded; errors show up only as form
    // exceptions.
    return true;
  }

  /** Stores the form values on the item repositoryId */
  public boolean handleUpdate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    try {
      // With no id, the item lookup is skipped and the item is null, which routes to the same
      // error as an id that finds no item.
      MutableRepositoryItem item = mRepositoryId == null ? null : mRepository.getItemForUpdate(mRepositoryId, mItemDescriptorName);
      if (item == null)
        getFormData().getErrorHandler().errorNoRepositoryId();
      else if (mEditor.updateItem(getFormData(), item))
        mRepository.updateItem(item);
    }
    catch (RepositoryException exc) {
      addFormException(new DropletFormException(exc.getMessage(), exc, null));
    }
    return true;
  }

  /** Reports the editor's errors as form exceptions of this form handler */
  class ErrorHandler extends RepositoryEditorErrorHandlerImpl
  {
    @Override
    protected void handleException(String pMessage, String pPropertyName, String pMessageId, Throwable pException)
    {
      // Prefixing "value." ties the error to the form field that set the property; errors without
      // a property get no field path.
      addFormException(new DropletFormException(pMessage, pException, pPropertyName == null ? null : "value." + pPropertyName));
    }

    @Override
    public boolean getFormError() { return RepositoryFormHandler.this.getFormError(); }
  }
}
