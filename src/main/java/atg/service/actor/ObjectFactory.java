/*
 * Builds the bound actor-chain classes for JAXB, which finds these factory methods through the
 * @XmlRegistry annotation. Each method returns a new instance with no fields set, and
 * unmarshalling fills them in afterwards.
 */
package atg.service.actor;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory for the JAXB-bound actor classes.
 */

@XmlRegistry
public class ObjectFactory {
  //---------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------

  /**
   * class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ObjectFactory.java#2 $$Change: 791340 $";


  /**
   * Public no-argument constructor so JAXB can create the registry itself; it holds no state.
   */
  public ObjectFactory() {
  }

  public Depends createDepends() {
    return new Depends();
  }

  public ActorPropertyEditor createPropertyEditor() {
    return new ActorPropertyEditor();
  }

  public JspActor createJsp() {
    return new JspActor();
  }

  public FormActor createForm() {
    return new FormActor();
  }

  public ComponentActor createComponent() {
    return new ComponentActor();
  }

  public ActorTagConverter createTagConverter() {
    return new ActorTagConverter();
  }

  public Input createInput() {
    return new Input();
  }

  public DropletActor createDroplet() {
    return new DropletActor();
  }

  public Output createOutput() {
    return new Output();
  }

  public Oparam createOparam() {
    return new Oparam();
  }

  public DependsIfPresent createDependsIfPresent() {
    return new DependsIfPresent();
  }

  public ActorChain createActorChain() {
    return new ActorChain();
  }

  public Attribute createAttribute() {
    return new Attribute();
  }

  public ActorTemplate createActorTemplate() {
    return new ActorTemplate();
  }

  /**
   * Method names follow the XML element names, not the class names: createActor builds a
   * NestedActor for the "actor" element that Oparam maps to NestedActor.
   */
  public NestedActor createActor() {
    return new NestedActor();
  }

  /**
   * Likewise, createSetVar builds a VarActor for the "set-var" element.
   */
  public VarActor createSetVar() {
    return new VarActor();
  }

  public Message createMessage() {
    return new Message();
  }

  public MessageParam createMessageParam() {
    return new MessageParam();
  }

}
