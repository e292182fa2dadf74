package atg.security;

/**
 * Marks a resource whose access is controlled by the security framework. SecuredConfigurationState
 * extends it; nothing in the tree calls a member through this type.
 */
public interface SecuredResource
{
}
