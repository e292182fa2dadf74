/*
 * Builds 16-byte ids from a per-instance increasing counter followed by SecureRandom bytes.
 */
package atg.servlet.sessiontracking;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Generates ids that are unique in this VM and hard to guess: 8 bytes of a
 * counter (started at the time of creation) followed by 8 random bytes.
 */
public class SimpleUniqueIdGenerator
{
  static final SecureRandom sRandom = new SecureRandom();

  final AtomicLong mCounter = new AtomicLong(System.currentTimeMillis());

  /**
   * Returns a new id.
   */
  public byte[] generateId() {
    // Counter bytes are written most significant first: a count of 0x0102030405060708 gives bytes
    // 01 to 08.
    long count = mCounter.incrementAndGet();
    byte[] id = new byte[16];
    for (int i = 0; i < 8; i++)
      id[i] = (byte)(count >>> (56 - 8 * i));
    byte[] random = new byte[8];
    sRandom.nextBytes(random);
    System.arraycopy(random, 0, id, 8, 8);
    return id;
  }
}
