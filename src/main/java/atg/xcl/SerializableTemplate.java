/*
 * Holds a template for building XclContexts in one of two forms, chosen by the "serializable"
 * attribute on the document's root element. When it is "true", the constructor builds a context at
 * once and keeps only its serialized bytes; otherwise it keeps the DOM document. createContext and
 * buildContext then either rebuild from the DOM through XclContextBuilder or deserialize a fresh
 * copy from the bytes. When the template itself is deserialized, readObject decodes the context
 * once ahead of time, and the first deserializeContext call hands out that copy. The class loader
 * is transient, so after deserialization it must be supplied again through setClassLoader.
 */
package atg.xcl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

import org.w3c.dom.Document;

public class SerializableTemplate
    implements XclTemplate, Serializable
{
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/xcl/SerializableTemplate.java#2 $$Change: 768621 $";
    
    /**
     * A fixed serialVersionUID lets previously written .ser templates stay readable as long as the
     * class stays serialization-compatible.
     */
    static final long serialVersionUID = -2297305589206267374L;

    /**
     * We can keep a document reference in the non-serializable case
     */
    Document mDocument;    // only saved on non-serializable documents

    /**
     * ...or a byte array that contains the context in its serialized form
     */
    byte[] mSerializedContext;

    /**
     * We need a class loader to find component classes
     */
    transient ClassLoader mClassLoader;

    /** The context obtained by deserializing mSerializedContext */
    transient XclContext mCachedContext = null;

    // ---------------------------------------------------------------------

    public SerializableTemplate (Document pDocument)
        throws XclException
    {
        // A null class loader makes the deserializing resolveClass fall back to the stream's
        // default class resolution.
        this(pDocument, null);
    }

    public SerializableTemplate (Document pDocument, ClassLoader pClassLoader)
        throws XclException
    {
        // The document must be Serializable because, when it is kept in mDocument, it is written
        // out with the template.
        if (!(pDocument instanceof Serializable))
          throw new XclException("Document class not serializable: "+
                                 pDocument.getClass());

        // Assigned before doBuildContext runs, because the builder uses this loader to find
        // component classes.
        mClassLoader = pClassLoader;

        // does the document specify that it should be serialized?
        if (pDocument.getDocumentElement().getAttribute("serializable")
            .equals("true")) {
          // yes - build the context, serialize to a byte array

          try {
              ByteArrayOutputStream bos = new ByteArrayOutputStream();
              ObjectOutputStream oos = new ObjectOutputStream(bos);
              // write the context
              oos.writeObject(doBuildContext(pDocument));
              oos.close();
              // Only these bytes are kept; mDocument stays null, which is how createContext
              // chooses the deserialize path.
              mSerializedContext = bos.toByteArray();
          }
          catch( IOException exc ) {
              throw new XclException( exc );
          }
        } 
        else {
          // no - hold the document
          mDocument = pDocument;
        }
    }

    // ---------------------------------------------------------------------
    // XclTemplate interface
    // ---------------------------------------------------------------------
    
    /**
       Set the class loader to use while building contexts from
       this template.
    */
    public void setClassLoader(ClassLoader pClassLoader) {
      // Needed after deserialization, since mClassLoader is transient and comes back null.
      mClassLoader = pClassLoader;
    }

    public XclContext createContext() throws XclException {
      // Each call on the DOM path builds a new, independent context by walking the document again.
      if (mDocument != null) {
        return doBuildContext(mDocument);
      }
      else {
        return deserializeContext();
      }
    }

    public void buildContext (XclContext pCtx)
        throws XclException
    {
      if (mDocument != null) {
        long startTime = System.currentTimeMillis();
        XclContextBuilder xcb = 
          new XclContextBuilder(mDocument, pCtx, mClassLoader);
        xcb.buildContext();
        if (Xcl.sLoggingEnabled) 
          System.out.println ("SerializableTemplate: parsed DOM in " +
                              (System.currentTimeMillis() - startTime) +
                              " msec");
      } else {
        // The deserialized copy is merged into the caller's context, and resolve then settles
        // references across the merged contents.
        deserializeContext().mergeInto(pCtx);
        pCtx.resolve();
      }
    }

    /**
     * Builds into a new empty context so the result can be returned or serialized on its own.
     */
    protected XclContext doBuildContext (Document pDocument) {
        long startTime = System.currentTimeMillis();
        XclContext workingCtx = new XclContext();
        XclContextBuilder xcb = 
                      new XclContextBuilder (pDocument, workingCtx, mClassLoader);
        xcb.buildContext();
        if (Xcl.sLoggingEnabled) 
          System.out.println ("SerializableTemplate: parsed DOM in " +
                              (System.currentTimeMillis() - startTime) +
                              " msec");

        return workingCtx;
    }

    /**
     * create a context from the serialized bytes
     */
    protected XclContext deserializeContext ()
        throws XclException
    {
      XclContext ctx;
      // Synchronized and cleared after use, so the pre-decoded context goes to exactly one caller;
      // later callers each get a freshly deserialized copy.
      synchronized (this) {
        if (mCachedContext != null) {
          ctx = mCachedContext;
          mCachedContext = null;
          return ctx;
        }
      }

      try {
        long startTime = System.currentTimeMillis();

        ObjectInputStream ois = 
            new ObjectInputStream(new ByteArrayInputStream(mSerializedContext)) {
              // Tries the template's class loader first; if it cannot find the class, falls back
              // to the default resolution.
              protected Class<?> resolveClass(ObjectStreamClass pDesc)
                  throws IOException, ClassNotFoundException {
                if (mClassLoader != null) {
                  try { return Class.forName(pDesc.getName(), false, mClassLoader); }
                  catch (ClassNotFoundException exc) { }
                }
                return super.resolveClass(pDesc);
              }
            };
        ctx = (XclContext )ois.readObject();
        ois.close();
        if (Xcl.sLoggingEnabled) 
          System.out.println ("SerializableTemplate: deserialized context in " +
                              (System.currentTimeMillis() - startTime) +
                              " msec");
      }
      catch( Exception exc ) {
        throw new XclException( exc );
      }

      return ctx;
    }

    /**
     * Eagerly decodes the context while the template is being read. The transient loader is null
     * at this point, so only default class resolution applies.
     */
    private void readObject (ObjectInputStream stream) 
        throws IOException, ClassNotFoundException
    {
      stream.defaultReadObject();
      if (mSerializedContext != null) {
        // deserialize the context so that we have something
        // to return on createContext

        try {
          // readObject may throw only IOException or ClassNotFoundException, so an XclException is
          // converted to IOException.
          mCachedContext = deserializeContext();
        }
        catch (XclException exc) { throw new IOException(exc.toString()); }
      }
    }
}
