package atg.droplet;

/**
 * What a DynamicParamDescriptor consults to work out the type information
 * of its parameter.
 */
public interface ParamDescriptorResolver
{
}
