/*
 * Parses a definition file by recursive descent over a lexer with one character of lookahead.
 * next() turns the Reader's characters into one current token (mKind, mImage, mTokenLine). parse()
 * walks the grammar through expect, name and type, filling a DefinitionFile as it goes, and every
 * step assumes next() has already loaded the token it inspects. Token kinds and images come from
 * RelationalViewParserConstants, and the range checks rely on their numeric order. Every failure,
 * including unknown classes and reader errors, surfaces as a RelationalViewException naming a
 * line.
 */
package atg.rview.rviewparser;

import atg.rview.RelationalViewException;
import atg.rview.definitionfile.DefinitionFile;
import atg.rview.definitionfile.SubviewDefinition;
import atg.rview.definitionfile.SubviewParameter;
import atg.rview.definitionfile.SwitchCase;
import atg.rview.definitionfile.TableDefinition;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a relational-view definition file into a DefinitionFile. The tokens are those of
 * RelationalViewParserConstants (keywords are case-sensitive; the SQL types are the java.sql.Types
 * names, such as VARCHAR; comments are written as in Java). The grammar:
 * <pre>
 * file     := "relationalview" IDENTIFIER "{" item* "}"
 * item     := "class" name ";"
 *           | "table" IDENTIFIER [IDENTIFIER] "{" property* "}"
 *           | "join" name "=" name ["jointype" ("inner"|"leftouter"|"rightouter"|"fullouter")] ";"
 *           | "switch" IDENTIFIER "{" ("case" STRING_LITERAL ":" name ";")* "}"
 *           | "subview" IDENTIFIER "(" [type IDENTIFIER ("," type IDENTIFIER)*] ")" "{" clause* "}"
 * property := type IDENTIFIER "=" IDENTIFIER [sqltype] ["readonly"] ";"
 * clause   := ("where" | "orderby") STRING_LITERAL ";" | ("distinct" | "unique") ";"
 * type     := "boolean" | ... | "double" | "Boolean" | ... | "Object" | name
 * name     := IDENTIFIER ("." IDENTIFIER)*
 * </pre>
 * Any other input is a RelationalViewException that names the line.
 */
public class RelationalViewParser
  implements RelationalViewParserConstants
{
  /** The kind of each keyword and single-character token, by its text. */
  static final Map sKinds = new HashMap ();
  static {
    // Only kinds from RELATIONALVIEW to PLUS are entered. Quoted images lose their quotes, so
    // "class" maps to CLASS. Images starting with <SQL lose that prefix and the closing character,
    // so an image of <SQLVARCHAR> gives the key VARCHAR, and the lexer sees SQL types as plain
    // words.
    for (int kind = RELATIONALVIEW; kind <= PLUS; kind++) {
      String image = tokenImage[kind];
      if (image.startsWith ("\""))
        sKinds.put (image.substring (1, image.length () - 1), Integer.valueOf (kind));
      else if (image.startsWith ("<SQL"))
        sKinds.put (image.substring (4, image.length () - 1), Integer.valueOf (kind));
    }
  }

  /** The classes of the type keywords, from "boolean" to "Object". */
  static final Class[] sTypes = {
    boolean.class, byte.class, short.class, int.class, long.class, float.class, double.class,
    Boolean.class, Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class,
    String.class, java.math.BigDecimal.class, java.sql.Date.class, java.sql.Time.class,
    java.sql.Timestamp.class, Object.class
  };

  Reader mIn;
  /** The next character, or -1 at the end. */
  int mChar;
  /**
   * Line of mChar, raised by advance() on stepping past a newline; mTokenLine copies it at each
   * token start for messages.
   */
  int mLine = 1;

  /** The current token: its kind, text and line. */
  int mKind;
  String mImage;
  int mTokenLine;

  /**
   * Nothing is read from the reader until parse is called.
   */
  public RelationalViewParser (Reader pIn) {
    mIn = pIn;
  }

  /**
   * Parses the whole input.
   */
  public DefinitionFile parse () throws RelationalViewException {
    // Loads the lookahead character and the first token; every later step relies on both.
    mChar = read ();
    next ();
    expect (RELATIONALVIEW);
    DefinitionFile df = new DefinitionFile (expect (IDENTIFIER));
    expect (LBRACE);
    // Each pass reads one item by its keyword. Running out of input fails here, since EOF is
    // neither a closing brace nor an item keyword.
    while (mKind != RBRACE) {
      int kind = mKind;
      if (kind == CLASS) {
        next ();
        // The class must load through Class.forName at parse time; a second class item replaces
        // the first.
        df.setBeanClass (loadClass (name ()));
        expect (SEMICOLON);
      }
      else if (kind == TABLE) {
        next ();
        // A second identifier before the brace is the alias; arguments are evaluated left to
        // right, so the table name is consumed before the alias check.
        TableDefinition td = new TableDefinition (expect (IDENTIFIER),
                                                  (mKind == IDENTIFIER) ? expect (IDENTIFIER) : null);
        expect (LBRACE);
        while (mKind != RBRACE) {
          Class type = type ();
          String property = expect (IDENTIFIER);
          expect (EQUALS);
          String column = expect (IDENTIFIER);
          // SQL types form the SQLTINYINT to SQLOTHER kind range, and their text is the bare Types
          // name such as VARCHAR; expect(mKind) here cannot fail and just returns that text.
          String sqlType = (mKind >= SQLTINYINT && mKind <= SQLOTHER) ? expect (mKind) : null;
          boolean readOnly = (mKind == READONLY);
          if (readOnly) next ();
          expect (SEMICOLON);
          td.addProperty (type, property, column, sqlType, readOnly);
        }
        // Steps past the table's closing brace, where the property loop stopped.
        next ();
        df.addTable (td);
      }
      else if (kind == JOIN) {
        next ();
        String left = name ();
        expect (EQUALS);
        String right = name ();
        String joinType = null;
        if (mKind == JOINTYPE) {
          next ();
          // Join types likewise form one kind range, INNER to FULLOUTER; any other token after
          // jointype is an error.
          if (mKind < INNER || mKind > FULLOUTER)
            throw error ("a join type");
          joinType = expect (mKind);
        }
        expect (SEMICOLON);
        df.addJoin (left, right, joinType);
      }
      else if (kind == SWITCH) {
        next ();
        // A second switch replaces the property, but its cases are appended after the first
        // switch's cases.
        df.setSwitchProperty (expect (IDENTIFIER));
        expect (LBRACE);
        while (mKind != RBRACE) {
          expect (CASE);
          String value = expect (STRING_LITERAL);
          expect (COLON);
          df.addSwitchCase (new SwitchCase (value, loadClass (name ())));
          expect (SEMICOLON);
        }
        next ();
      }
      else if (kind == SUBVIEW) {
        next ();
        SubviewDefinition sd = new SubviewDefinition (expect (IDENTIFIER));
        expect (LPAREN);
        // An empty list is allowed, since the body never runs when the closing parenthesis comes
        // first; afterwards the loop continues only after a comma, so a trailing comma makes
        // type() fail on the parenthesis.
        for (boolean more = (mKind != RPAREN); more; ) {
          Class type = type ();
          sd.addParameter (new SubviewParameter (type, expect (IDENTIFIER)));
          more = (mKind == COMMA);
          if (more) next ();
        }
        expect (RPAREN);
        expect (LBRACE);
        while (mKind != RBRACE) {
          int clause = mKind;
          // Repeated clauses are accepted: the last where or orderby wins, and distinct and unique
          // only ever set their flag.
          if (clause != WHERE && clause != ORDERBY && clause != DISTINCT && clause != UNIQUE)
            throw error ("where, orderby, distinct or unique");
          next ();
          if (clause == WHERE)
            sd.setWhereClause (expect (STRING_LITERAL));
          else if (clause == ORDERBY)
            sd.setOrderByClause (expect (STRING_LITERAL));
          else if (clause == DISTINCT)
            sd.setDistinct (true);
          else
            sd.setUnique (true);
          expect (SEMICOLON);
        }
        next ();
        df.addSubview (sd);
      }
      else
        throw error ("class, table, join, switch, subview or \"}\"");
    }
    // After the view's closing brace only the end of input may follow.
    next ();
    expect (EOF);
    return df;
  }

  //-------------------------------------
  // Grammar helpers

  /**
   * Checks that the current token is of pKind, moves past it and returns its text.
   */
  String expect (int pKind) throws RelationalViewException {
    if (mKind != pKind)
      throw error (tokenImage[pKind]);
    // Saved before next() overwrites mImage with the following token.
    String image = mImage;
    next ();
    return image;
  }

  /**
   * Reads a dotted name such as a.b.C.
   */
  String name () throws RelationalViewException {
    // White space and comments are skipped between tokens, so a . b . C split across lines still
    // yields a.b.C.
    StringBuffer buf = new StringBuffer (expect (IDENTIFIER));
    while (mKind == DOT) {
      next ();
      buf.append ('.').append (expect (IDENTIFIER));
    }
    return buf.toString ();
  }

  /**
   * Reads a type keyword or a class name.
   */
  Class type () throws RelationalViewException {
    // The keyword kinds BOOLEANPRIMITIVE to OBJECT must run in the order of sTypes: a kind three
    // above BOOLEANPRIMITIVE yields sTypes[3], int.class.
    if (mKind >= BOOLEANPRIMITIVE && mKind <= OBJECT) {
      Class type = sTypes[mKind - BOOLEANPRIMITIVE];
      next ();
      return type;
    }
    if (mKind != IDENTIFIER)
      throw error ("a type");
    // Any other identifier is read as a possibly dotted class name and loaded.
    return loadClass (name ());
  }

  Class loadClass (String pName) throws RelationalViewException {
    try {
      // Class.forName also initialises the class, so its static initialisers run during parsing.
      return Class.forName (pName);
    }
    catch (ClassNotFoundException exc) {
      // By now mTokenLine is the line of the token after the name, usually the same line.
      throw new RelationalViewException ("Line " + mTokenLine + ": class " + pName + " not found");
    }
  }

  RelationalViewException error (String pExpected) {
    // At the end of input mImage is null, so the message names the end of the file instead.
    return new RelationalViewException ("Line " + mTokenLine + ": expected " + pExpected +
                                        " but found " + (mKind == EOF ? "the end of the file" :
                                                         "\"" + mImage + "\""));
  }

  //-------------------------------------
  // Tokens

  int read () throws RelationalViewException {
    try {
      // Returns -1 at the end of input, which the lexer treats as EOF.
      return mIn.read ();
    }
    catch (IOException exc) {
      throw new RelationalViewException ("Line " + mLine + ": " + exc);
    }
  }

  /**
   * mLine rises when leaving a newline, so the newline itself still counts toward its own line.
   */
  void advance () throws RelationalViewException {
    if (mChar == '\n')
      mLine++;
    mChar = read ();
  }

  /**
   * Reads the next token into mKind, mImage and mTokenLine, skipping white space and comments.
   */
  void next () throws RelationalViewException {
    while (true) {
      while (mChar == ' ' || mChar == '\t' || mChar == '\n' || mChar == '\r' || mChar == '\f')
        advance ();
      // A slash can only open a comment; since there is no slash token, one followed by anything
      // else is an error.
      if (mChar != '/')
        break;
      // Comment errors report the line where the comment began.
      mTokenLine = mLine;
      advance ();
      if (mChar == '/') {
        // A line comment stops at the newline, which the outer loop then skips as white space, or
        // at -1.
        while (mChar != '\n' && mChar != -1)
          advance ();
      }
      else if (mChar == '*') {
        advance ();
        int last = 0;
        while (!(last == '*' && mChar == '/')) {
          if (mChar == -1)
            throw new RelationalViewException ("Line " + mTokenLine + ": comment not closed");
          last = mChar;
          advance ();
        }
        // Steps past the closing slash.
        advance ();
      }
      else
        throw new RelationalViewException ("Line " + mTokenLine + ": unexpected character '/'");
    }
    mTokenLine = mLine;
    StringBuffer buf = new StringBuffer ();
    if (mChar == -1) {
      mKind = EOF;
      mImage = null;
      return;
    }
    // Words and numbers share one scan over Java identifier characters, so 12ab is a single
    // INTEGER_LITERAL with text 12ab; a word found in the table takes its kind, matched
    // case-sensitively, and any other word is an IDENTIFIER.
    if (Character.isJavaIdentifierStart (mChar) || Character.isDigit (mChar)) {
      boolean number = Character.isDigit (mChar);
      while (mChar != -1 && Character.isJavaIdentifierPart (mChar)) {
        buf.append ((char) mChar);
        advance ();
      }
      mImage = buf.toString ();
      Integer kind = (Integer) sKinds.get (mImage);
      mKind = number ? INTEGER_LITERAL : (kind != null) ? kind.intValue () : IDENTIFIER;
      return;
    }
    if (mChar == '"') {
      advance ();
      while (mChar != '"') {
        // A string must close on its own line; a newline or the end of input inside it is an
        // error.
        if (mChar == -1 || mChar == '\n')
          throw new RelationalViewException ("Line " + mTokenLine + ": string not closed");
        // Only \n and \t are translated; any other escaped character is kept as itself, so \" adds
        // a quote without ending the string.
        if (mChar == '\\') {
          advance ();
          if (mChar == 'n') mChar = '\n';
          else if (mChar == 't') mChar = '\t';
        }
        buf.append ((char) mChar);
        advance ();
      }
      // Steps past the closing quote; mImage holds the text without its quotes.
      advance ();
      mKind = STRING_LITERAL;
      mImage = buf.toString ();
      return;
    }
    // Any other character must be a one-character token in the table, such as { or ;, and is
    // otherwise reported as unexpected.
    mImage = String.valueOf ((char) mChar);
    Integer kind = (Integer) sKinds.get (mImage);
    if (kind == null)
      throw new RelationalViewException ("Line " + mTokenLine + ": unexpected character '" +
                                         mImage + "'");
    mKind = kind.intValue ();
    advance ();
  }
}
