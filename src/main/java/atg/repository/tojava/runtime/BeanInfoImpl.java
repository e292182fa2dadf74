/*
 * Exposes a fixed bean descriptor and property descriptor array through the JavaBeans
 * introspection hooks. It also turns hexadecimal text back into serialized Java objects for the
 * descriptors' attribute values.
 */
package atg.repository.tojava.runtime;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/**
 * The bean info of a generated bean class: its bean descriptor and property descriptors.
 */
public class BeanInfoImpl extends SimpleBeanInfo
{
  BeanDescriptorImpl mBeanDescriptor;
  PropertyDescriptorImpl[] mPropertyDescriptors;

  public BeanInfoImpl(BeanDescriptorImpl pBeanDescriptor, PropertyDescriptorImpl[] pPropertyDescriptors)
  {
    mBeanDescriptor = pBeanDescriptor;
    mPropertyDescriptors = pPropertyDescriptors;
  }

  @Override
  public BeanDescriptor getBeanDescriptor() { return mBeanDescriptor; }

  @Override
  public PropertyDescriptor[] getPropertyDescriptors() { return mPropertyDescriptors; }

  /**
   * The object serialized (Java serialization) in pHex, its bytes as hexadecimal digits; used for
   * attribute values of the descriptors. Null if pHex is null.
   */
  public static Object deserialize(String pHex)
  {
    if (pHex == null)
      return null;
    // Two hex digits make one byte, so an odd trailing digit is never read.
    byte[] bytes = new byte[pHex.length() / 2];
    for (int i = 0; i < bytes.length; i++)
      bytes[i] = (byte) Integer.parseInt(pHex.substring(2 * i, 2 * i + 2), 16);
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
      return in.readObject();
    }
    catch (Exception exc) {
      // Any read or class-loading failure is rethrown unchecked, with the cause kept.
      throw new IllegalArgumentException("Can't read a serialized attribute value: " + exc, exc);
    }
  }
}
