/*
 * Turns an XML string into a created or updated repository item: add parses the text with a
 * namespace-aware SAX parser, lets an AddHandler set up with this service and its repository build
 * the item, and returns what the handler recorded. prepopulateCache keeps, per cache key, the set
 * of every repository id of one item descriptor, read once by an RQL "ALL" query and shared by all
 * callers of the service. Any failure inside parsing reaches the caller wrapped in one
 * AddException.
 */
package atg.repository.xml;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.rql.RqlStatement;

import java.io.StringReader;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Creates and updates items of repository from XML documents (see ModifyHandler for the form).
 * With useGsaIdCache the ids of each item type are read once and kept, so that items known to
 * be new are created without first being looked up.
 */
public class ModifyService extends GenericService
{
  MutableRepository mRepository;
  boolean mUseGsaIdCache;
  /**
   * Id sets by cache key; ConcurrentHashMap.computeIfAbsent runs the query at most once per key,
   * even when callers race.
   */
  Map<String, HashSet> mIdCaches = new ConcurrentHashMap<>();

  public MutableRepository getRepository() { return mRepository; }
  public void setRepository(MutableRepository pRepository) { mRepository = pRepository; }

  public boolean isUseGsaIdCache() { return mUseGsaIdCache; }
  public void setUseGsaIdCache(boolean pUse) { mUseGsaIdCache = pUse; }

  /** The ids of the items of pDescriptor kept under pCacheKey, read on first use; null if they can't be read */
  public HashSet prepopulateCache(String pCacheKey, RepositoryItemDescriptor pDescriptor)
  {
    // When the query fails the function returns null, so no entry is stored and the next call for
    // the same key runs the query again.
    return mIdCaches.computeIfAbsent(pCacheKey, key -> {
      HashSet ids = new HashSet();
      try {
        // A null result from executeQuery leaves the set empty instead of failing.
        RepositoryItem[] items = RqlStatement.parseRqlStatement("ALL").executeQuery(pDescriptor.getRepositoryView(), new Object[0]);
        for (int i = 0; items != null && i < items.length; i++)
          ids.add(items[i].getRepositoryId());
        return ids;
      }
      catch (RepositoryException exc) {
        if (isLoggingError())
          logError("Can't read the ids of " + key, exc);
        return null;
      }
    });
  }

  /** Adds the item pXML describes, or updates it if its id names an existing item; the item */
  public MutableRepositoryItem add(String pXML) throws AddException
  {
    AddHandler handler = new AddHandler();
    handler.init(this, mRepository, null);
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      // With external entities and external DTD loading turned off, the parser reads nothing but
      // the given string.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      factory.newSAXParser().parse(new InputSource(new StringReader(pXML)), handler);
    }
    catch (Exception exc) {
      throw new AddException(exc);
    }
    // Read only after parse returns, because the handler fills it during the SAX callbacks.
    return handler.getAddedItem();
  }
}
