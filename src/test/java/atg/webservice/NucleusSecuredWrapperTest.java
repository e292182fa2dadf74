/*
 * Starts a Nucleus from src/main/config with standard output silenced, then checks that wrapping a
 * secured object in NucleusSecuredWrapper installs a new security context on it and that an access
 * check sees that call's arguments. The anonymous policy reads the "owner" argument from the
 * object's current MethodSecurityContext and grants EXECUTE only to that persona. The thread user
 * holds ann's persona, so a call naming ann passes and one naming bob fails. The finally block
 * undoes the thread user, the Nucleus and the System.out change.
 */
package atg.webservice;

import static org.junit.Assert.*;

import atg.nucleus.Nucleus;
import atg.security.AccessControlEntry;
import atg.security.AccessControlList;
import atg.security.AccessRight;
import atg.security.SecurityContext;
import atg.security.StandardAccessRights;
import atg.security.StandardSecurityPolicy;
import atg.security.ThreadSecurityManager;
import atg.security.UserAuthority;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Collections;

import org.junit.Test;

/**
 * A web-service call on a secured Nucleus object, checked by a policy that
 * grants EXECUTE to the persona the call's "owner" argument names.
 */
public class NucleusSecuredWrapperTest {

  @Test
  public void theCallsMethodContextReachesThePolicy() throws Exception {
    PrintStream stdout = System.out;
    // Startup output goes to a discarded in-memory buffer, so only the test's own results reach
    // the console.
    System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
    Nucleus nucleus = Nucleus.startNucleus(new File[] { new File("src/main/config") });
    try {
      UserAuthority authority = (UserAuthority) nucleus.resolveName("/atg/dynamo/security/UserAuthority");
      StandardSecurityPolicy policy = new StandardSecurityPolicy() {
          public AccessControlList getEffectiveAccessControlList(Object pObject) {
            SecuredThing thing = (SecuredThing) pObject;
            // The policy reads the context when the check runs, so whichever wrapper last replaced
            // the context decides the owner; the cast fails if no wrapper has installed a
            // MethodSecurityContext.
            Object owner = ((MethodSecurityContext) thing.getSecurityContext()).getArgs().get("owner");
            AccessControlList acl = new AccessControlList();
            acl.add(new AccessControlEntry(authority.getPersona(owner),
                                           new AccessRight[] { StandardAccessRights.EXECUTE }, 1));
            return acl;
          }
        };
      ThreadSecurityManager.currentUser().addPersona(authority.getPersona("ann"));

      SecuredThing thing = new SecuredThing(policy);
      SecurityContext original = thing.getSecurityContext();
      NucleusSecuredWrapper call = new NucleusSecuredWrapper(
        thing, "/test/Things", "update", Collections.singletonMap("owner", "ann"));
      // The wrapper's context replaces the object's own and chains to the one it had as its
      // parent, with the object as its secured object.
      assertSame(call.getSecurityContext(), thing.getSecurityContext());
      assertSame(original, call.getSecurityContext().getParent());
      assertSame(thing, call.getSecurityContext().getSecuredObject());
      assertTrue(call.hasAccess(StandardAccessRights.EXECUTE));

      // A second wrapper on the same object replaces the context again, so the policy now reads
      // bob, whose persona the thread user lacks.
      call = new NucleusSecuredWrapper(thing, "/test/Things", "update", Collections.singletonMap("owner", "bob"));
      assertFalse(call.hasAccess(StandardAccessRights.EXECUTE));
    }
    finally {
      ThreadSecurityManager.clearThreadUser();
      nucleus.stopService();
      System.setOut(stdout);
    }
  }
}
