/*
 * Turns RQL text into an RqlStatement tree in two passes: the constructor tokenizes the whole
 * text, then parseStatement walks the token list by recursive descent, one method per grammar
 * rule, with OR binding loosest, then AND, then NOT. The cursor mPos is the only parse state and
 * is never reset, so an instance parses once. The token list always ends with an end token that
 * next never moves past. Errors pass the statement, a 1-based position, the text found and what
 * was expected to the message format.
 */
package atg.repository.rql;

import atg.repository.RepositoryException;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parses the text of an RQL statement:
 * <pre>
 *   statement  := or [ORDER BY order {, order}] [RANGE [number|?n] [+ [number|?n]]]
 *   or         := and {OR and}        and := not {AND not}        not := NOT not | primary
 *   primary    := ( or ) | ALL | ID IN { string, ... } | expr test
 *   test       := (= | != | &lt; | &gt; | &lt;= | &gt;=) expr | IS [NOT] NULL
 *               | (STARTS WITH | ENDS WITH | CONTAINS | EQUALS) [IGNORECASE] expr
 *               | INCLUDES [ANY | ALL] expr
 *   expr       := property | ?n | "string" | number | TRUE | FALSE | NULL | { expr, ... } | COUNT ( expr )
 *   order      := property [SORT] [ASC | DESC] [CASE IGNORECASE]
 * </pre>
 * Keywords are case-insensitive.
 */
class RqlParser
{
  static final String END = "end of statement";

  String mText;
  List<Object[]> mTokens = new ArrayList<>(); // {kind, text, value, position}
  int mPos;

  RqlParser(String pText) throws RepositoryException
  {
    mText = pText;
    tokenize();
  }

  //-------------------------------------
  // tokens: kinds are 'w' word, 's' string, 'n' number, 'p' parameter, 'o' operator or punctuation, 'e' end

  void tokenize() throws RepositoryException
  {
    String s = mText;
    int i = 0;
    while (true) {
      while (i < s.length() && Character.isWhitespace(s.charAt(i)))
        i++;
      if (i >= s.length())
        break;
      char c = s.charAt(i);
      int start = i;
      if (Character.isLetter(c) || c == '_') {
        // Dots are word characters, so a property path such as address.city is one word; keywords
        // are plain words told apart only by the parser.
        while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_' || s.charAt(i) == '.'))
          i++;
        mTokens.add(new Object[] { 'w', s.substring(start, i), null, start });
      }
      else if (Character.isDigit(c) || (c == '-' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1)))) {
        // A "-" starts a number only when a digit follows at once: -5 is one token, while - 5
        // fails as an unknown operator.
        i++;
        while (i < s.length() && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.'))
          i++;
        String num = s.substring(start, i);
        Object value;
        try {
          // A dot gives a Double, else a Long narrowed to Integer when it fits: 42 is an Integer,
          // 3000000000 stays a Long, 1.5 is a Double; text like 1.2.3 fails here.
          value = num.indexOf('.') >= 0 ? (Object) Double.valueOf(num) : (Object) Long.valueOf(num);
          if (value instanceof Long && (Long) value >= Integer.MIN_VALUE && (Long) value <= Integer.MAX_VALUE)
            value = ((Long) value).intValue();
        }
        catch (NumberFormatException exc) {
          throw error(start, num, "a number");
        }
        mTokens.add(new Object[] { 'n', num, value, start });
      }
      else if (c == '"' || c == '\'') {
        StringBuilder sb = new StringBuilder();
        i++;
        // A string closes with the quote that opened it, and a backslash makes the next character
        // literal, so 'it\'s' yields it's; a missing closing quote is an error.
        while (i < s.length() && s.charAt(i) != c) {
          if (s.charAt(i) == '\\' && i + 1 < s.length())
            i++;
          sb.append(s.charAt(i++));
        }
        if (i >= s.length())
          throw error(start, s.substring(start), "a closing " + c);
        i++;
        mTokens.add(new Object[] { 's', s.substring(start, i), sb.toString(), start });
      }
      else if (c == '?') {
        i++;
        while (i < s.length() && Character.isDigit(s.charAt(i)))
          i++;
        // A lone ? with no digits is rejected; ?12 is parameter 12.
        if (i == start + 1)
          throw error(start, "?", "a parameter number after ?");
        mTokens.add(new Object[] { 'p', s.substring(start, i), Integer.valueOf(s.substring(start + 1, i)), start });
      }
      else {
        String two = i + 1 < s.length() ? s.substring(i, i + 2) : "";
        // Two-character operators are tried first so <= is not split into < and =; other
        // characters such as ; or * fail.
        String op = (two.equals("!=") || two.equals("<>") || two.equals("<=") || two.equals(">=")) ? two : String.valueOf(c);
        if (!Arrays.asList("(", ")", "{", "}", ",", "=", "<", ">", "+", "!=", "<>", "<=", ">=").contains(op))
          throw error(start, op, "a word, value or operator");
        i += op.length();
        mTokens.add(new Object[] { 'o', op, null, start });
      }
    }
    // Placed at the text length, so an error at end of input points one past the last character.
    mTokens.add(new Object[] { 'e', END, null, s.length() });
  }

  Object[] peek() { return mTokens.get(mPos); }
  Object[] peek(int pAhead) { return mTokens.get(Math.min(mPos + pAhead, mTokens.size() - 1)); }
  /**
   * At the end token the cursor stays put and the end token is returned again, so parsing cannot
   * run off the list.
   */
  Object[] next() { return mTokens.get(mPos < mTokens.size() - 1 ? mPos++ : mPos); }

  /** True if the token pAhead tokens on is the keyword or operator pText */
  boolean is(int pAhead, String pText)
  {
    Object[] t = peek(pAhead);
    // Only word and operator tokens match, case-insensitively, so a quoted "and" never acts as a
    // keyword.
    return (((Character) t[0]) == 'w' || ((Character) t[0]) == 'o') && ((String) t[1]).equalsIgnoreCase(pText);
  }

  /** Takes the next token if it is the keyword or operator pText */
  boolean accept(String pText)
  {
    if (!is(0, pText))
      return false;
    mPos++;
    return true;
  }

  void expect(String pText) throws RepositoryException
  {
    if (!accept(pText))
      throw error(pText);
  }

  RepositoryException error(String pExpected)
  {
    Object[] t = peek();
    return error((Integer) t[3], (String) t[1], pExpected);
  }

  RepositoryException error(int pPosition, String pFound, String pExpected)
  {
    return new RepositoryException(MessageFormat.format(Constants.getStringResource("RQL_SYNTAX_ERROR"),
                                                        mText, pPosition + 1, pFound, pExpected));
  }

  //-------------------------------------
  // grammar

  RqlStatement parseStatement() throws RepositoryException
  {
    RqlStatement statement = new RqlStatement();
    statement.mText = mText;
    statement.mQuery = parseOr();
    if (accept("ORDER")) {
      expect("BY");
      SortDirectives directives = new SortDirectives();
      do {
        directives.addDirective(parseOrder());
      } while (accept(","));
      statement.mSortDirectives = directives;
    }
    if (accept("RANGE")) {
      statement.mRangeStart = parseRangeValue();
      if (accept("+"))
        statement.mRangeCount = parseRangeValue();
      // RANGE 10 + 5, RANGE 10 and RANGE + 5 parse; a bare RANGE fails.
      if (statement.mRangeStart == null && statement.mRangeCount == null)
        throw error("a range start or + count");
    }
    // Leftover tokens, such as a second query, fail here instead of being ignored.
    if (((Character) peek()[0]) != 'e')
      throw error(END);
    return statement;
  }

  RqlQuery parseOr() throws RepositoryException
  {
    List<RqlQuery> queries = new ArrayList<>();
    queries.add(parseAnd());
    while (accept("OR"))
      queries.add(parseAnd());
    // A single operand is returned as is, so OrQuery and AndQuery always get two or more operands.
    return queries.size() == 1 ? queries.get(0) : new OrQuery(queries.toArray(new RqlQuery[0]));
  }

  RqlQuery parseAnd() throws RepositoryException
  {
    List<RqlQuery> queries = new ArrayList<>();
    queries.add(parseNot());
    while (accept("AND"))
      queries.add(parseNot());
    return queries.size() == 1 ? queries.get(0) : new AndQuery(queries.toArray(new RqlQuery[0]));
  }

  RqlQuery parseNot() throws RepositoryException
  {
    // NOT binds to the next primary only: NOT a=1 AND b=2 negates only a=1, and NOT NOT x nests
    // two nodes.
    if (accept("NOT"))
      return new NotQuery(parseNot());
    return parsePrimary();
  }

  RqlQuery parsePrimary() throws RepositoryException
  {
    if (accept("(")) {
      RqlQuery query = parseOr();
      expect(")");
      return query;
    }
    // ALL is the match-everything query only when no comparison follows, so a property named ALL
    // can still be compared, as in ALL = 1.
    if (is(0, "ALL") && !isComparison(1)) {
      next();
      return new AllQuery();
    }
    if (is(0, "ID") && is(1, "IN")) {
      next();
      next();
      expect("{");
      List<String> ids = new ArrayList<>();
      do {
        Object[] t = next();
        if (((Character) t[0]) != 's' && ((Character) t[0]) != 'n') {
          mPos--;
          throw error("an id");
        }
        // Ids are stored as the String form of each literal's value, so ID IN {"a", 7} gives ids a
        // and 7.
        ids.add(String.valueOf(t[2]));
      } while (accept(","));
      expect("}");
      return new IdInQuery(ids.toArray(new String[0]));
    }
    RqlExpression left = parseExpression();
    if (accept("IS")) {
      boolean not = accept("NOT");
      expect("NULL");
      // IS NULL becomes equality with a null constant, and IS NOT NULL its negation.
      RqlQuery query = new ComparisonQuery(left, new ConstantExpression(null), ComparisonQuery.EQUAL);
      return not ? new NotQuery(query) : query;
    }
    // Both != and <> mean NOT_EQUAL; operator tokens are matched whole, so trying < before <=
    // cannot match a prefix.
    String[] ops = { "=", "!=", "<>", "<", ">", "<=", ">=" };
    int[] codes = { ComparisonQuery.EQUAL, ComparisonQuery.NOT_EQUAL, ComparisonQuery.NOT_EQUAL,
                    ComparisonQuery.LESS_THAN, ComparisonQuery.GREATER_THAN,
                    ComparisonQuery.LESS_THAN_OR_EQUAL, ComparisonQuery.GREATER_THAN_OR_EQUAL };
    for (int i = 0; i < ops.length; i++)
      if (accept(ops[i]))
        return new ComparisonQuery(left, parseExpression(), codes[i]);
    int op;
    if (accept("STARTS")) {
      expect("WITH");
      op = ComparisonQuery.STARTS_WITH;
    }
    else if (accept("ENDS")) {
      expect("WITH");
      op = ComparisonQuery.ENDS_WITH;
    }
    else if (accept("CONTAINS"))
      op = ComparisonQuery.CONTAINS;
    else if (accept("EQUALS"))
      op = ComparisonQuery.EQUALS;
    else if (accept("INCLUDES"))
      op = accept("ANY") ? ComparisonQuery.INCLUDES_ANY : accept("ALL") ? ComparisonQuery.INCLUDES_ALL : ComparisonQuery.INCLUDES;
    else
      throw error("a comparison");
    // the IGNORECASE forms follow their plain forms by 4
    if (op >= ComparisonQuery.STARTS_WITH && accept("IGNORECASE"))
      op += 4;
    return new ComparisonQuery(left, parseExpression(), op);
  }

  /** True if the token pAhead tokens on starts a comparison */
  boolean isComparison(int pAhead)
  {
    for (String op : new String[] { "=", "!=", "<>", "<", ">", "<=", ">=", "IS", "STARTS", "ENDS", "CONTAINS", "EQUALS", "INCLUDES" })
      if (is(pAhead, op))
        return true;
    return false;
  }

  RqlExpression parseExpression() throws RepositoryException
  {
    Object[] t = peek();
    char kind = (Character) t[0];
    if (kind == 'p' || kind == 's' || kind == 'n') {
      next();
      return kind == 'p' ? new ParameterExpression((Integer) t[2]) : new ConstantExpression(t[2]);
    }
    if (accept("{")) {
      List<Object> values = new ArrayList<>();
      do {
        RqlExpression value = parseExpression();
        // List items must be constants, so {?0} or {name} fails, while {{1}} nests because a list
        // is itself a constant held as an Object array.
        if (!(value instanceof ConstantExpression))
          throw error("a constant");
        values.add(((ConstantExpression) value).getValue());
      } while (accept(","));
      expect("}");
      return new ConstantExpression(values.toArray());
    }
    if (kind == 'w') {
      // As these come before the property fallback, a property named TRUE, FALSE or NULL in any
      // case cannot be referenced.
      if (accept("TRUE"))
        return new ConstantExpression(Boolean.TRUE);
      if (accept("FALSE"))
        return new ConstantExpression(Boolean.FALSE);
      if (accept("NULL"))
        return new ConstantExpression(null);
      // COUNT is a function only when "(" follows; otherwise it is read as a property name.
      if (is(0, "COUNT") && is(1, "(")) {
        next();
        next();
        RqlExpression expression = parseExpression();
        expect(")");
        return new CountExpression(expression);
      }
      next();
      return new PropertyExpression((String) t[1]);
    }
    throw error("a property or value");
  }

  SortDirective parseOrder() throws RepositoryException
  {
    Object[] t = next();
    if (((Character) t[0]) != 'w') {
      mPos--;
      throw error("a property to order by");
    }
    accept("SORT");
    // DESC is tried first and ASC accepted only without it, so ascending is the default and DESC
    // ASC fails at the end-of-statement check.
    int direction = accept("DESC") ? SortDirective.DIR_DESCENDING : SortDirective.DIR_ASCENDING;
    if (direction == SortDirective.DIR_ASCENDING)
      accept("ASC");
    boolean caseSensitive = true;
    if (accept("CASE")) {
      expect("IGNORECASE");
      caseSensitive = false;
    }
    return new SortDirective((String) t[1], direction, caseSensitive);
  }

  /** A whole number, a parameter expression, or null if neither comes next */
  Object parseRangeValue() throws RepositoryException
  {
    Object[] t = peek();
    if (((Character) t[0]) == 'p') {
      next();
      return new ParameterExpression((Integer) t[2]);
    }
    if (((Character) t[0]) == 'n') {
      // A literal bound must be an Integer of 0 or more, so RANGE -1, RANGE 1.5 and numbers past
      // int range fail.
      if (!(t[2] instanceof Integer) || (Integer) t[2] < 0)
        throw error("a whole number");
      next();
      return t[2];
    }
    // Null signals an absent bound, as for the start in RANGE + 5.
    return null;
  }
}
