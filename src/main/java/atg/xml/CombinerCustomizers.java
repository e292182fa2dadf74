package atg.xml;

/** Interface to allow users to subclass CombinerCustomizer's (@see CombinerCustomizerImpl)
  * that allow for customizing the "rules" for combining xml files.
  *
  */
public interface CombinerCustomizers {

  /**
   * Interface fields are implicitly public, static and final, so this value cannot be reassigned.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/xml/CombinerCustomizers.java#2 $$Change: 768621 $";

  /**
   * @param pTagName The name of the tag for which we want the customizer.
   * @return The customizer to be used for combining tags of this type.
   **/
  CombinerCustomizer getCustomizer(String pTagName);

  /**
   * @return The list of <code>ApplyTransform</code>'s that are to be performed on merged files  
   * after combining is complete, or before reversing in the DefaultXMLReverser prior
   * to diffing.
   */
  ApplyTransform[] getApplyTransforms();
}
