/*
 * Forms a singly linked list of Nucleus name resolvers, each node holding a resolver and an
 * optional next node. resolveName asks this node's resolver first and walks down the chain only
 * while results are null, so earlier nodes take priority.
 */
package atg.nucleus;

import atg.nucleus.naming.ComponentName;

public class NameResolverChain {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/nucleus/NameResolverChain.java#2 $$Change: 768621 $";

    private NucleusNameResolver mNameResolver = null;
    private NameResolverChain mChain = null;

    public NameResolverChain( NucleusNameResolver pResolver )
    {
        mNameResolver = pResolver;
    }

    public NameResolverChain( NameResolverChain pChain, NucleusNameResolver pResolver )
    {
        mChain = pChain;
        mNameResolver = pResolver;
    }

    public Object resolveName( ComponentName pCompName )
    {
        Object ret = null;
        if( mNameResolver != null )
            ret = mNameResolver.resolveName( pCompName );

        // If this node has no resolver or its resolver returns null, the lookup moves to the next
        // node. A non-null result ends the walk. Null comes back only when every node misses.
        if( ret == null && mChain != null )
          return mChain.resolveName( pCompName );
        else
          return ret;
    }

    /** Get the next resolver in the chain. */
    public NameResolverChain getNextResolver()
    {
        return mChain;
    }


    /** Get the local nucleus name resolver **/
    public NucleusNameResolver getLocalResolver()
    {
        return mNameResolver;
    }

}
