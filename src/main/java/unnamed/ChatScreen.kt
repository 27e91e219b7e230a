/*
 * Shows one chat: the drawer of sessions, the top bar, the message list and the input, all fed
 * from the view model's state flows. Sessions, current id, task type and the generating flag are
 * passed on as State objects, so the lambdas built from ChatScreenLambda read them themselves. The
 * message list and the input share one send handler. A reply the user reports is held in local
 * state until the confirm dialog closes, and markdown turns each reply's text into styled text
 * line by line.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.StateFlow
import org.briviza.localguide.R
import org.briviza.localguide.presentation.viewmodel.ChatViewModel

/**
 * These labels are built once at file level and shared by every composition of the screen.
 */
private val reportLabel = promptLabel(2)
private val reportConfirmLabel = promptLabel(3)
private val reportCancelLabel = promptLabel(4)
private val stopLabel = promptLabel(5)
private val sendLabel = promptLabel(6)

/**
 * The chat screen: the drawer of past chats and the top bar (both ChatScreenLambda), the messages
 * and the input. A reply is reported after the user confirms. With [autoScroll] the list follows
 * the newest text.
 */
@Composable
fun ChatScreen(
    viewModel: ChatViewModel,
    autoScroll: Boolean,
    quickPrompts: StateFlow<Set<String>>,
    onNavigateToSettings: () -> Unit,
) {
    val messages by viewModel.messages.collectAsState()
    val prompts by quickPrompts.collectAsState()
    // These stay State objects and are passed on unread, so only the code that reads .value
    // recomposes on a change.
    val isGenerating = viewModel.isGenerating.collectAsState()
    val sessions = viewModel.sessions.collectAsState()
    val currentSessionId = viewModel.currentSessionId.collectAsState()
    val taskType = viewModel.currentTaskType.collectAsState()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // Keyed on viewModel, so the handler stays the same instance across recompositions and is
    // rebuilt only for a new view model.
    val onNewChat = remember(viewModel) { ChatActionTask(viewModel, 1) }
    // One send handler serves both the input's send button and the quick prompt chips of an empty
    // chat.
    val send = remember(viewModel) { ChatActionHandler(viewModel, 2) }
    // null means no report dialog. With plain remember, a pending report is dropped on a
    // configuration change.
    var reporting by remember { mutableStateOf<ChatMessage?>(null) }
    // ChatScreenLambda takes two argument lists: the one starting with the view model builds the
    // drawer sheet, and the one starting with the task type builds the top bar.
    ModalNavigationDrawer(
        drawerContent = asFunction(
            rememberComposableLambda(
                -1806435125, true, ChatScreenLambda(viewModel, scope, drawerState, sessions, currentSessionId, isGenerating),
            ),
        ),
        drawerState = drawerState,
    ) {
        Scaffold(
            topBar = asFunction(
                rememberComposableLambda(
                    1322683612, true, ChatScreenLambda(taskType, scope, drawerState, onNewChat, viewModel, onNavigateToSettings),
                ),
            ),
        ) { padding ->
            Column(Modifier.fillMaxSize().padding(padding).consumeWindowInsets(padding).imePadding()) {
                // weight gives the list the height the input leaves, which keeps the input at the
                // bottom. Reading isGenerating.value here recomposes the screen when generation
                // starts or stops.
                MessageList(messages, isGenerating.value, taskType.value, autoScroll, prompts, send, { reporting = it }, Modifier.weight(1f))
                ChatInput(viewModel, send, isGenerating.value)
            }
        }
    }
    // The dialog is drawn after the drawer, so it shows above it. Confirming passes the message to
    // a fresh ChatActionHandler and then clears the state.
    reporting?.let { message ->
        AlertDialog(
            onDismissRequest = { reporting = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        ChatActionHandler(viewModel, 1).invoke(message)
                        reporting = null
                    },
                    content = reportConfirmLabel,
                )
            },
            dismissButton = { TextButton(onClick = { reporting = null }, content = reportCancelLabel) },
            title = { Text(stringResource(R.string.report_response_confirm)) },
            text = { Text(message.content, maxLines = 6) },
        )
    }
}

/**
 * The messages, as DispatchLambda kind 0 lists them: one item a message, keyed by its id or,
 * before it is stored, by its time and role (ConversionFunction kind 27); an empty chat shows
 * its task type and the quick prompts instead.
 */
@Composable
private fun MessageList(
    messages: List<ChatMessage>,
    isGenerating: Boolean,
    taskType: TaskType,
    autoScroll: Boolean,
    quickPrompts: Set<String>,
    send: ChatActionHandler,
    onReport: (ChatMessage) -> Unit,
    modifier: Modifier,
) {
    val state = rememberLazyListState()
    // The keys make the effect rerun when a message is added, when the last message's text grows
    // while streaming, and when generation starts or ends; a rerun cancels the previous scroll.
    // The Int.MAX_VALUE offset is clamped, so the list ends at the bottom of the last message. For
    // example, with 3 messages it scrolls to item 2.
    LaunchedEffect(messages.size, messages.lastOrNull()?.content, isGenerating) {
        if (autoScroll && messages.isNotEmpty()) state.scrollToItem(messages.lastIndex, Int.MAX_VALUE)
    }
    LazyColumn(
        modifier.fillMaxWidth(),
        state,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Stored messages have a nonzero id. An unsaved one, with id 0, uses its time and role, so
        // timestamp 1234 from USER gives "1234_USER". Two unsaved messages with the same time and
        // role would share a key, and a message's key changes once it is stored.
        items(messages, key = { if (it.id != 0L) it.id else "${it.timestamp}_${it.role}" }) { message ->
            MessageItem(message, isGenerating && message === messages.last(), onReport)
        }
        if (messages.isEmpty()) {
            item {
                Column(Modifier.fillMaxWidth().padding(top = 48.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(stringResource(taskTypeLabel(taskType)), style = MaterialTheme.typography.titleLarge)
                    Text(
                        stringResource(R.string.chat_empty_hint),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                    )
                    // Each saved quick prompt is an example chip: tapped, it is sent as if typed.
                    for (prompt in quickPrompts) {
                        SuggestionChip({ send.invoke(prompt) }, { Text(prompt) })
                    }
                }
            }
        }
    }
}

/** The user's message on the right as typed; a reply on the left as markdown, reportable once it has streamed in. */
@Composable
private fun MessageItem(message: ChatMessage, streaming: Boolean, onReport: (ChatMessage) -> Unit) {
    val user = message.role == MessageSenderType.USER
    val colors = MaterialTheme.colorScheme
    Column(Modifier.fillMaxWidth(), horizontalAlignment = if (user) Alignment.End else Alignment.Start) {
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = if (user) colors.primaryContainer else colors.surfaceContainerHighest,
        ) {
            val padding = Modifier.padding(12.dp)
            when {
                user -> Text(message.content, padding)
                // Errors are shown as plain text in the error colour and are never parsed as
                // markdown.
                message.isError -> Text(message.content, padding, color = colors.error)
                else -> MarkdownText(message.content, padding)
            }
        }
        // The report button is left out for user messages, for errors and for the reply still
        // streaming, which can only be the last message.
        if (!user && !message.isError && !streaming) TextButton(onClick = { onReport(message) }, content = reportLabel)
    }
}

/** The input: send is offered only for a message that is not blank, and stop while a reply streams. */
@Composable
private fun ChatInput(viewModel: ChatViewModel, send: ChatActionHandler, isGenerating: Boolean) {
    var text by rememberSaveable { mutableStateOf("") }
    val stop = remember(viewModel) { ChatActionTask(viewModel, 0) }
    Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(
            text,
            { text = it },
            Modifier.weight(1f),
            placeholder = { Text(stringResource(R.string.message_hint)) },
            maxLines = 5,
        )
        Spacer(Modifier.width(8.dp))
        // While a reply streams only stop is shown, so nothing can be sent until generation ends.
        if (isGenerating) {
            Button(onClick = { stop.invoke() }, content = stopLabel)
        } else {
            // The text is sent as typed, without trimming, and the field is cleared right after.
            // Blank text keeps the button disabled.
            Button(
                onClick = {
                    send.invoke(text)
                    text = ""
                },
                enabled = text.isNotBlank(),
                content = sendLabel,
            )
        }
    }
}

/** A reply's markdown, as ComposeEffectLambda kind 7 renders it. */
@Composable
fun MarkdownText(text: String, modifier: Modifier = Modifier) {
    val color = MaterialTheme.colorScheme.onSurface
    // Parsing is remembered per text and colour, so it reruns only when either changes. A
    // streaming reply is parsed again in full on each change.
    Text(remember(text, color) { markdown(text, color) }, modifier, style = MaterialTheme.typography.bodyLarge)
}

/**
 * Matches digits, a dot and at least one whitespace character at the start, such as "12. ", so
 * "12.x" is not a list item.
 */
private val NUMBERED = Regex("^\\d+\\.\\s+")
/**
 * Bold is tried before italic, so "**a**" is bold rather than italic with stray stars. The lazy
 * groups close at the first matching marker, so "*a* *b*" gives two italic spans. A marker with no
 * closing partner stays as typed.
 */
private val INLINE = Regex("\\*\\*(.+?)\\*\\*|\\*(.+?)\\*|`(.+?)`")

/**
 * Fenced code (monospace on a faint background, the fence lines dropped), `#` headings (one or
 * two hashes bold, 20 and 18 sp, more 16 sp), numbered and bulleted (`- `, `* ` as "• ") lists;
 * each leading whitespace character becomes one space. Outside code, **bold**, *italic* and
 * `code` spans are marked.
 */
fun markdown(text: String, color: Color): AnnotatedString = buildAnnotatedString {
    // The code background is the text colour at 20% alpha, so it stays visible on both light and
    // dark schemes.
    val code = SpanStyle(fontFamily = FontFamily.Monospace, background = color.copy(alpha = 0.2f))
    fun inline(line: String) {
        var at = 0
        for (match in INLINE.findAll(line)) {
            append(line.substring(at, match.range.first))
            // Each group needs at least one character, so exactly the group of the matched
            // alternative is non-empty. For "`x`", bold and italic are empty and span is "x".
            val (bold, italic, span) = match.destructured
            when {
                bold.isNotEmpty() -> withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(bold) }
                italic.isNotEmpty() -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append(italic) }
                else -> withStyle(code) { append(span) }
            }
            // range.last is inclusive, so + 1 resumes right after the closing marker.
            at = match.range.last + 1
        }
        append(line.substring(at))
    }
    val lines = text.split('\n')
    var inCodeBlock = false
    lines.forEachIndexed { i, line ->
        when {
            // Fence lines are never appended; each one toggles code mode. Together with the line
            // break added at the end of each line, an opening fence leaves an empty line before
            // the code.
            line.trim().startsWith("```") -> {
                // An opening fence starts the code on its own line.
                if (!inCodeBlock) append("\n")
                inCodeBlock = !inCodeBlock
            }
            inCodeBlock -> withStyle(code) { append(line) }
            line.trim().startsWith("#") -> {
                // Hashes are counted on the untrimmed line, so "  ## A" has none and keeps "## A".
                val hashes = line.takeWhile { it == '#' }.length
                // For example, "## Plan" becomes a bold 18 sp "Plan", "####" an empty 16 sp line,
                // and "#tag" a 20 sp heading "tag".
                val size = when (hashes) {
                    1 -> 20.sp
                    2 -> 18.sp
                    else -> 16.sp
                }
                val weight = if (hashes == 1 || hashes == 2) FontWeight.Bold else FontWeight.SemiBold
                withStyle(SpanStyle(fontSize = size, fontWeight = weight)) { inline(line.substring(hashes).trim()) }
            }
            else -> {
                // Each leading whitespace character becomes one space, so a tab before "- a"
                // renders as one space and then "• a".
                val rest = line.trimStart()
                append(" ".repeat(line.length - rest.length))
                val number = NUMBERED.find(rest)
                when {
                    number != null -> {
                        // The number keeps its digits, dot and matched whitespace as typed, so "2.
                        // x" keeps "2.   " before the x.
                        append(number.value)
                        inline(rest.substring(number.range.last + 1))
                    }
                    rest.startsWith("- ") || rest.startsWith("* ") -> {
                        append("• ")
                        inline(rest.substring(2))
                    }
                    else -> inline(rest)
                }
            }
        }
        // A break goes between lines, never after the last one, so text ending in a newline ends
        // with exactly one break.
        if (i < lines.size - 1) append("\n")
    }
}
