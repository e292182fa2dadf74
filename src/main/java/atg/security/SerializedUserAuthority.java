/*
 * Serializes a user authority either as its Nucleus component path or as the object itself. On
 * reading, a path is resolved through the global Nucleus. read must consume exactly what write
 * produced, one object per authority.
 */
package atg.security;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Writes and reads the user authority of a serialized persona. An authority
 * that is a Nucleus component is written as its component path and read
 * back as the component of that path in the reading VM's Nucleus; any other
 * authority is written as itself (and so must be serializable).
 */
public class SerializedUserAuthority
{
  public static void write(ObjectOutputStream pOut, UserAuthority pAuthority)
    throws IOException
  {
    String path = (pAuthority instanceof GenericService)
      ? ((GenericService) pAuthority).getAbsoluteName() : null;
    // A service with no absolute name falls back to writing the authority object itself.
    pOut.writeObject((path != null) ? path : pAuthority);
  }

  public static UserAuthority read(ObjectInputStream pIn)
    throws IOException, ClassNotFoundException
  {
    Object value = pIn.readObject();
    // Any object that is not a string is taken to be the authority itself.
    if (!(value instanceof String))
      return (UserAuthority) value;
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    Object authority = (nucleus == null) ? null : nucleus.resolveName((String) value);
    // The read fails if there is no global Nucleus, or if the path resolves to something other
    // than an authority.
    if (!(authority instanceof UserAuthority))
      throw new java.io.InvalidObjectException("No user authority " + value);
    return (UserAuthority) authority;
  }
}
