/*
 * Presents another persona under its own name and user authority. Equality, hashing and most
 * queries go to the wrapped persona, with unalias first stripping any chain of aliases. Changes to
 * sub-personae are refused or ignored. The authority is transient and goes through
 * SerializedUserAuthority during serialization.
 */
package atg.security;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;

public class AliasedPersona
  implements Persona, Serializable{
  
  public static String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/security/AliasedPersona.java#2 $$Change: 768621 $";
  
  private String mName;
  private transient UserAuthority mAuthority;
  private Persona mPersona;
  
  public AliasedPersona(String pName, UserAuthority pAuthority, Persona pPersona){
    mName = pName;
    mAuthority = pAuthority;
    mPersona = pPersona;
  }
  
  public Persona getPersona(){
    return mPersona;
  }
  
  /**
   * Follows the chain of wrappers until it reaches a persona that is not an AliasedPersona. For
   * example, an alias of an alias of P yields P.
   */
  public static Persona unalias(Persona persona){
    AliasedPersona ap = null;
    
    while (persona instanceof AliasedPersona){
      ap = (AliasedPersona) persona;
      persona = ap.getPersona();
    }
    return persona;
  }
  
  /**
   * Compares the unwrapped personae, so an alias equals its target and any other alias of that
   * same target.
   */
  public boolean equals(Object object){
    if (! (object instanceof Persona) ){
      return false;
    }
    Persona thisPersona = unalias(this);
    Persona testPersona = unalias((Persona) object);
    
    return thisPersona.equals(testPersona);
  }
  
  public int hashCode(){
    return unalias(this).hashCode();
  }
  
  public String toString(){
    return SecurityUtils.personaToString(this);
  }
  
  /**
   * The authority must be read right after the default fields, in the same order that writeObject
   * writes them.
   */
  private void readObject(ObjectInputStream in) 
    throws IOException, ClassNotFoundException{
    in.defaultReadObject();
    mAuthority = SerializedUserAuthority.read(in);
  }
  
  private void writeObject(ObjectOutputStream out) throws IOException{
    out.defaultWriteObject();
    SerializedUserAuthority.write(out, mAuthority);
  }
  //--------
  // Persona interface
  
  public String getName() {
    return mName;
  }
  
  public UserAuthority getUserAuthority() {
    return mAuthority;
  }
  
  public boolean hasPersona(Persona persona) {
    return mPersona.hasPersona(AliasedPersona.unalias(persona));
    
  }
  
  public Persona[] getSubPersonae() {
    return mPersona.getSubPersonae();
    
  }
  
  public void setSubPersonae(Persona[] newSubPersonae)
   throws InvalidPersonaException {
    // Sub-personae cannot be set or added through an alias, while removeSubPersona does nothing.
    throw new InvalidPersonaException();
  }
  
  public void addSubPersona(Persona newSubPersona)
    throws InvalidPersonaException {
    throw new InvalidPersonaException();
  }
  
  public void removeSubPersona(Persona oldPersona) {
    
  }
  
  public Object getAttribute(String pAttributeName) {
    return mPersona.getAttribute(pAttributeName);
    
  }
  
  /**
   * The role is looked up in this alias's own authority. A role name that authority does not know
   * gives false.
   */
  public boolean hasRole(String pRoleName) {
    Persona rolePersona = getUserAuthority().getPersona(pRoleName);
    
    if (rolePersona == null)
      return false;

    return hasPersona(rolePersona);
    
  }
  
  public Collection getAccessRights() {
    return mPersona.getAccessRights();
  }
}  // AliasedPersona
