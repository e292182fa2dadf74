package atg.security;

/**
 * A secured object that contains other secured objects.
 */
public interface SecuredContainer extends SecuredObject
{
}
