/*
 * Builds the chat screen's drawer sheet and top bar pieces as function objects that carry their
 * captured values. The drawer sheet lists the sessions and reports taps through callbacks. The
 * new-chat and session callbacks first update the view model, then launch a drawer action on the
 * given coroutine scope. The title, navigation button and actions classes hand their composable
 * bodies to plain or scoped, and the actions keep the open flag of the task type dialog in
 * remembered state.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.briviza.localguide.R
import org.briviza.localguide.presentation.viewmodel.ChatViewModel

/*
 * The chat screen's drawer and top bar contents and their actions, as ChatScreenLambda holds
 * them: each class is the composable lambda or the callback it passes on, with the values captured.
 */

private val cancelLabel = promptLabel(1)

/** The drawer of past chats: a new chat, then each chat, newest first, to open or delete; the open one is selected. */
object ChatMessageList {
    @JvmStatic
    @Composable
    fun render(
        sessions: List<ChatSession>,
        selectedId: Long?,
        isGenerating: Boolean,
        onNewChat: () -> Unit,
        onSelect: (Long) -> Unit,
        onDelete: (Long) -> Unit,
    ) {
        ModalDrawerSheet {
            Text(stringResource(R.string.chat_history), Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)
            NavigationDrawerItem(
                label = { Text(stringResource(R.string.new_chat)) },
                selected = false,
                onClick = onNewChat,
                icon = { Icon(Icons.Filled.Add, null) },
            )
            LazyColumn {
                // Keys are session ids, so each row keeps its item state when the list reorders; a
                // lazy list rejects two items with the same key.
                items(sessions, key = { it.id }) { session ->
                    NavigationDrawerItem(
                        label = { Text(session.title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                        selected = session.id == selectedId,
                        onClick = { onSelect(session.id) },
                        badge = {
                            // The chat a reply is streaming into is not deleted.
                            IconButton(onClick = { onDelete(session.id) }, enabled = !(isGenerating && session.id == selectedId)) {
                                Icon(Icons.Filled.Delete, stringResource(R.string.delete_chat))
                            }
                        },
                    )
                }
            }
        }
    }
}

/** The drawer's new chat: a fresh chat, and the drawer closes. */
class ChatScopeLambda(
    private val viewModel: ChatViewModel,
    private val scope: CoroutineScope,
    private val drawer: DrawerState,
    @Suppress("UNUSED_PARAMETER") kind: Byte,
) : () -> Unit {
    /**
     * The view model changes first, and the drawer action follows in a launched coroutine, since
     * invoke itself cannot suspend.
     */
    override fun invoke() {
        viewModel.newChat()
        scope.launch { DispatchOnStateCoroutine(0, drawer).run() }
    }
}

/** A past chat tapped in the drawer: it opens, and the drawer closes. */
class ChatScopeCallback(
    private val viewModel: ChatViewModel,
    private val scope: CoroutineScope,
    private val drawer: DrawerState,
    @Suppress("UNUSED_PARAMETER") kind: Byte,
) : (Long) -> Unit {
    /**
     * The session is selected in the view model before the drawer action is launched, the same
     * order as a new chat.
     */
    override fun invoke(sessionId: Long) {
        viewModel.selectSession(sessionId)
        scope.launch { DispatchOnStateCoroutine(1, drawer).run() }
    }
}

/** The top bar's title: the task type of the chat. */
class StateLambda(taskType: State<TaskType>, @Suppress("UNUSED_PARAMETER") kind: Byte) : (Composer, Int) -> Unit by plain({
    /**
     * Reading taskType.value inside the block means only the title recomposes when the task type
     * changes.
     */
    Text(stringResource(taskTypeLabel(taskType.value)), maxLines = 1, overflow = TextOverflow.Ellipsis)
})

/** The top bar's navigation button: it opens the drawer of past chats. */
class ScopeLambda(scope: CoroutineScope, drawer: DrawerState, @Suppress("UNUSED_PARAMETER") kind: Byte) :
    (Composer, Int) -> Unit by plain({
        // Each tap launches its own coroutine for the drawer action and does not wait for an
        // earlier one.
        IconButton(onClick = { scope.launch { DispatchOnStateCoroutine(2, drawer).run() } }) {
            Icon(Icons.Filled.Menu, stringResource(R.string.chat_history))
        }
    })

/** The top bar's actions: the task type choice (a dialog), [onNewChat] and [onOpenSettings]. */
class ChatActionsLambda(
    onNewChat: () -> Unit,
    viewModel: ChatViewModel,
    onOpenSettings: () -> Unit,
    @Suppress("UNUSED_PARAMETER") kind: Byte,
) : (RowScope, Composer, Int) -> Unit by scoped({
    // The dialog flag lives in this block's composition and starts false; it is lost when the
    // actions leave composition.
    val choosing = remember { mutableStateOf(false) }
    IconButton(onClick = { choosing.value = true }) { Icon(Icons.Filled.List, stringResource(R.string.task_type)) }
    // This new chat is the caller's onNewChat, not the drawer's callback, so nothing here touches
    // the drawer.
    IconButton(onClick = onNewChat) { Icon(Icons.Filled.Add, stringResource(R.string.new_chat)) }
    IconButton(onClick = onOpenSettings) { Icon(Icons.Filled.Settings, stringResource(R.string.settings)) }
    if (choosing.value) {
        // The current type is collected only while the dialog is shown, and collection stops when
        // it closes.
        val current by viewModel.currentTaskType.collectAsState()
        AlertDialog(
            onDismissRequest = { choosing.value = false },
            confirmButton = { TextButton(onClick = { choosing.value = false }, content = cancelLabel) },
            title = { Text(stringResource(R.string.task_type)) },
            text = {
                Column {
                    // There is one row per entry of TaskType.ALL, in its order, and the row equal
                    // to the current type shows as selected.
                    TaskType.ALL.forEach { type ->
                        Row(
                            Modifier.fillMaxWidth().selectable(type == current) {
                                // The dialog closes before the choice is applied, and picking the
                                // type that is already current still calls setTaskType.
                                choosing.value = false
                                viewModel.setTaskType(type)
                            }.padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The radio button has no click handler, so a tap anywhere on the row
                            // goes to its selectable modifier.
                            RadioButton(type == current, null)
                            Text(stringResource(taskTypeLabel(type)), Modifier.padding(start = 8.dp))
                        }
                    }
                }
            },
        )
    }
})

/** The name of a task type. */
fun taskTypeLabel(taskType: TaskType): Int = when (taskType) {
    // The when has no else branch, so a new TaskType needs a label here before the code compiles.
    TaskType.WATER_HYGIENE -> R.string.task_water_hygiene
    TaskType.TRANSLATION -> R.string.task_translation
    TaskType.FORMS -> R.string.task_forms
    TaskType.GENERAL_CHAT -> R.string.task_general_chat
}
