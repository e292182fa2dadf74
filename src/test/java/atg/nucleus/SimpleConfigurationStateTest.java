package atg.nucleus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import atg.naming.NameResolver;
import atg.nucleus.logging.LogEvent;
import atg.nucleus.logging.LogListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Applies configuration state objects to a plain bean. SimpleConfigurationState sets every
 * property it can and gathers the failures into one ConfigurationException thrown at the end.
 * DeltaComponentState saves only properties set after clearDeltas. DefaultedConfigurationState
 * takes its values from a new bean's getters.
 */
public class SimpleConfigurationStateTest {

  /** A component with plain, array, failing and listener properties */
  public static class Bean {
    String mName;
    /**
     * The default that DefaultedConfigurationState reports.
     */
    int mCount = 5;
    String[] mTags;
    final List<LogListener> mListeners = new ArrayList<>();
    public String getName() { return mName; }
    public void setName(String pName) { mName = pName; }
    public int getCount() { return mCount; }
    public void setCount(int pCount) { mCount = pCount; }
    public String[] getTags() { return mTags; }
    public void setTags(String[] pTags) { mTags = pTags; }
    /**
     * Always throws, so setting broken is one of the collected failures.
     */
    public void setBroken(String pValue) { throw new IllegalStateException("rejected " + pValue); }
    /**
     * This add/remove pair is what lets the "log" listeners be attached through setEventListeners.
     */
    public void addLogListener(LogListener pListener) { mListeners.add(pListener); }
    public void removeLogListener(LogListener pListener) { mListeners.remove(pListener); }
  }

  /** A value that only partly resolves */
  static class PartlyResolved extends ConfigurationPropertyImpl {
    /**
     * Reports a failure but carries the part that did resolve, {"a"}. configureBean still sets
     * that part and counts the failure.
     */
    public Object getValue(NameResolver pResolver) throws ConfigurationException {
      IncompleteConfigurationException exc = new IncompleteConfigurationException("b missing");
      exc.setIncompleteValue(new String[] { "a" });
      throw exc;
    }
  }

  @Test
  public void configureBeanSetsWhatItCanAndThrowsTheRestTogether() throws Exception {
    SimpleConfigurationState state = new SimpleConfigurationState(Bean.class);
    LogListener listener = (LogEvent pEvent) -> { };
    state.setProperty("name", new ConfigurationConstant("orders"));
    state.setProperty("count", new ConfigurationConstant("42"));
    // Three properties fail: the throwing setter here, the unknown name below and the partly
    // resolved tags.
    state.setProperty("broken", new ConfigurationConstant("x"));
    state.setProperty("noSuchProperty", new ConfigurationConstant("y"));
    state.setProperty("tags", new PartlyResolved());
    // The listener array is attached through addLogListener, one call per element.
    state.setEventListeners("log", new ConfigurationConstant(new LogListener[] { listener }));
    Bean bean = new Bean();
    try {
      state.configureBean(bean, null);
      fail("expected a ConfigurationException");
    }
    catch (ConfigurationException exc) {
      // One parent exception per failed property, 3 in all. The properties that worked are still
      // set, as the checks below show.
      assertEquals(3, exc.getParentExceptions().length);
    }
    assertEquals("orders", bean.getName());
    assertEquals(42, bean.getCount());
    assertArrayEquals(new String[] { "a" }, bean.getTags());
    assertEquals(1, bean.mListeners.size());
    assertSame(listener, bean.mListeners.get(0));
  }

  @Test
  public void deltaStateSavesOnlyChangesAndDefaultedStateFillsGaps() throws Exception {
    DeltaComponentState delta = new DeltaComponentState(Bean.class);
    delta.setProperty("name", new ConfigurationConstant("first"));
    // Forgets the change to name, so only count, set afterwards, is saved.
    delta.clearDeltas();
    delta.setProperty("count", new ConfigurationConstant(Integer.valueOf(9)));
    Bean bean = new Bean();
    delta.saveToBean(bean, null);
    // Stays null because the name change was cleared before saving.
    assertNull(bean.getName());
    assertEquals(9, bean.getCount());

    DefaultedConfigurationState defaulted = new DefaultedConfigurationState(Bean.class);
    // Read from a new Bean, whose count starts at 5; getValue works without a resolver.
    assertEquals(Integer.valueOf(5), defaulted.getProperty("count").getValue(null));
    // broken has a setter only, and getProperty gives null for it.
    assertNull(defaulted.getProperty("broken"));
  }
}
