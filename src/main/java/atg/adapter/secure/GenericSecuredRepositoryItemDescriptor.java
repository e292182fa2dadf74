/*
 * Stands in for one raw item descriptor, either delegating each bean and descriptor query to it or
 * answering from the wrapper's own state. It owns the rights vocabulary (RIGHTS_MAP) that the
 * repository's ACL parser resolves names with. It keeps the secured property descriptors created
 * by the definition file, and lazily creates the SecuredView that filters queries. Its security
 * context has no parent, so its ACLs are the top of the chain that items hang under.
 */
package atg.adapter.secure;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.beans.DynamicBeanDescriptor;
import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryItemDescriptorContainer;
import atg.repository.RepositoryView;
import atg.security.AccessRight;
import atg.security.SecurityContext;
import atg.security.StandardAccessRights;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The item descriptor of a secured repository, wrapping the descriptor of the repository it
 * secures. It holds the security of its items (see SecuredRepositoryObjectDescriptor), the
 * descriptors of its secured properties, and its view; the sub-types of an SQL descriptor are the
 * descriptors it contains.
 */
public class GenericSecuredRepositoryItemDescriptor extends SecuredRepositoryObjectDescriptor
  implements RepositoryItemDescriptor, RepositoryItemDescriptorContainer {

  /** The rights checked on item descriptors */
  static final AccessRight[] DESCRIPTOR_RIGHTS = {
    StandardAccessRights.READ, StandardAccessRights.WRITE, StandardAccessRights.LIST,
    StandardAccessRights.DESTROY, StandardAccessRights.READ_ACL, StandardAccessRights.WRITE_ACL };

  /**
   * Used by parseAccessControlList for every ACL, so these names, including "list", are the only
   * rights any ACL may contain.
   */
  static final Map RIGHTS_MAP = new HashMap();
  static {
    for (AccessRight right : DESCRIPTOR_RIGHTS)
      RIGHTS_MAP.put(right.getName(), right);
  }

  /**
   * Keyed by property name. Only properties named in the definition file appear here, and a later
   * add for the same name replaces the earlier one.
   */
  private final Map<String, SecuredRepositoryPropertyDescriptor> mSecuredProperties = new LinkedHashMap<>();
  private RepositoryView mRepositoryView;

  protected GenericSecuredRepositoryItemDescriptor(GenericSecuredRepository pRepository,
                                                   RepositoryItemDescriptor pRawItemDescriptor) {
    super(pRawItemDescriptor);
    mRepository = pRepository;
    // A null parent: descriptor rights are decided without any enclosing context.
    setSecurityContext(new SecurityContext(null, DESCRIPTOR_RIGHTS, RIGHTS_MAP, this));
  }

  /** The descriptor of the secured property pName, or null if it is not secured */
  public SecuredRepositoryPropertyDescriptor getSecuredPropertyDescriptor(String pName) {
    return mSecuredProperties.get(pName);
  }

  void addSecuredPropertyDescriptor(SecuredRepositoryPropertyDescriptor pDescriptor) {
    mSecuredProperties.put(pDescriptor.getPropertyName(), pDescriptor);
  }

  //-------------------------------------
  // RepositoryItemDescriptor

  public String getItemDescriptorName() { return getRawItemDescriptor().getItemDescriptorName(); }

  public Repository getRepository() { return mRepository; }

  /** The view whose queries leave out what the current user may not read */
  public synchronized RepositoryView getRepositoryView() {
    // Created at most once per descriptor; synchronized so that concurrent callers share one view.
    // It stays null if the raw descriptor has no view.
    if (mRepositoryView == null && getRawItemDescriptor().getRepositoryView() != null)
      mRepositoryView = mRepository.new SecuredView(this, getRawItemDescriptor().getRepositoryView());
    return mRepositoryView;
  }

  public DynamicBeanDescriptor getBeanDescriptor() { return getRawItemDescriptor().getBeanDescriptor(); }
  public DynamicPropertyDescriptor[] getPropertyDescriptors() { return getRawItemDescriptor().getPropertyDescriptors(); }
  public boolean hasProperty(String pName) { return getRawItemDescriptor().hasProperty(pName); }
  public String[] getPropertyNames() { return getRawItemDescriptor().getPropertyNames(); }
  public DynamicPropertyDescriptor getPropertyDescriptor(String pName) { return getRawItemDescriptor().getPropertyDescriptor(pName); }

  public boolean isInstance(Object pObj) {
    // Identity comparison: an item wrapped with a sub-type's descriptor is not an instance of its
    // super-type's descriptor.
    return pObj instanceof GenericSecuredRepositoryItem && ((GenericSecuredRepositoryItem) pObj).getItemDescriptor() == this;
  }

  public boolean areInstances(DynamicBeanInfo pDynamicBeanInfo) { return pDynamicBeanInfo == this; }

  //-------------------------------------
  // RepositoryItemDescriptorContainer: the sub-types

  public RepositoryItemDescriptor getParentItemDescriptor() { return null; }

  /** The names of the sub-types of the raw SQL descriptor */
  public String[] getItemDescriptorNames() {
    // Null for non-SQL descriptors. For SQL ones, the names of the raw sub-types, each of which
    // also has a secured descriptor in the repository.
    if (!(getRawItemDescriptor() instanceof GSAItemDescriptor))
      return null;
    GSAItemDescriptor[] subTypes = ((GSAItemDescriptor) getRawItemDescriptor()).getSubTypeDescriptors();
    String[] names = new String[subTypes.length];
    for (int i = 0; i < names.length; i++)
      names[i] = subTypes[i].getItemDescriptorName();
    return names;
  }

  /** The secured descriptor of the repository named pName */
  public RepositoryItemDescriptor getItemDescriptor(String pName) throws RepositoryException {
    // Looks up any descriptor of the repository, not just this one's sub-types, and returns null
    // for an unknown name.
    return mRepository.getItemDescriptor(pName);
  }
}
