/*
 * Checks HtmlFilterParser in three ways. First, it parses an ISO-8859-1 page into a byte stream,
 * encoding link values through the request and recording where each link sits in an OffsetTable.
 * Second, it parses from a Reader into a Writer, handing every tag to the overridable
 * handleNewTag. Third, it runs URLFilterOutputStream as a command over standard input. PAGE mixes
 * links the asserts expect to be rewritten with values they expect left alone: an anchor inside a
 * comment, a fragment link, an img src and a bare less-than sign.
 */
package atg.servlet.pagefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.RunMain;
import atg.servlet.DynamoHttpServletRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HtmlFilterParserTest {

  static final String PAGE =
    "<html><!-- <a href=\"in-comment.html\"> -->\n" +
    "<p>1 < 2 and <b>bold</b></p>\n" +
    "<a class=x HREF='a.html'>a</a> <img src=\"i.gif\"> <a href=#top>t</a>\n" +
    "<form method=post action=/f.jsp><iframe src = \"fr.html\"></iframe></form></html>\n";

  /** A request whose encodeURL marks each link */
  static DynamoHttpServletRequest marking() {
    // encodeURL appends a fixed suffix, so the expected output can be built from PAGE with
    // String.replace.
    return new DynamoHttpServletRequest() {
      @Override
      public String encodeURL(String pUrl) { return pUrl + ";jsessionid=S1"; }
    };
  }

  @Test
  public void linksAreEncodedAndTheirPlacesRecorded() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    HtmlFilterParser parser = new HtmlFilterParser(out, marking(), 42L);
    OffsetTable table = parser.parse(new ByteArrayInputStream(PAGE.getBytes("ISO-8859-1")));
    assertEquals(PAGE.replace("a.html", "a.html;jsessionid=S1")
                     .replace("/f.jsp", "/f.jsp;jsessionid=S1")
                     .replace("fr.html", "fr.html;jsessionid=S1"),
                 out.toString("ISO-8859-1"));
    assertEquals(42L, table.getCreationTime());
    // Only three values count as couplets: the commented anchor, #top and the img src are neither
    // rewritten nor recorded.
    assertEquals(3, table.numberOfCouplets());
    for (int i = 0; i < 3; i++) {
      // Offsets index the input PAGE, not the output, so each substring is the link as written
      // before encoding, e.g. the first gives a.html.
      String link = PAGE.substring(table.getCoupletOffset(i),
                                   table.getCoupletOffset(i) + table.getCoupletLength(i));
      assertEquals(new String[] { "a.html", "/f.jsp", "fr.html" }[i], link);
    }
  }

  @Test
  public void tagsReachTheHookWithTheirAttributes() throws Exception {
    List<ParsedTag> tags = new ArrayList<ParsedTag>();
    HtmlFilterParser parser = new HtmlFilterParser(new java.io.StringWriter(), null, -1L) {
      @Override
      public void handleNewTag(ParsedTag pTag) { tags.add(pTag); }
    };
    // Over a Reader and Writer, with a null request and -1 as creation time, parse is expected to
    // return no table.
    assertEquals(null, parser.parse(new java.io.StringReader(
      "<meta name=\"k\" content='v w'><br/></p>")));
    assertEquals(3, tags.size());
    // Attribute lookup by name ignores case: NAME finds the lower-case name attribute.
    assertEquals("k", tags.get(0).getAttributeValue("NAME"));
    assertEquals("v w", tags.get(0).getAttributeValue("content"));
    assertEquals('\'', tags.get(0).getAttribute(1).getQuoteChar());
    assertEquals("br", tags.get(1).getTagName());
    // The unmatched closing p tag still reaches the hook, flagged as a close tag.
    assertTrue(tags.get(2).isClose());
  }

  @Test
  public void commandFiltersAPageFromStandardInput() throws Exception {
    RunMain run = RunMain.run(PAGE, "atg.servlet.pagefilter.URLFilterOutputStream");
    assertEquals(run.output, 0, run.exitCode);
    // Run as a command, the filter must print the page back byte for byte; the output doubles as
    // the failure message when the exit code is nonzero.
    assertEquals(PAGE, run.output);
  }
}
