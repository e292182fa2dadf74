/*
 * Renders a persona and its nested sub-personae as one string of the form
 * ClassName[name(sub1,sub2)], descending recursively. A set of already printed personae, reset on
 * each toString call along with the buffer, keeps the descent from revisiting a persona, so cyclic
 * graphs still terminate.
 */
package atg.security;

import java.util.HashSet;
import java.util.Set;

/**
 * A utility for printing Personae.
 *
 */

public class PersonaPrinter {

  /**
   *  This constant 
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/PersonaPrinter.java#2 $$Change: 768621 $";
    
  private Persona mPersona;
  private StringBuffer mBuffer;
  private Set mPrintedPersonaSet;

  public PersonaPrinter(Persona pPersona) {
    mBuffer = new StringBuffer();
    mPrintedPersonaSet = new HashSet(11);
    mPersona = pPersona;
  }

  public String toString() {
    // The buffer and visited set are reused, so both are cleared first; otherwise each call would
    // append to the previous output and skip personae seen earlier.
    mBuffer.setLength(0);
    mPrintedPersonaSet.clear();
    addPersona(mPersona);
    return mBuffer.toString();
  }

  private void addPersona(Persona pPersona) {
    if (pPersona == null) {
      mBuffer.append("<null>");
      return;
    }
    // The persona is marked before its children are visited, so a sub-persona that points back
    // here, as in the cycle built in main, is skipped instead of recursed into.
    mPrintedPersonaSet.add(pPersona);

    mBuffer.append(pPersona.getClass().getName());
    mBuffer.append('[');
    mBuffer.append(pPersona.getName());

    Persona subPersonae[] = pPersona.getSubPersonae();
    if (subPersonae != null && subPersonae.length > 0) {
      mBuffer.append('(');
      for (int i = 0; i < subPersonae.length; i++) {
        if (!mPrintedPersonaSet.contains(subPersonae[i])) {
          if (i > 0)
            mBuffer.append(',');
          addPersona(subPersonae[i]);
        }
      }
      mBuffer.append(')');
    }

    mBuffer.append(']');
  }
  
  public static void main(String[] pArgs) {
    try {
      GenericUserAuthority authority = new GenericUserAuthority();
      Persona testPersona = new GenericPersona("test", authority);
      PersonaPrinter pp = new PersonaPrinter(testPersona);
      System.out.println(pp.toString());
      Persona subPersona1 = new GenericPersona("sub1", authority);
      testPersona.addSubPersona(subPersona1);
      System.out.println(pp.toString());
      Persona subPersona2 = new GenericPersona("sub2", authority);
      testPersona.addSubPersona(subPersona2);
      System.out.println(pp.toString());
      subPersona2.addSubPersona(testPersona);
      System.out.println(pp.toString());
    } catch (InvalidPersonaException e) {
      e.printStackTrace();
    }
  }
}
