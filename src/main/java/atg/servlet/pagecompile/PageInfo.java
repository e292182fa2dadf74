/*
 * A plain holder of the Class a page was compiled into, exposed as a public mutable field.
 */
package atg.servlet.pagecompile;

/**
 * What the page processor knows of a compiled page: the servlet class the
 * page was compiled into.
 */
public class PageInfo
{
  /** The servlet class of the page */
  public Class pageClass;

  public PageInfo(Class pPageClass)
  {
    pageClass = pPageClass;
  }
}
