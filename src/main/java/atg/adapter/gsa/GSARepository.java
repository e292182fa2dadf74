/*
 * Starts an SQL-backed repository from an XML definition and serves item reads and writes through
 * its item descriptors. doStartService parses each item-descriptor element in document order into
 * a GSAItemDescriptor with its GSAView, a sub-type, or a chained descriptor. It then creates the
 * tables if any is missing, and only then initialises the descriptors' caches; doStopService shuts
 * those caches down. executeQuery and executeUpdate run parameterised SQL on a new connection from
 * dataSource for each call. Item methods find the descriptor by name and leave lookups, inserts,
 * updates and removals to it.
 */
package atg.adapter.gsa;

import atg.adapter.gsa.externalcache.GSAExternalCacheManager;
import atg.core.util.StringUtils;
import atg.nucleus.ConfigurationFileSystems;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.repository.ItemDescriptorImpl;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryImpl;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.content.ContentRepository;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.sql.DataSource;
import javax.transaction.TransactionManager;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A repository whose items are rows of SQL tables, read and written through dataSource with
 * parameterised statements. Its item types come from the definition file definitionFiles (a path
 * in the config path), e.g.
 * <pre>
 * &lt;gsa-template&gt;
 *   &lt;item-descriptor name="person" cache-mode="simple" item-cache-size="500"&gt;
 *     &lt;table name="person" id-column-name="id"&gt;
 *       &lt;property name="name" column-name="name" data-type="string"/&gt;
 *     &lt;/table&gt;
 *     &lt;property name="mood" property-type="atg.repository.ScopedPropertyDescriptor"&gt;
 *       &lt;attribute name="defaultProperty" value="name"/&gt;
 *     &lt;/property&gt;
 *   &lt;/item-descriptor&gt;
 *   &lt;item-descriptor name="memo" super-type="doc" sub-type-value="memo"/&gt;
 *   &lt;item-descriptor name="all" item-descriptor-class="atg.repository.ChainedItemDescriptor" chain="person,..."/&gt;
 * &lt;/gsa-template&gt;
 * </pre>
 * Each item type has an id property ("id") holding the id column. An item type of a content
 * repository names its content properties by the attributes folder-id-property,
 * content-name-property, content-path-property, last-modified-property and content-property
 * (use-id-for-path="true": an item's id is its path); with folder="true" its items are folders. A property-type names the
 * property descriptor class; its attribute elements reach it through setValue. At start, if a
 * table is missing, the SQL file sqlSchemaFile (a path in the config path) is run to create the
 * tables. Items are cached by their item descriptors (see GSAItemDescriptor for the cache modes);
 * changes are told to the PropertiesChangedListeners of the descriptors. A sub-type (super-type,
 * declared after it) shares the table and properties of its super-type, which names the property
 * telling the sub-type (sub-type-property="type", and its own sub-type-value); the sub-type's
 * view holds only the rows of its value, the super-type's all rows.
 */
public class GSARepository extends RepositoryImpl implements ContentRepository
{
  String mDefinitionFiles;
  String mSqlSchemaFile;
  DataSource mDataSource;
  TransactionManager mTransactionManager;
  GSAExternalCacheManager mExternalCacheManager;
  boolean mEnableExternalCacheBatching;
  int mExternalCacheBatchInfoSize = 1000;
  long mExternalCacheBatchInfoTimeout = -1;
  boolean mKeepWeakItemReferencesOnItemCacheInvalidation = true;
  int mDebugLevel = 5;
  String mPathSeparator = "/";

  //-------------------------------------
  // properties

  /** The path of the definition file in the config path */
  public String getDefinitionFiles() { return mDefinitionFiles; }
  public void setDefinitionFiles(String pDefinitionFiles) { mDefinitionFiles = pDefinitionFiles; }

  /** The path in the config path of the SQL that creates the tables */
  public String getSqlSchemaFile() { return mSqlSchemaFile; }
  public void setSqlSchemaFile(String pSqlSchemaFile) { mSqlSchemaFile = pSqlSchemaFile; }

  public DataSource getDataSource() { return mDataSource; }
  public void setDataSource(DataSource pDataSource) { mDataSource = pDataSource; }

  /** The transaction manager whose transactions the dataSource's connections join: an item inserted in one that rolls back leaves the caches */
  public TransactionManager getTransactionManager() { return mTransactionManager; }
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }

  /** Gives the descriptors of the external cache modes their external caches */
  public GSAExternalCacheManager getExternalCacheManager() { return mExternalCacheManager; }
  public void setExternalCacheManager(GSAExternalCacheManager pManager) { mExternalCacheManager = pManager; }

  /** True if the external caches record the items read per cache batch, to load them together next time */
  public boolean getEnableExternalCacheBatching() { return mEnableExternalCacheBatching; }
  public void setEnableExternalCacheBatching(boolean pEnable) { mEnableExternalCacheBatching = pEnable; }

  /** How many batch keys the external caches remember */
  public int getExternalCacheBatchInfoSize() { return mExternalCacheBatchInfoSize; }

  /** How long (ms) the external caches remember a batch; -1: no limit */
  public long getExternalCacheBatchInfoTimeout() { return mExternalCacheBatchInfoTimeout; }

  /** True if items dropped by a cache invalidation stay reachable through the weak caches */
  public boolean getKeepWeakItemReferencesOnItemCacheInvalidation() { return mKeepWeakItemReferencesOnItemCacheInvalidation; }

  /** The detail of the debug messages logged: higher levels log more */
  public int getDebugLevel() { return mDebugLevel; }
  public void setDebugLevel(int pDebugLevel) { mDebugLevel = pDebugLevel; }

  boolean mCacheSwitchHot = true;
  /**
   * Whether the caches are to be filled from the next data source of a SwitchingDataSource
   * before a switch; false for a repository that is itself over the next data source (a shadow
   * copy). This repository does no switching itself: the flag is for the services that do.
   */
  public void setCacheSwitchHot(boolean pCacheSwitchHot) { mCacheSwitchHot = pCacheSwitchHot; }

  /** The separator of the paths of content items */
  public String getPathSeparator() { return mPathSeparator; }
  public void setPathSeparator(String pPathSeparator) { mPathSeparator = pPathSeparator; }

  //-------------------------------------
  // start and stop

  @Override
  public void doStartService() throws ServiceException
  {
    // Both are needed before anything is read: the definition comes from the config path and
    // tables are checked through the data source.
    if (mDefinitionFiles == null || mDataSource == null)
      throw new ServiceException("definitionFiles and dataSource must be set");
    // Drops descriptors from an earlier start, so a restart parses afresh instead of adding
    // duplicates.
    clearItemDescriptors();
    try (InputStream in = openConfigFile(getNucleus(), mDefinitionFiles)) {
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
      // Descriptors are added one by one in file order, so a chain or super-type can only name
      // descriptors declared earlier.
      for (Element element : children(root, "item-descriptor"))
        addItemDescriptor(parseItemDescriptor(element));
      // Runs only after every descriptor exists, since it checks each descriptor's table.
      createMissingTables();
    }
    catch (ServiceException exc) {
      // A ServiceException from parsing already has its message and passes through; any other
      // failure (XML, I/O, reflection, unknown data-type, bad number) is wrapped, naming the
      // definition file.
      throw exc;
    }
    catch (Exception exc) {
      throw new ServiceException("Can't read the definition file " + mDefinitionFiles + ": " + exc, exc);
    }
    // Caches start only after parsing and table creation succeed; a failure above leaves them
    // uninitialised.
    for (GSAItemDescriptor desc : getGSAItemDescriptors())
      desc.initializeCaches();
  }

  @Override
  public void doStopService() throws ServiceException
  {
    for (GSAItemDescriptor desc : getGSAItemDescriptors())
      desc.shutdownCaches();
  }

  List<GSAItemDescriptor> getGSAItemDescriptors()
  {
    // Only descriptors of this class are listed; chained descriptors are skipped, so they get no
    // table check or cache setup.
    List<GSAItemDescriptor> list = new ArrayList<>();
    for (String name : getItemDescriptorNames()) {
      try {
        if (getItemDescriptor(name) instanceof GSAItemDescriptor)
          list.add((GSAItemDescriptor) getItemDescriptor(name));
      }
      catch (RepositoryException exc) {
        // the descriptors are kept in a map here: no lookup fails
      }
    }
    return list;
  }

  RepositoryItemDescriptor parseItemDescriptor(Element pElement) throws Exception
  {
    String name = pElement.getAttribute("name");
    if (pElement.hasAttribute("item-descriptor-class")) {
      // The chain attribute is a comma list of names, each trimmed; chain="person, memo" needs
      // both declared above.
      String[] chain = StringUtils.splitStringAtCharacter(pElement.getAttribute("chain"), ',');
      RepositoryItemDescriptor[] descs = new RepositoryItemDescriptor[chain.length];
      for (int i = 0; i < chain.length; i++)
        if ((descs[i] = getItemDescriptor(chain[i].trim())) == null)
          throw new ServiceException("Item descriptor " + name + " chains unknown item descriptor " + chain[i]);
      // The named class needs a public constructor taking the descriptor array; the cast to Object
      // passes the array as the single argument instead of spreading it as varargs.
      ItemDescriptorImpl desc = (ItemDescriptorImpl) Class.forName(pElement.getAttribute("item-descriptor-class"))
        .getConstructor(RepositoryItemDescriptor[].class).newInstance((Object) descs);
      desc.setItemDescriptorName(name);
      desc.setRepository(this);
      return desc;
    }
    // A sub-type element holds little of its own; parseSubType reparses the super-type's element
    // under the sub-type's name.
    if (pElement.hasAttribute("super-type"))
      return parseSubType(pElement);
    GSAItemDescriptor desc = createItemDescriptor(name, pElement);
    if (pElement.hasAttribute("sub-type-property"))
      desc.mSubTypePropertyName = pElement.getAttribute("sub-type-property");
    if (pElement.hasAttribute("sub-type-value"))
      desc.mSubTypeValue = pElement.getAttribute("sub-type-value");
    // Absent cache attributes leave the descriptor's own defaults.
    if (pElement.hasAttribute("cache-mode"))
      desc.mCacheMode = pElement.getAttribute("cache-mode");
    // A malformed number throws NumberFormatException, which doStartService wraps.
    if (pElement.hasAttribute("item-cache-size"))
      desc.mItemCacheSize = Integer.parseInt(pElement.getAttribute("item-cache-size"));
    if (pElement.hasAttribute("item-cache-timeout"))
      desc.mItemCacheTimeout = Long.parseLong(pElement.getAttribute("item-cache-timeout"));
    // An absent attribute reads as "", which parseBoolean takes as false.
    desc.mFolder = Boolean.parseBoolean(pElement.getAttribute("folder"));
    desc.mUseIdForPath = Boolean.parseBoolean(pElement.getAttribute("use-id-for-path"));
    // The content property names stay null when absent, since attribute returns null rather than
    // "".
    desc.mFolderIdPropertyName = attribute(pElement, "folder-id-property");
    desc.mContentNamePropertyName = attribute(pElement, "content-name-property");
    desc.mContentPathPropertyName = attribute(pElement, "content-path-property");
    desc.mLastModifiedPropertyName = attribute(pElement, "last-modified-property");
    desc.mContentPropertyName = attribute(pElement, "content-property");
    // Each descriptor gets its own view, and query-cache-size sizes only that view's cache.
    GSAView view = new GSAView(this, desc);
    if (pElement.hasAttribute("query-cache-size"))
      view.setQueryCacheSize(Integer.parseInt(pElement.getAttribute("query-cache-size")));
    desc.setRepositoryView(view);
    List<Element> tables = children(pElement, "table");
    // Exactly one table element is required; zero or two are rejected.
    if (tables.size() != 1)
      throw new ServiceException("Item descriptor " + name + " needs one table");
    desc.mTableName = tables.get(0).getAttribute("name");
    // Without id-column-name the descriptor keeps its default id column.
    if (tables.get(0).hasAttribute("id-column-name"))
      desc.mIdColumnName = tables.get(0).getAttribute("id-column-name");
    // The id property is added before all others; it maps the id column, reads as a string and
    // can't be written.
    GSAPropertyDescriptor id = new GSAPropertyDescriptor(desc.mIdPropertyName);
    id.setDataType("string");
    id.setColumnName(desc.mIdColumnName);
    id.setWritable(false);
    desc.addPropertyDescriptor(id);
    // Table properties get a column (column-name, or the property's own name when the attribute is
    // absent, since getAttribute then gives ""); properties outside the table get none and live on
    // the item only.
    for (Element property : children(tables.get(0), "property"))
      desc.addPropertyDescriptor(parseProperty(property, property.getAttribute("column-name")));
    for (Element property : children(pElement, "property"))
      desc.addPropertyDescriptor(parseProperty(property, null));
    return desc;
  }

  /** A new item descriptor named pName for the item-descriptor element pElement; the attributes
   * this class knows are read by the caller */
  protected GSAItemDescriptor createItemDescriptor(String pName, Element pElement)
  {
    // Subclasses may return their own descriptor type; pElement is not used here.
    return new GSAItemDescriptor(this, pName);
  }

  /** A sub-type: the super-type's definition (declared before it) under its own name and sub-type value */
  GSAItemDescriptor parseSubType(Element pElement) throws Exception
  {
    // getGSAItemDescriptor throws for an unknown or chained name, so a super-type must be a plain
    // descriptor declared earlier.
    GSAItemDescriptor superType = getGSAItemDescriptor(pElement.getAttribute("super-type"));
    // The super-type must name the property that tells its sub-types apart.
    if (superType.mSubTypePropertyName == null)
      throw new ServiceException("Item descriptor " + superType.getItemDescriptorName() + " has no sub-type-property");
    // Searches the sibling item-descriptor elements for the super-type's definition; the first one
    // with that name is used.
    for (Element element : children((Element) pElement.getParentNode(), "item-descriptor")) {
      if (element.getAttribute("name").equals(superType.getItemDescriptorName())) {
        // A deep copy, so setting name and sub-type-value leaves the super-type's element
        // unchanged. The copy has no super-type attribute, so the recursive parse takes the plain
        // path. It inherits the super-type's sub-type-property, table and properties.
        Element definition = (Element) element.cloneNode(true);
        definition.setAttribute("name", pElement.getAttribute("name"));
        definition.setAttribute("sub-type-value", pElement.getAttribute("sub-type-value"));
        GSAItemDescriptor desc = (GSAItemDescriptor) parseItemDescriptor(definition);
        // Links both ways: the sub-type knows its super-type and the super-type lists its
        // sub-types.
        desc.mSuperType = superType;
        superType.mSubTypes.add(desc);
        return desc;
      }
    }
    throw new ServiceException("No definition of item descriptor " + superType.getItemDescriptorName());
  }

  RepositoryPropertyDescriptor parseProperty(Element pElement, String pColumnName) throws Exception
  {
    String className = pElement.getAttribute("property-type");
    // Without property-type a GSAPropertyDescriptor is made; otherwise the named class is built
    // through its public no-argument constructor.
    RepositoryPropertyDescriptor pd = className.isEmpty() ? new GSAPropertyDescriptor()
      : (RepositoryPropertyDescriptor) Class.forName(className).getConstructor().newInstance();
    pd.setName(pElement.getAttribute("name"));
    // Column, data type and item types apply only to GSAPropertyDescriptor; other classes get at
    // most a property type through typeOf, which is null for an unknown name instead of an error.
    if (pd instanceof GSAPropertyDescriptor) {
      // pColumnName is non-null only inside the table; an empty one names the column after the
      // property.
      if (pColumnName != null)
        ((GSAPropertyDescriptor) pd).setColumnName(pColumnName.isEmpty() ? pd.getName() : pColumnName);
      // A table property without data-type defaults to string, so every column has a type; a
      // property outside the table gets a type only when one is given.
      if (pElement.hasAttribute("data-type") || pColumnName != null)
        ((GSAPropertyDescriptor) pd).setDataType(pElement.hasAttribute("data-type") ? pElement.getAttribute("data-type") : "string");
    }
    else if (pElement.hasAttribute("data-type"))
      pd.setPropertyType(GSAPropertyDescriptor.typeOf(pElement.getAttribute("data-type")));
    if (pd instanceof GSAPropertyDescriptor && pElement.hasAttribute("item-type"))
      ((GSAPropertyDescriptor) pd).setItemType(pElement.getAttribute("item-type"));
    if (pd instanceof GSAPropertyDescriptor && pElement.hasAttribute("component-item-type"))
      ((GSAPropertyDescriptor) pd).setComponentItemType(pElement.getAttribute("component-item-type"));
    // queryable and writable change only when given, so absent attributes keep the descriptor's
    // defaults.
    if (pElement.hasAttribute("queryable"))
      pd.setQueryable(Boolean.parseBoolean(pElement.getAttribute("queryable")));
    if (pElement.hasAttribute("writable"))
      pd.setWritable(Boolean.parseBoolean(pElement.getAttribute("writable")));
    // Each attribute element reaches setValue as a name and a string value, in document order.
    for (Element attribute : children(pElement, "attribute"))
      pd.setValue(attribute.getAttribute("name"), attribute.getAttribute("value"));
    return pd;
  }

  /** The attribute pName of pElement, or null if it has none */
  static String attribute(Element pElement, String pName)
  {
    return pElement.hasAttribute(pName) ? pElement.getAttribute(pName) : null;
  }

  /** The child elements pTag of pParent */
  public static List<Element> children(Element pParent, String pTag)
  {
    List<Element> list = new ArrayList<>();
    NodeList nodes = pParent.getChildNodes();
    // Only direct children with exactly this tag name are returned, in document order; text and
    // comment nodes are skipped.
    for (int i = 0; i < nodes.getLength(); i++)
      if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE && nodes.item(i).getNodeName().equals(pTag))
        list.add((Element) nodes.item(i));
    return list;
  }

  /** Opens pPath in the config path of pNucleus, the last layer holding it first */
  public static InputStream openConfigFile(Nucleus pNucleus, String pPath) throws IOException, ServiceException
  {
    // A null Nucleus or no configuration layers gives an empty search, which ends in the
    // ServiceException below.
    ConfigurationFileSystems layers = pNucleus == null ? null : pNucleus.getConfigurationFileSystems();
    VirtualFileSystem[] systems = layers == null ? new VirtualFileSystem[0] : layers.getFileSystems();
    // Layers are searched from last to first, so a file in a later layer overrides the same path
    // in earlier ones.
    for (int i = systems.length - 1; i >= 0; i--) {
      VirtualFile file = systems[i].getFile(pPath);
      if (file != null && file.exists())
        return file.getInputStream();
    }
    throw new ServiceException("No file " + pPath + " in the config path");
  }

  /** Runs the schema file if a table of the definition is missing */
  void createMissingTables() throws Exception
  {
    // One connection checks every table; it is closed after the schema runs or once all tables are
    // found.
    try (Connection c = mDataSource.getConnection()) {
      for (GSAItemDescriptor desc : getGSAItemDescriptors()) {
        boolean found;
        // The name is cased as the database stores identifiers: person is looked up as PERSON
        // unless the metadata reports lower-case storage. Catalog and schema are not restricted.
        String tableName = c.getMetaData().storesLowerCaseIdentifiers() ? desc.getTableName().toLowerCase()
          : desc.getTableName().toUpperCase();
        try (ResultSet rs = c.getMetaData().getTables(null, null, tableName, null)) {
          found = rs.next();
        }
        if (!found) {
          // A missing table with no schema file stops the start.
          if (mSqlSchemaFile == null)
            throw new ServiceException("Table " + desc.getTableName() + " is missing and no sqlSchemaFile is set");
          if (isLoggingInfo())
            logInfo("Creating the tables of " + getAbsoluteName() + " with " + mSqlSchemaFile);
          String schema;
          try (InputStream in = openConfigFile(getNucleus(), mSqlSchemaFile)) {
            // Read as UTF-8; whole lines starting with -- (after blanks) are removed before
            // splitting, so comments form no statements.
            schema = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^\\s*--.*$", "");
          }
          try (Statement st = c.createStatement()) {
            // Statements split at each ; and blank pieces are skipped, so a trailing ; adds no
            // empty statement.
            for (String sql : schema.split(";"))
              if (!sql.trim().isEmpty())
                st.execute(sql);
          }
          // The schema file runs once, at the first missing table; the remaining descriptors are
          // not checked afterwards.
          return;
        }
      }
    }
  }

  //-------------------------------------
  // SQL

  /** Runs a SELECT with parameter values pParams; the rows' first pColumns values */
  List<Object[]> executeQuery(String pSql, List<?> pParams, int pColumns) throws RepositoryException
  {
    // Connection, statement and result set close in reverse order when the block ends, even on
    // failure.
    try (Connection c = mDataSource.getConnection(); PreparedStatement ps = prepare(c, pSql, pParams);
         ResultSet rs = ps.executeQuery()) {
      List<Object[]> rows = new ArrayList<>();
      while (rs.next()) {
        // Only the first pColumns columns are read, by 1-based JDBC index, into an Object[] of
        // that length per row.
        Object[] row = new Object[pColumns];
        for (int i = 0; i < pColumns; i++)
          row[i] = rs.getObject(i + 1);
        rows.add(row);
      }
      return rows;
    }
    catch (SQLException exc) {
      // SQL failures become RepositoryExceptions naming the statement.
      throw new RepositoryException("Error in " + pSql + ": " + exc, exc);
    }
  }

  /** Runs an INSERT, UPDATE or DELETE with parameter values pParams; the number of rows changed */
  int executeUpdate(String pSql, List<?> pParams) throws RepositoryException
  {
    // Debug logging shows the statement with its parameter values.
    if (isLoggingDebug())
      logDebug(pSql + " " + pParams);
    try (Connection c = mDataSource.getConnection(); PreparedStatement ps = prepare(c, pSql, pParams)) {
      // The driver's count of changed rows, e.g. 0 when an UPDATE matched no id.
      return ps.executeUpdate();
    }
    catch (SQLException exc) {
      throw new RepositoryException("Error in " + pSql + ": " + exc, exc);
    }
  }

  static PreparedStatement prepare(Connection pConnection, String pSql, List<?> pParams) throws SQLException
  {
    PreparedStatement ps = pConnection.prepareStatement(pSql);
    // Parameters bind by position from 1 in list order, which must match the ? placeholders;
    // setObject leaves the type mapping to the driver.
    for (int i = 0; i < pParams.size(); i++)
      ps.setObject(i + 1, pParams.get(i));
    return ps;
  }

  //-------------------------------------
  // items

  /** The SQL item descriptor named pName */
  public GSAItemDescriptor getGSAItemDescriptor(String pName) throws RepositoryException
  {
    RepositoryItemDescriptor desc = getItemDescriptor(pName);
    // The message tells a missing name from a chained descriptor; both are refused, since only
    // this class's descriptors are served here.
    if (!(desc instanceof GSAItemDescriptor))
      throw new RepositoryException(desc == null ? "No item descriptor " + pName + " in " + getRepositoryName()
                                    : "Item descriptor " + pName + " has no items of its own");
    return (GSAItemDescriptor) desc;
  }

  GSAItem toGSAItem(RepositoryItem pItem) throws RepositoryException
  {
    // Items of another repository are refused by comparing the owning repository instance, even
    // when their classes match.
    if (!(pItem instanceof GSAItem) || ((GSAItem) pItem).getItemDescriptor().getGSARepository() != this)
      throw new RepositoryException("Not an item of " + getRepositoryName() + ": " + pItem);
    return (GSAItem) pItem;
  }

  public RepositoryItem getItem(String pId, String pDescriptorName) throws RepositoryException
  {
    return getGSAItemDescriptor(pDescriptorName).getItem(pId);
  }

  /** The items with ids pIds, null for those not found */
  public RepositoryItem[] getItems(String[] pIds, String pDescriptorName) throws RepositoryException
  {
    GSAItemDescriptor desc = getGSAItemDescriptor(pDescriptorName);
    RepositoryItem[] items = new RepositoryItem[pIds.length];
    for (int i = 0; i < pIds.length; i++)
      items[i] = desc.getItem(pIds[i]);
    return items;
  }

  public MutableRepositoryItem getItemForUpdate(String pId) throws RepositoryException
  {
    return (MutableRepositoryItem) getItem(pId);
  }

  public MutableRepositoryItem getItemForUpdate(String pId, String pDescriptorName) throws RepositoryException
  {
    return (MutableRepositoryItem) getItem(pId, pDescriptorName);
  }

  public MutableRepositoryItem[] getItemsForUpdate(String[] pIds) throws RepositoryException
  {
    return getItemsForUpdate(pIds, requireDefaultViewName());
  }

  public MutableRepositoryItem[] getItemsForUpdate(String[] pIds, String pDescriptorName) throws RepositoryException
  {
    RepositoryItem[] items = getItems(pIds, pDescriptorName);
    MutableRepositoryItem[] result = new MutableRepositoryItem[items.length];
    // arraycopy checks each element at run time: nulls copy as null, and an element that is not a
    // MutableRepositoryItem throws ArrayStoreException.
    System.arraycopy(items, 0, result, 0, items.length);
    return result;
  }

  /** A new transient item with a new unique id */
  public MutableRepositoryItem createItem(String pDescriptorName) throws RepositoryException
  {
    // A random UUID string serves as the id.
    return createItem(UUID.randomUUID().toString(), pDescriptorName);
  }

  public MutableRepositoryItem createItem(String pId, String pDescriptorName) throws RepositoryException
  {
    // The item is created transient, not yet stored; addItem inserts it.
    return getGSAItemDescriptor(pDescriptorName).createItem(pId, true, null);
  }

  /** Inserts a transient item of this repository */
  public RepositoryItem addItem(MutableRepositoryItem pItem) throws RepositoryException
  {
    GSAItem item = toGSAItem(pItem);
    // Adding twice is refused: only transient items are inserted.
    if (!item.isTransient())
      throw new RepositoryException("Item " + item + " was already added");
    item.getItemDescriptor().insertItem(item);
    return item;
  }

  /** Inserts an item of type pDescriptorName with the id and the values of pItem's writable properties */
  public RepositoryItem addItem(RepositoryItem pItem, String pDescriptorName) throws RepositoryException
  {
    // A transient item of this repository and of the named descriptor is inserted as it is;
    // anything else is copied.
    if (pItem instanceof GSAItem && ((GSAItem) pItem).isTransient() && ((GSAItem) pItem).getItemDescriptor().getGSARepository() == this
        && ((GSAItem) pItem).getItemDescriptor().getItemDescriptorName().equals(pDescriptorName))
      return addItem((MutableRepositoryItem) pItem);
    // The copy keeps the source item's id.
    MutableRepositoryItem item = createItem(pItem.getRepositoryId(), pDescriptorName);
    GSAItemDescriptor desc = getGSAItemDescriptor(pDescriptorName);
    for (Object pd : desc.getPropertyDescriptors()) {
      String name = ((RepositoryPropertyDescriptor) pd).getName();
      RepositoryItemDescriptor source = pItem.getItemDescriptor();
      // Only writable properties that the source type also has are copied; the id property is not
      // writable and comes from createItem instead.
      if (((RepositoryPropertyDescriptor) pd).isWritable() && source.hasProperty(name))
        item.setPropertyValue(name, pItem.getPropertyValue(name));
    }
    return addItem(item);
  }

  /** Stores the changes set on an item of this repository */
  public void updateItem(MutableRepositoryItem pItem) throws RepositoryException
  {
    GSAItem item = toGSAItem(pItem);
    // An item never added can't be updated; addItem must come first.
    if (item.isTransient())
      throw new RepositoryException("Item " + item + " was not added yet");
    item.getItemDescriptor().updateItem(item);
  }

  public void removeItem(String pId) throws RepositoryException
  {
    removeItem(pId, requireDefaultViewName());
  }

  public void removeItem(String pId, String pDescriptorName) throws RepositoryException
  {
    GSAItemDescriptor desc = getGSAItemDescriptor(pDescriptorName);
    GSAItem item = desc.getItem(pId);
    // Removing an unknown id fails instead of doing nothing.
    if (item == null)
      throw new RepositoryException("No " + pDescriptorName + " with id " + pId + " in " + getRepositoryName());
    desc.removeItem(item);
  }

  /** Drops all cached items and query results */
  public void invalidateCaches()
  {
    // Each GSA item descriptor drops its cached items and query results.
    for (GSAItemDescriptor desc : getGSAItemDescriptors())
      desc.invalidateCaches();
  }
}
