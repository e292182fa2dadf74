/*
 * Runs the data collection chain end to end: a Source service sends an item, the
 * DataCollectorQueue passes it to a file logger and a console logger, and the file logger rotates
 * to new timestamped files on a schedule. A second test builds a FormattingConsoleLogger directly
 * from text parsed by FormatFieldEditor. It checks literal text, date stamps and null properties,
 * and that starting the logger refuses an unknown format variable. Stdout is swapped for a buffer
 * while Nucleus runs so the console output can be read.
 */
package atg.service.datacollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DataCollectionTest {

  /** Sends the items it is given to its data listeners */
  public static class Source extends GenericDataListenerService {
    /**
     * Exposes the protected sendDataItem so the test can push an item to whatever listeners the
     * config wires up.
     */
    public void send(Object pItem) { sendDataItem(pItem); }
  }

  /**
   * Keeps only names of the form datacollection_YYYY-MM-DD_hh-mm-ss.log. listFiles returns null
   * when the directory cannot be read, so this returns an empty array instead.
   */
  static File[] logFiles(File pDir) {
    File[] files = pDir.listFiles((d, n) -> n.matches("datacollection_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.log"));
    return files == null ? new File[0] : files;
  }

  @Test
  public void queuedItemsGoToFileAndConsoleLoggersAndTheFileRotates() throws Exception {
    File dir = new File("target/datacollection");
    dir.mkdirs();
    // Deletes files from earlier runs, so the lines read below come only from this run.
    for (File f : logFiles(dir))
      f.delete();
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Redirected before Nucleus starts, so the ConsoleLogger's output lands in the buffer and not
    // on the terminal.
    System.setOut(new PrintStream(out, true));
    Nucleus nucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/service/config") });
    try {
      Source source = (Source) nucleus.resolveName("/atg/test/DataSource");
      DataCollectorQueue queue = (DataCollectorQueue) nucleus.resolveName("/atg/dynamo/service/datacollection/DataCollectorQueue");
      FormattingFileLogger logger = (FormattingFileLogger) nucleus.resolveName("/atg/dynamo/service/datacollection/FileLogger");
      Map<String, Object> item = new HashMap<>();
      item.put("name", "first");
      item.put("when", new GregorianCalendar(2024, Calendar.MARCH, 5).getTime());
      source.send(item);
      // The queue is flushed first so the item reaches the logger. The logger is then flushed so
      // its buffered line is written to the file before the files are read.
      queue.flushQueue();
      logger.flush();
      List<String> lines = new ArrayList<>();
      for (File f : logFiles(dir))
        lines.addAll(Files.readAllLines(f.toPath()));
      int year = new GregorianCalendar().get(Calendar.YEAR);
      // The expected line is the current year, a "|" field, the name and the item's date as
      // yyyy-MM-dd, all joined by tabs.
      assertEquals(Arrays.asList(year + "\t|\tfirst\t2024-03-05"), lines);
      // the scheduled job (every second) starts new files
      for (int i = 0; i < 60 && logFiles(dir).length < 2; i++)
        Thread.sleep(100);
      assertTrue(logFiles(dir).length >= 2);
      ((DataCollectorService) nucleus.resolveName("/atg/dynamo/service/datacollection/ConsoleLogger")).flush();
      assertTrue(out.toString(), out.toString().contains("first" + System.lineSeparator()));
    } finally {
      nucleus.stopService();
      // stdout is restored only after Nucleus stops, so output written during shutdown still goes
      // to the buffer.
      System.setOut(console);
    }
  }

  @Test
  public void formatsPropertiesDatesAndTextAndRefusesBadFields() throws Exception {
    FormattingConsoleLogger logger = new FormattingConsoleLogger();
    FormatFieldEditor editor = new FormatFieldEditor();
    // The three fields are a quoted literal, a date stamp with a yyyy pattern, and a property path
    // whose first step the item answers with null.
    String[] texts = { "'at '", "dateTimeStamp:yyyy", "missing.name" };
    FormatField[] fields = new FormatField[texts.length];
    for (int i = 0; i < texts.length; i++) {
      editor.setAsText(texts[i]);
      fields[i] = (FormatField) editor.getValue();
    }
    logger.setFormatFields(fields);
    logger.setFieldDelimiter(",");
    logger.doStartService();
    // getMissing returns null, so the "missing.name" field formats as empty text and does not
    // fail.
    DataItem item = new DataItem() { public Object getMissing() { return null; } };
    int year = new GregorianCalendar().get(Calendar.YEAR);
    // The three fields give "at ", the year and "", joined with "," as "at ,<year>,". The trailing
    // comma comes from the empty last field.
    assertEquals("at ," + year + ",", logger.formatDataItem(item));

    editor.setAsText("%now");
    logger.setFormatFields(new FormatField[] { (FormatField) editor.getValue() });
    try {
      // The format fields are checked when the service starts, so the unknown variable fails here
      // and not at formatting time.
      logger.doStartService();
      fail();
    } catch (ServiceException expected) {
      assertTrue(expected.getMessage().contains("unknown format variable: %now"));
    }
  }
}
