/*
 * Resolves a property name against a bean class once, in the constructor, by scanning the
 * Introspector's descriptors, and keeps the match for later type queries and writes. A failed or
 * missing lookup is not reported until writePropertyValue, where it becomes an
 * IntrospectionException. Every reflective failure of the setter is turned into that same
 * exception type.
 */
package atg.cortex;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A named JavaBean property of a bean class, found through java.beans introspection (so
 * "month" is getMonth/setMonth and "TYPE_NAME" is getTYPE_NAME/setTYPE_NAME). A name the class
 * does not have as a property is kept: its type is then null and writing it fails.
 */
public class Property
{
  /** The bean class that has the property. */
  Class mBeanClass;

  /** The property's name. */
  String mPropertyName;

  /** The property's descriptor; null if the bean class has no such property. */
  PropertyDescriptor mDescriptor;

  /**
   * @param pBeanClass the bean class that has the property
   * @param pPropertyName the property's name
   */
  public Property( Class pBeanClass, String pPropertyName )
  {
    mBeanClass = pBeanClass;
    mPropertyName = pPropertyName;
    try
    {
      PropertyDescriptor[] pds = Introspector.getBeanInfo( pBeanClass ).getPropertyDescriptors();
      for ( int i = 0; i < pds.length; i++ )
      {
        // The match is exact and case-sensitive, so "Month" does not find getMonth, whose property
        // is named month.
        if ( pds[i].getName().equals( pPropertyName ) )
          mDescriptor = pds[i];
      }
    }
    catch ( IntrospectionException exc )
    {
      // mDescriptor stays null; writePropertyValue reports it
    }
  }

  /**
   * The property's type, or null if the bean class has no such property.
   */
  public Class getPropertyType()
  {
    return ( mDescriptor == null ) ? null : mDescriptor.getPropertyType();
  }

  /**
   * True if the property's type is a primitive type such as int, which cannot take null.
   */
  public boolean isPrimitive()
  {
    // Lets a caller see beforehand that writing null would fail: the setter call would throw
    // IllegalArgumentException, which writePropertyValue reports as IntrospectionException.
    Class type = getPropertyType();
    return type != null && type.isPrimitive();
  }

  /**
   * Sets the property of pBean to pValue through its setter.
   *
   * @exception IntrospectionException if the property has no setter or the setter fails
   */
  public void writePropertyValue( Object pBean, Object pValue )
    throws IntrospectionException
  {
    // A read-only property and an unknown name fail the same way, before anything is invoked.
    Method write = ( mDescriptor == null ) ? null : mDescriptor.getWriteMethod();
    if ( write == null )
      throw new IntrospectionException( "No writable property " + mPropertyName + " in " +
                                        mBeanClass.getName() );
    try
    {
      write.invoke( pBean, new Object[] { pValue } );
    }
    catch ( IllegalAccessException | IllegalArgumentException exc )
    {
      throw new IntrospectionException( "Cannot set " + mPropertyName + ": " + exc );
    }
    catch ( InvocationTargetException exc )
    {
      // The setter's own exception is unwrapped so that the message names its cause rather than
      // the reflective wrapper.
      throw new IntrospectionException( "Cannot set " + mPropertyName + ": " + exc.getCause() );
    }
  }

  @Override
  public String toString()
  {
    return mBeanClass.getName() + "." + mPropertyName;
  }
}
