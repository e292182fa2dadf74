package atg.service.actor;

import atg.core.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * This class is a wrapper for the actor definition
 * structure. The actor definition structure is a means
 * to define the actor chains and the default chain id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "actor-template", propOrder = {
    "actorChains"
})
@XmlRootElement(name = "actor-template")
public class ActorTemplate {
  //----------------------------------------
  // Constants
  //----------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ActorTemplate.java#2 $$Change: 791340 $";
  
  //----------------------------------------
  // Properties
  //----------------------------------------

  @XmlElement(name = "actor-chain")
  protected List<ActorChain> actorChains;
  @XmlAttribute(name = "default-chain-id")
  @XmlJavaTypeAdapter(TrimStringAdapter.class)
  protected String defaultChainId;

  /**
   * Gets the value of the actorChains property.
   */
  public List<ActorChain> getActorChains() {
    // Created lazily, so the getter never returns null and returns the live list.
    if (actorChains == null) {
      actorChains = new ArrayList<ActorChain>();
    }
    
    return this.actorChains;
  }

  /**
   * Gets the value of the defaultChainId property.
   */
  public String getDefaultChainId() {
    return defaultChainId;
  }

  /**
   * Sets the value of the defaultChainId property.
   */
  public void setDefaultChainId(String value) {
    this.defaultChainId = value;
  }
  
  //----------------------------------------
  // Methods
  //----------------------------------------
  /**
   * This method fetches a specific actor chain from the configuration if it exists.
   * Note: The pActorChainId property can be null or empty but in that case the will return
   *       null.
   * 
   * @param pActorChainId The actor id
   * @return ActorChain
   */
  protected ActorChain getActorChain(String pActorChainId) 
    throws ActorException {
    //If the actor id is null return null
    if(StringUtils.isBlank(pActorChainId)) {
      // Blank ids match nothing. determineActorChain relies on this and routes blank ids to the
      // default lookup instead.
      return null;
    }
    
    //Find the actor chain with the passed in id, ignoring case, if it's present.
    List<ActorChain> chains = getActorChains();
    if(chains != null) {
      for(ActorChain chain : chains) {
        // Ids match case-insensitively, and the first match in list order wins. For example, with
        // chains "Main" and "main", asking for "MAIN" returns "Main".
        if(chain.getId().equalsIgnoreCase(pActorChainId)) {
          return chain;
        }
      }
    }
    
    //return null
    return null;
  }
  
  /**
   * This method returns the ActorChain instance that corresponds to the
   * defaultChainId otherwise it grabs the top most actor chain here if
   * it exists. Null or none is returned.
   * 
   * @return ActorChain instance if found
   */
  protected ActorChain computeDefaultActorChain() 
    throws ActorException {
    //Get the default chain id
    String defaultChainId = getDefaultChainId();
    
    //Locate the default chain id that was specified in the configuration.
    ActorChain defaultChain = null;
    if(!StringUtils.isBlank(defaultChainId)) {
      // A default id that matches no chain does not end the lookup; it falls through to the first
      // chain below.
      defaultChain = getActorChain(defaultChainId);
    }
    
    //the default chain doesn't exist as specified in the bean. Fallback for defaultChain
    // is to use the actor chain at the top of the list provided it exists.
    List<ActorChain> chains = getActorChains(); 
    if((defaultChain == null) && (chains != null) && (chains.size() > 0)) {
      // Null comes back only when there is no matching default and the list is empty.
      defaultChain = getActorChains().get(0);
    }
    
    // Return the defaultChain, whatever it is.
    return defaultChain;
  }
  
  /**
   * Method to compute the default chain id.
   * @return String
   */
  public String computeDefaultActorChainId() 
    throws ActorException {
    //Compute the default chain
    ActorChain chain = computeDefaultActorChain();
    
    //Return chain's id or null
    if(chain != null) {
      // Returns the chain's own id, which may differ in case from the configured default-chain-id.
      return chain.getId();
    }
    
    return null;
  }
  
  /**
   * This method determines the actor chain to be executed by this actor. Here's
   * the order:-
   * 1. use the actor chain id stored in the actor context if it is not blank
   * 2. otherwise default to the actor template's default-chain-id
   * 3. otherwise use the first actor chain, if any.
   * 
   * @param pActorContext The actor context
   * @return ActorChain
   */
  public ActorChain determineActorChain(ActorContext pActorContext) 
    throws ActorException {
    //Get the actor chain Id
    String chainId = ActorUtils.getActorChainId(pActorContext);
    
    //If the chain id is null or empty the get the default chain
    ActorChain actorChain = null;
    if(!StringUtils.isBlank(chainId)) {
      // An explicit id that matches no chain yields null; there is no fallback to the default
      // chain.
      actorChain = getActorChain(chainId);
    }
    else {
      // Used only when the context has no chain id or a blank one.
      actorChain = computeDefaultActorChain();
    }
    
    //return 
    return actorChain;
  }

  //----------------------------------------
  /**
   * Use this method to create a string representing the actor chains
   * supplied for an actor definition template.
   */
  public String toString() {
    //Create the result
    StringBuilder result = new StringBuilder();
    
    //Render this
    result.append("DefaultChainId: ");
    // A missing default id prints as "null".
    result.append(getDefaultChainId());
    result.append("\n");
    
    result.append("Actor Chains: ");
    if((getActorChains() != null) && (getActorChains().size() > 0)) {
      for(ActorChain ac : getActorChains()) {
        result.append(ac);
        result.append("\n");
      }
    }
    else {
      result.append("Empty");
      result.append("\n");
    }
    
    //Return result
    return result.toString();
  }
}
