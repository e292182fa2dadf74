/*
 * Pairs a value built from a template node with its declared type; both public fields are set by
 * the constructor.
 */
package atg.xcl;

/**
 * A value built from a template node, with the type it is declared to have
 * (a primitive type for the primitive value elements), which may differ from
 * the class of the value.
 */
public class XclValue
{
  public Class type;
  public Object value;

  public XclValue(Class pType, Object pValue) {
    type = pType;
    value = pValue;
  }
}
