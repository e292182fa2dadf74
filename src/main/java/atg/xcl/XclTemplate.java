package atg.xcl;

/**
 * A template from which contexts of named elements are built.
 */
public interface XclTemplate
{
  /**
   * Builds a new context from the template.
   */
  public XclContext createContext() throws XclException;

  /**
   * Sets the class loader used to find the classes the template names.
   */
  public void setClassLoader(ClassLoader pClassLoader);

  /**
   * Builds the template's elements into the given context, whose elements
   * the template may refer to.
   */
  public void buildContext(XclContext pCtx) throws XclException;
}
