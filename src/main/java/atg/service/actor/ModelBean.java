package atg.service.actor;

import java.util.Map;

/**
 * A Model that is also a Map.
 * It can wrap an instance of a source JavaBean, and additional property values
 * can be applied to it through the Map interface.
 */
public interface ModelBean
    extends Map<String,Object>, Model
{
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ModelBean.java#2 $$Change: 768621 $";

  /**
   * @return the source of this ModelBean
   */
  Object getSource();

  /**
   * @param value
   * Set the source provider object
   */
  void setSource(Object value);

  /**
   * @return the additional properties of this ModelBean
   */
  Map<String,Object> getAdditionalProperties();

  /**
   * @param value
   * Set the additional Properties map
   */
  void setAdditionalProperties(Map<String,Object> value);

  /**
   * Implements a reference like mechanism to set an attribute value on
   * an entity.<br>For example, a setAttribute("Part.Component.Color", key, "red")
   * will set the attribute value "red" for the key on the leaf entity
   * reached by traversing the "Part.Component.Color" route.
   *
   * @param pAttributePath    - The path where the attribute is to be set.
   * @param pKey              - An object representing a unique key for the attribute.
   * @param value             - the value to be stored as the attribute.
   */
  void setAttribute(String pAttributePath, Model.AttributeKey pKey, Object value);

  /**
   * Implements a reference like mechanism to get attributes on an entity.
   *
   * @param pAttributePath    - The path where the attribute is read.
   * @param pKey              - An object representing a unique key for the attribute.
   */
  Object getAttribute(String pAttributePath, Model.AttributeKey pKey);

  /**
   * Implements a reference like mechanism to get values.
   *
   * @param pAttributePath    - The path where the value is stored.
   */
  Object getSubValue(String pAttributePath);

  /**
   * Stores a value at a dotted path, the counterpart of getSubValue. In ModelBeanImpl the path is
   * split into child keys exactly as getSubValue splits it, so a value put at a path is the one
   * read back from that path. Attribute keys are a separate namespace and are not reached by these
   * path-based value methods.
   */
  void putSubValue(String pAttributePath, Object value);

 }
