package atg.rview.rviewparser;

/** Token literal values and constants. */
public interface RelationalViewParserConstants {

  /** String for tracking CLASS_VERSION. */
  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/rview/rviewparser/RelationalViewParserConstants.java#1 $$Change: 735822 $";

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int SINGLE_LINE_COMMENT = 9;
  /** RegularExpression Id. */
  int FORMAL_COMMENT = 10;
  /** RegularExpression Id. */
  int MULTI_LINE_COMMENT = 11;
  /** RegularExpression Id. */
  int RELATIONALVIEW = 13;
  /** RegularExpression Id. */
  int ROWMAP = 14;
  /** RegularExpression Id. */
  int RESULTSETPROCESSOR = 15;
  /** RegularExpression Id. */
  int SKIPCOLUMN = 16;
  /** RegularExpression Id. */
  int TABLE = 17;
  /** RegularExpression Id. */
  int JOIN = 18;
  /** RegularExpression Id. */
  int CASCADE = 19;
  /** RegularExpression Id. */
  int GENERATE = 20;
  /** RegularExpression Id. */
  int CLASS = 21;
  /** RegularExpression Id. */
  int INSERT = 22;
  /** RegularExpression Id. */
  int UPDATE = 23;
  /** RegularExpression Id. */
  int SELECT = 24;
  /** RegularExpression Id. */
  int DELETE = 25;
  /** RegularExpression Id. */
  int QUERY = 26;
  /** RegularExpression Id. */
  int FUNCTION = 27;
  /** RegularExpression Id. */
  int SWITCH = 28;
  /** RegularExpression Id. */
  int READONLY = 29;
  /** RegularExpression Id. */
  int CASE = 30;
  /** RegularExpression Id. */
  int SUBVIEW = 31;
  /** RegularExpression Id. */
  int WHERE = 32;
  /** RegularExpression Id. */
  int ORDERBY = 33;
  /** RegularExpression Id. */
  int DISTINCT = 34;
  /** RegularExpression Id. */
  int TRUE = 35;
  /** RegularExpression Id. */
  int FALSE = 36;
  /** RegularExpression Id. */
  int SQL = 37;
  /** RegularExpression Id. */
  int CONSTRAINTS = 38;
  /** RegularExpression Id. */
  int RETURN = 39;
  /** RegularExpression Id. */
  int USECALLABLESTATEMENT = 40;
  /** RegularExpression Id. */
  int UNIQUE = 41;
  /** RegularExpression Id. */
  int ALLOW = 42;
  /** RegularExpression Id. */
  int JOINTYPE = 43;
  /** RegularExpression Id. */
  int INNER = 44;
  /** RegularExpression Id. */
  int LEFTOUTER = 45;
  /** RegularExpression Id. */
  int RIGHTOUTER = 46;
  /** RegularExpression Id. */
  int FULLOUTER = 47;
  /** RegularExpression Id. */
  int BOOLEANPRIMITIVE = 48;
  /** RegularExpression Id. */
  int BYTEPRIMITIVE = 49;
  /** RegularExpression Id. */
  int SHORTPRIMITIVE = 50;
  /** RegularExpression Id. */
  int INTEGERPRIMITIVE = 51;
  /** RegularExpression Id. */
  int LONGPRIMITIVE = 52;
  /** RegularExpression Id. */
  int FLOATPRIMITIVE = 53;
  /** RegularExpression Id. */
  int DOUBLEPRIMITIVE = 54;
  /** RegularExpression Id. */
  int BOOLEAN = 55;
  /** RegularExpression Id. */
  int BYTE = 56;
  /** RegularExpression Id. */
  int SHORT = 57;
  /** RegularExpression Id. */
  int INTEGER = 58;
  /** RegularExpression Id. */
  int LONG = 59;
  /** RegularExpression Id. */
  int FLOAT = 60;
  /** RegularExpression Id. */
  int DOUBLE = 61;
  /** RegularExpression Id. */
  int STRING = 62;
  /** RegularExpression Id. */
  int BIGDECIMAL = 63;
  /** RegularExpression Id. */
  int DATE = 64;
  /** RegularExpression Id. */
  int TIME = 65;
  /** RegularExpression Id. */
  int TIMESTAMP = 66;
  /** RegularExpression Id. */
  int OBJECT = 67;
  /** RegularExpression Id. */
  int SQLTINYINT = 68;
  /** RegularExpression Id. */
  int SQLSMALLINT = 69;
  /** RegularExpression Id. */
  int SQLINTEGER = 70;
  /** RegularExpression Id. */
  int SQLBIGINT = 71;
  /** RegularExpression Id. */
  int SQLREAL = 72;
  /** RegularExpression Id. */
  int SQLFLOAT = 73;
  /** RegularExpression Id. */
  int SQLDOUBLE = 74;
  /** RegularExpression Id. */
  int SQLDECIMAL = 75;
  /** RegularExpression Id. */
  int SQLNUMERIC = 76;
  /** RegularExpression Id. */
  int SQLBIT = 77;
  /** RegularExpression Id. */
  int SQLCHAR = 78;
  /** RegularExpression Id. */
  int SQLVARCHAR = 79;
  /** RegularExpression Id. */
  int SQLLONGVARCHAR = 80;
  /** RegularExpression Id. */
  int SQLBINARY = 81;
  /** RegularExpression Id. */
  int SQLVARBINARY = 82;
  /** RegularExpression Id. */
  int SQLLONGVARBINARY = 83;
  /** RegularExpression Id. */
  int SQLDATE = 84;
  /** RegularExpression Id. */
  int SQLTIME = 85;
  /** RegularExpression Id. */
  int SQLTIMESTAMP = 86;
  /** RegularExpression Id. */
  int SQLBLOB = 87;
  /** RegularExpression Id. */
  int SQLCLOB = 88;
  /** RegularExpression Id. */
  int SQLOTHER = 89;
  /** RegularExpression Id. */
  int INTEGER_LITERAL = 90;
  /** RegularExpression Id. */
  int DECIMAL_LITERAL = 91;
  /** RegularExpression Id. */
  int HEX_LITERAL = 92;
  /** RegularExpression Id. */
  int OCTAL_LITERAL = 93;
  /** RegularExpression Id. */
  int FLOATING_POINT_LITERAL = 94;
  /** RegularExpression Id. */
  int EXPONENT = 95;
  /** RegularExpression Id. */
  int CHARACTER_LITERAL = 96;
  /** RegularExpression Id. */
  int STRING_LITERAL = 97;
  /** RegularExpression Id. */
  int IDENTIFIER = 98;
  /** RegularExpression Id. */
  int LETTER = 99;
  /** RegularExpression Id. */
  int DIGIT = 100;
  /** RegularExpression Id. */
  int LPAREN = 101;
  /** RegularExpression Id. */
  int RPAREN = 102;
  /** RegularExpression Id. */
  int LBRACE = 103;
  /** RegularExpression Id. */
  int RBRACE = 104;
  /** RegularExpression Id. */
  int LBRACKET = 105;
  /** RegularExpression Id. */
  int RBRACKET = 106;
  /** RegularExpression Id. */
  int SEMICOLON = 107;
  /** RegularExpression Id. */
  int COLON = 108;
  /** RegularExpression Id. */
  int EQUALS = 109;
  /** RegularExpression Id. */
  int COMMA = 110;
  /** RegularExpression Id. */
  int DOT = 111;
  /** RegularExpression Id. */
  int PLUS = 112;

  /** Lexical state. */
  int DEFAULT = 0;
  /** Lexical state. */
  int IN_SINGLE_LINE_COMMENT = 1;
  /** Lexical state. */
  int IN_FORMAL_COMMENT = 2;
  /** Lexical state. */
  int IN_MULTI_LINE_COMMENT = 3;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\f\"",
    "\"//\"",
    "<token of kind 7>",
    "\"/*\"",
    "<SINGLE_LINE_COMMENT>",
    "\"*/\"",
    "\"*/\"",
    "<token of kind 12>",
    "\"relationalview\"",
    "\"rowmap\"",
    "\"resultsetprocessor\"",
    "\"skipcolumn\"",
    "\"table\"",
    "\"join\"",
    "\"cascade\"",
    "\"generate\"",
    "\"class\"",
    "\"insert\"",
    "\"update\"",
    "\"select\"",
    "\"delete\"",
    "\"query\"",
    "\"function\"",
    "\"switch\"",
    "\"readonly\"",
    "\"case\"",
    "\"subview\"",
    "\"where\"",
    "\"orderby\"",
    "\"distinct\"",
    "\"true\"",
    "\"false\"",
    "\"sql\"",
    "\"constraints\"",
    "\"return\"",
    "\"useCallableStatement\"",
    "\"unique\"",
    "\"allow\"",
    "\"jointype\"",
    "\"inner\"",
    "\"leftouter\"",
    "\"rightouter\"",
    "\"fullouter\"",
    "\"boolean\"",
    "\"byte\"",
    "\"short\"",
    "\"int\"",
    "\"long\"",
    "\"float\"",
    "\"double\"",
    "\"Boolean\"",
    "\"Byte\"",
    "\"Short\"",
    "\"Integer\"",
    "\"Long\"",
    "\"Float\"",
    "\"Double\"",
    "\"String\"",
    "\"BigDecimal\"",
    "\"Date\"",
    "\"Time\"",
    "\"Timestamp\"",
    "\"Object\"",
    "<SQLTINYINT>",
    "<SQLSMALLINT>",
    "<SQLINTEGER>",
    "<SQLBIGINT>",
    "<SQLREAL>",
    "<SQLFLOAT>",
    "<SQLDOUBLE>",
    "<SQLDECIMAL>",
    "<SQLNUMERIC>",
    "<SQLBIT>",
    "<SQLCHAR>",
    "<SQLVARCHAR>",
    "<SQLLONGVARCHAR>",
    "<SQLBINARY>",
    "<SQLVARBINARY>",
    "<SQLLONGVARBINARY>",
    "<SQLDATE>",
    "<SQLTIME>",
    "<SQLTIMESTAMP>",
    "<SQLBLOB>",
    "<SQLCLOB>",
    "<SQLOTHER>",
    "<INTEGER_LITERAL>",
    "<DECIMAL_LITERAL>",
    "<HEX_LITERAL>",
    "<OCTAL_LITERAL>",
    "<FLOATING_POINT_LITERAL>",
    "<EXPONENT>",
    "<CHARACTER_LITERAL>",
    "<STRING_LITERAL>",
    "<IDENTIFIER>",
    "<LETTER>",
    "<DIGIT>",
    "\"(\"",
    "\")\"",
    "\"{\"",
    "\"}\"",
    "\"[\"",
    "\"]\"",
    "\";\"",
    "\":\"",
    "\"=\"",
    "\",\"",
    "\".\"",
    "\"+\"",
  };

}
