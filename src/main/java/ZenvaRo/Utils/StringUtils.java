package ZenvaRo.Utils;

import java.awt.Color;
import java.text.BreakIterator;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

import javax.accessibility.AccessibleText;

public class StringUtils {

	private static int IndexOf(StringBuffer Text, String Value, int fromIndex) {
		return Text.substring(0).indexOf(Value, fromIndex);
	}

	/**
	 * Every occurrence is replaced, and a null or empty oldValue returns the source unchanged.
	 * The search goes on after each inserted value, so a new value holding the old one is not
	 * replaced again.
	 */
	public static String ReplaceAll(String sourceText, String oldValue, String newValue) {
		if ((oldValue == null) || (oldValue.equals("")))
			return sourceText;

		StringBuffer result = new StringBuffer(sourceText);
		int oldValueLength = oldValue.length();
		int location = 0;
		while ((location = IndexOf(result, oldValue, location)) != -1) {
			result.replace(location, location + oldValueLength, newValue);
			location += newValue.length();
		}
		return result.substring(0);
	}

	/**
	 * The word (AccessibleText.WORD) or else the sentence of text that holds the index, which must
	 * fall inside the text. For example, "Save file" at 6 gives "file".
	 */
	public static String getTextPartAt(int part, String text, int index) {
		BreakIterator parts = part == AccessibleText.WORD ? BreakIterator.getWordInstance() : BreakIterator.getSentenceInstance();
		parts.setText(text);
		int end = parts.following(index);
		return text.substring(parts.previous(), end);
	}

	/**
	 * Splits on spaces and commas and lowercases each token with Locale.US, so casing does not
	 * follow the default locale. For example, "Enabled, focusable" gives {"enabled", "focusable"}.
	 * A null or empty input gives null, but input made only of separators gives an empty set.
	 * Repeated tokens collapse into one entry.
	 */
	public static Set parseJState(String jstateString) {
		if ((jstateString == null) || (jstateString.equals("")))
			return null;

		Set convertedSet = new HashSet();
		String oneValue = "";
		for (int i = 0; i < jstateString.length(); i++) {
			char oneChar = jstateString.charAt(i);
			if ((oneChar == ' ') || (oneChar == ',')) {
				if (!oneValue.equals("")) {
					convertedSet.add(oneValue.toLowerCase(Locale.US));
					oneValue = "";
				}
			} else {
				oneValue = oneValue + oneChar;
			}
		}
		if (!oneValue.equals(""))
			convertedSet.add(oneValue.toLowerCase(Locale.US));
		return convertedSet;
	}

	/**
	 * Each character of separator is a delimiter. Adjacent delimiters yield no empty tokens, so
	 * "a,,b" with "," gives ["a", "b"].
	 */
	public static String[] splitString1_3(String Text, String separator) {
		StringTokenizer st = new StringTokenizer(Text, separator);
		String[] arrText = new String[st.countTokens()];

		int i = 0;
		while (st.hasMoreTokens()) {
			arrText[i] = st.nextToken();
			i++;
		}

		return arrText;
	}

	/**
	 * For opaque red the result is "(255,0,0,255)", in RGBA order.
	 */
	public static String serializeColor(Color theColor) {
		return serializeData(new Object[] { new Integer(theColor.getRed()), 
				new Integer(theColor.getGreen()),
				new Integer(theColor.getBlue()), new Integer(theColor.getAlpha()) },
				",", "(", ")");
	}

	private static String serializeData(Object[] data, String delimiter, String prefixChar, String suffixChar) {
		if (data == null)
			return null;
		if (data.length == 0)
			return "";
		if (delimiter == null)
			delimiter = "";
		if (prefixChar == null)
			prefixChar = "";
		if (suffixChar == null)
			suffixChar = "";

		StringBuffer serializationBuffer = new StringBuffer();
		serializationBuffer.append(prefixChar);

		for (int item = 0; item < data.length; item++) {
			serializationBuffer.append(data[item].toString());
			serializationBuffer.append(delimiter);
		}
		// drop the trailing delimiter before closing
		String tempBufferString = serializationBuffer.toString();
		serializationBuffer = new StringBuffer(tempBufferString.substring(0, tempBufferString.length() - delimiter.length()));
		serializationBuffer.append(suffixChar);
		return serializationBuffer.toString();
	}
}
