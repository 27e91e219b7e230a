/*
 * A suspend block that fits chat messages into a context budget and then runs a completion through
 * the inference service. It returns the completion result, or null on any failure. create copies
 * every captured argument into a new instance for each start and stores the scope, and invoke
 * creates and runs it at once. When the fitted prompt differs from the last element of messages, a
 * warning is logged once per task category, locale prefix and context limit, using the view
 * model's loggedPromptFallbacks set to skip repeats.
 */
package unnamed;

import android.util.Log;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function2;

import org.briviza.localguide.domain.service.InferenceForegroundService;
import org.briviza.localguide.presentation.viewmodel.ChatViewModel;

public final class PromptBuildCoroutine extends SuspendBlock implements Function2 {
    public Object scope;
    public final List messages;
    public final int contextLimit;
    public final PromptBuilder promptBuilder;
    public final ChatViewModel viewModel;
    public final PromptTask task;
    public final String locale;
    public final List history;
    public final int maxTokens;
    public final InferenceForegroundService service;

    public PromptBuildCoroutine(List messages, int contextLimit, PromptBuilder promptBuilder, ChatViewModel viewModel, PromptTask task, String locale, List history, int maxTokens, InferenceForegroundService service, TaskContinuation continuation) {
        super(2, continuation);
        this.messages = messages;
        this.contextLimit = contextLimit;
        this.promptBuilder = promptBuilder;
        this.viewModel = viewModel;
        this.task = task;
        this.locale = locale;
        this.history = history;
        this.maxTokens = maxTokens;
        this.service = service;
    }

    @Override
    public final TaskContinuation create(Object obj, TaskContinuation continuation) {
        // A fresh instance per call keeps the scope and suspend state of one run apart from
        // another.
        PromptBuildCoroutine promptBuildCoroutine = new PromptBuildCoroutine(this.messages, this.contextLimit, this.promptBuilder, this.viewModel, this.task, this.locale, this.history, this.maxTokens, this.service, continuation);
        promptBuildCoroutine.scope = obj;
        return promptBuildCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PromptBuildCoroutine) create((TaskScope) obj, (TaskContinuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        // If the resumed value is a failure, it is rethrown before any work starts.
        ResultChecks.throwOnFailure(obj);
        List messages = this.messages;
        int contextLimit = this.contextLimit;
        PromptBuilder promptBuilder = this.promptBuilder;
        ChatViewModel chatViewModel = this.viewModel;
        PromptTask promptTask = this.task;
        List history = this.history;
        int maxTokens = this.maxTokens;
        InferenceForegroundService inferenceForegroundService = this.service;
        try {
            // One fitter, built on a ServiceAdapter around the service, does both fitting and
            // completion, so both steps use the same service.
            PromptFitter promptFitter = new PromptFitter(new ServiceAdapter(inferenceForegroundService, (byte) 0));
            String fittedPrompt = promptFitter.fit(messages, contextLimit, promptBuilder.options);
            // Log each task/locale/context combination only once when a shorter prompt had to be used
            if (!Equality.areEqual(fittedPrompt, ListHelpers.last(messages))) {
                Set set = chatViewModel.loggedPromptFallbacks;
                ChatViewModel.Companion.getClass();
                // Both locale strings default to "en" and are replaced by StringUtils.prefix(2,
                // locale) when a locale is given. The dedup key is category + "/" + prefix + "/" +
                // contextLimit, so with a 4096 limit the key ends in "/4096".
                String fallbackLocale = "en";
                String localePrefix = "en";
                String categoryName = PromptLoader.categoryName(promptTask);
                String locale = this.locale;
                if (locale != null) {
                    localePrefix = StringUtils.prefix(2, locale);
                }
                // Set.add returns false for a key already present, so a repeated combination skips
                // the log.
                if (set.add(categoryName + "/" + localePrefix + "/" + contextLimit)) {
                    StringBuilder sb = new StringBuilder("System prompt for task=");
                    sb.append(PromptLoader.categoryName(promptTask));
                    sb.append(" locale=");
                    String currentLocale = this.locale;
                    if (currentLocale != null) {
                        fallbackLocale = StringUtils.prefix(2, currentLocale);
                    }
                    sb.append(fallbackLocale);
                    sb.append(" does not fit the ");
                    sb.append(contextLimit);
                    sb.append("-token context; using a shorter one");
                    Log.w("ChatViewModel", sb.toString());
                }
            }
            // Completion gets the fitted prompt, the separate history list and maxTokens, plus the
            // same limit and options used for fitting.
            result = promptFitter.complete(fittedPrompt, history, maxTokens, contextLimit, promptBuilder.options);
        } catch (Throwable th) {
            // Any Throwable from fitting or completion is wrapped here, and the return check below
            // turns it into null, so a failure reaches the caller as a null result.
            result = new ResultFailure(th);
        }
        return result instanceof ResultFailure ? null : result;
    }
}
