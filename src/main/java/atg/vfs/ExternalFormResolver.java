/*
 * Turns an external-form string into a VirtualFile; implementations may throw IOException while
 * resolving it.
 */
package atg.vfs;

import java.io.IOException;

public interface ExternalFormResolver
{
    public final static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/ExternalFormResolver.java#2 $$Change: 768621 $";
    VirtualFile resolveExternalForm (String pExternalForm)
        throws IOException;
}
