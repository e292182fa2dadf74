package atg.core.jhtml2jsp;

/**
 * Base of the elements a JHTML page is parsed into (text, tags) on its way
 * to JSP.
 */
public abstract class ParsedElement
{
}
