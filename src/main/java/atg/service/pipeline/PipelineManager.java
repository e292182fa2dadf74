/*
 * Loads pipeline chain definitions from every configuration layer at start, checks them, and runs
 * a chain by following return codes from link to link. doStartService parses each layer's file
 * into one map through readDefinition and readLink, checks every link reference, and only then
 * publishes the map in a volatile field that runProcess reads. A run creates the result,
 * demarcates the chain, runs each link under its own demarcation through runLink, and ends both
 * through begin and end, rolling back on any exception.
 */
package atg.service.pipeline;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.ConfigurationFinder;
import atg.nucleus.FileConfigurationFinder;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.transaction.TransactionManager;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Runs pipeline chains. The chains are read at start from the definition
 * file, a file of the configuration path (the file of each layer that has
 * one is read in turn, so a later layer adds chains and links, or replaces
 * them by name). For example:
 * <pre>
 * &lt;pipelinemanager&gt;
 *   &lt;pipelinechain name="order" headlink="check" transaction="TX_REQUIRED"&gt;
 *     &lt;pipelinelink name="check"&gt;
 *       &lt;processor jndi="/my/CheckProcessor"/&gt;
 *       &lt;transition returnvalue="1" link="save"/&gt;
 *     &lt;/pipelinelink&gt;
 *     &lt;pipelinelink name="save" transaction="TX_REQUIRES_NEW"&gt;
 *       &lt;processor class="my.SaveProcessor"/&gt;
 *     &lt;/pipelinelink&gt;
 *   &lt;/pipelinechain&gt;
 * &lt;/pipelinemanager&gt;
 * </pre>
 * A chain starts at its headlink (by default its first link); the code a
 * link's processor returns picks the next link through its transitions,
 * and a code without a transition ends the run. A processor is a component
 * (jndi) or a new instance of a class (class). A chain or link with a
 * transaction attribute (TX_REQUIRED, TX_REQUIRES_NEW, TX_SUPPORTS,
 * TX_NOT_SUPPORTED, TX_MANDATORY, TX_NEVER) runs demarcated in that mode;
 * an exception rolls it back. A prependpipelinelink in a later layer becomes
 * the chain's head; its oldheadtransition returnvalue leads to the former
 * head. A chain with enabled="false" refuses to run; resultclassname names
 * the PipelineResult class of a run.
 */
public class PipelineManager
  extends GenericService
  implements XMLConstants
{
  /** The transaction attribute values, at the index of their TransactionDemarcation mode */
  static final String[] TRANSACTION_MODES = {
    null, "TX_NOT_SUPPORTED", "TX_SUPPORTS", "TX_REQUIRED", "TX_REQUIRES_NEW", "TX_MANDATORY", "TX_NEVER"
  };

  //-------------------------------------
  // property: definitionFile
  String mDefinitionFile;

  /** The name of the definition file in the configuration path */
  public void setDefinitionFile(String pDefinitionFile) { mDefinitionFile = pDefinitionFile; }
  public String getDefinitionFile() { return mDefinitionFile; }

  //-------------------------------------
  // property: transactionManager
  TransactionManager mTransactionManager;

  /** The manager the chains and links with a transaction attribute are demarcated with */
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }
  public TransactionManager getTransactionManager() { return mTransactionManager; }

  /** The chains by name */
  volatile Map<String, PipelineChain> mChains = new HashMap<>();

  //-------------------------------------
  /**
   * Reads the definition file.
   * @exception ServiceException if it is missing or wrong
   */
  @Override
  public void doStartService() throws ServiceException
  {
    // Only a file-based configuration finder gives the layer directories, so any other finder
    // fails the start as a missing property does.
    ConfigurationFinder finder = getNucleus().getConfigurationFinder();
    if (mDefinitionFile == null || !(finder instanceof FileConfigurationFinder))
      throw new ServiceException("No definitionFile in a configuration path");
    // Built in a fresh map so that a failed start leaves the chains of an earlier start in place.
    Map<String, PipelineChain> chains = new LinkedHashMap<>();
    boolean found = false;
    // Layers are read in configuration path order, so a later layer sees and overrides what
    // earlier ones defined.
    for (File layer : ((FileConfigurationFinder) finder).getConfigPath()) {
      File file = new File(layer, mDefinitionFile);
      if (file.isFile()) {
        found = true;
        try {
          // Any parse, class loading or attribute error, including a non-numeric returnvalue, ends
          // the start with the file named.
          readDefinition(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement(), chains);
        }
        catch (Exception exc) {
          throw new ServiceException("Can't read pipeline definition " + file + ": " + exc.getMessage(), exc);
        }
      }
    }
    if (!found)
      throw new ServiceException("Pipeline definition " + mDefinitionFile + " is in no layer of the configuration path");
    // Checked only after all layers are read, since a later layer may add the link an earlier one
    // refers to; a head or transition naming a link that no layer defines fails the start.
    for (PipelineChain chain : chains.values()) {
      if (chain.mHeadLink != null && !chain.mLinks.containsKey(chain.mHeadLink))
        throw new ServiceException("Pipeline chain " + chain.mName + " starts at unknown link " + chain.mHeadLink);
      for (PipelineLink link : chain.mLinks.values()) {
        for (String next : link.mTransitions.values()) {
          if (!chain.mLinks.containsKey(next))
            throw new ServiceException("Link " + link.mName + " of pipeline chain " + chain.mName + " leads to unknown link " + next);
        }
      }
    }
    // Published in one assignment to the volatile field, so concurrent runs see either the old set
    // or the complete new one.
    mChains = chains;
    if (isLoggingDebug())
      logDebug("Pipeline chains " + chains.keySet());
  }

  /**
   * Adds the chains of one definition file to pChains.
   */
  void readDefinition(Element pRoot, Map<String, PipelineChain> pChains) throws Exception
  {
    if (!PIPELINEMANAGER.equals(pRoot.getTagName()))
      throw new InvalidTagException("Root element " + pRoot.getTagName() + " is no " + PIPELINEMANAGER);
    for (Element chainElem : children(pRoot, PIPELINECHAIN)) {
      // A chain from an earlier layer is reused, and each attribute below defaults to its current
      // value, so a layer changes only what it states.
      PipelineChain chain = pChains.computeIfAbsent(required(chainElem, NAME), PipelineChain::new);
      chain.mHeadLink = attribute(chainElem, HEADLINK, chain.mHeadLink);
      chain.mTransaction = transactionMode(chainElem, chain.mTransaction);
      chain.mResultClassName = attribute(chainElem, RESULTCLASSNAME, chain.mResultClassName);
      // parseBoolean gives false for anything but "true" in any case, so a misspelt value disables
      // the chain.
      chain.mEnabled = Boolean.parseBoolean(attribute(chainElem, ENABLED, String.valueOf(chain.mEnabled)));
      for (Element linkElem : children(chainElem, null)) {
        boolean prepend = PREPENDPIPELINELINK.equals(linkElem.getTagName());
        if (!prepend && !PIPELINELINK.equals(linkElem.getTagName()))
          throw new InvalidTagException("Unknown element " + linkElem.getTagName() + " in chain " + chain.mName);
        PipelineLink link = readLink(linkElem);
        // The transition to the former head is added before the head is replaced below; when the
        // chain has no head yet, oldheadtransition is ignored.
        for (Element old : children(linkElem, OLDHEADTRANSITION)) {
          if (prepend && chain.mHeadLink != null)
            link.mTransitions.put(Integer.valueOf(required(old, RETURNVALUE)), chain.mHeadLink);
        }
        // A plain link becomes head only when the chain has none yet, so the first link read is
        // the default head unless headlink was set.
        if (prepend || chain.mHeadLink == null)
          chain.mHeadLink = link.mName;
        chain.mLinks.put(link.mName, link);
      }
    }
  }

  /**
   * Reads a link: its processor and its transitions.
   */
  PipelineLink readLink(Element pLinkElem) throws Exception
  {
    PipelineLink link = new PipelineLink(required(pLinkElem, NAME));
    // Links default to 0, no demarcation, and do not take the chain's mode.
    link.mTransaction = transactionMode(pLinkElem, 0);
    for (Element procElem : children(pLinkElem, PROCESSOR)) {
      String path = attribute(procElem, JNDI, null);
      // jndi is used before class; with several processor elements, the last one read is kept.
      Object processor = (path != null) ? resolveName(path)
        : Class.forName(required(procElem, CLASS)).getDeclaredConstructor().newInstance();
      if (!(processor instanceof PipelineProcessor))
        throw new InvalidTagException("Processor of link " + link.mName + " is no PipelineProcessor: " + processor);
      link.mProcessor = (PipelineProcessor) processor;
    }
    if (link.mProcessor == null)
      throw new InvalidTagException("Link " + link.mName + " has no " + PROCESSOR);
    for (Element transElem : children(pLinkElem, TRANSITION))
      link.mTransitions.put(Integer.valueOf(required(transElem, RETURNVALUE)), required(transElem, LINK));
    return link;
  }

  //-------------------------------------
  /**
   * Runs the chain pChainId with the parameters pParam.
   * @return the result of the run
   * @exception RunProcessException if the chain is unknown or disabled, a
   * processor throws, or a transaction can't be demarcated
   */
  public PipelineResult runProcess(String pChainId, Object pParam) throws RunProcessException
  {
    PipelineChain chain = mChains.get(pChainId);
    if (chain == null)
      throw new RunProcessException("No pipeline chain " + pChainId + " in " + getAbsoluteName());
    if (!chain.mEnabled)
      throw new RunProcessException("Pipeline chain " + pChainId + " is disabled");
    PipelineResult result;
    try {
      // A new result per run, made with the no-argument constructor; a class that isn't a
      // PipelineResult fails like a missing one.
      result = (chain.mResultClassName == null) ? new PipelineResultImpl()
        : (PipelineResult) Class.forName(chain.mResultClassName).getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException | ClassCastException exc) {
      throw new RunProcessException("Can't make the result of pipeline chain " + pChainId, exc);
    }
    // The chain's demarcation encloses every link's: it begins before the first link and ends
    // after the last.
    TransactionDemarcation td = begin(chain.mTransaction);
    boolean success = false;
    try {
      // A chain with no links has a null head, finds no link, and returns the empty result.
      PipelineLink link = chain.mLinks.get(chain.mHeadLink);
      while (link != null) {
        int ret = runLink(link, pParam, result);
        if (isLoggingDebug())
          logDebug("Chain " + pChainId + ": link " + link.mName + " returned " + ret);
        // An unmapped return code gives a null name and so a null link, which ends the loop.
        // Example: check returns 1 and leads to save; save has no transitions, so any code it
        // returns ends the run. Transitions that form a cycle keep running for as long as the
        // processors return those codes.
        link = chain.mLinks.get(link.mTransitions.get(ret));
      }
      // Set only when every link has run, so the finally block rolls back on any exception and
      // commits otherwise.
      success = true;
    }
    finally {
      // After a failure, end only logs its own errors, so the link's exception still reaches the
      // caller.
      end(td, !success);
    }
    return result;
  }

  /**
   * Runs the processor of one link.
   * @return its return code
   */
  int runLink(PipelineLink pLink, Object pParam, PipelineResult pResult) throws RunProcessException
  {
    TransactionDemarcation td = begin(pLink.mTransaction);
    boolean success = false;
    try {
      int ret = pLink.mProcessor.runProcess(pParam, pResult);
      success = true;
      return ret;
    }
    catch (RunProcessException exc) {
      // Rethrown as is so that a processor's own RunProcessException is not wrapped twice.
      throw exc;
    }
    catch (Exception exc) {
      // Checked and unchecked exceptions alike are wrapped with the link's name; Errors are not
      // caught but still roll back, as success stays false.
      throw new RunProcessException("Processor of link " + pLink.mName + " failed: " + exc, exc);
    }
    finally {
      end(td, !success);
    }
  }

  /** Begins a demarcation in pMode, or none if pMode is 0 */
  TransactionDemarcation begin(int pMode) throws RunProcessException
  {
    if (pMode == 0)
      return null;
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(getTransactionManager(), pMode);
    }
    catch (TransactionDemarcationException exc) {
      throw new RunProcessException("Can't begin " + TRANSACTION_MODES[pMode] + ": " + exc.getMessage(), exc);
    }
    return td;
  }

  /** Ends a demarcation begin made; an error is thrown only if the run succeeded */
  void end(TransactionDemarcation pTd, boolean pRollback) throws RunProcessException
  {
    if (pTd == null)
      return;
    try {
      pTd.end(pRollback);
    }
    catch (TransactionDemarcationException exc) {
      // On a rollback the original failure is already propagating, so the end error is logged
      // instead of replacing it.
      if (!pRollback)
        throw new RunProcessException("Can't end the transaction", exc);
      if (isLoggingError())
        logError(exc);
    }
  }

  //-------------------------------------
  // XML helpers
  //-------------------------------------

  /** The child elements of pParent named pName, or all of them if pName is null */
  static Iterable<Element> children(Element pParent, String pName)
  {
    java.util.List<Element> list = new java.util.ArrayList<>();
    for (Node node = pParent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element && (pName == null || pName.equals(((Element) node).getTagName())))
        list.add((Element) node);
    }
    return list;
  }

  /** The attribute pName of pElem, or pDefault if it has none */
  static String attribute(Element pElem, String pName, String pDefault)
  {
    // Values are trimmed, so " 1 " parses as 1; an attribute that is present but empty gives an
    // empty string, not the default.
    return pElem.hasAttribute(pName) ? pElem.getAttribute(pName).trim() : pDefault;
  }

  /** The attribute pName of pElem, which must be there */
  static String required(Element pElem, String pName) throws InvalidTagException
  {
    String value = attribute(pElem, pName, null);
    // An empty or all-space value counts as missing.
    if (value == null || value.length() == 0)
      throw new InvalidTagException("Element " + pElem.getTagName() + " needs the attribute " + pName);
    return value;
  }

  /** The TransactionDemarcation mode of the transaction attribute of pElem, or pDefault */
  static int transactionMode(Element pElem, int pDefault) throws InvalidTagException
  {
    String value = attribute(pElem, TRANSACTIONMODE, null);
    if (value == null)
      return pDefault;
    // Values are matched exactly, case included, so "tx_required" is rejected.
    int mode = Arrays.asList(TRANSACTION_MODES).indexOf(value);
    if (mode < 1)
      throw new InvalidTagException("Unknown transaction mode " + value + " of " + pElem.getTagName());
    return mode;
  }

  //-------------------------------------
  /** A chain: its links by name and the one it starts at */
  static class PipelineChain
  {
    String mName;
    String mHeadLink;
    /**
     * Stays 0 unless a transaction attribute is read, and then the chain runs undemarcated.
     */
    int mTransaction;
    String mResultClassName;
    boolean mEnabled = true;
    Map<String, PipelineLink> mLinks = new LinkedHashMap<>();

    PipelineChain(String pName) { mName = pName; }
  }

  /** A link: its processor and the link each return code leads to */
  static class PipelineLink
  {
    String mName;
    int mTransaction;
    PipelineProcessor mProcessor;
    Map<Integer, String> mTransitions = new HashMap<>();

    PipelineLink(String pName) { mName = pName; }
  }
}
