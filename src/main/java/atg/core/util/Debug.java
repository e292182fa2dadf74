/*
 * Filters trace messages by a level and a list of topic prefixes. Both are read once from system
 * properties when the class loads, so later changes to those properties have no effect.
 */
package atg.core.util;

/**
 * Developer trace output. A message is printed to System.err, with its topic, when its level is
 * at or below the level set by the system property atg.core.util.Debug.level (default 0, so
 * nothing prints) and the property atg.core.util.Debug.topics, if set, names a prefix of its
 * topic (comma-separated list).
 */
public class Debug {

  /** The highest level printed */
  static final int sLevel = Integer.getInteger("atg.core.util.Debug.level", 0).intValue();

  /** Topic prefixes printed, or null for all */
  static final String[] sTopics = StringUtils.splitStringAtCharacter(
    System.getProperty("atg.core.util.Debug.topics"), ',');

  private Debug() {
  }

  /** Prints pMessage under pTopic if pLevel and pTopic are enabled. */
  public static void say(String pMessage, int pLevel, String pTopic) {
    // A message prints only if its level is not above sLevel; for example, with level 2 set,
    // messages at levels 1 and 2 print and level 3 is dropped.
    if (pLevel > sLevel || !isTopicEnabled(pTopic))
      return;
    System.err.println("[" + pTopic + "] " + pMessage);
  }

  static boolean isTopicEnabled(String pTopic) {
    if (sTopics == null)
      return true;
    for (int i = 0; i < sTopics.length; i++) {
      // Each listed prefix is trimmed, so "a, b" matches topics that start with a or with b; once
      // a list is set, a null topic matches nothing.
      if (pTopic != null && pTopic.startsWith(sTopics[i].trim()))
        return true;
    }
    return false;
  }
}
