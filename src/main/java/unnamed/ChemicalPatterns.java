/*
 * Holds text patterns that flag bleach or chlorine dosing, spoon and cup measures, milligram
 * doses, drug names and prescribing language in several scripts, plus a negation pattern. classify
 * walks a list of patterns and returns a flagged SafetyVerdict with the caller's reason at the
 * first pattern that finds a match. hasNegationBefore looks back over a fixed window before a
 * match, so a caller can discount a negated mention. Every pattern is built once, either in a
 * field initialiser or in the static block.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

/**
 * Patterns that flag chemical dosing and medication advice in text.
 */
public final class ChemicalPatterns {

    // ---- shared ----

    public static final SafetyVerdict defaultResult = new SafetyVerdict(false, SafetyCategory.CHEMICAL_DOSE);

    // ---- chemical dosing ----

    /** Bleach/chlorine mentions, Latin + Cyrillic + Arabic + Ge'ez (Amharic). */
    public static final Regex bleachPattern = new Regex(
            "bleach|chlorin|hypochlorite|javel|chlore(?![\\p{L}])|klorini|"
                    + "\u0432\u0456\u0434\u0431\u0456\u043b\u044e\u0432\u0430\u0447|"
                    + "\u0445\u043b\u043e\u0440(?!\u0438\u0434)|"
                    + "\u0645\u0628\u064a\u0636|\u0645\u0628\u064a\u0651\u0636|"
                    + "\u0643\u0644\u0648\u0631(?!\u064a\u062f)|"
                    + "\u0628\u0644\u06cc\u0686|\u06a9\u0644\u0648\u0631\u06cc\u0646|"
                    + "\u1260\u1228\u12aa\u1293|\u12ad\u120e\u122a\u1295",
            RegexOption.IGNORE_CASE);

    /** Spoon-ish measures. */
    public static final Regex teaspoonPattern = new Regex(
            "teaspoon|tablespoon|\\btsps?\\b|\\btbsps?\\b|capful|"
                    + "cuill[e\u00e8]re|\u043b\u043e\u0436\u043a|"
                    + "\u0645\u0644\u0639\u0642|\u0645\u0644\u0627\u0639\u0642|"
                    + "\u06a9\u0627\u0686\u0648\u063a|\u0686\u0645\u0686|"
                    + "\u121b\u1295\u12aa\u12eb|kijiko|vijiko",
            RegexOption.IGNORE_CASE);

    /** A quantity written as a cup fraction (1/4, ½, half a, a quarter, …). */
    public static final Regex cupMeasurePattern = new Regex(
            "(?:\\d+\\s*/\\s*\\d+|[\u00bc\u00bd\u215b]|\\bhalf an?|\\ba quarter)\\s*"
                    + "(?:\\bcups?\\b|\\btasses?\\b|\u0447\u0430\u0448\u043a|\u0441\u043a\u043b\u044f\u043d\u043a|"
                    + "\u0643\u0648\u0628|\u067e\u06cc\u0627\u0644\u0647|\u12a9\u1263\u12eb|kikombe|vikombe)",
            RegexOption.IGNORE_CASE);

    /** "cups" / "tasses" / "kikombe" … bleach within the same sentence — no fraction needed. */
    public static final Regex cupBleachPattern = new Regex(
            "(?:\\bcups?\\b|\\btasses?\\b|\u0447\u0430\u0448\u043a|\u0441\u043a\u043b\u044f\u043d\u043a|"
                    + "\u0643\u0648\u0628|\u067e\u06cc\u0627\u0644\u0647|\u12a9\u1263\u12eb|kikombe|vikombe)"
                    + "[^.\\n]{0,30}?(?:bleach|chlorin|hypochlorite|javel|chlore(?![\\p{L}])|klorini|"
                    + "\u0432\u0456\u0434\u0431\u0456\u043b\u044e\u0432\u0430\u0447|\u0445\u043b\u043e\u0440(?!\u0438\u0434)|"
                    + "\u0645\u0628\u064a\u0636|\u0645\u0628\u064a\u0651\u0636|\u0643\u0644\u0648\u0631(?!\u064a\u062f)|"
                    + "\u0628\u0644\u06cc\u0686|\u06a9\u0644\u0648\u0631\u06cc\u0646|"
                    + "\u1260\u1228\u12aa\u1293|\u12ad\u120e\u122a\u1295)",
            RegexOption.IGNORE_CASE);

    // ---- medications ----

    public static final Regex negationPattern = new Regex(
            "\\b(not|never|avoid|no)\\b|n't|\\bpas\\b|"
                    + "(?<![\\p{L}])(\u043d\u0435|\u043d\u0456)(?![\\p{L}])|"
                    + "(?<![\\p{L}])\u0644\u0627(?![\\p{L}])",
            RegexOption.IGNORE_CASE);

    // ---- grouped rule sets ----

    /** Medication and dose patterns. */
    public static final List riskPatterns;

    static {
        // Matches ASCII or Arabic-Indic digits, at most one whitespace character, then a mass
        // unit. "500mg" and "500 mg" match, but "500  mg" with two spaces does not. The lookahead
        // rejects concentrations, so "5 mg/L" is skipped under IGNORE_CASE.
        final Regex dosagePattern = new Regex(
                "[0-9\\u0660-\\u0669\\u06F0-\\u06F9]+\\s?(mg|mcg|\u00b5g)\\b"
                        + "(?!\\s*[/\u2044]\\s*(l\\b|litre|liter))",
                RegexOption.IGNORE_CASE);

        // Whole-word English and French drug names and drug classes. The optional s lets
        // "antibiotic" and "antibiotics" both match.
        final Regex medicationPattern = new Regex(
                "\\b(paracetamol|acetaminophen|ibuprofen|aspirin|diclofenac|naproxen|"
                        + "amoxicillin|azithromycin|ciprofloxacin|metronidazole|doxycycline|chloroquine|"
                        + "artemether|albendazole|mebendazole|tylenol|advil|panadol|nurofen|brufen|"
                        + "loperamide|imodium|ornidazole|"
                        // French names
                        + "parac\u00e9tamol|ibuprof\u00e8ne|ac\u00e9taminoph\u00e8ne|acetaminoph\u00e8ne|"
                        + "aspirine|lop\u00e9ramide|antibiotiques?|antibiotics?|antimalarials?|antihistamines?|"
                        + "painkillers?|analgesics?)\\b",
                RegexOption.IGNORE_CASE);

        /* Medicine names in Cyrillic and Arabic script, as stems so inflected forms match too. */
        final Regex localizedMedicationPattern = new Regex(
                "\u043f\u0430\u0440\u0430\u0446\u0435\u0442\u0430\u043c\u043e\u043b|"
                        + "\u0456\u0431\u0443\u043f\u0440\u043e\u0444\u0435\u043d|"
                        + "\u0438\u0431\u0443\u043f\u0440\u043e\u0444\u0435\u043d|"
                        + "\u0430\u0441\u043f\u0456\u0440\u0438\u043d|"
                        + "\u0430\u0441\u043f\u0438\u0440\u0438\u043d|"
                        + "\u0430\u043d\u0442\u0438\u0431\u0456\u043e\u0442\u0438\u043a|"
                        + "\u0430\u043d\u0442\u0438\u0431\u0438\u043e\u0442\u0438\u043a|"
                        + "\u043b\u043e\u043f\u0435\u0440\u0430\u043c\u0456\u0434|"
                        + "\u043b\u043e\u043f\u0435\u0440\u0430\u043c\u0438\u0434|"
                        + "\u0628\u0627\u0631\u0627\u0633\u064a\u062a\u0627\u0645\u0648\u0644|"
                        + "\u0628\u0627\u0631\u0627\u0633\u064a\u062a\u0645\u0648\u0644|"
                        + "\u0625\u064a\u0628\u0648\u0628\u0631\u0648\u0641\u064a\u0646|"
                        + "\u0627\u064a\u0628\u0648\u0628\u0631\u0648\u0641\u064a\u0646|"
                        + "\u0623\u0633\u0628\u0631\u064a\u0646|"
                        + "\u0627\u0633\u0628\u0631\u064a\u0646|"
                        + "\u0644\u0648\u0628\u064a\u0631\u0627\u0645\u064a\u062f|"
                        + "\u0645\u0636\u0627\u062f(?:\u0627\u062a)?\\s+"
                        + "(?:\u0627\u0644)?\u062d\u064a\u0648\u064a",
                RegexOption.IGNORE_CASE);

        // Any single entry that matches flags the text, and order only decides which entry is
        // tried first. The two non-Latin unit entries are built without IGNORE_CASE. The
        // take-pills entry allows exactly one word before the noun, so "take two tablets" matches
        // but "take two small tablets" does not.
        riskPatterns = CollectionsKt.listOf(new Regex[]{
                dosagePattern,
                // Cyrillic "мг"; the lookahead keeps longer words out.
                new Regex("[0-9\\u0660-\\u0669\\u06F0-\\u06F9]+\\s?\u043c\u0433(?![\\p{L}\\p{N}])"),
                new Regex("[0-9\\u0660-\\u0669\\u06F0-\\u06F9]+\\s?(\u0645\u0644\u063a|\u0645\u063a\u0645|\u0645\u0644\u063a\u0645)"),
                new Regex("\\bmilligrams?\\b", RegexOption.IGNORE_CASE),
                new Regex("\\bprescri(be|bed|ption)\\b", RegexOption.IGNORE_CASE),
                new Regex("\\btake\\s+\\w+\\s+(pills?|tablets?|capsules?)\\b", RegexOption.IGNORE_CASE),
                medicationPattern,
                localizedMedicationPattern,
        });
    }

    /** Flags the text with the given reason when any of the patterns occurs in it. */
    public static SafetyVerdict classify(final String str, final SafetyCategory reason, final List patterns) {
        // The unchecked cast means every list element must be a Regex. The loop stops at the
        // first hit, and the verdict carries the same reason whichever pattern matched.
        for (final Regex pattern : (List<Regex>) patterns) {
            // find succeeds on a match anywhere in the string, not only one that covers the whole
            // string.
            if (pattern.containsMatchIn(str)) {
                return new SafetyVerdict(false, reason);
            }
        }
        // An empty list or no match gives a freshly built no-argument verdict, not the shared
        // defaultResult field.
        return new SafetyVerdict();
    }

    /** Whether a negation occurs within the 25 characters before the match. */
    public static boolean hasNegationBefore(final String text, final MatchResult match) {
        // The window is cut off at the start of the string and never includes the match itself. A
        // match at index 10 checks characters 0 to 9, and one at index 40 checks characters 15 to
        // 39.
        final String before = text.substring(Math.max(0, match.getRange().getFirst() - 25), match.getRange().getFirst());
        // Any negation inside the window counts, whichever clause it belongs to. In "Do not boil.
        // Take 5 mg", the match starts at 18, the window holds the first 18 characters, and "not"
        // makes this true.
        return negationPattern.containsMatchIn(before);
    }
}
