/*
 * Wraps a query string unchanged, without parsing it; toString returns it as given, null included,
 * and the final field never changes.
 */
package atg.servlet;

/**
 * A parameter value that stands for the parameters of a query string
 * (e.g. those of a link's target), kept as the query string they came in.
 * Its string form is that query string.
 */
public class ParamStackQueryParams
{
  final String mQueryString;

  public ParamStackQueryParams(String pQueryString)
  {
    mQueryString = pQueryString;
  }

  public String toString() { return mQueryString; }
}
