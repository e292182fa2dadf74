package atg.service.actor;

import atg.core.util.StringUtils;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.util.SortArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Representation of a generalized actor. This actor provides some common types
 * of properties and methods for its inputs and outputs.
 * 
 * @see atg.service.actor.Actor
 * @see atg.service.actor.BaseAbstractActor
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "abstract-actor", propOrder = {
    "inputs",
    "outputs"
})
@XmlSeeAlso({
    atg.service.actor.JspActor.class,
    atg.service.actor.NestedActor.class,
    atg.service.actor.FormActor.class,
    atg.service.actor.ComponentActor.class,
    atg.service.actor.DropletActor.class
})
public abstract class AbstractActor extends BaseAbstractActor
{
  /**
   * Class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/AbstractActor.java#2 $$Change: 791340 $";

 

  // -------------------------------------

  // inputs
  /**
   * Input
   */
  @XmlElement(name = "input")
  protected List<Input> inputs;

  /**
   * Get list of inputs.
   * 
   * @return list of inputs
   */
  protected List<Input> getInputs() {
    // Created on first access so callers never get null, including when no input element was read
    // into the field.
    if (inputs == null) {
        inputs = new ArrayList<Input>();
    }
    return this.inputs;
  }

  // -------------------------------------

  // outputs
  /**
   * Output
   */
  @XmlElement(name = "output")
  protected List<Output> outputs;

  /**
   * Get List of Outputs.
   * 
   * @return list of Outputs
   */
  public List<Output> getOutputs() {
    if (outputs == null) {
        outputs = new ArrayList<Output>();
    }
    return outputs;
  }

  /**
   * Can be used to act on the outputs of this actor.
   * 
   * @param pActorContext
   *          Actor context.
   * @param pModelMap
   *          Model map.
   * @throws ActorException
   *           in an error condition.
   */
  protected void processActorOutputs(final ActorContext pActorContext,
      ModelMap pModelMap) throws ActorException {

    // Outputs run in list order with the same context and model map. An exception from one output
    // stops the rest.
    List<Output> outputs = this.getOutputs();
    if (outputs != null) {
      Iterator<Output> iterator = outputs.iterator();
      while (iterator.hasNext()) {
        // Each Output is run as an Actor.
        Actor output = iterator.next();
        output.act(pActorContext, pModelMap);
      }
    }
  }

  // -------------------------------------

  // inputs sorting APIs

  /**
   * Sort the inputs by the index value in increasing order.
   * 
   * @param pActorContext -
   *          Actor Context
   * @return list of sorted inputs
   */
  protected List<Input> sortInputsByIndex(final ActorContext pActorContext) {
    return sortInputs(pActorContext, "+", new String[] {"index"});
  }

  /**
   * Sort the inputs by the priority value in increasing order.
   * 
   * @param pActorContext -
   *          Actor Context
   * @return list of sorted inputs
   */
  protected List<Input> sortInputsByPriority(final ActorContext pActorContext) {
    return sortInputs(pActorContext, "+", new String[] {"priority"});
  }

  /**
   * <p>
   * A generalized API to return a sorted list of inputs that are defined in
   * this actor based on the input parameters. Only the top level
   * inputs are sorted, the inputs nested inside a parent input aren't sorted.
   * The inputs list itself isn't reordered by this invocation.
   * </p>
   * 
   * @param pActorContext -
   *          Actor Context
   * @param pSortDirections -
   *          Represents the directions for sorting like "+-" or "++" or "+" or
   *          "-+-" etc., one per entry of pSortProperties. Direction "+":
   *          sorting in increasing order Direction "-": sorting in decreasing
   *          order
   * @param pSortProperties -
   *          Represents the properties on inputs on which sorting needs to be
   *          done. One needs to be implement a getter in the supporting class
   *          with this name and with the return type that implements
   *          Comparable.
   * @return sorted list of inputs based on properties, or the unsorted inputs
   *         if no directions or properties are given
   */
  protected List<Input> sortInputs(final ActorContext pActorContext,
      final String pSortDirections, final String[] pSortProperties) {
    // The log may be null, so every debug call below is guarded.
    ApplicationLogging log = ActorUtils.getActorChainService(pActorContext);

    /* IMPORTANT: This api relies on getInputs() to return the correct
       value. Subclasses with further inputs must provide them by
       overriding the getInputs() call.
     */

    if (log != null && log.isLoggingDebug()) {
      log.logDebug("Sorting inputs based on properties :: pSortProperties ");
    }

    // Subclasses that add inputs must override getInputs(), because only its result is sorted.
    List<Input> unsortedinputs = this.getInputs();
    if (unsortedinputs == null) {
      unsortedinputs = new ArrayList<Input>();
    }

    if (unsortedinputs.size() == 0) {
      // This is the list getInputs() returned, not a copy. Unless getInputs() is overridden, a
      // caller that changes it changes this actor's inputs.
      return unsortedinputs;
    }

    // nothing to do since properties aren't specified
    // by the user
    if (StringUtils.isBlank(pSortDirections) || pSortProperties == null) {
      // Blank directions or no properties mean the inputs come back in their stored order.
      return unsortedinputs;
    }
    else if (pSortProperties.length == 0) {
      return unsortedinputs;
    }

    if (log != null && log.isLoggingDebug()) {
      log.logDebug("Unsorted inputs are as follows ::");
      for (Input input : unsortedinputs) {
        log.logDebug(input.toString());
      }
    }

    // sort the inputs now
    Input[] items = unsortedinputs.toArray(new Input[0]);
    // The sort works on an array copy, so the stored inputs list keeps its order.
    SortArray sortArray = new SortArray();
    sortArray.setInputArray(items);
    sortArray.setSortDirections(pSortDirections);
    sortArray.setSortProperties(pSortProperties);
    Object[] sortedArray = sortArray.getOutputArray();
    // The cast needs getOutputArray() to return an array whose runtime type is Input[]. The list
    // from Arrays.asList has a fixed size: add or remove throws UnsupportedOperationException.
    List<Input> sortedinputs = Arrays
        .asList((Input[])sortedArray);

    if (log != null && log.isLoggingDebug()) {
      log.logDebug("sorted inputs are as follows ::");
      for (Input input : sortedinputs) {
        log.logDebug(input.toString());
      }
    }

    return sortedinputs;

  }

  /**
   * This method returns false only if the Configuration object is available
   * and its enforceSessionConfirmation property is false; otherwise true.
   */
  protected boolean isEnforceSessionConfirmation() {
    // This is true unless a Configuration instance exists and explicitly disables enforcement.
    boolean enforceRequiresSessionConfirmation = true;
    Configuration config = Configuration.getInstance();
    if (config != null && !config.isEnforceSessionConfirmation()) {
      enforceRequiresSessionConfirmation = false;
    }
    return enforceRequiresSessionConfirmation;
  }

  /**
   * toString method
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append(super.toString());
    result.append("Input");
    result.append("\n");
    // getInputs() never returns null here, so an empty list prints "Empty".
    if (getInputs() != null && getInputs().size() > 0 ) {
      for (Input input : getInputs()) {
        result.append(input);
        result.append("\n");
      }
    } else {
      result.append("Empty");
      result.append("\n");
    }
    result.append("Output");
    result.append("\n");
    if (getOutputs() != null && getOutputs().size() > 0 ) {
      for (Output output : getOutputs()) {
        result.append(output);
        result.append("\n");
      }
    } else {
      result.append("Empty");
      result.append("\n");
    }
    return result.toString();
  }
}
