/*
 * Decides whether one element's attributes, read through an AttributeAccessPolicy, satisfy the
 * attributes set in an AttributesContainer, and gathers the scores of each check in a
 * DoubleSummaryStatistics. The constructor parses the Java state text once into a set and counts
 * the active attributes. match accepts outright when that count is zero and otherwise hands off to
 * matchImpl. matchImpl checks each non-null container attribute in a fixed order and stops at the
 * first mismatch. An exception inside one attribute's check is logged, and that attribute then
 * neither passes nor fails the element.
 */
package ZenvaRo.Search.Unified.Helpers;

import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.DoubleSummaryStatistics;
import ZenvaRo.Search.MatchingResult;
import ZenvaRo.Search.Unified.Constants.AttributeName;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.Utils.StringUtils;

import java.util.Set;

public class TagMatchingPolicy
{
    private final AttributesContainer attributesContainer;
    private final int activeAttributesCount;
    /**
     * Set form of the container's Java state text, parsed in the constructor so every matchImpl
     * call reuses it; null when the container has no javaState.
     */
    private final Set javaStateSet;
    private UiPathLogger logger = UiPathLoggerManager.getLogger();
    
    public TagMatchingPolicy(AttributesContainer attributesContainer)
    {
      this.attributesContainer = attributesContainer;
      javaStateSet = (this.attributesContainer.javaState != null) ? StringUtils.parseJState(this.attributesContainer.javaState.value) : null;
      // Counted once here, so match sees the count as it was at construction.
      this.activeAttributesCount = this.attributesContainer.countActiveAttributes();
    }

    public int getAttributeCount() {
      return this.activeAttributesCount;
    }

    /**
     * With no active attributes the element is accepted with a single 0.0 score, so the returned
     * stats are never empty.
     */
    public MatchingResult match(AttributeAccessPolicy attrAccessPolicy) {
      if (getAttributeCount() == 0) {
        DoubleSummaryStatistics stats = new DoubleSummaryStatistics();
        stats.Accept(0.0D);
        return new MatchingResult(true, stats);
      }

      return matchImpl(attrAccessPolicy);
    }

    /**
     * Each block follows one pattern: if the attribute is set in the container, fetch the
     * element's value under the matching AttributeName, cast it to Integer or String, and let the
     * container attribute's Matches add its score to stats. The first false returns a failed
     * result that carries the scores gathered so far.
     */
    public MatchingResult matchImpl(AttributeAccessPolicy accessPolicy) {
      DoubleSummaryStatistics stats = new DoubleSummaryStatistics();
      // Without a container the element fails with empty stats.
      if (this.attributesContainer == null) {
        this.logger.error("TagMatchingPolicy::matchesTag: AttributesContainer is null.");
        return new MatchingResult(false, stats);
      }

      // Each attribute gets its own try, so a throw from GetValue, the cast or Matches is logged
      // and checking moves on to the next attribute instead of aborting the match.
      try {
        if (this.attributesContainer.tableRow != null) {
          // GetValue returns Object; a row value that is not an Integer throws ClassCastException
          // here and is handled by the catch below.
          Integer tableRow = (Integer)accessPolicy.GetValue(AttributeName.TABLE_ROW);
          if (!this.attributesContainer.tableRow.Matches(tableRow, stats)) {
            return new MatchingResult(false, stats);
          }
        }

      }
      catch (Throwable e)
      {
        this.logger.exception("TagMatchingPolicy::matchesTag: exception", e);
      }

      try
      {
        if (this.attributesContainer.tableCol != null) {
          Integer tableCol = (Integer)accessPolicy.GetValue(AttributeName.TABLE_COL);
          if (!this.attributesContainer.tableCol.Matches(tableCol, stats)) {
            return new MatchingResult(false, stats);
          }
        }

      }
      catch (Throwable e)
      {
        this.logger.exception("TagMatchingPolicy::matchesTag: exception", e);
      }

      try
      {
        if (this.attributesContainer.role != null) {
          String role = (String)accessPolicy.GetValue(AttributeName.ROLE);
          if (!this.attributesContainer.role.Matches(role, stats)) {
            return new MatchingResult(false, stats);
          }
        }

      }
      catch (Throwable e)
      {
        this.logger.exception("TagMatchingPolicy::matchesTag: exception", e);
      }

      try
      {
        if (this.attributesContainer.name != null) {
          String name = (String)accessPolicy.GetValue(AttributeName.NAME);
          if (!this.attributesContainer.name.Matches(name, stats)) {
            return new MatchingResult(false, stats);
          }
        }

      }
      catch (Throwable e)
      {
        this.logger.exception("TagMatchingPolicy::matchesTag: exception", e);
      }

      try
      {
        if (this.attributesContainer.virtName != null) {
          String virtName = (String)accessPolicy.GetValue(AttributeName.VIRTUAL_NAME);
          if (!this.attributesContainer.virtName.Matches(virtName, stats)) {
            return new MatchingResult(false, stats);
          }
        }

      }
      catch (Throwable e)
      {
        this.logger.exception("TagMatchingPolicy::matchesTag: exception", e);
      }

      try
      {
        if (this.attributesContainer.headerRow != null) {
          String headerRow = (String)accessPolicy.GetValue(AttributeName.HEADER_ROW);
          if (!this.attributesContainer.headerRow.Matches(headerRow, stats)) {
            return new MatchingResult(false, stats);
          }
        }

      }
      catch (Throwable e)
      {
        this.logger.exception("TagMatchingPolicy::matchesTag: exception", e);
      }

      try
      {
        if (this.attributesContainer.headerCol != null) {
          String headerCol = (String)accessPolicy.GetValue(AttributeName.HEADER_COL);
          if (!this.attributesContainer.headerCol.Matches(headerCol, stats)) {
            return new MatchingResult(false, stats);
          }
        }

      }
      catch (Throwable e)
      {
        this.logger.exception("TagMatchingPolicy::matchesTag: exception", e);
      }

      try
      {
        if (this.attributesContainer.className != null) {
          String className = (String)accessPolicy.GetValue(AttributeName.CLASS_NAME);
          if (!this.attributesContainer.className.Matches(className, stats)) {
            return new MatchingResult(false, stats);
          }
        }

      }
      catch (Throwable e)
      {
        this.logger.exception("TagMatchingPolicy::matchesTag: exception", e);
      }

      try
      {
        if (this.attributesContainer.javaState != null) {
          String javaState = (String)accessPolicy.GetValue(AttributeName.JAVA_STATE);
          // Matching type 1 bypasses Matches: the access bridge's checkJState compares the
          // element's state text with the set parsed in the constructor. The score is then
          // recorded here directly, 0.0 on failure or 1.0 on success. Any other type is matched
          // like the other string attributes.
          if (this.attributesContainer.javaState.GetMatchingType() == 1)
          {
            if (!getAccessBridge().checkJState(javaState, this.javaStateSet)) {
              stats.Accept(0.0D);
              return new MatchingResult(false, stats);
            }
            stats.Accept(1.0D);
          }
          else if (!this.attributesContainer.javaState.Matches(javaState, stats)) {
            return new MatchingResult(false, stats);
          }
        }

      }
      catch (Throwable e)
      {
        this.logger.exception("TagMatchingPolicy::matchesTag: exception", e);
      }

      try
      {
        if (this.attributesContainer.accCtxCls != null) {
          String accCtxCls = (String)accessPolicy.GetValue(AttributeName.ACC_CTX_CLS);
          if (!this.attributesContainer.accCtxCls.Matches(accCtxCls, stats)) {
            return new MatchingResult(false, stats);
          }
        }

      }
      catch (Throwable e)
      {
        this.logger.exception("TagMatchingPolicy::matchesTag: exception", e);
      }

      try
      {
        // Table ancestry is read as an Integer rather than a boolean, so the container attribute
        // compares it numerically.
        if (this.attributesContainer.hasTableAncestor != null) {
          Integer hasTableAncestor = (Integer)accessPolicy.GetValue(AttributeName.HAS_TABLE_ANCESTOR);
          if (!this.attributesContainer.hasTableAncestor.Matches(hasTableAncestor, stats)) {
            return new MatchingResult(false, stats);
          }
        }

      }
      catch (Throwable e)
      {
        this.logger.exception("TagMatchingPolicy::matchesTag: exception", e);
      }

      try
      {
        if (this.attributesContainer.backgroundColor != null) {
          String backgroundColor = (String)accessPolicy.GetValue(AttributeName.BACKGROUND_COLOR);
          if (!this.attributesContainer.backgroundColor.Matches(backgroundColor, stats)) {
            return new MatchingResult(false, stats);
          }
        }

      }
      catch (Throwable e)
      {
        this.logger.exception("TagMatchingPolicy::matchesTag: exception", e);
      }

      try
      {
        if (this.attributesContainer.foregroundColor != null) {
          String foregroundColor = (String)accessPolicy.GetValue(AttributeName.FOREGROUND_COLOR);
          if (!this.attributesContainer.foregroundColor.Matches(foregroundColor, stats)) {
            return new MatchingResult(false, stats);
          }
        }

      }
      catch (Throwable e)
      {
        this.logger.exception("TagMatchingPolicy::matchesTag: exception", e);
      }

      // If no check recorded a score, for example because every set attribute's check threw, a
      // single 1.0 is added so a passing result never carries empty stats.
      if (stats.GetCount() == 0) {
        stats.Accept(1.0D);
      }
      return new MatchingResult(true, stats);
    }

    public AttributesContainer getAttributesContainer()
    {
      return this.attributesContainer;
    }

    /**
     * Reads the shared static bridge instance on each call.
     */
    private UiPathBridgeImpl getAccessBridge() {
      return UiPathBridgeImpl.theAccessBridge;
    }
}
