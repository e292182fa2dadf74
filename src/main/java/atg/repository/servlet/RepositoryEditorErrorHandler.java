/*
 * Receives the errors that RepositoryItemEditor finds while it moves form values onto an item, one
 * method per kind of failure. The implementation decides how each error is shown. The editor calls
 * getFormError to learn whether anything was reported.
 */
package atg.repository.servlet;

import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;

/**
 * Told of each error a repository item editor meets while it applies form values to an item.
 */
public interface RepositoryEditorErrorHandler
{
  /**
   * Called when the item descriptor has no property of the submitted name.
   */
  void errorNoSuchRepositoryItemProperty(RepositoryItemDescriptor pItemDescriptor, String pPropertyName);

  /**
   * Called only when the form asks for read-only properties to be checked; otherwise read-only
   * values are skipped without a call.
   */
  void errorReadOnlyProperty(RepositoryItemDescriptor pItemDescriptor, RepositoryPropertyDescriptor pPropertyDescriptor);

  /**
   * pException is the conversion failure, for example from a property editor's setAsText.
   */
  void errorInvalidPropertyValue(RepositoryItemDescriptor pItemDescriptor, RepositoryPropertyDescriptor pPropertyDescriptor,
                                 Object pValue, IllegalArgumentException pException);

  void errorSetMultiValuedPropertyToNonArray(RepositoryItem pRepositoryItem, RepositoryPropertyDescriptor pPropertyDescriptor,
                                             Object pValue);

  void errorMissingMapKey(RepositoryPropertyDescriptor pPropertyDescriptor, String pKeyValueString);

  void errorMissingMapSeparator(RepositoryPropertyDescriptor pPropertyDescriptor, String pRepositoryId, String pSeparator);

  /**
   * Called by the form handler's update when it has no id or finds no item for that id.
   */
  void errorNoRepositoryId();

  void errorMissingListValue(RepositoryPropertyDescriptor pPropertyDescriptor);

  /** True if an error was reported */
  boolean getFormError();
}
