package atg.service.actor;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.core.util.StringUtils;
import atg.nucleus.logging.ApplicationLogging;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Base class that all actors contained in the actor chain must extend.
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "base-abstract-actor", propOrder = { "depends", "dependsIfPresent" })
@XmlSeeAlso({ AbstractActor.class })
public abstract class BaseAbstractActor implements Actor {
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/BaseAbstractActor.java#2 $$Change: 791340 $";

    private static final String ERROR_WHILE_ACTORS_SORTING = "atg.service.actor.BaseAbstractActor.errorWhileActorsSorting";
    private static final String ERROR_REQUIRED_ACTOR_NOT_FOUND = "atg.service.actor.BaseAbstractActor.requiredActorNotFound";
    private static final String ERROR_UNSUPPORTED_DEPENDS = "atg.service.actor.BaseAbstractActor.unsupportedDepends";

    // Required dependencies. Each entry must name the id of an actor in the unsorted list, or
    // sorting fails.
    @XmlElement(name = "depends")
    protected List<Depends> depends;
    // Optional dependencies. Ids that match no actor are ignored.
    @XmlElement(name = "depends-if-present")
    protected List<DependsIfPresent> dependsIfPresent;
    // Dependency entries refer to actors by this id, compared case-insensitively.
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(TrimStringAdapter.class)
    protected String id;

    public BaseAbstractActor() {
    }

    /**
     * Gets the value of the depends property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the depends property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getDepends().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Depends }
     * 
     * 
     */
    public List<Depends> getDepends() {
        // Created on first access, so sorting and toString see an empty list rather than null when
        // no depends elements were given.
        if (depends == null) {
            depends = new ArrayList<Depends>();
        }
        return this.depends;
    }

    /**
     * Gets the value of the dependsIfPresent property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the dependsIfPresent property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getDependsIfPresent().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DependsIfPresent }
     * 
     * 
     */
    public List<DependsIfPresent> getDependsIfPresent() {
        // Created on first access for the same reason as depends.
        if (dependsIfPresent == null) {
            dependsIfPresent = new ArrayList<DependsIfPresent>();
        }
        return this.dependsIfPresent;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Implement the dropin behavior for the actor.
     * 
     * @param pActorContext - the
     *            {@link atg.service.actor.ActorContext ActorContext} that
     *            contains the current executing actor information
     * @param pModelMap - the {@link atg.service.actor.ModelMap ModelMap}
     *            returned by the actor execution
     * @throws ActorException if an error occurs
     */
    public abstract void act(ActorContext pActorContext, ModelMap pModelMap) throws ActorException;

    /**
     * This finds the right position for the current actor in an ordered list.
     * This is accomplished by walking through the actor dependancies and making
     * sure they've already been added to the ordered list.
     * 
     * @param pActorContext - the
     *            {@link atg.service.actor.ActorContext ActorContext} that
     *            contains the current executing actor information
     * @param unsortedActors - the unsorted actors
     * @param sortedActors - the sorted actors
     * @return The ordered list of actors.
     * @throws ActorException if an error occurs
     */
    protected List<Actor> addSortedActors(ActorContext pActorContext,
                                          List<Actor> unsortedActors,
                                          List<Actor> sortedActors)
                                                                   throws ActorException {
        // The chain service may be null, so every debug call checks it first.
        ApplicationLogging logging = ActorUtils.getActorChainService(pActorContext);
        
        if (logging != null && logging.isLoggingDebug()) {
            logging.logDebug("Current sorted actors are as follows ::");
            if(sortedActors != null && sortedActors.size() > 0) {
                for(Actor actor : sortedActors) {
                    logging.logDebug(actor.toString());
                }
            }
            else {
                logging.logDebug("EMPTY");
            }
        }

        // An actor reached through several dependents is placed once. The first placement wins and
        // the list is returned unchanged.
        if (sortedActors.contains(this)) {
            if (logging != null && logging.isLoggingDebug()) {
                logging
                        .logDebug("Current actor with id::"
                                + this.getId()
                                + ":: is already present in the sorted list.");
            }
            return sortedActors;
        }
        
        if (logging != null && logging.isLoggingDebug()) {
            logging.logDebug("Adding depends actors.");
        }
        
        // Required dependencies are resolved before optional ones. All actors reached through
        // depends, including their own dependencies, come ahead of those reached through
        // depends-if-present.
        addDependsActors(pActorContext, unsortedActors, sortedActors,
                         this.getDepends(), true);               

        if (logging != null && logging.isLoggingDebug()) {
            logging.logDebug("Adding dependsIfPresent actors.");
        }

        addDependsActors(pActorContext, unsortedActors, sortedActors,
                         this.getDependsIfPresent(), false); 

        if (logging != null && logging.isLoggingDebug()) {
            logging.logDebug("Adding current actor.");
        }

        // Each actor is added only after every actor it depends on has been placed, so the list
        // ends up in dependency order. For example, if A depends on B and B depends on C, sorting
        // A yields [C, B, A].
        sortedActors.add(this);
        
        if (logging != null && logging.isLoggingDebug()) {
            logging.logDebug("After processing actor ::" + this.getId() + ":: Current sorted actors are as follows ::");
            if(sortedActors != null && sortedActors.size() > 0) {
                for(Actor actor : sortedActors) {
                    logging.logDebug(actor.toString());
                }
            }
            else {
                logging.logDebug("EMPTY");
            }
        }

        return sortedActors;
    }

    // Places each actor named in dependsActors, together with its own dependencies, into
    // sortedActors and returns that same list. When pErrorOnDependsNotFound is true, an id that
    // matches no actor is an error; when false, the entry is skipped.
    private List<Actor> addDependsActors(ActorContext pActorContext, 
                                         List<Actor> unsortedActors, 
                                         List<Actor> sortedActors, 
                                         List<?> dependsActors, 
                                         boolean pErrorOnDependsNotFound) 
       throws ActorException {
        ApplicationLogging logging = ActorUtils.getActorChainService(pActorContext);
        
        if (logging != null && logging.isLoggingDebug()) {
            logging.logDebug("Before adding depends actors ::");
            if(sortedActors != null && sortedActors.size() > 0) {
                for(Actor actor : sortedActors) {
                    logging.logDebug(actor.toString());
                }
            }
            else {
                logging.logDebug("EMPTY");
            }
        }
        
        if (dependsActors != null) {
            for (Object da : dependsActors) {
                Actor foundedActor = null;
                String dependsActorId = null;
                
                // Only the two dependency types are accepted. Any other entry ends sorting with an
                // error that names its class.
                if (!(da instanceof Depends) 
                        && !(da instanceof DependsIfPresent)) {
                    throw new ActorException(
                                             ResourceMessages
                                                     .getString(ERROR_UNSUPPORTED_DEPENDS,
                                                                new Object[] { da
                                                                        .getClass()
                                                                        .getName() }));
                }
                try {
                    // The id is read as a bean property so that both dependency types share this
                    // path.
                    dependsActorId = DynamicBeans.getPropertyValueAsString(da, "id");
                }
                catch (PropertyNotFoundException e) {
                    throw new ActorException(
                                             ResourceMessages
                                                     .getString(ERROR_WHILE_ACTORS_SORTING),
                                             e);
                }
                // Linear search that takes the first actor whose id matches, ignoring case. Only
                // BaseAbstractActor instances carry an id, so other actors can never be matched
                // here.
                for (Actor actor : unsortedActors) {
                    if (actor instanceof BaseAbstractActor) {
                        String actorId = ((BaseAbstractActor) actor).getId();
                        // A blank dependency id never matches. A blank required id therefore fails
                        // as not found.
                        if (!StringUtils.isBlank(dependsActorId)
                                && actorId.equalsIgnoreCase(dependsActorId)) {
                            foundedActor = actor;
                        }
                    }
                    if (foundedActor!= null) {
                        break;
                    }
                }
                if (foundedActor != null) {
                    // The recursive call places the found actor's own dependencies before the
                    // actor itself.
                    if (foundedActor instanceof BaseAbstractActor) {
                        ((BaseAbstractActor) foundedActor)
                                .addSortedActors(pActorContext,
                                                 unsortedActors,
                                                 sortedActors);
                    }
                    else {
                        if (!sortedActors.contains(foundedActor)) {
                            sortedActors.add(foundedActor);
                        }
                    }
                }
                else {
                    // Only a required dependency may be missing with an error. An unmatched
                    // depends-if-present entry leaves the list unchanged.
                    if (pErrorOnDependsNotFound) {
                        throw new ActorException(
                                                 ResourceMessages
                                                         .getString(ERROR_REQUIRED_ACTOR_NOT_FOUND,
                                                                    new Object[] { dependsActorId }));
                    }
                }
            }
        }
        
        if (logging != null && logging.isLoggingDebug()) {
            logging.logDebug("After adding depends actors ::");
            if(sortedActors != null && sortedActors.size() > 0) {
                for(Actor actor : sortedActors) {
                    logging.logDebug(actor.toString());
                }
            }
            else {
                logging.logDebug("EMPTY");
            }
        }
        
        return sortedActors;
    }

    /**
     * Display the dropin class as a String.
     * 
     * @return the instance as a string
     */
    public String toString() {
        // Lists both dependency lists one entry per line, writing "Empty" for a list with no
        // entries.
        StringBuilder result = new StringBuilder();

        result.append("Depends");
        result.append("\n");
        if (getDepends() != null && getDepends().size() > 0) {
            for (Depends fs : getDepends()) {
                result.append(fs);
                result.append("\n");
            }
        }
        else {
            result.append("Empty");
            result.append("\n");
        }
        
        result.append("DependsIfPresent");
        result.append("\n");
        if (getDependsIfPresent() != null && getDependsIfPresent().size() > 0) {
            for (DependsIfPresent fs : getDependsIfPresent()) {
                result.append(fs);
                result.append("\n");
            }
        }
        else {
            result.append("Empty");
            result.append("\n");
        }

        return result.toString();
    }
}
