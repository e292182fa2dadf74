package atg.service.actor;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * A named oparam whose child actors are run in the order given by the
 * actor chain service.
 */
@XmlType(name = "oparam", propOrder = {
    "actors"
})

@XmlAccessorType(XmlAccessType.FIELD)
public class Oparam
  implements Actor {
  //---------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------

  /**
   * class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/Oparam.java#2 $$Change: 791340 $";

  //---------------------------------------------------------------------
  // Properties
  //---------------------------------------------------------------------
  /**
   * <p>
   * Child actors of this oparam.
   */
  @XmlElements({
               @XmlElement(name="output", type=Output.class),
               @XmlElement(name="actor", type=NestedActor.class),
               @XmlElement(name="droplet", type=DropletActor.class),
               @XmlElement(name="component", type=ComponentActor.class),
               @XmlElement(name="jsp", type=JspActor.class),
               @XmlElement(name="set-var", type=VarActor.class),
               @XmlElement(name="form", type=FormActor.class)
             }
  )
  protected List<Actor> actors;

  /**
   * <p>
   * Name of this oparam
   */
  @XmlAttribute(required=true)
  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String name;

  //-------------------------------------
  // Accessors
  //-------------------------------------

  /**
   * Gets the value of the actors property.
   *
   * @return List representing the actors property.
   */
  public List<Actor> getActors() {
    // Created lazily so callers never see null. An oparam with no child elements yields an empty
    // list.
    if (actors == null) {
      actors = new ArrayList<Actor>();
    }
    return this.actors;
  }

  /**
   * Get the name property.
   *
   * Name of this oparam
   *
   * @return String representing the name property
   */
  public String getName() {
    return name;
  }

  /**
   * Set the name property.
   *
   * Name of this oparam
   *
   * @param pValue a String representing the name property
   */
  public void setName(String pValue) {
    name = pValue;
  }

  //---------------------------------------------------------------------
  // Method:  act
  //---------------------------------------------------------------------
  /**
   * <p>
   * Executes all of the actors for this oparam and add output to the model map.
   * Processing stops once the response has been committed.
   *
   * @param pActorContext  The actor context to run the actor in.
   * @param pModelMap The model map to put output values in to.
   *
   * @throws ActorException If there is an error running the oparam actors
   */
  public void act(ActorContext pActorContext,
                  ModelMap pModelMap)
    throws ActorException {

    ActorChainService actorChainService = ActorUtils.getActorChainService(pActorContext);

    if ((pActorContext == null) || (pModelMap == null)) {
      throw new ActorException(ResourceMessages.getString(
        "atg.service.actor.actorContextOrModelMapNull"));
    }

    // Run order comes from the actor chain service, not from document order. A null result runs
    // nothing.
    List<Actor> sortedactors = actorChainService.getSortedActors(
            pActorContext, this.getActors());

    if(sortedactors != null){
      for (Actor actor : sortedactors) {
        actor.act(pActorContext, pModelMap);

        // Terminate processing of other actors if response has been committed.
        DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
        // Checked after every actor. Once the response is committed, the remaining actors are
        // skipped. Outside a request, or with no response, every actor runs.
        DynamoHttpServletResponse response = (request != null) ? request.getResponse() : null;
        if (response != null && response.isCommitted()) {
          break;
        }
      }
    }
  }

  //-------------------------------------
  // Object Methods
  //-------------------------------------

  /**
   * Returns a string representation of the oparam.
   * @return a <code>String</code> representation of the object.
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();

    result.append("Name: ");
    result.append(getName());
    result.append("\n");

    result.append("Actors");
    result.append("\n");

    // getActors never returns null, so an oparam without children prints "Empty".
    if ((getActors() != null) && (getActors().size() > 0)) {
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
}
