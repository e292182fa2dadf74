/*
 * Provides a static helper that copies all items of one repository into a mutable one, matching
 * item types and properties by name and creating or updating items by repository id.
 */
package atg.adapter.util;

import atg.beans.DynamicPropertyDescriptor;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;

import java.util.Objects;

/**
 * Copies repositories.
 */
public class RepositoryUtils
{
  /**
   * Private, so the class is used only through its static method.
   */
  private RepositoryUtils() {
  }

  /**
   * Copies every item of pSrc into pDst: for each item type of pSrc that pDst also has, each item
   * is added to pDst with its id, or, if pDst has it already, updated; the writable properties
   * both item types have are copied.
   * @return the number of items copied
   */
  public static int importRepository(Repository pSrc, MutableRepository pDst) throws RepositoryException
  {
    int count = 0;
    for (String name : pSrc.getItemDescriptorNames()) {
      RepositoryItemDescriptor dstDesc = pDst.getItemDescriptor(name);
      RepositoryView view = pSrc.getView(name);
      // A type that pDst lacks, or that has no view in pSrc, is skipped and adds nothing to the
      // count.
      if (dstDesc == null || view == null)
        continue;
      RepositoryItem[] items = view.executeQuery(view.getQueryBuilder().createUnconstrainedQuery());
      if (items == null)
        continue;
      RepositoryItemDescriptor srcDesc = pSrc.getItemDescriptor(name);
      for (RepositoryItem item : items) {
        // Null means pDst has no item with this id yet; the copy is then created with the same id,
        // so a later import updates it instead of adding it again.
        MutableRepositoryItem copy = pDst.getItemForUpdate(item.getRepositoryId(), name);
        boolean add = copy == null;
        if (add)
          copy = pDst.createItem(item.getRepositoryId(), name);
        for (DynamicPropertyDescriptor pd : dstDesc.getPropertyDescriptors()) {
          // On an add every shared writable property is written, nulls included; on an update only
          // values that differ by Objects.equals, which treats two nulls as equal, are written.
          if (pd.isWritable() && srcDesc.hasProperty(pd.getName()) &&
              (add || !Objects.equals(copy.getPropertyValue(pd.getName()), item.getPropertyValue(pd.getName()))))
            copy.setPropertyValue(pd.getName(), item.getPropertyValue(pd.getName()));
        }
        if (add)
          pDst.addItem(copy);
        else
          pDst.updateItem(copy);
        // Counts added and updated items alike, even an update that changed nothing; e.g. 3 source
        // items of which 1 already exists give 2 adds, 1 update and a count of 3.
        count++;
      }
    }
    return count;
  }
}
