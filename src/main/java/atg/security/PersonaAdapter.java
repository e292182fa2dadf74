package atg.security;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * A generic persona.
 *
 */

public class PersonaAdapter implements Persona, java.io.Serializable {
 
  /**
   *  This constant 
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/PersonaAdapter.java#2 $$Change: 768621 $";
    
  /**
   * Name of this persona.
   * 
   * @serial
   */
  private String mName;


  /**
   * Sub personae.
   */
  private volatile Persona[] mSubPersonae;

  /**
   * The user authority to which this persona belongs.
   */
  private transient UserAuthority mAuthority;
  
  /**
   * Persona's attributes.  This will be lazily intantiated.
   */
  private transient Map mAttributes;
  
  /**
   * Indicates whether the persona's properties may be modified.
   */
  private boolean mReadOnly;

  /**
   * Sole constructor.  Creates a persona with the specified name.
   */
  public PersonaAdapter (String pName, UserAuthority pAuthority) {
    // The authority is transient and is restored by readObject, not by default serialization.
    mName = pName;
    mAuthority = pAuthority;
  }
  
  /**
   * Returns whether or not this persona is modifiable.
   */
  public boolean isReadOnly() {
    return mReadOnly;
  }
  
  /**
   * Makes this persona read-only or read-write.  If this persona is
   * already read-write and readonly argument is false, then no change is made.
   * Once a persona is read-only it can't be made read-write.
   */
  public void setReadOnly(boolean b) {
    // Any call after the persona became read-only throws, including setReadOnly(true).
    if (mReadOnly)
      throw new IllegalStateException();
    mReadOnly = b;
  }
  
  /**
   * Sets a named attribute.
   */
  public void setAttribute(String pName, Object pValue) {
    if (mReadOnly)
      throw new IllegalStateException();
    // The map is created on first use with a small initial capacity. It is transient, so
    // attributes do not survive serialization.
    if (mAttributes == null)
      mAttributes = new HashMap (7);
    mAttributes.put (pName, pValue);
  }
  
  /**
   * Sets the attribute map.
   */
  public void setAttributes(Map mNewAttributes) {
    if (mReadOnly)
      throw new IllegalStateException();
    // The given map is kept as is, so later changes the caller makes to it show through here.
    mAttributes = mNewAttributes;
  }
  
  public String toString() {
    return SecurityUtils.personaToString (this);
  }

  /**
   * Compute a hash code for testing equality
   */
  public int hashCode() {
    // Based on the name only, which fits equals: personae that are equal always have equal names.
    // A null name throws here.
    return mName.hashCode();
  }

  /**
   * Test if two Persona are equal.
   */
  public boolean equals(Object pNewPersona) {
    if (pNewPersona == null)
      return false;
    if (!(pNewPersona instanceof Persona))
      return false;

    // Both sides are unaliased so an alias compares as its target. Equal means the same authority
    // and either the same instance or the same name.
    Persona thisPersona = AliasedPersona.unalias (this);
    Persona testPersona = AliasedPersona.unalias ((Persona) pNewPersona);
    
    return (SecurityUtils.compareUserAuthorities 
      (thisPersona.getUserAuthority(), testPersona.getUserAuthority())
      && (thisPersona == testPersona || 
        thisPersona.getName().equals(testPersona.getName())));
  }

  /**
   * Get name
   */
  public String getName() {
    return mName;
  }





  /** 
   * This method returns the UserAuthority associated with the Persona
   */
    public UserAuthority getUserAuthority() {
	return mAuthority;
    }

  /**
   * Test whether this persona has the specified sub-persona.
   */
  public boolean hasPersona(Persona pPersona) {
    // check in self
    Persona thisPersona = AliasedPersona.unalias (this);
    Persona testPersona = AliasedPersona.unalias (pPersona);

    // Uses equals, so a different instance with the same name and authority counts as a match.
    if (thisPersona.equals (testPersona)) {
      return true;         
    }

    // check in subs
    Persona personae[] = mSubPersonae;
    if (personae != null) {
      for (int i = 0; i < personae.length; i++) {
        Persona subPersona = AliasedPersona.unalias (personae[i]);
        // Recurses into each sub-persona, so a match at any depth counts.
        if (subPersona.hasPersona (testPersona)) {
          return true;         
        }
      }
    }

    return false;       // cut off recursion
  }
  
  /**
   * Get the sub-personae.
   */
  public Persona[] getSubPersonae() {
    // May be null when no sub-personae were ever set or added.
    return mSubPersonae;
  }

  /**
   * Set the sub-personae.
   */
  public synchronized void setSubPersonae(Persona[] pNewPersonae) throws InvalidPersonaException {
    if (mReadOnly)
      throw new IllegalStateException();
    if (pNewPersonae != null) {
	for (int i = 0; i < pNewPersonae.length; i++) {
	    // Authorities are compared by identity, so every sub-persona must come from this exact
	    // authority instance. A null element throws. Because the check runs before assignment, a
	    // rejected array leaves the old list in place.
	    if (pNewPersonae[i].getUserAuthority() != mAuthority) {
		throw new InvalidPersonaException(pNewPersonae[i].getName());
	    }
	}
    }
    mSubPersonae = pNewPersonae;
  }

  /**
   * Add a sub-persona.
   */
  public synchronized void addSubPersona(Persona pNewPersona) throws InvalidPersonaException {
    if (mReadOnly)
      throw new IllegalStateException();
    // Same identity rule as setSubPersonae. Duplicates are not checked, so adding a persona twice
    // lists it twice.
    if (pNewPersona.getUserAuthority() != mAuthority) {
      throw new InvalidPersonaException(pNewPersona.getName());
    }
    if (mSubPersonae == null) {
      mSubPersonae = new Persona[1];
      mSubPersonae[0] = pNewPersona;
    } else {
      // Copy-on-write: a new array one longer is built, so readers holding the old array are
      // unaffected.
      Persona newPersonae[] = new Persona[mSubPersonae.length + 1];
      System.arraycopy(mSubPersonae, 0, newPersonae, 0, mSubPersonae.length);
      newPersonae[mSubPersonae.length] = pNewPersona;
      mSubPersonae = newPersonae;
    }
  }

  /**
   * remove a sub-persona.
   */
  public synchronized void removeSubPersona(Persona pOldPersona) throws InvalidPersonaException {
    if (mReadOnly)
      throw new IllegalStateException();
    if (pOldPersona.getUserAuthority() != mAuthority) {
      throw new InvalidPersonaException(pOldPersona.getName());
    }
    if (mSubPersonae != null) {
      for (int i = 0; i < mSubPersonae.length; i++) {
        // Matching uses equals, that is name and authority. If nothing matches, the list is
        // unchanged and no exception is thrown.
        if (mSubPersonae[i].equals(pOldPersona)) {
          Persona newPersonae[] = new Persona[mSubPersonae.length - 1];
	  if (i > 0)
	      System.arraycopy(mSubPersonae, 0, newPersonae, 0, i);
	  // Example: removing index 1 of three copies element 0, then copies element 2 into slot 1.
	  // The count is newPersonae.length - i = 2 - 1 = 1.
	  if (i < mSubPersonae.length - 1)
	      System.arraycopy(mSubPersonae, i+1, newPersonae, i, newPersonae.length - i);
          mSubPersonae = newPersonae;
        }
      }
    
    }
  }

  /**
   *  This method gets stored attributes on the persona.
   *
   *  @param pAttributeName the name of the attribute
   *  @return Object the object containing the attribute value
   */

  public Object getAttribute(String pAttributeName){
    // Returns null when no attribute was ever set, and also after deserialization.
    if (mAttributes == null)
      return null;
    return mAttributes.get(pAttributeName);
  }

  
  /**
   * Test if this persona or a sub-persona has the specified role.
   */
  public boolean hasRole(String pRoleName) {
    // The role is looked up by name in this persona's own authority. An unknown role name gives
    // false.
    Persona rolePersona = getUserAuthority().getPersona(pRoleName);
    if (rolePersona == null)
      return false;
    return hasPersona(rolePersona);
  }


  /**
   * Gather a collection of all access rights.
   */
  public Collection getAccessRights() {
    // A generic persona holds no rights of its own: those of its sub-personae are gathered.
    Collection accessRights = new HashSet();
    Persona personae[] = mSubPersonae;
    if (personae != null) {
      for (int i = 0; i < personae.length; i++)
        accessRights.addAll(personae[i].getAccessRights());
    }
    return accessRights;
  }
  
  
  /**
   * The authority is read after the default fields, in the same order writeObject writes it. The
   * two methods must stay in step.
   */
  private void readObject (ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    mAuthority = SerializedUserAuthority.read (in);
  }
  
  private void writeObject (ObjectOutputStream out)
    throws IOException
  {
    out.defaultWriteObject();
    SerializedUserAuthority.write (out, mAuthority);
  }
  
  
  /**
   * Simple test harness.
   */
  public static void main(String[] pArgs) {

    UserAuthority authority = new GenericUserAuthority();
    
    Persona role1 = new PersonaAdapter("role1", authority);
    Persona role2 = new PersonaAdapter("role2", authority);

    Persona subRole1 = new PersonaAdapter("subRole1", authority);
    Persona subRole2 = new PersonaAdapter("subRole2", authority);
    Persona subRole3 = new PersonaAdapter("subRole3", authority);

    test(1, "role1 == role1", role1.equals(new PersonaAdapter("role1", authority)));
    test(2, "role1 != role2", !role1.equals(role2));
    
    try {
      role1.addSubPersona(subRole1);
      role1.addSubPersona(subRole2);
      role1.addSubPersona(subRole3);
      
      test(3, "role1 has role1", role1.hasPersona(role1));
      test(4, "role1 has subRole1", role1.hasPersona(subRole1));
      test(5, "role1 has subRole2", role1.hasPersona(subRole2));
      test(6, "role1 has subRole3", role1.hasPersona(subRole3));
  
      role1.removeSubPersona(subRole2);
      
      test(7, "role1 has subRole1", role1.hasPersona(subRole1));
      test(8, "role1 doesn't have subRole2", !role1.hasPersona(subRole2));
      test(9, "role1 has subRole3", role1.hasPersona(subRole3));
      
      role1.removeSubPersona(subRole3);
      
      test(10, "role1 has subRole1", role1.hasPersona(subRole1));
      test(11, "role1 doesn't have subRole2", !role1.hasPersona(subRole2));
      test(12, "role1 doesn't have subRole3", !role1.hasPersona(subRole3));
      
      role1.addSubPersona(subRole2);
      role1.removeSubPersona(subRole1);
      
      test(13, "role1 doesn't have subRole1", !role1.hasPersona(subRole1));
      test(14, "role1 has subRole2", role1.hasPersona(subRole2));
      test(15, "role1 doesn't have subRole3", !role1.hasPersona(subRole3));
    } catch (SecurityException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Prints only failures, so no output means every test passed.
   */
  private static void test(int pTestNum, String pExpr, boolean pValue) {
    if (!pValue) {
      System.err.println("Test #" + pTestNum + " failed: " + pExpr);
    }
  }
}
