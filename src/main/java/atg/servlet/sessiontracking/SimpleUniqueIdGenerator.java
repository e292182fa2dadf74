package atg.servlet.sessiontracking;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Generates ids that are unique in this VM and hard to guess: a counter
 * (started at the time of creation) followed by random bytes.
 */
public class SimpleUniqueIdGenerator
{
  static final SecureRandom sRandom = new SecureRandom();

  final AtomicLong mCounter = new AtomicLong(System.currentTimeMillis());

  //-------------------------------------
  // property: randomByteCount
  int mRandomByteCount = 8;

  public void setRandomByteCount(int pRandomByteCount) { mRandomByteCount = pRandomByteCount; }
  public int getRandomByteCount() { return mRandomByteCount; }

  /**
   * Returns a new id: 8 bytes of counter and randomByteCount random bytes.
   */
  public byte[] generateId() {
    long count = mCounter.incrementAndGet();
    byte[] id = new byte[8 + Math.max(0, mRandomByteCount)];
    for (int i = 0; i < 8; i++)
      id[i] = (byte)(count >>> (56 - 8 * i));
    byte[] random = new byte[id.length - 8];
    sRandom.nextBytes(random);
    System.arraycopy(random, 0, id, 8, random.length);
    return id;
  }
}
