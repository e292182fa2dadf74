package atg.droplet;

/**
 * The type information that a DynamicParamDescriptor works out for the
 * value of its parameter.
 */
public interface ObjectTypeInfo
{
}
