package atg.xml;

import java.util.Dictionary;
import java.util.Hashtable;

/** A default base class for {@link XMLCombiner} customizers.
 * Allows for simple addition of customizer(s) after creation,
 * and a workflow that starts with customizers.getCustomizer(source_tag).
 **/
public class CombinerCustomizersImpl implements CombinerCustomizers {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/xml/CombinerCustomizersImpl.java#2 $$Change: 768621 $";
  
  /**
   * Customizer table, keyed by element names.
   */
  Dictionary mCustomizers;

  public CombinerCustomizersImpl() {
    // Hashtable rejects null keys and values. A null tag name or customizer in addCustomizer, or a
    // null name in getCustomizer, throws NullPointerException.
    mCustomizers = new Hashtable();
  }

  public void setApplyTransforms(ApplyTransform[] pApplyTransforms) {
    mApplyTransforms = pApplyTransforms;
  }

  public ApplyTransform[] getApplyTransforms() {
    return mApplyTransforms;
  }
  /**
   * Null until setApplyTransforms is called.
   */
  ApplyTransform[] mApplyTransforms;

  public void addCustomizer(String pTagName, CombinerCustomizer pCustomizer) {
    mCustomizers.put(pTagName, pCustomizer);
  }

  public CombinerCustomizer getCustomizer(String pTagName) {
    // Returns null for a tag name that was never added.
    return (CombinerCustomizer) mCustomizers.get(pTagName);
  }
}
