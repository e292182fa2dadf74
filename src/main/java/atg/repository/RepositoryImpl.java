/*
 * Holds a repository's item descriptors by name, in insertion order, and builds the Repository
 * read calls on them. Each descriptor is also a view of the same name, and the first one added is
 * the default type. The id-only calls reach that type through requireDefaultViewName. Subclasses
 * register descriptors with addItemDescriptor and supply getItem for a given type, which getItems
 * calls once per id. The map is guarded by this object's lock, and the admin page lists each
 * descriptor with its property names.
 */
package atg.repository;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceAdminServlet;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the repository components (its subclasses also implement the MutableRepository
 * calls): keeps the item descriptors by name (the first one is the
 * default item type, and each descriptor's view has its name), answers the id-only calls with the
 * default type, and lists the item descriptors on its admin screen.
 */
public abstract class RepositoryImpl
  extends GenericService
  implements MutableRepository
{
  static {
    // Runs once, when the class is loaded, registering RepositoryItemPropertyMapper with
    // DynamicBeans for RepositoryItem before any instance exists.
    atg.beans.DynamicBeans.registerPropertyMapper(RepositoryItem.class, new RepositoryItemPropertyMapper());
  }

  String mRepositoryName;
  Map<String, RepositoryItemDescriptor> mItemDescriptors = new LinkedHashMap<>();

  //-------------------------------------
  /** The name of this repository: the repositoryName property, else the component name */
  public String getRepositoryName()
  {
    // Falls back to the component name, so a repository with no repositoryName set still has a
    // name.
    return mRepositoryName != null ? mRepositoryName : getName();
  }

  public void setRepositoryName(String pRepositoryName) { mRepositoryName = pRepositoryName; }

  /** Adds an item descriptor (and its view); one of the same name is replaced */
  protected synchronized void addItemDescriptor(RepositoryItemDescriptor pDescriptor)
  {
    // A replaced key keeps its position, so replacing the first descriptor leaves the default type
    // name unchanged.
    mItemDescriptors.put(pDescriptor.getItemDescriptorName(), pDescriptor);
  }

  /** Drops all item descriptors */
  protected synchronized void clearItemDescriptors()
  {
    // Afterwards the default view name is null, and id-only reads throw until a descriptor is
    // added again.
    mItemDescriptors.clear();
  }

  //-------------------------------------
  public synchronized String[] getItemDescriptorNames()
  {
    // Returns a copy of the names, so callers may iterate it while descriptors change.
    return mItemDescriptors.keySet().toArray(new String[0]);
  }

  /** The named descriptor, or null */
  public synchronized RepositoryItemDescriptor getItemDescriptor(String pName)
    throws RepositoryException
  {
    return mItemDescriptors.get(pName);
  }

  /** This repository's descriptor of the same name as pDesc */
  public RepositoryItemDescriptor getItemDescriptor(RepositoryItemDescriptor pDesc)
    throws RepositoryException
  {
    // Matches by name only: a descriptor from another repository with the same name gives this
    // repository's own descriptor.
    return getItemDescriptor(pDesc.getItemDescriptorName());
  }

  /** The name of the default item type: the first descriptor's */
  public String getDefaultViewName()
  {
    String[] names = getItemDescriptorNames();
    // After adding "user" and then "order", the default is "user"; with no descriptors, it is
    // null.
    return names.length == 0 ? null : names[0];
  }

  public String[] getViewNames()
  {
    return getItemDescriptorNames();
  }

  /** The view of the descriptor named pName, or null */
  public RepositoryView getView(String pName) throws RepositoryException
  {
    RepositoryItemDescriptor desc = getItemDescriptor(pName);
    // View names are descriptor names, so an unknown name gives null, not an exception.
    return desc == null ? null : desc.getRepositoryView();
  }

  public RepositoryView getView(RepositoryItemDescriptor pDesc) throws RepositoryException
  {
    return getView(pDesc.getItemDescriptorName());
  }

  /** The item with id pId of the default item type, or null */
  public RepositoryItem getItem(String pId) throws RepositoryException
  {
    return getItem(pId, requireDefaultViewName());
  }

  public RepositoryItem[] getItems(String[] pIds) throws RepositoryException
  {
    return getItems(pIds, requireDefaultViewName());
  }

  /** The items with ids pIds of type pDescriptorName, null for those not found */
  public RepositoryItem[] getItems(String[] pIds, String pDescriptorName) throws RepositoryException
  {
    // The result runs parallel to pIds: items[i] answers pIds[i], and a repeated id gives its item
    // twice.
    RepositoryItem[] items = new RepositoryItem[pIds.length];
    for (int i = 0; i < pIds.length; i++)
      items[i] = getItem(pIds[i], pDescriptorName);
    return items;
  }

  /** The name of the default item type; fails if there is none */
  protected String requireDefaultViewName() throws RepositoryException
  {
    String name = getDefaultViewName();
    // Turns a missing default type into a RepositoryException, instead of passing a null type name
    // on to getItem.
    if (name == null)
      throw new RepositoryException("Repository " + getRepositoryName() + " has no item descriptors");
    return name;
  }

  //-------------------------------------
  /** Lists the item descriptors and their properties */
  @Override
  protected Servlet createAdminServlet()
  {
    return new ServiceAdminServlet(this, getNucleus()) {
        protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse,
                                  ServletOutputStream pOut) throws ServletException, IOException {
          // The repository name and the descriptor names are escaped before they go into the HTML.
          pOut.println("<h2>Item descriptors of " + StringUtils.escapeHtmlString(getRepositoryName()) + "</h2>");
          pOut.println("<table border><tr><th>Item descriptor</th><th>Properties</th></tr>");
          for (String name : getItemDescriptorNames()) {
            String properties;
            try {
              RepositoryItemDescriptor desc = getItemDescriptor(name);
              // A descriptor removed between the listing and this lookup shows as an empty cell.
              properties = desc == null ? "" : String.join(", ", desc.getPropertyNames());
            }
            catch (RepositoryException exc) {
              // A failed lookup is shown in its row instead of stopping the whole page.
              properties = exc.toString();
            }
            pOut.println("<tr><td>" + StringUtils.escapeHtmlString(name) + "</td><td>" +
                         StringUtils.escapeHtmlString(properties) + "</td></tr>");
          }
          pOut.println("</table>");
        }
      };
  }
}
