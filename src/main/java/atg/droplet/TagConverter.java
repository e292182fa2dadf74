package atg.droplet;

import atg.servlet.DynamoHttpServletRequest;

import java.util.Properties;

/**
 * Converts the text of a form field or tag attribute to the object it
 * stands for, and back.  A converter is known by its name; the attributes
 * it accepts are described by its TagAttributeDescriptors.
 */
public interface TagConverter
{
  /** Returns the name the converter is known by. */
  public String getName();

  /** Returns the descriptors of the attributes the converter accepts. */
  public TagAttributeDescriptor[] getTagAttributeDescriptors();

  /** Converts pValue to an object, as directed by pAttributes. */
  public Object convertStringToObject(DynamoHttpServletRequest pRequest,
                                      String pValue,
                                      Properties pAttributes)
    throws TagConversionException;

  /** Converts pValue to text, as directed by pAttributes. */
  public String convertObjectToString(DynamoHttpServletRequest pRequest,
                                      Object pValue,
                                      Properties pAttributes)
    throws TagConversionException;
}
