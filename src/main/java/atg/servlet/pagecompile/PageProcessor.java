package atg.servlet.pagecompile;

import atg.servlet.DynamoHttpServletRequest;

import javax.servlet.ServletContext;

/**
 * A page compiler: turns a page's source into a servlet class, compiling it
 * again when the source has changed.
 */
public interface PageProcessor
{
  /**
   * Returns the page info of the page at pAbsolutePath, whose source is the
   * file pPathTranslated, compiling the page if it has no class yet, if its
   * source is newer, or if pForceRecompile.
   * @param pRequest the request the page is wanted for, or null
   * @param pContext the servlet context of the page's web application
   * @param pCheckOnly if true, a page that needs compiling is reported with
   *        a PageCompileException instead of being compiled
   */
  public PageInfo getPageInfo(String pAbsolutePath, String pPathTranslated,
                              DynamoHttpServletRequest pRequest, ServletContext pContext,
                              boolean pForceRecompile, boolean pCheckOnly)
    throws PageCompileException;
}
