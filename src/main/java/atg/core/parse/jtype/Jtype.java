package atg.core.parse.jtype;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Dictionary;
import java.util.Enumeration;

/**
 * <p>
 * A class for parsing and printing Jtype messages. Jtype is a subset of Java
 * designed for passing Java data structures across process boundaries. It
 * consists of:
 * 
 * <ul>
 * <li>
 * <code>true, false</code>
 * <li>
 * <code>null</code>
 * <li>
 * 32-bit integers
 * <li>
 * 64-bit integers
 * <li>
 * floating-point numbers
 * <li>
 * arrays of any of the above
 * <li>
 * Dictionaries of any of the above related using <code>=</code>
 * <li>
 * strings of 0 or more characters, quoted with <code>"</code>
 * <li>
 * characters, quoted with <code>\'</code>
 * <li>
 * functions, expressed as a name followed by an argument list in
 * parentheses
 * </ul>
 * 
 * Java escaping is used in quoted constructs.
 * <p>
 * Jtype can be configured in two ways:
 * <ul>
 * <li>
 * A dictionary factory can be supplied. A dictionary factory permits control
 * over the type of Dictionary created during parsing.
 * <li>
 * A function call handler can be supplied. If supplied, the handler is called
 * for every function call that is parsed.
 * </ul>
 * 
 */

public class Jtype {

  //-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/parse/jtype/Jtype.java#2 $$Change: 768621 $";

  //-------------------------------------
  // members

  /**
   * Character strings. A character c is printed as a string sCharStrings[c]. If
   * this is null, the character is printed verbatim.
   */

  protected static String[] sCharStrings = charStrings();

  /**
   * Hex digits.
   */

  protected static char[] sHexDigits = { '0', '1', '2', '3', '4', '5', '6',
      '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

  //-------------------------------------
  // Parsing routines.
  //-------------------------------------
  //-------------------------------------
  /**
   * Parse from an input stream.
   * 
   * @exception ParseError
   *              if parsing fails
   */

  public static Object parse(InputStream pIn) throws ParseError {
    return parse(pIn, null);
  }

  //-------------------------------------
  /**
   * Parse from an input stream, using a dictionary factory.
   * 
   * @exception ParseError
   *              if parsing doesn't succeed
   */

  public static Object parse(InputStream pIn,
                             atg.core.util.DictionaryFactory pDictionaryFactory)
    throws ParseError {
    // The factory type here is atg.core.util.DictionaryFactory, not the DictionaryFactory
    // interface in this package.
    return parse(pIn, pDictionaryFactory, null);
  }

  //-------------------------------------
  /**
   * Parse from an input stream, using a dictionary factory and/or a function
   * call handler. The dictionary factory creates the Dictionaries, and the
   * function call handler is handed each parsed function call.
   */
  public static Object parse(InputStream pIn,
                             atg.core.util.DictionaryFactory pDictionaryFactory,
                             FunctionCallHandler pFunctionCallHandler)
    throws ParseError {
    // A new parser is built for each call, and it reads a single element.
    JtypeParser parser = new JtypeParser(pIn);
    parser.setDictionaryFactory(pDictionaryFactory);
    parser.setFunctionCallHandler(pFunctionCallHandler);
    return parser.inputElement();
  }

  //-------------------------------------
  //    Jtype pretty printer
  //-------------------------------------
  //-------------------------------------
  /**
   * Prints an object on an OutputStream
   */

  public static void print(Object pObj, OutputStream pOut) {
    print(pObj, new PrintStream(pOut));
  }

  //-------------------------------------
  /**
   * Prints an object on a PrintStream
   */

  public static void print(Object pObj, PrintStream pOut) {
    // null is tested first, since instanceof is false for null. Any reference array, such as
    // String[], takes the Object[] branch. Primitive arrays such as int[] fall through to
    // toString.
    if (pObj == null) {
      pOut.print("null");
    } else if (pObj instanceof Integer) {
      printInteger((Integer) pObj, pOut);
    } else if (pObj instanceof Long) {
      printLong((Long) pObj, pOut);
    } else if (pObj instanceof Float) {
      printFloat((Float) pObj, pOut);
    } else if (pObj instanceof Double) {
      printDouble((Double) pObj, pOut);
    } else if (pObj instanceof Character) {
      printCharacter((Character) pObj, pOut);
    } else if (pObj instanceof String) {
      printString((String) pObj, pOut);
    } else if (pObj instanceof Boolean) {
      printBoolean((Boolean) pObj, pOut);
    } else if (pObj instanceof Object[]) {
      printObjectArray((Object[]) pObj, pOut);
    } else if (pObj instanceof Dictionary) {
      printDictionary((Dictionary) pObj, pOut);
    } else if (pObj instanceof FunctionCall) {
      printFunctionCall((FunctionCall) pObj, pOut);
    } else {
      printObject(pObj, pOut);
    }
  }

  //-------------------------------------
  /**
   * Prints an Integer.
   */

  protected static void printInteger(Integer pObj, PrintStream pOut) {
    pOut.print(pObj.intValue());
  }

  //-------------------------------------
  /**
   * Prints a Long.
   */

  protected static void printLong(Long pObj, PrintStream pOut) {
    pOut.print(pObj.longValue());
    // The suffix marks the type the way a Java literal does: "l" for Long, "f" for Float, none for
    // Integer and Double.
    pOut.print("l");
  }

  //-------------------------------------
  /**
   * Prints a Float.
   */

  protected static void printFloat(Float pObj, PrintStream pOut) {
    pOut.print(pObj.floatValue());
    pOut.print("f");
  }

  //-------------------------------------
  /**
   * Prints a Double.
   */

  protected static void printDouble(Double pObj, PrintStream pOut) {
    pOut.print(pObj.doubleValue());
  }

  //-------------------------------------
  /**
   * Prints a Character.
   */

  protected static void printCharacter(Character pObj, PrintStream pOut) {
    pOut.print('\'');
    printCharValue(pObj, pOut);
    pOut.print('\'');
  }

  //-------------------------------------
  /**
   * Prints a String.
   */

  protected static void printString(String pObj, PrintStream pOut) {
    pOut.print('"');
    printStringValue(pObj, pOut);
    pOut.print('"');
  }

  //-------------------------------------
  /**
   * Prints a Boolean. false prints as "false" and true prints as "true".
   */

  protected static void printBoolean(Boolean pObj, PrintStream pOut) {
    pOut.print(pObj.booleanValue() ? "true" : "false");
  }

  //-------------------------------------
  /**
   * Prints a Dictionary.
   */

  protected static void printDictionary(Dictionary pObj, PrintStream pOut) {
    pOut.print("{ ");
    for (Enumeration e = pObj.keys(); e.hasMoreElements();) {
      Object key = e.nextElement();
      // Entries print as "{ k=v k=v }", separated by spaces, with a trailing space before the
      // brace, in the order keys() returns. An empty dictionary prints "{ }".
      Object val = pObj.get(key);
      print(key, pOut);
      pOut.print("=");
      print(val, pOut);
      pOut.print(" ");
    }
    pOut.print("}");
  }

  //-------------------------------------
  /**
   * Prints an Object array
   */

  protected static void printObjectArray(Object[] pObj, PrintStream pOut) {
    // Prints as "[a, b]". An empty array prints "[]".
    pOut.print("[");
    printObjectArrayValue(pObj, pOut);
    pOut.print("]");
  }

  //-------------------------------------
  /**
   * Prints a function call
   */

  protected static void printFunctionCall(FunctionCall pObj, PrintStream pOut) {
    // The name is escaped but not quoted. A null argument array throws NullPointerException.
    printStringValue(pObj.getName(), pOut);
    pOut.print("(");
    printObjectArrayValue(pObj.getArguments(), pOut);
    pOut.print(")");
  }

  //-------------------------------------
  /**
   * Print an object using its toString form.
   */

  protected static void printObject(Object pObj, PrintStream pOut) {
    // Output from toString may not parse back as Jtype.
    pOut.print(pObj.toString());
  }

  //-------------------------------------
  /**
   * Prints the inside of a quoted character. Characters above 255 are printed
   * as unicode escapes.
   */

  protected static void printCharValue(char pCh, PrintStream pOut) {
    if (pCh >= 0 && pCh <= 255) {
      String s = sCharStrings[pCh];
      if (s == null) {
        // Only printable ASCII, 32 to 126, gets here unescaped, apart from the quote and backslash
        // overrides.
        pOut.print(pCh);
      } else {
        pOut.print(s);
      }
    } else {
      pOut.print("\\u");
      pOut.print(sHexDigits[(pCh >> 12) & 0xF]);
      pOut.print(sHexDigits[(pCh >> 8) & 0xF]);
      pOut.print(sHexDigits[(pCh >> 4) & 0xF]);
      pOut.print(sHexDigits[pCh & 0xF]);
    }
  }

  //-------------------------------------
  /**
   * Prints the inside of a quoted string.
   */

  protected static void printStringValue(String pStr, PrintStream pOut) {
    int len = pStr.length();
    for (int i = 0; i < len; i++) {
      printCharValue(pStr.charAt(i), pOut);
    }
  }

  //-------------------------------------
  /**
   * Prints the inside of an array.
   */

  protected static void printObjectArrayValue(Object[] pArr, PrintStream pOut) {
    for (int i = 0; i < pArr.length; i++) {
      print(pArr[i], pOut);
      // Separator goes only between elements, never after the last.
      if (i < pArr.length - 1) {
        pOut.print(", ");
      }
    }
  }

  //-------------------------------------
  /**
   * Determine the characters to be used for each char escape. Returns an array
   * sCharStrings. For a character c, sCharStrings[c] is null if it is to be
   * printed raw, and is a String value if it is to be printed using that
   * string.
   */

  protected static String[] charStrings() {
    String[] ret = new String[256];
    for (int i = 0; i < 256; i++) {
      if (i >= 32 && i <= 126) {
        ret[i] = null;
      } else {
        // Three octal digits, the form of a Java octal escape. For example, 0 becomes "\000" and
        // 200 becomes "\310" (3*64 + 1*8 + 0).
        char[] ch = new char[4];
        ch[0] = '\\';
        ch[1] = (char) (((i >> 6) & 3) + '0');
        ch[2] = (char) (((i >> 3) & 7) + '0');
        ch[3] = (char) ((i & 7) + '0');
        ret[i] = new String(ch);
      }
    }
    // These overrides must follow the loop, which would otherwise overwrite them. They give named
    // escapes for control chars and escape the quotes and backslash, which lie in the printable
    // range.
    ret['\n'] = "\\n";
    ret['\t'] = "\\t";
    ret['\b'] = "\\b";
    ret['\r'] = "\\r";
    ret['\f'] = "\\f";
    ret['\\'] = "\\\\";
    // One table serves both chars and strings, so both quote kinds are always escaped.
    ret['\''] = "\\'";
    ret['\"'] = "\\\"";
    return ret;
  }

  //-------------------------------------
  /**
   * JTYPE testing code
   */

  public static void main(String[] pArgs) throws ParseError {
    // Loops until parse or print throws. Objects are printed with no separator between them.
    while (true) {
      Object obj = Jtype.parse(System.in);
      Jtype.print(obj, System.out);
      System.out.flush();
    }
  }
}
