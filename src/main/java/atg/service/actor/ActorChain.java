package atg.service.actor;

import atg.core.util.StringUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.transaction.TransactionManager;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * This is meant for the actor-chain definition construct. An actor chain
 * holds a list of actors (output, actor, droplet, component, jsp and form
 * elements) that are invoked in order, optionally inside a transaction.
 * </p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "actor-chain", propOrder = {
    "actors"
})
public class ActorChain implements Actor {
  /**
   * Class version string.
   * 
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ActorChain.java#3 $$Change: 793541 $";

  //-------------------------------------
  
  // transaction types
  public static final String TX_REQUIRED_STR = "TX_REQUIRED";
  // The names are compared exactly and are case-sensitive. See stringToTransactionMode for the
  // mode each one maps to.
  public static final String TX_REQUIRES_NEW_STR = "TX_REQUIRES_NEW";
  public static final String TX_SUPPORTS_STR = "TX_SUPPORTS";
  public static final String TX_NOT_SUPPORTED_STR = "TX_NOT_SUPPORTED";
  public static final String TX_MANDATORY_STR = "TX_MANDATORY";
  public static final String TX_NEVER_STR = "TX_NEVER";
  
  /**
   * Actor
   */
  @XmlElements({
    // The element name decides which concrete Actor class is created for each entry. Entries keep
    // their document order in the list.
    @XmlElement(name = "output", type = Output.class), 
    @XmlElement(name = "actor", type = NestedActor.class), 
    @XmlElement(name = "droplet", type = DropletActor.class), 
    @XmlElement(name = "component", type = ComponentActor.class), 
    @XmlElement(name = "jsp", type = JspActor.class), 
    @XmlElement(name = "form", type = FormActor.class) 
  })
  protected List<Actor> actors;

  /**
   * List of Actors.
   * 
   * @return list of Actors
   */
  protected List<Actor> getActors() {
    if (actors == null) {
      actors = new ArrayList<Actor>();
    }
    return this.actors;
  }

  // -------------------------------------
  /**
   * Transaction attribute.
   */
  @XmlAttribute
  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String transaction = TX_SUPPORTS_STR;

  /**
   * Get Transaction attribute.
   * 
   * @return transaction attribute
   */
  public String getTransaction() {
    return transaction;
  }

  /**
   * Set Transaction attribute.
   * 
   * @param value
   *          *
   */
  public void setTransaction(String value) {
    this.transaction = value;
  }
  // -------------------------------------
  /**
   * ID attribute
   */
  @XmlAttribute(required=true)
  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String id;

  /**
   * Get ID attribute.
   * 
   * @return ID attribute
   */
  public String getId() {
    return id;
  }

  /**
   * Set ID attribute.
   * 
   * @param value
   *          *
   */
  public void setId(String value) {
    this.id = value;
  }

  // -------------------------------------

  /**
   * Overrides Actor.act() method. Invokes the actors of this chain, inside a
   * transaction demarcation if a transaction mode is given.
   * 
   * @param pActorContext
   *          - actor context
   * @param pModelMap
   *          - model map
   */
  public void act(final ActorContext pActorContext,
      final ModelMap pModelMap) throws ActorException {

    // Both arguments are checked before any transaction begins, so a null argument never leaves a
    // demarcation open.
    if (pActorContext == null || pModelMap == null) {
      throw new ActorException(ResourceMessages.getString("atg.service.actor.actorContextOrModelMapNull"));
    }

    boolean transactionspecified = false;

    // The field defaults to TX_SUPPORTS, so demarcation happens unless the attribute is explicitly
    // blank.
    String transaction = getTransaction();
    if (!StringUtils.isBlank(transaction)) {
      transactionspecified = true;
    }

    if (transactionspecified) {
      TransactionDemarcation td = new TransactionDemarcation();
      try {
        // Unrecognized strings fall back to the TX_SUPPORTS mode with no error.
        int transactionmode = stringToTransactionMode(transaction);

        // demarcate the transaction in the chosen mode
        TransactionManager tm = Configuration.getInstance()
            .getTransactionManager();

        // begin sits inside the try, so the finally block runs end even if begin or an actor
        // throws.
        td.begin(tm, transactionmode);
        invokeActors(pActorContext, pModelMap);
      } catch (TransactionDemarcationException e) {
        throw new ActorException(e);
      } finally {
        if (td != null) {
          try {
            td.end();
          } catch(TransactionDemarcationException e) {
            // An exception thrown here replaces any exception already propagating from the actors.
            throw new ActorException(e);
          }
        }
      }
    } else {
      invokeActors(pActorContext, pModelMap);
    }
  }

  /**
   * Invoke the actors of this chain in sorted order, stopping once the
   * response has been committed.
   * 
   * @param pActorContext
   *          - actor context
   * @param pModelMap
   *          - model map
   * 
   */
  protected void invokeActors(final ActorContext pActorContext,
      final ModelMap pModelMap) throws ActorException {
    ActorChainService actorChainService = ActorUtils
        .getActorChainService(pActorContext);

    // get sorted actors
    List<Actor> sortedactors = actorChainService.getSortedActors(pActorContext,
        this.getActors());
    // A null result means there is nothing to run, and no actor is invoked.
    if (sortedactors == null) {
      return;
    }

    // now invoke all actors
    Iterator<Actor> iterator = sortedactors.iterator();
    while (iterator.hasNext()) {
      Actor actor = iterator.next();

      // render the output from the actor
      actor.act(pActorContext, pModelMap);

      // This needs a current request on the thread, because getResponse() is called without a null
      // check.
      DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
      DynamoHttpServletResponse response = request.getResponse();
      // The check comes after each actor, so once the response is committed the remaining actors
      // are skipped.
      if (response != null && response.isCommitted()) {
        return;
      }
    }
  }

  /**
   * Utility method to convert String representation to tx modes.
   * 
   * @param pMode
   *          string representation of transaction mode.
   * @return integer representing transaction mode.
   */
  public static int stringToTransactionMode(final String pMode) {
    // Blank or unrecognized strings give 2, the same value as TX_SUPPORTS.
    int transactionmode = TransactionDemarcation.SUPPORTS;

    if (!StringUtils.isBlank(pMode)) {
      if (pMode.equals(TX_SUPPORTS_STR)) {
        transactionmode = TransactionDemarcation.SUPPORTS;
      }
      else if (pMode.equals(TX_REQUIRED_STR)) {
        transactionmode = TransactionDemarcation.REQUIRED;
      }
      else if (pMode.equals(TX_REQUIRES_NEW_STR)) {
        transactionmode = TransactionDemarcation.REQUIRES_NEW;
      }
      else if (pMode.equals(TX_MANDATORY_STR)) {
        transactionmode = TransactionDemarcation.MANDATORY;
      }
      else if (pMode.equals(TX_NOT_SUPPORTED_STR)) {
        // The values must match the mode numbers TransactionDemarcation.begin expects. For
        // example, TX_REQUIRED gives 3 and TX_NEVER gives 6.
        transactionmode = TransactionDemarcation.NOT_SUPPORTED;
      }
      else if (pMode.equals(TX_NEVER_STR)) {
        transactionmode = TransactionDemarcation.NEVER;
      }
    }

    return transactionmode;
  }

  // -------------------------------------

  /**
   * toString method
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    // This is Object.toString(), so the text starts with the class name and identity hash.
    result.append(super.toString());
    result.append("Actors: ");
    result.append("\n");
    if (getActors() != null && getActors().size() > 0 ) {
      for (Actor actor : getActors()) {
        result.append(actor);
        result.append("\n");
      }
    } else {
      result.append("Empty");
      result.append("\n");
    }
    return result.toString();
  }

  //-------------------------------------
}
