/*
 * Tests whether the inherited isContains finds a match among the values supplied to the tag, and
 * stores the answer as a Boolean. doStartTag chooses how to search by the runtime type of
 * getValues(), stores TRUE or FALSE under var in the chosen scope, and always skips the body.
 * release clears var and scope so a reused tag instance starts from the defaults. The nested TEI
 * declares the required Boolean variable.
 */
package atg.taglib.dspjsp;

import java.util.Collection;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagData;

//--------------------------------------------------
/**
 * ContainsEJBTag
 **/

public class ContainsEJBTag extends ContainsEJB
{
  //-----------------------------------
  // MEMBER VARIABLES
  //-----------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/templates/DAS/taglib/dspjspTaglib/1.0/todafsrc/atg/taglib/dspjsp/ContainsEJBTag.java#2 $$Change: 768621 $";

  String mVar;
  public String getVar () {
    return mVar;
  }
  public void setVar (String pVar) {
    mVar = pVar;
  } 

  /**
   * id is an alias for var, so both attributes write the same field.
   */
  public String getId () {
    return getVar();
  }
  public void setId (String pId) {
    setVar(pId);
  }

  
  int mScope = PageContext.PAGE_SCOPE;
  public int getIntScope() {
    return mScope;
  }
  /**
   * The scope name is turned into an int scope by Utils.getScopeFromString; until it is set, page
   * scope is used.
   */
  public void setScope(String pScope) {
    mScope = Utils.getScopeFromString(pScope);
  }

  //-----------------------------------
  // PUBLIC METHODS
  //-----------------------------------


  public int doStartTag ()
    throws JspException
  {
    // Stays FALSE when getValues() is null or of a type none of the branches below handles.
    Boolean boolResult = Boolean.FALSE;

    // Dictionary is tested before Map, so a Hashtable, which is both, takes this branch; its
    // values are searched first and its keys only when that search fails.
    if (getValues() instanceof Dictionary) {
      Dictionary values = (Dictionary) getValues();
      if (isContains(values.elements()) || isContains(values.keys())) {
        boolResult = Boolean.TRUE;
      }
    }
    else if (getValues() instanceof Enumeration) {
      if (isContains((Enumeration) getValues())) {
        boolResult = Boolean.TRUE;
      }
    }
    else if (getValues() instanceof Collection) {
      Collection values = (Collection) getValues();
      if (isContains(values.iterator()))
        boolResult = Boolean.TRUE;
    }
    else if (getValues() instanceof Map) {
      Map values = (Map) getValues();
      Set set = values.keySet();
      Collection collection = values.values();
      if (isContains(set.iterator())||(isContains(collection.iterator())))
        boolResult = Boolean.TRUE;
    }
    else if (getValues() instanceof Object[]) {
      if (isContains((Object[]) getValues()))
        boolResult = Boolean.TRUE;
    }
    else if (getValues() instanceof Iterator) {
      if (isContains((Iterator) getValues()))
        boolResult = Boolean.TRUE;
    }
    
    // Without var the result is computed but stored nowhere.
    if(getVar()!=null) getPageContext().setAttribute (getVar(), boolResult, getIntScope());

    return SKIP_BODY;

  } /* doStartTag() */

  // Reset the tag's state when it is released.
  public void release() {
    super.release();
    mVar = null;
    mScope = PageContext.PAGE_SCOPE;
  }

  //-----------------------------------
  public static class TEI extends VarIdTEI
  {
    protected String getIdType(TagData pData) {
      return "java.lang.Boolean";
    }
    protected boolean isRequired() { return true; }
    protected String getTagName() { return "containsEJB"; }
    protected int getVarScope() {
      return 2;
    }
  }

} // end of ContainsEJBTag
