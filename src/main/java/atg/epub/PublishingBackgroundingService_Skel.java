/*
 * Receives incoming RMI calls for PublishingBackgroundingService on the server side: it works out
 * which method is requested, reads the argument from the call, invokes that method on the local
 * service and writes the result back. Operation numbers follow the order of the operations array,
 * 0 for getLocalTask through 4 for submitTask, and each method hash maps to the same numbers.
 * Exceptions thrown by the service methods are not caught here and leave dispatch as they are.
 */
package atg.epub;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class PublishingBackgroundingService_Skel
implements Skeleton
{
  /**
   * Signatures in operation-number order; each index must agree with its case in dispatch and with
   * the hash mapping above it.
   */
  private final static Operation[] operations = {
    new Operation("atg.epub.BackgroundableTask getLocalTask(java.lang.String)"),
    new Operation("atg.epub.BackgroundableTask getTaskByName(java.lang.String)"),
    new Operation("java.lang.Boolean removeLocalTask(java.lang.String)"),
    new Operation("boolean removeTask(java.lang.String)"),
    new Operation("void submitTask(atg.epub.BackgroundableTask)")
  };
  
  /**
   * Compared only when a caller identifies the method by number instead of by hash.
   */
  private final static long interfaceHash = -2320774202749804518L;
  
  public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
    throws Exception
  {
    // A negative opnum means the caller named the method by its per-method hash, which is
    // translated to the matching index; an unknown hash is rejected before any argument is read.
    if (opnum < 0) {
      if (hash == 8996818012067305469L) {
        opnum = 0;
      } else if (hash == -4084182598448736932L) {
        opnum = 1;
      } else if (hash == 3795389819777393728L) {
        opnum = 2;
      } else if (hash == 1271313268949352591L) {
        opnum = 3;
      } else if (hash == -1622642693525976836L) {
        opnum = 4;
      } else {
        throw new UnmarshalException("invalid method hash");
      }
    } else {
      // A call made by number is accepted only if the caller was built against the same interface,
      // as this hash comparison checks.
      if (hash != interfaceHash)
        throw new SkeletonMismatchException("interface hash mismatch");
      
    }
    
    // The cast means dispatch works only with PublishingBackgroundingService instances; any other
    // Remote fails with ClassCastException.
    PublishingBackgroundingService server = (PublishingBackgroundingService)remote;
    switch (opnum) {
    case 0: {
      String a0;
      try {
        java.io.ObjectInput in = call.getInputStream();
        a0 = (String)in.readObject();
      } catch (java.io.IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        // The input stream is released whether or not the argument could be read, before the
        // method runs and the result stream is opened.
        call.releaseInputStream();
      }
      BackgroundableTask $result = server.getLocalTask(a0);
      try {
        // getResultStream(true) signals a normal return; the task, possibly null, is serialized
        // whole, so the caller receives a copy.
        java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
      } catch (java.io.IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
      
    case 1: {
      String a0;
      try {
        java.io.ObjectInput in = call.getInputStream();
        a0 = (String)in.readObject();
      } catch (java.io.IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      BackgroundableTask $result = server.getTaskByName(a0);
      try {
        java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
      } catch (java.io.IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
      
    case 2: {
      String a0;
      try {
        java.io.ObjectInput in = call.getInputStream();
        a0 = (String)in.readObject();
      } catch (java.io.IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      Boolean $result = server.removeLocalTask(a0);
      try {
        java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
      } catch (java.io.IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
      
    case 3: {
      String a0;
      try {
        java.io.ObjectInput in = call.getInputStream();
        a0 = (String)in.readObject();
      } catch (java.io.IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      boolean $result = server.removeTask(a0);
      try {
        java.io.ObjectOutput out = call.getResultStream(true);
        // removeTask returns a primitive and is written with writeBoolean, while removeLocalTask's
        // Boolean goes through writeObject; the calling side must read each the same way.
        out.writeBoolean($result);
      } catch (java.io.IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
      
    case 4: {
      BackgroundableTask a0;
      try {
        java.io.ObjectInput in = call.getInputStream();
        // The submitted task arrives deserialized, so the service schedules this server's copy,
        // not the caller's object.
        a0 = (BackgroundableTask)in.readObject();
      } catch (java.io.IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      server.submitTask(a0);
      try {
        // submitTask returns nothing, but the result stream is still opened to signal a normal
        // return with no payload.
        call.getResultStream(true);
      } catch (java.io.IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
      // Reached only for a number outside 0 to 4, since every accepted hash maps into that range.
      default: 
      throw new UnmarshalException("invalid method number");
    }
  }
  
  public Operation[] getOperations()
  {
    try
    {
      // A clone is returned so callers cannot alter the shared static array.
      return (Operation[])operations.clone();
    } catch (Throwable e) {
      rethrow(e);
    }
    return null;
  }
  
  /**
   * Rethrows any Throwable unchanged, without wrapping it; the cast to the type variable is
   * unchecked, so a checked exception passes through without getOperations declaring it.
   */
  private static <T extends Throwable> void rethrow(Throwable thrown)
    throws T
  {
    throw ((T)thrown);
  }
}
