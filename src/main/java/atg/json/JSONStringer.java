package atg.json;

import java.io.StringWriter;

/**
 * JSONStringer: Build a JSON string quickly, using JSONWriter's abilities and producing a String
 *
 */
public class JSONStringer extends JSONWriter {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/json/JSONStringer.java#1 $$Change: 735822 $";

  //-----------------------------------------------------------------
  /**
   * Construct a new JSONStringer, which is just a JSONWriter around a StringWriter.
   **/
  
  public JSONStringer ()
  {
    // The StringWriter collects all output, and toString reads its buffer.
    super (new StringWriter ());
  }
  
  /**
   * Return the written JSON text once writing is done, otherwise null.
   **/
  @Override
  public String toString() {
    // Text is returned only when the mode is 'd'. In any other mode this returns null instead of
    // partial JSON.
    return this.mode == 'd' ? this.writer.toString() : null;
  }
  
}
