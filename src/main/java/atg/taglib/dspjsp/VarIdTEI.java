/*
 * Lets tags that store a result in a variable share one translation-time check. getVariableInfo
 * declares the variable named by var or id, using the type and VariableInfo scope the subclass
 * supplies. validate rejects tags that name both, and tags that name neither when the subclass
 * requires a name.
 */
package atg.taglib.dspjsp;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.ValidationMessage;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * Tag extra info of the tags that store their result in the variable named
 * by their "var" attribute (or "id", its alias): declares that scripting
 * variable, and checks that the tag names one, and only one, of the two.
 */
public abstract class VarIdTEI extends TagExtraInfo
{
  /** Returns the class name of the variable for the tag's data. */
  protected abstract String getIdType(TagData pData);

  /** Returns true if the tag must name its variable. */
  protected abstract boolean isRequired();

  /** Returns the tag's name, for messages. */
  protected abstract String getTagName();

  /** Returns the VariableInfo scope (NESTED, AT_BEGIN or AT_END) of the variable. */
  protected abstract int getVarScope();

  //-------------------------------------
  /** Returns the attribute naming the variable: var, else id; null if neither. */
  static Object getVarName(TagData pData)
  {
    // var is read first, so id is used only when var is absent.
    Object name = pData.getAttribute("var");
    return (name != null) ? name : pData.getAttribute("id");
  }

  //-------------------------------------
  @Override
  public VariableInfo[] getVariableInfo(TagData pData)
  {
    Object name = getVarName(pData);
    // a name given at request time is not known at translation time
    if (!(name instanceof String))
      return new VariableInfo[0];
    // true declares a new scripting variable in the generated page.
    return new VariableInfo[] {
      new VariableInfo((String) name, getIdType(pData), true, getVarScope())
    };
  }

  @Override
  public ValidationMessage[] validate(TagData pData)
  {
    boolean hasVar = pData.getAttribute("var") != null;
    boolean hasId = pData.getAttribute("id") != null;
    if (hasVar && hasId)
      return new ValidationMessage[] {
        new ValidationMessage(pData.getId(), getTagName() + ": give var or id, not both")
      };
    if (isRequired() && !hasVar && !hasId)
      return new ValidationMessage[] {
        new ValidationMessage(pData.getId(), getTagName() + ": the var (or id) attribute is required")
      };
    // Null means there are no validation messages, so the tag is accepted.
    return null;
  }
}
