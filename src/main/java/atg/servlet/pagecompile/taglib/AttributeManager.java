package atg.servlet.pagecompile.taglib;

import java.beans.PropertyEditor;

import javax.servlet.jsp.tagext.TagAttributeInfo;

/**
 * Contains all the information about how a particular attribute is mapped to a
 * particular JavaBean property.
 */
public class AttributeManager
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile/" +
    "taglib/AttributeManager.java#2 $$Change: 768621 $";

  /** The name of the attribute from the tag */
  String mName;

  /** Whether it's required */
  boolean mRequired;

  /** Whether or not it supports request-time expressions. */
  boolean mRtexprvalue;

  /** What type the attribute is */
  String mTypeStr;

  /** The corresponding property's setter method name. */
  String mPropertySetterMethodName;

  /** The Class of the corresponding property. */
  Class mPropertyClass;

  /** The TagAttributeInfo representing this attribute */
  TagAttributeInfo mTagAttributeInfo;

  /** The beans PropertyEditorClass class that should be used to interpret
      strings into whatever this property happens to be. */
  Class mPropertyEditorClass;
  
  /** The beans PropertyEditor instance that should be used to interpret
      strings into whatever this property happens to be.  Lazily
      instantiated from mPropertyEditorClass. */
  PropertyEditor mPropertyEditor;
  
  /**
   * Creates an instance from the given arguments
   */
  AttributeManager (String pName, boolean pRequired, boolean pRtexprvalue,
                    String pTypeStr, String pPropertySetterMethodName,
                    Class pPropertyClass, Class pPropertyEditorClass)
  {
    mName                       = pName;
    mRequired                   = pRequired;
    mRtexprvalue                = pRtexprvalue;
    mTypeStr                    = pTypeStr;
    mPropertySetterMethodName   = pPropertySetterMethodName;
    mPropertyClass              = pPropertyClass;
    // pPropertyClass must not be null because its name is read here. The TagAttributeInfo reports
    // the property's class name as the type, not pTypeStr.
    mTagAttributeInfo           = new TagAttributeInfoImpl
      (mName, mRequired, pPropertyClass.getName(), mRtexprvalue);
    mPropertyEditorClass        = pPropertyEditorClass;
  }

  // ----------------------------------------------------------------------
  // Property accessor methods
  // ----------------------------------------------------------------------

  public String getName()
  {
    return mName;
  }

  public boolean isRequired()
  {
    return mRequired;
  }

  public boolean isRtexprvalue()
  {
    return mRtexprvalue;
  }

  public String getTypeStr()
  {
    return mTypeStr;
  }

  public String getPropertySetterMethodName()
  {
    return mPropertySetterMethodName;
  }

  public Class getPropertyClass()
  {
    return mPropertyClass;
  }

  TagAttributeInfo getTagAttributeInfo()
  {
    return mTagAttributeInfo;
  }

  public Class getPropertyEditorClass()
  {
    return mPropertyEditorClass;
  }

  /**
   * Returns the instantiated property editor for this property.  May
   * return null if we didn't get an editor from the bean introspection
   * logic for this property.
   */
  public PropertyEditor getPropertyEditor()
    throws IllegalAccessException, InstantiationException
  {
    // Once built, the editor is cached and returned on every later call. There is no locking, so
    // two first calls made at once can each build an instance, and the last assignment is the one
    // kept.
    if (mPropertyEditor != null) {
      return mPropertyEditor;
    }
    
    // With no editor class the result is null. Nothing is cached in that case, so each call checks
    // again.
    if (mPropertyEditorClass == null) {
      return null;
    }
    
    // Needs an accessible no-argument constructor. If creation fails, the exception propagates and
    // mPropertyEditor stays null, so a later call tries again.
    mPropertyEditor = (PropertyEditor) mPropertyEditorClass.newInstance();
    
    return mPropertyEditor;
  }
}
