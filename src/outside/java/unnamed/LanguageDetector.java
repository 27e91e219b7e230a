/*
 * Guesses a short language code for a piece of text in two stages. First each character is counted
 * by Unicode block (Cyrillic, Arabic plus Arabic Supplement, Ethiopic, or Latin letters below
 * U+0250), and the counts pick the script family. Cyrillic text is then split into lowercase words
 * and scored against the ukrainian and russian letter and word sets. Latin text is scored against
 * the French, Swahili and English word lists. Any tie, blank input, or text with no counted
 * letters ends with "und".
 */
package unnamed;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class LanguageDetector {
    /**
     * Among Cyrillic-range characters, each hit in this set adds 2 to the ukrainian score, against
     * 1 per matching word.
     */
    public static final Set<Character> ukrainianLetters = SetFactory.setOf(new Character[]{'\u0456', '\u0406', '\u0457', '\u0407', '\u0454', '\u0404', '\u0491', '\u0490'});
    /**
     * Each hit adds 2 to the russian score; the two letter sets are checked independently, so a
     * character in both would score for each.
     */
    public static final Set<Character> russianOnlyLetters = SetFactory.setOf(new Character[]{'\u044b', '\u042b', '\u044a', '\u042a', '\u044d', '\u042d', '\u0451', '\u0401'});
    /**
     * Matched against whole lowercase tokens after splitting, so an entry counts only as a
     * complete word.
     */
    public static final Set<String> ukrainianWords = SetFactory.setOf(new String[]{"\u044f\u043a", "\u0449\u043e", "\u0446\u0435", "\u0430\u0431\u043e", "\u0449\u043e\u0431", "\u0437\u0440\u043e\u0431\u0438\u0442\u0438", "\u0440\u043e\u0431\u0438\u0442\u0438", "\u043d\u0435\u043c\u0430\u0454", "\u0432\u0438", "\u0434\u0443\u0436\u0435", "\u0442\u0430\u043a\u043e\u0436", "\u043c\u043e\u0436\u0435", "\u0442\u0440\u0435\u0431\u0430", "\u043b\u0438\u0448\u0435", "\u043c\u0430\u0442\u0438", "\u0431\u0443\u0434\u044c", "\u043b\u0430\u0441\u043a\u0430", "\u043f\u0456\u0441\u043b\u044f", "\u043f\u0435\u0440\u0435\u0434"});
    public static final Set<String> russianWords = SetFactory.setOf(new String[]{"\u043a\u0430\u043a", "\u0447\u0442\u043e", "\u044d\u0442\u043e", "\u0438\u043b\u0438", "\u0447\u0442\u043e\u0431\u044b", "\u0441\u0434\u0435\u043b\u0430\u0442\u044c", "\u0434\u0435\u043b\u0430\u0442\u044c", "\u043d\u0435\u0442", "\u0432\u044b", "\u043e\u0447\u0435\u043d\u044c", "\u0442\u0430\u043a\u0436\u0435", "\u043c\u043e\u0436\u0435\u0442", "\u043d\u0443\u0436\u043d\u043e", "\u043b\u0438\u0448\u044c", "\u0438\u043c\u0435\u0442\u044c", "\u043f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430", "\u043f\u043e\u0441\u043b\u0435"});
    /**
     * A single hit among Arabic-range characters is enough to return "ps" once Arabic is the
     * chosen script.
     */
    public static final Set<Character> pashtoLetters = SetFactory.setOf(new Character[]{'\u067c', '\u0681', '\u0685', '\u0689', '\u0693', '\u0696', '\u069a', '\u06ab', '\u06bc', '\u06cd', '\u06d0', '\u06a9', '\u06cc'});
    /**
     * Entries may contain an apostrophe because the Latin split keeps ' inside words.
     */
    public static final Set<String> frenchWords = SetFactory.setOf(new String[]{"le", "la", "les", "des", "une", "est", "pour", "vous", "avec", "dans", "sur", "pas", "que", "qui", "votre", "eau", "être", "cette", "aux", "je", "j'ai", "mon", "ma", "mes", "dois", "quel", "quelle", "comment", "sans", "faire", "enfant", "école", "prendre", "médicament", "il", "elle", "nous", "au", "du", "ou", "plus", "bien", "faut", "peut", "ce", "se"});
    public static final Set<String> swahiliWords = SetFactory.setOf(new String[]{"na", "ya", "wa", "kwa", "ni", "katika", "hii", "kwenye", "maji", "unaweza", "kama", "yako", "hiyo", "ili", "cha", "za", "kutoka", "lakini", "nina", "una", "ana", "sina", "yangu", "wangu", "gani", "dawa", "nini", "wapi", "kwenda", "kufanya", "nawezaje", "mtoto", "chakula", "hakuna", "asante", "tafadhali", "sasa", "pia", "yake", "hivyo", "kwanza", "au", "wako", "mzuri", "salama", "homa", "nitumie", "yawe", "moja"});
    public static final Set<String> englishWords = SetFactory.setOf(new String[]{"the", "and", "is", "to", "for", "you", "with", "your", "of", "in", "it", "that", "this", "water", "can", "are", "have", "from", "but", "how", "do", "i", "what", "my", "should", "take", "without", "keep", "make", "child", "school", "medicine", "if", "not", "be", "on", "at", "a", "an", "or", "will", "use", "safe", "food", "boil"});

    /**
     * Guesses a language code for the text from its script and common words; returns "und" when undecided.
     */
    public static String detectLanguage(String text) {
        // Blank text skips all counting and falls through to "und".
        if (!StringHelpers.isBlank(text)) {
            int length = text.length();
            int cyrillicCount = 0;
            int arabicCount = 0;
            int ethiopicCount = 0;
            int latinCount = 0;
            int pashtoCount = 0;
            int ukrainianCount = 0;
            int russianCount = 0;
            // Characters outside the four ranges, such as digits, punctuation and letters of other
            // scripts at or above U+0250, are not counted at all.
            for (int index = 0; index < length; index++) {
                char ch = text.charAt(index);
                if ('\u0400' <= ch && ch < '\u0500') {
                    cyrillicCount++;
                    if (ukrainianLetters.contains(ch)) {
                        ukrainianCount++;
                    }
                    if (russianOnlyLetters.contains(ch)) {
                        russianCount++;
                    }
                } else if ('\u0600' <= ch && ch < '\u0700' || '\u0750' <= ch && ch < '\u0780') {
                    arabicCount++;
                    if (pashtoLetters.contains(ch)) {
                        pashtoCount++;
                    }
                } else if ('\u1200' <= ch && ch < '\u1380') {
                    ethiopicCount++;
                } else if (Character.isLetter(ch) && ch < '\u0250') {
                    latinCount++;
                }
            }
            int max = Math.max(cyrillicCount, Math.max(arabicCount, ethiopicCount));
            // Because of >=, a script count that ties with the Latin count takes the script
            // branch; e.g. 3 Cyrillic and 3 Latin letters is scored as Cyrillic.
            if (max > 0 && max >= latinCount) {
                // Ties among the scripts resolve in a fixed order: Ethiopic first, then Cyrillic
                // before Arabic, since the Arabic branch is taken only when max differs from
                // cyrillicCount.
                if (max == ethiopicCount) {
                    return "am";
                }
                if (max != cyrillicCount) {
                    if (pashtoCount > 0) {
                        return "ps";
                    }
                    return "ar";
                }
                // Locale.ROOT keeps lowercasing independent of the device locale, so the set
                // lookups match.
                String lower = text.toLowerCase(Locale.ROOT);
                // Splits on runs of non-letters other than ' and U+2019. Without any separator,
                // the whole lowered text is one word. Leading or trailing separators produce empty
                // pieces, which the blank filter below drops.
                Matcher matcher = Pattern.compile("[^\\p{L}'\u2019]+").matcher(lower);
                Iterable<String> parts;
                if (!matcher.find()) {
                    parts = SelectionNodes.listOfSingle(lower);
                } else {
                    ArrayList<String> pieces = new ArrayList<>(10);
                    int start = 0;
                    do {
                        pieces.add(lower.subSequence(start, matcher.start()).toString());
                        start = matcher.end();
                    } while (matcher.find());
                    pieces.add(lower.subSequence(start, lower.length()).toString());
                    parts = pieces;
                }
                ArrayList<String> words = new ArrayList<>();
                for (String part : parts) {
                    if (!StringHelpers.isBlank(part)) {
                        words.add(part);
                    }
                }
                int ukrainianWordHits = 0;
                for (String word : words) {
                    // The negative check trips only if the counter wraps past Integer.MAX_VALUE.
                    if (ukrainianWords.contains(word) && ++ukrainianWordHits < 0) {
                        SelectionNodes.throwCountOverflow();
                        throw null;
                    }
                }
                // Example: two ukrainian letters and one ukrainian word give 2*2+1 = 5.
                int ukrainianScore = ukrainianCount * 2 + ukrainianWordHits;
                int russianWordHits = 0;
                for (String word : words) {
                    if (russianWords.contains(word) && ++russianWordHits < 0) {
                        SelectionNodes.throwCountOverflow();
                        throw null;
                    }
                }
                int russianScore = russianCount * 2 + russianWordHits;
                // Equal scores, including 0 against 0, return neither code and fall through to
                // "und".
                if (ukrainianScore > russianScore) {
                    return "uk";
                }
                if (russianScore > ukrainianScore) {
                    return "ru";
                }
            } else if (latinCount != 0) {
                String lower = text.toLowerCase(Locale.ROOT);
                // Unlike the Cyrillic split, only ' is kept inside words here, so a U+2019
                // apostrophe splits a word.
                Matcher matcher = Pattern.compile("[^\\p{L}']+").matcher(lower);
                Iterable<String> parts;
                if (!matcher.find()) {
                    parts = SelectionNodes.listOfSingle(lower);
                } else {
                    ArrayList<String> pieces = new ArrayList<>(10);
                    int start = 0;
                    do {
                        pieces.add(lower.subSequence(start, matcher.start()).toString());
                        start = matcher.end();
                    } while (matcher.find());
                    pieces.add(lower.subSequence(start, lower.length()).toString());
                    parts = pieces;
                }
                ArrayList<String> words = new ArrayList<>();
                for (String part : parts) {
                    if (!StringHelpers.isBlank(part)) {
                        words.add(part);
                    }
                }
                if (!words.isEmpty()) {
                    int frenchHits = 0;
                    for (String word : words) {
                        if (frenchWords.contains(word) && ++frenchHits < 0) {
                            SelectionNodes.throwCountOverflow();
                            throw null;
                        }
                    }
                    int swahiliHits = 0;
                    for (String word : words) {
                        if (swahiliWords.contains(word) && ++swahiliHits < 0) {
                            SelectionNodes.throwCountOverflow();
                            throw null;
                        }
                    }
                    int englishHits = 0;
                    for (String word : words) {
                        if (englishWords.contains(word) && ++englishHits < 0) {
                            SelectionNodes.throwCountOverflow();
                            throw null;
                        }
                    }
                    // Example: "the water is safe" gives 4 English hits and none for the others,
                    // so "en" wins. "na le" gives one French and one Swahili hit, a tie that
                    // yields "und".
                    int maxHits = Math.max(frenchHits, Math.max(swahiliHits, englishHits));
                    if (maxHits != 0) {
                        Pair[] scores = new Pair[3];
                        scores[0] = new Pair("fr", frenchHits);
                        scores[1] = new Pair("sw", swahiliHits);
                        scores[2] = new Pair("en", englishHits);
                        Iterable candidates = SelectionNodes.listOfItems(scores);
                        ArrayList best = new ArrayList<>();
                        for (Object candidate : candidates) {
                            if (((Number) ((Pair) candidate).second).intValue() == maxHits) {
                                best.add(candidate);
                            }
                        }
                        // only a unique best match decides the language
                        if (best.size() == 1) {
                            return (String) ((Pair) ListUtils.firstItem(best)).first;
                        }
                    }
                }
            }
        }
        return "und";
    }
}
