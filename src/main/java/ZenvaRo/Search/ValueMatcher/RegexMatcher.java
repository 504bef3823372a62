/*
 * Matches a string attribute against the regular expression it holds and records a score of 1.0 or
 * 0.0 in the stats. The compiled Pattern is cached on the instance and reused while the same
 * pattern text object and case flag come back. Numeric values are not supported and always fail.
 */
package ZenvaRo.Search.ValueMatcher;

import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.Search.AttributeValue.NumberAttributeValue;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.DoubleSummaryStatistics;
import ZenvaRo.UiPathBridgeImpl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexMatcher extends ValueMatcher
{
  private boolean caseSensitive = true;
  private Object patternMatcher = null;

  private String patternText = null;

  private UiPathLogger logger = UiPathLoggerManager.getLogger();

  public boolean Matches(StringAttributeValue fileValue, String testValue, DoubleSummaryStatistics stats)
  {
    // Unless the bridge's JDK 1.4 check is true, the match fails without adding anything to stats.
    if (!UiPathBridgeImpl.theAccessBridge.isRunningOnJDK1_4())
    {
      logger.warning("RegexMatcher: Java 3 detected; regex is not available on this version");
      return false;
    }

    try
    {
      // A missing value is tested as empty text, so a pattern that accepts empty input, such as
      // .*, still matches it.
      if (testValue == null) {
        testValue = "";
      }
      SetPattern(fileValue.value, fileValue.caseSensitive);
      boolean matches = false;

      Object matcher = null;
      matcher = ReflectionHelpers.callDeclaredMethod(patternMatcher, "matcher", new Object[] { testValue });
      if (matcher != null) {
        // matches() needs the whole value to fit the pattern; a match on only part of the value
        // scores 0.
        matches = ((Matcher)matcher).matches();
      }
      double score = matches ? 1.0D : 0.0D;
      stats.Accept(score);
      // The score is only ever 1 or 0, so any fuzzyLevel above 0 needs a full match, a level above
      // 1 rejects everything, and a level of 0 or less accepts everything.
      return score >= fileValue.fuzzyLevel;
    }
    catch (Throwable e)
    {
      logger.exception("RegexMatcher: exception ", e);
    }return false;
  }

  public boolean Matches(NumberAttributeValue fileValue, Integer testValue, DoubleSummaryStatistics stats)
  {
    logger.error("RegexMatcher not implemented for integer values.");
    return false;
  }

  private void SetPattern(String pattern, boolean _caseSensitive)
  {
    try {
      // The text is compared by reference, so an equal pattern held in a different String object
      // is compiled again.
      if ((patternMatcher != null) && (patternText == pattern) && (caseSensitive == _caseSensitive))
      {
        return;
      }

      patternText = pattern;
      caseSensitive = _caseSensitive;
      // Flag 0 compiles a case-sensitive pattern; CASE_INSENSITIVE otherwise.
      patternMatcher = Pattern.compile(patternText, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE);
    }
    catch (Throwable e)
    {
      // No pattern is kept for text that does not compile, so nothing matches it.
      patternMatcher = null;
      logger.exception("RegexMatcher: exception ", e);
    }
  }
}
