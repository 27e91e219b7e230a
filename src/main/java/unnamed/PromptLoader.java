/*
 * Turns a chat feature and an optional language tag into one or two prompt strings. loadPrompt
 * maps the feature to a category name and offers the loader function up to four file paths,
 * localized before English. It keeps the first text that is neither null nor blank, then adds the
 * built-in prompt for that category. The loader is called once per path, and only until one
 * returns usable text.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Builds the system prompts for a feature: the first non-blank prompt file returned by the
 * loader, followed by a built-in fallback prompt.
 */
public final class PromptLoader {

    public static List<String> loadPrompt(final TaskType taskType, final String userLocale, final Function1<String, String> readAsset) {
        final String categoryName = categoryName(taskType);
        String language;
        if (userLocale != null) {
            // A null locale falls back to "en". Otherwise StringsKt.take(userLocale, 2) supplies
            // the language part of each path.
            language = StringsKt.take(userLocale, 2);
        } else {
            language = "en";
        }
        // Localized files first, then the English ones
        final Iterator<String> iterator = CollectionsKt.toList(CollectionsKt.distinct(CollectionsKt.listOf(new String[]{
                "prompts/" + categoryName + "_system_" + language + ".txt",
                "prompts/" + categoryName + "_" + language + ".txt",
                "prompts/" + categoryName + "_system_en.txt",
                "prompts/" + categoryName + "_en.txt"}))).iterator();
        String filePrompt;
        // filePrompt is reset to null on every pass, so running out of paths leaves it null. When
        // the language is "en", distinct has already merged the localized and English paths, so
        // only two paths are tried.
        do {
            filePrompt = null;
            if (!iterator.hasNext()) {
                break;
            }
            final String loaded = readAsset.invoke(iterator.next());
            if (loaded != null && !StringsKt.isBlank(loaded)) {
                filePrompt = loaded;
            }
        } while (filePrompt == null);
        String builtInPrompt;
        // The built-in prompt depends only on the category, never on the language or on whether a
        // file was found.
        if (categoryName.equals("forms")) {
            builtInPrompt = "You are a form assistance helper. Help users fill out forms accurately and understand form requirements.";
        }
        else if (categoryName.equals("translation")) {
            builtInPrompt = "You are a translation assistant. Translate between languages accurately while preserving meaning and context.";
        }
        else if (categoryName.equals("water_hygiene")) {
            builtInPrompt = "You are a practical daily-living assistant focused on clean and safe drinking water, hygiene, sanitation, nutrition, and food safety. Give simple, actionable everyday tips. You are NOT a medical service: do not diagnose, interpret symptoms, or give treatment, first-aid, pregnancy, or medication guidance. If a question is about illness, injury, symptoms, pregnancy, or medicines, briefly suggest contacting a local health worker or clinic instead of answering.";
        }
        else {
            builtInPrompt = "You are a helpful assistant. Provide accurate and helpful responses.";
        }
        // filterNotNull drops a missing file prompt, and distinct drops the built-in prompt when
        // the file text is exactly equal to it. The result holds one or two prompts, with the file
        // prompt first.
        return CollectionsKt.toList(CollectionsKt.distinct(ArraysKt.filterNotNull(new String[]{filePrompt, builtInPrompt})));
    }

    /**
     * WATER_HYGIENE maps to water_hygiene, TRANSLATION to translation, FORMS to forms and
     * GENERAL_CHAT to general_chat. general_chat has no branch of its own in loadPrompt, so it
     * gets the generic prompt.
     */
    public static String categoryName(final TaskType taskType) {
        if (taskType != TaskType.WATER_HYGIENE) {
            if (taskType != TaskType.TRANSLATION) {
                if (taskType != TaskType.FORMS) {
                    if (taskType == TaskType.GENERAL_CHAT) {
                        return "general_chat";
                    }
                    throw new NoWhenBranchMatchedException();
                }
                return "forms";
            }
            return "translation";
        }
        return "water_hygiene";
    }
}
