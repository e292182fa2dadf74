/*
 * Produces a change document, a tag tree that, combined with the original XML, yields the modified
 * XML. The byte-array diffTags parses both files and calls the tag-level diffTags, which applies
 * the customizers' transforms and passes matching roots to diffTag. diffTag recurses through
 * diffChildren, which pairs children with findMatch and getMatchKey and emits removals,
 * replacements, appends and nested diffs, each marked by combineTag. Customizers, looked up by tag
 * name, supply atomicity, matching, the combine mode a parent gives its children, and child
 * ordering.
 */
package atg.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Computes the change document that turns an original XML file into a
 * modified one when combined with it. The change document has the
 * original's root tag and holds only what changed; each tag in it is
 * matched with a tag of the original by name and by its match attributes
 * (id, then name; or by the tag's customizer when it uses isMatch;
 * a tag with neither is matched when it is the only one of its name on
 * both sides, or else when an identical tag is found). Its
 * <code>xml-combine</code> attribute tells the combiner what to do:
 * <ul>
 *   <li>no attribute: combine with the matching tag: the attributes given
 *       are set, the text given replaces the text, and the children are
 *       combined the same way;
 *   <li><code>replace</code>: the tag replaces the matching tag whole (used
 *       when attributes were removed, when the tag's customizer is atomic,
 *       or when the parent's combine mode is replace);
 *   <li><code>remove</code>: the matching tag is removed;
 *   <li><code>append</code> / <code>prepend</code>: a new tag, added after
 *       / before the existing children (append unless the parent's combine
 *       mode says prepend).
 * </ul>
 * The children of a tag in the change document are ordered by the
 * customizer's child tag order, if it has one. Subclasses may be installed
 * at CombinerReverser.REVERSER_PATH.
 **/
public class CombinerReverserBase {

  /** The attribute telling the combiner how to combine a tag. */
  public static final String COMBINE_ATTRIBUTE = "xml-combine";

  public CombinerReverserBase() {
  }

  //-------------------------------------
  // property: customizers

  CombinerCustomizers mCustomizers;

  /** The customizers used by diffTags(byte[],byte[]); may be null. */
  public CombinerCustomizers getCustomizers() {
    return mCustomizers;
  }

  public void setCustomizers(CombinerCustomizers pCustomizers) {
    mCustomizers = pCustomizers;
  }

  /** The attributes that identify a tag among its siblings, in order of preference. */
  protected String[] mMatchAttributes = { "id", "name" };

  //-------------------------------------

  /**
   * Returns the change document between two XML documents, as UTF-8 bytes.
   * @exception XMLFileException if the documents' root tags differ
   */
  public byte[] diffTags(byte[] pOriginalXML, byte[] pModifiedXML)
    throws IOException, SAXException, XMLFileException
  {
    ParsedTag orig = ParsedTag.parse(pOriginalXML);
    ParsedTag mod = ParsedTag.parse(pModifiedXML);
    if (!orig.getName().equals(mod.getName()))
      throw new XMLFileException("The root tags differ: <" + orig.getName() + "> and <"
                                 + mod.getName() + ">");
    ParsedTag diff = diffTags(orig, mod, getCustomizers());
    // Tags built by header or copy carry no document type, so the modified file's declaration is
    // put on the result for toXML to write.
    diff.setDocType(mod.mDocTypePublicId, mod.mDocTypeSystemId);
    return diff.toXML();
  }

  /**
   * Returns the change tag that turns pOrigTag into pModifiedTag. With no
   * change it is pModifiedTag's name and match attributes alone.
   * @param pCustomizers  the customizers and transforms; may be null
   */
  public ParsedTag diffTags(ParsedTag pOrigTag, ParsedTag pModifiedTag, CombinerCustomizers pCustomizers) {
    ApplyTransform[] transforms = pCustomizers == null ? null : pCustomizers.getApplyTransforms();
    if (transforms != null) {
      // Transforms may change a tree in place, so they run on copies and leave the caller's tags
      // untouched.
      pOrigTag = pOrigTag.copy();
      pModifiedTag = pModifiedTag.copy();
      for (ApplyTransform transform : transforms) {
        pOrigTag = transform.applyTransform(pOrigTag);
        pModifiedTag = transform.applyTransform(pModifiedTag);
      }
    }
    if (!pOrigTag.getName().equals(pModifiedTag.getName()))
      return combineTag(pModifiedTag.copy(), CombinerCustomizer.COMBINE_REPLACE);
    ParsedTag diff = diffTag(pOrigTag, pModifiedTag, pCustomizers);
    // A tag with only a name and match attributes combines as a no-op.
    return diff == null ? header(pModifiedTag) : diff;
  }

  /**
   * Returns the change tag for two matching tags, or null if they are equal.
   */
  protected ParsedTag diffTag(ParsedTag pOrig, ParsedTag pMod, CombinerCustomizers pCustomizers) {
    if (pOrig.equals(pMod))
      return null;
    CombinerCustomizer customizer = getCustomizer(pCustomizers, pMod.getName());
    // Combining can only set attributes, never drop them, so an attribute the original has and the
    // modified tag lacks forces a full replace, as does an atomic customizer.
    if ((customizer != null && customizer.isAtomic())
        || !pMod.getAttributes().keySet().containsAll(pOrig.getAttributes().keySet()))
      return combineTag(pMod.copy(), CombinerCustomizer.COMBINE_REPLACE);

    ParsedTag diff = header(pMod);
    // Only new or changed attributes are written; e.g. orig a=1 b=2 and mod a=1 b=3 give b=3
    // alongside the match attributes taken from header.
    for (String name : pMod.getAttributes().keySet()) {
      String value = pMod.getAttribute(name);
      if (!value.equals(pOrig.getAttribute(name)))
        diff.setAttribute(name, value);
    }
    // Changed or new text goes into the change tag; equal text is left out.
    if (pMod.getText() != null && !pMod.getText().equals(pOrig.getText()))
      diff.setText(pMod.getText());
    else if (pMod.getText() == null && pOrig.getText() != null)
      // text can't be removed by combining
      return combineTag(pMod.copy(), CombinerCustomizer.COMBINE_REPLACE);
    diffChildren(pOrig, pMod, diff, customizer, pCustomizers);
    return diff;
  }

  /**
   * Adds to pDiff the change tags of the children of pOrig and pMod.
   */
  protected void diffChildren(ParsedTag pOrig, ParsedTag pMod, ParsedTag pDiff,
                              CombinerCustomizer pCustomizer, CombinerCustomizers pCustomizers)
  {
    List<ParsedTag> origChildren = pOrig.getChildren();
    // matched marks original children already paired, so no original child is claimed by two
    // modified ones.
    boolean[] matched = new boolean[origChildren.size()];
    List<ParsedTag> changes = new ArrayList<ParsedTag>();

    for (ParsedTag modChild : pMod.getChildren()) {
      int index = findMatch(origChildren, matched, modChild, pMod, pCustomizers);
      if (index < 0) {
        // pOrig is null because the child is new; a parent customizer can ask for prepend, and any
        // other mode becomes append.
        int mode = getCombineMode(pCustomizer, null, modChild);
        changes.add(combineTag(modChild.copy(), mode == CombinerCustomizer.COMBINE_PREPEND
                               ? mode : CombinerCustomizer.COMBINE_APPEND));
        continue;
      }
      matched[index] = true;
      ParsedTag origChild = origChildren.get(index);
      // Identical children produce no change tag at all.
      if (origChild.equals(modChild))
        continue;
      // The parent's customizer may require replace for this pair; otherwise the child is diffed
      // recursively, which cannot return null here because the tags differ.
      if (getCombineMode(pCustomizer, origChild, modChild) == CombinerCustomizer.COMBINE_REPLACE)
        changes.add(combineTag(modChild.copy(), CombinerCustomizer.COMBINE_REPLACE));
      else
        changes.add(diffTag(origChild, modChild, pCustomizers));
    }

    // Every original child left unmatched was deleted in the modified file and becomes a remove
    // tag.
    List<ParsedTag> removals = new ArrayList<ParsedTag>();
    for (int i = 0; i < matched.length; i++) {
      if (!matched[i]) {
        ParsedTag origChild = origChildren.get(i);
        // a tag with no match attribute is found by its whole content
        ParsedTag removal = getMatchKey(origChild) == null ? origChild.copy() : header(origChild);
        removals.add(combineTag(removal, CombinerCustomizer.COMBINE_REMOVE));
      }
    }
    // Removals come before all other changes, e.g. orig children id=a, id=b and mod children id=b
    // x=1, id=c give remove a, then b with x=1, then append c.
    removals.addAll(changes);

    String[] order = pCustomizer == null ? null : pCustomizer.getChildTagOrder();
    if (order != null) {
      final List<String> names = Arrays.asList(order);
      // Collections.sort is stable, so tags of equal rank keep the removals-first order.
      Collections.sort(removals, new Comparator<ParsedTag>() {
          public int compare(ParsedTag pA, ParsedTag pB) {
            return rank(pA) - rank(pB);
          }
          int rank(ParsedTag pTag) {
            int rank = names.indexOf(pTag.getName());
            // Names missing from the order rank after all listed ones: with order {a,b}, a tag
            // named c ranks 2.
            return rank < 0 ? names.size() : rank;
          }
        });
    }
    for (ParsedTag change : removals)
      pDiff.addChild(change);
  }

  /**
   * Returns the index of the unmatched child of pOrigChildren that matches
   * pModChild, or -1.
   */
  protected int findMatch(List<ParsedTag> pOrigChildren, boolean[] pMatched, ParsedTag pModChild,
                          ParsedTag pModParent, CombinerCustomizers pCustomizers)
  {
    String name = pModChild.getName();
    CombinerCustomizer customizer = getCustomizer(pCustomizers, name);
    String key = getMatchKey(pModChild);
    // keyless holds the last unmatched keyless candidate of the right name, and keylessCount holds
    // how many there were.
    int keyless = -1;
    int keylessCount = 0;
    for (int i = 0; i < pOrigChildren.size(); i++) {
      ParsedTag orig = pOrigChildren.get(i);
      if (pMatched[i] || !orig.getName().equals(name))
        continue;
      // A customizer that uses isMatch overrides key matching entirely for this tag name.
      if (customizer != null && customizer.shouldUseIsMatch()) {
        if (customizer.isMatch(orig, pModChild))
          return i;
      }
      else if (key != null) {
        // A keyed tag matches only an original with the same first present match attribute and
        // value, so id=7 never matches a tag keyed name=7.
        if (key.equals(getMatchKey(orig)))
          return i;
      }
      else if (getMatchKey(orig) == null) {
        // An identical keyless original is taken at once; otherwise the candidate is remembered
        // for the uniqueness rule below.
        if (orig.equals(pModChild))
          return i;
        keyless = i;
        keylessCount++;
      }
    }
    // the only tag of its name, without match attributes, on both sides
    if (keylessCount == 1 && countKeyless(pOrigChildren, name) == 1
        && countKeyless(pModParent.getChildren(), name) == 1)
      return keyless;
    // -1 makes diffChildren treat the child as new and append it.
    return -1;
  }

  /**
   * Counts every tag of the name without match attributes, matched or not, so uniqueness is judged
   * on the whole sibling lists.
   */
  int countKeyless(List<ParsedTag> pTags, String pName) {
    int count = 0;
    for (ParsedTag tag : pTags) {
      if (tag.getName().equals(pName) && getMatchKey(tag) == null)
        count++;
    }
    return count;
  }

  /**
   * Returns the identity of a tag among its siblings of the same name: its
   * first match attribute and value, or null if it has none.
   */
  protected String getMatchKey(ParsedTag pTag) {
    // The order of mMatchAttributes decides which attribute identifies the tag: with id=7 and
    // name=x the key is id=7.
    for (String attribute : mMatchAttributes) {
      String value = pTag.getAttribute(attribute);
      if (value != null)
        return attribute + '=' + value;
    }
    return null;
  }

  /** A tag with pTag's name and match attributes only. */
  protected ParsedTag header(ParsedTag pTag) {
    // The header lets the combiner find the matching tag without carrying any of its other
    // content.
    ParsedTag header = new ParsedTag(pTag.getName());
    for (String attribute : mMatchAttributes) {
      if (pTag.getAttribute(attribute) != null)
        header.setAttribute(attribute, pTag.getAttribute(attribute));
    }
    return header;
  }

  /** Marks pTag with the xml-combine value of pMode and returns it. */
  protected ParsedTag combineTag(ParsedTag pTag, int pMode) {
    // COMBINE_DEFAULT maps to null, and setAttribute with null removes the attribute, so mode 0
    // clears any xml-combine mark.
    pTag.setAttribute(COMBINE_ATTRIBUTE, CombinerCustomizer.COMBINE_MODE_NAMES[pMode]);
    return pTag;
  }

  int getCombineMode(CombinerCustomizer pParentCustomizer, ParsedTag pOrig, ParsedTag pMod) {
    // The parent's customizer, not the child's, decides how its children combine; without one,
    // every pair gets COMBINE_DEFAULT.
    if (pParentCustomizer == null || !pParentCustomizer.shouldUseGetCombineMode())
      return CombinerCustomizer.COMBINE_DEFAULT;
    return pParentCustomizer.getCombineMode(pOrig, pMod);
  }

  static CombinerCustomizer getCustomizer(CombinerCustomizers pCustomizers, String pTagName) {
    return pCustomizers == null ? null : pCustomizers.getCustomizer(pTagName);
  }
}
