package atg.taglib.dspjsp;

import javax.servlet.jsp.tagext.DynamicAttributes;
import javax.servlet.jsp.tagext.Tag;

/** Defines an interface for a tag which renders a content item.
 *
 * <p>The webapp and var fields of the tag determine how the input content
 * item is rendered in the final document. If the webapp attribute is present, the
 * path of the content item is rendered in that context.
 */

public interface ContentItemRenderable extends DynamicAttributes, Tag {
  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/templates/DAS/taglib/dspjspTaglib/1.0/todafsrc/atg/taglib/dspjsp/ContentItemRenderable.java#2 $$Change: 768621 $";

  /**
   * @beanproperty webapp
   */  
  public void setWebapp(String pWebapp);

  /**
   * @beanproperty webapp
   */

  public String getWebapp();

  /**
   * @beanproperty contentitem
   */
  public void setContentItem(Object pContentItem);

  /**
   * @beanproperty contentitem
   */
  
  public Object getContentItem();

  /**
   * @beanproperty var
   */
  
  public void setVar(String pVar);

  /**
   * @beanproperty var
   */
  
  public String getVar();
  
  /**
   * @beanproperty format
   */
  public void setFormat(String pFormat);
  
  /**
   * @beanproperty format
   */
  
  public String getFormat();
}
