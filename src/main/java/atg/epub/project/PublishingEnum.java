/*
 * Base for code-and-name enumerations whose values share one static registry keyed by class name
 * and code. Each subclass registers its constants in initialize, and forCode finds them again by
 * class and code, giving null for an unregistered code or before initialize has run.
 */
package atg.epub.project;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the enumerated values of the publishing data model: a code, as the publishing
 * repository stores it, and a name. Each enumeration registers its values in initialize().
 */
public abstract class PublishingEnum
{
  /**
   * Keys join the class name and code with a colon, so the same code in two subclasses never
   * collides.
   */
  static final Map<String, PublishingEnum> sValues = new HashMap<>();

  final int mCode;
  final String mName;

  protected PublishingEnum(int pCode, String pName) {
    mCode = pCode;
    mName = pName;
  }

  public int getCode() { return mCode; }

  public String toString() { return mName; }

  /** Makes pValues known by their class and code */
  static void register(PublishingEnum... pValues) {
    for (PublishingEnum value : pValues)
      sValues.put(value.getClass().getName() + ":" + value.mCode, value);
  }

  /** The registered value of pType with pCode, or null */
  static <T extends PublishingEnum> T forCode(Class<T> pType, Integer pCode) {
    // A null code gives null without a lookup; the key uses pType's name, so a hit is always of
    // pType.
    return pCode == null ? null : pType.cast(sValues.get(pType.getName() + ":" + pCode));
  }
}
