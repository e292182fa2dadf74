package atg.core.util;

/**
 * Builds a small nondeterministic state machine from a template and matches whole strings against
 * it. It supports literals, '.', '[...]', '*', '+', '?', '(...)', '|' and '\' escapes. State 0 is
 * the start state, and the last state created is the accepting one.
 */
public class MiniRegex {
    public static String CLASS_VERSION =
            "$Id: //product/DAS/version/10.2/Java/atg/core/util/MiniRegex.java#2 $$Change: 768621 $";

    //--------------------------------------
    // Member variables
    //--------------------------------------

    // For each state, this is its position in the list of transitions.
    protected int[] mStatePos;

    // For each state, this is the number of transitions that have it
    // as a source state
    protected int[] mStateSize;

    // The total number of transitions
    protected int mNumTransitions;

    // Lists of each transition's symbol and destination state
    protected char[] mTransSym;
    protected int[] mTransDest;

    // The number of states in this machine
    protected int mNumStates;

    // The "set" of current state(s), used when matching sequences:
    protected int[] mStateSet = new int[64];
    protected int mStateSetSize;

    private static final String badFirstChar = " must not occur first in the pattern";

    //--------------------------------------
    // Constructors
    //--------------------------------------

    // Constructs a MiniRegex object from a template.  That is, mainly, it
    // converts the template (a string) into a state machine, which can later
    // be used when you try to match sequences.
    public MiniRegex(final String iTemplate) {
        int prev, last;
        int i, j;
        char theChar;
        int templateLength;
        final int stackprev[] = new int[64];
        final int stacklast[] = new int[64];
        final boolean stackor[] = new boolean[64];
        int stacktop;
        boolean escape;
        boolean checkor;

        stacktop = 0;
        escape = false;

        // Capacities are fixed at 256 states, 1024 transitions and 64 open '(' or pending '|'
        // entries; a larger template throws ArrayIndexOutOfBoundsException. The transition symbol
        // '\0' marks an empty-string move, and '\1' marks the wildcard from '.'.
        mStatePos = new int[256];
        mStateSize = new int[256];
        mTransSym = new char[1024];
        mTransDest = new int[1024];
        mNumStates = 0;
        mNumTransitions = 0;

        last = addState(); // create the initial state
        // prev is the state before the most recent atom and last the state after it. A quantifier
        // acts on the fragment between them, so it cannot come before any atom.
        prev = -1; // -1 means it's not there yet
        templateLength = iTemplate.length();
        for (i = 0; i < templateLength; i++) {
            checkor = false;
            theChar = iTemplate.charAt(i);
            if (escape) {
                // Escapes simply match the literal character,
                // and do not affect the special meanings of
                // any special characters that may be next.
                escape = false;
                // Each consuming atom starts at the current last state and ends in a new one, so
                // every consuming transition out of a state leads to the same destination.
                prev = last;
                last = addState();
                addTransition(prev, theChar, last);
                checkor = true;
            }
            else {
                switch (theChar) {
                    // '.' matches any character
                case '.':
                    prev = last;
                    last = addState();
                    addTransition(prev, '\1', last);
                    checkor = true;
                    break;

                    // *: the previous expression may occur 0 or more times
                case '*':
                    if (prev == -1) {
                        throw new IllegalArgumentException((theChar) + badFirstChar);
                    }
                    // '*' adds a skip from prev to last and a loop from last back to prev. '+'
                    // below adds only the loop, and '?' adds only the skip.
                    addTransition(prev, '\0', last);
                    addTransition(last, '\0', prev);
                    break;

                    // +: the previous expression may occur 1 or more times
                case '+':
                    if (prev == -1) {
                        throw new IllegalArgumentException((theChar) + badFirstChar);
                    }
                    addTransition(last, '\0', prev);
                    break;

                    // ?: the previous expression may occur 0 or 1 times
                case '?':
                    if (prev == -1) {
                        throw new IllegalArgumentException((theChar) + badFirstChar);
                    }
                    addTransition(prev, '\0', last);
                    break;

                    // Beginning of a "[]" expression (match any one expression)
                case '[':
                    prev = last;
                    last = addState();
                    // This skips the '[' itself. Every listed character becomes a transition to
                    // the same new state, and a backslash makes the next character, including ']',
                    // literal. An unterminated class runs to the end of the template. The outer
                    // loop's i++ steps past the closing ']'.
                    i++;
                    while (i < templateLength) {
                        theChar = iTemplate.charAt(i);
                        if (escape) {
                            escape = false;
                            addTransition(prev, theChar, last);
                        }
                        else {
                            if (theChar == '\\') {
                                escape = true;
                            }
                            else if (theChar == ']') {
                                break;
                            }
                            else {
                                addTransition(prev, theChar, last);
                            }
                        }
                        i++;
                    }
                    checkor = true;
                    break;

                    // Escape the next character - Treat it literally
                    // (e.g. an asterisk would represent the literal "*";
                    // Use "\\" for a literal backslash.)
                case '\\':
                    escape = true;
                    break;

                    // Beginning of "()" expression
                case '(':
                    stackprev[stacktop] = prev;
                    stacklast[stacktop] = last;
                    stackor[stacktop] = false;
                    stacktop++;
                    break;

                    // End of "()" expression
                case ')':
                    if (stacktop > 0) {
                        stacktop--;
                        // Setting prev to the state before the group makes a following quantifier
                        // act on the whole group, so "(ab)*" adds empty transitions between the
                        // states before 'a' and after 'b'. An unmatched ')' changes nothing.
                        prev = stacklast[stacktop];
                    }
                    checkor = true;
                    break;

                    // "|" means to match the left or the right half of the expr.
                    // This starts the right-hand side of the "|" expression:
                case '|':
                    if (prev == -1) {
                        throw new IllegalArgumentException((theChar) + badFirstChar);
                    }
                    stackprev[stacktop] = prev;
                    stacklast[stacktop] = last;
                    stackor[stacktop] = true;
                    stacktop++;
                    // The right side starts in a fresh state with no prev, so a quantifier
                    // straight after '|' also throws.
                    last = addState();
                    prev = -1;
                    break;

                    // The default is to treat the character literally.
                default:
                    prev = last;
                    last = addState();
                    addTransition(prev, theChar, last);
                    checkor = true;
                    break;
                }
            }

            // If we just had a "|" construct, we need to make it work!
            if ((checkor) && (stacktop > 0) && stackor[stacktop - 1]) {
                stacktop--;
                addTransition(stackprev[stacktop], '\0', prev);
                addTransition(stacklast[stacktop], '\0', last);
                // prev becomes the left start, so a quantifier after the alternation covers both
                // branches.
                prev = stackprev[stacktop];
            }
        }

        // Shrink the arrays -- We don't expect any more changes.
        final int statePosCopy[] = new int[mNumStates];
        final int stateSizeCopy[] = new int[mNumStates];
        final char transSymCopy[] = new char[mNumTransitions];
        final int transDestCopy[] = new int[mNumTransitions];
        System.arraycopy(mStatePos, 0, statePosCopy, 0, mNumStates);
        System.arraycopy(mStateSize, 0, stateSizeCopy, 0, mNumStates);
        System.arraycopy(mTransSym, 0, transSymCopy, 0, mNumTransitions);
        System.arraycopy(mTransDest, 0, transDestCopy, 0, mNumTransitions);
        mStatePos = statePosCopy;
        mStateSize = stateSizeCopy;
        mTransSym = transSymCopy;
        mTransDest = transDestCopy;
    }

    // Constructs a transitionless state and returns the index
    protected int addState() {
        // Set the "start index" position for this as-yet-unused state
        // to the current number of transitions in the machine.
        mStatePos[mNumStates] = mNumTransitions;

        // Set the number of transitions for this state to 0.
        mStateSize[mNumStates] = 0;

        // Return the index of this state, and increment the state counter.
        return (mNumStates++);
    }

    // Adds the given transition to this state machine.
    // Transitions are kept grouped by source state.
    protected void addTransition(final int iState, final char iSym, final int iDest) {
        // The new transition goes to the front of its source state's block, so a state's
        // transitions are listed newest first, and every later block shifts up by one.
        int i;

        // Where this state starts in the list of transitions
        final int statepos = mStatePos[iState];

        // Add an transition to this state
        mStateSize[iState]++;

        // Make room for the new transition at the start of this state's
        // transitions by shifting all transitions at and beyond statepos
        // up by one.
        for (i = mNumTransitions; i > statepos; i--) {
            mTransSym[i] = mTransSym[i - 1];
            mTransDest[i] = mTransDest[i - 1];
        }

        // Increment total number of transitions, then store this one at statepos.
        mNumTransitions++;
        mTransSym[statepos] = iSym;
        mTransDest[statepos] = iDest;

        // All later states now start one position later in the list of transitions.
        for (i = iState + 1; i < mNumStates; i++) {
            mStatePos[i]++;
        }
    }

    //--------------------------------------
    // Matching methods
    //--------------------------------------

    // The method that the user will really be using --
    // Returns true iff the String specified matches
    // the template we used when constructing this object.
    public synchronized boolean matches(final String iInput) {
        // Start in state 0 together with every state reachable
        // from it through empty-string transitions (its e-closure).
        mStateSetSize = 1;
        // The method is synchronized because it rewrites the shared mStateSet. An empty input is
        // accepted only if the start state's closure reaches the final state, as with "a*".
        mStateSet[0] = 0; // The start state is state 0.
        computeEClosure();

        // Go through all of the characters in the input.
        // As long as there is something for us to be in
        // "previous" state(s), we keep going. After all
        // of the characters are going through, we check
        // to see whether we end up in the final state.
        int i;
        final int inputLength = iInput.length();

        for (i = 0; i < inputLength; i++) {
            // Matching stops at the first character that leaves no current state.
            if (!advance(iInput.charAt(i))) {
                return (false);
            }
        }

        // Return true iff we end up in the final state.
        return (isAccept());
    }

    // isAccept()
    //      Returns true if the regex is accepting, false otherwise
    public boolean isAccept() {
        int i;

        for (i = 0; i < mStateSetSize; i++) {
            // The last state -- mNumStates-1 --
            // always happens to be the final state.
            if (mStateSet[i] == mNumStates - 1) {
                return true;
            }
        }
        return false;
    }

    // Returns true iff between this and the next input of
    // advance(), the set of "current" states is nonempty.
    public boolean advance(final char iSym) {
        // advance and isAccept continue from the current state set without resetting it.
        int statesetsize = 0;
        final int stateset[] = new int[64];

        for (int i = 0; i < mStateSetSize; i++) {
            // For each former initial state, check out
            // all of its transitions to find the next
            // state that is resulting from a transition
            // across the "iSym" symbol (or the wildcard "." symbol.)
            final int state = mStateSet[i];
            final int numtrans = mStateSize[state];
            final int transStart = mStatePos[state];
            for (int j = 0; j < numtrans; j++) {
                // If we find a transition we're looking for,
                //                follow it
                //                then close the loop
                final char transSym = mTransSym[transStart + j];
                if (transSym == iSym || transSym == '\1') {
                    // Set new state if it wasn't found already
                    final int transDest = mTransDest[transStart + j];
                    // Duplicates are skipped, so each state appears once.
                    int k = 0;
                    for (k = 0; k < statesetsize; k++) {
                        if (stateset[k] == transDest)
                            break;
                    }
                    if (k >= statesetsize) {
                        stateset[statesetsize++] = transDest;
                    }
                    // Stopping at the first match loses nothing, since all consuming transitions
                    // out of one state share a destination.
                    break;
                }
            }
        }

        // Just set the old state set to the set of new states that were found.
        for (int l = 0; l < statesetsize; l++) {
            mStateSet[l] = stateset[l];
        }

        mStateSetSize = statesetsize;
        computeEClosure();
        // A false result means no state consumed the symbol and the state set is now empty.
        return (statesetsize > 0);
    }

    // Computes the "e-closure", which is all of the states that
    // we could be in right now without having read any more input
    // besides that which was used to arrive at the most recently-
    // calculated new state(s).
    protected void computeEClosure() {
        int state;
        int numtrans;
        int transStart;
        int transDest;
        int i;
        int j;
        int k;

        for (i = 0; i < mStateSetSize; i++) {
            // Go through the existing set of initial states,
            // and "go through" any empty-string links that
            // they might have. Add these new "initial states"
            // to the list so that we can also consider *their*
            // empty-string links.
            state = mStateSet[i];
            numtrans = mStateSize[state];
            transStart = mStatePos[state];
            for (j = 0; j < numtrans; j++) {
                // If we find a transition that contains
                // the empty string, then add its "destination"
                // to the list of current states. Note that
                // because we are adding things to the *same*
                // array that we are iterating through, this
                // will cause the for loop to keep on doing
                // more iterations until it has taken care of
                // all possible empty-string transitions.
                if (mTransSym[transStart + j] == '\0') {
                    transDest = mTransDest[transStart + j];
                    // This duplicate check is what ends the loop on the cycles that '*' and '+'
                    // create.
                    for (k = 0; k < mStateSetSize; k++) {
                        if (mStateSet[k] == transDest)
                            break;
                    }
                    if (k >= mStateSetSize) {
                        mStateSet[mStateSetSize++] = transDest;
                    }
                }
            }
        }
    }

    //--------------------------------------
    // Debugging methods
    //--------------------------------------

    // To print out, in English, what this state machine is doing
    public void printMachine() {
        for (int i = 0; i < mNumStates; i++) {
            System.out.println("State " + i + ":");
            final int transStart = mStatePos[i];
            for (int j = 0; j < mStateSize[i]; j++) {
                System.out.print("    ");
                final char transSym = mTransSym[transStart + j];
                switch (transSym) {
                case '\0':
                    System.out.print("(e)");
                    break;
                case '\1':
                    System.out.print("(.)");
                    break;
                default:
                    System.out.print(transSym);
                    break;
                }
                System.out.println(" -> " + mTransDest[transStart + j]);
            }
        }
    }

    // Are there any special characters in the pattern
    public static boolean isSpecialChar(final char c) {
        // These are the characters the constructor gives a special meaning, plus ']', which closes
        // a class. Prefixing any of them with '\' makes it literal.
        switch (c) {
        case '(':
        case ')':
        case '|':
        case '[':
        case ']':
        case '\\':
        case '.':
        case '*':
        case '?':
        case '+':
            return true;
        default:
            return false;
        }
    }

    // MiniRegex Test
    public static void main(final String[] iArgs) {
        try {
            System.out.println("Creating Scanner...");
            // The template is the first argument and the input the second. A missing argument is
            // printed as an exception.
            final MiniRegex scanner = new MiniRegex(iArgs[0]);
            System.out.println("Scanner Created!");
            scanner.printMachine();
            System.out.println();
            final boolean matches = scanner.matches(iArgs[1]);
            System.out.println();
            System.out.println(iArgs[1] + " matches " + iArgs[0] + ": " + matches);
        } catch (final Exception exc) {
            System.out.println("Exception: " + exc);
        }
    }
} // end class MiniRegex
