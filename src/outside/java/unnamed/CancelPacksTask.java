/*
 * Cancels packs by name against a SessionManager's sessions, with mode choosing between two jobs
 * in one class. Mode 0 first runs a mode-1 copy of itself through the manager's runTask to get the
 * newest session for each name. For each still-active pack it then sets the status to 6, queues a
 * SessionRunnable on the manager's executor and marks the pack canceled in the pack store. It
 * returns a map from each requested name to its resulting status integer.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public final class CancelPacksTask implements ResultProvider {
    /**
     * 0 selects the cancel pass; any other value selects the newest-session lookup.
     */
    public final byte mode;
    public final SessionManager manager;
    public final List names;

    public CancelPacksTask(SessionManager manager, List names, byte mode) {
        this.mode = mode;
        this.manager = manager;
        this.names = names;
    }

    @Override
    public final Object compute() {
        switch (this.mode) {
            case (byte) 0:
                SessionManager sessionManager = this.manager;
                // Throws NullPointerException here if the manager is null, before any work starts.
                sessionManager.getClass();
                Map latestSessions = (Map) sessionManager.runTask(new CancelPacksTask(sessionManager, this.names, (byte) 1));
                HashMap statuses = new HashMap();
                for (String name : (List<String>) this.names) {
                    SessionInfo sessionInfo = (SessionInfo) latestSessions.get(name);
                    if (sessionInfo == null) {
                        statuses.put(name, Integer.valueOf(8));
                    } else {
                        PackStatus packStatus = sessionInfo.packStatus;
                        int status = packStatus.status;
                        // Only these five statuses are cancelled; a pack with any other status is
                        // reported unchanged.
                        if (status == 1 || status == 7 || status == 2 || status == 9 || status == 3) {
                            try {
                                // The status is set before the dispatch, so a name whose session
                                // turns out to be missing is still reported as 6.
                                packStatus.status = 6;
                                ((Executor) sessionManager.executorSupplier.get()).execute(new SessionRunnable((byte) 8, sessionManager, sessionInfo, false));
                                sessionManager.packStore.markCanceled(name);
                            } catch (SessionMissingException e) {
                                TaskStatus taskStatus = SessionManager.logger;
                                int sessionId = sessionInfo.sessionId;
                                taskStatus.log("Session %d with pack %s does not exist, no need to cancel.", new Object[]{Integer.valueOf(sessionId), name});
                            }
                        }
                        // Names missing from the lookup map were given 8 above; for example, names
                        // [a, b] with only a found, at status 1, give {a=6, b=8}.
                        statuses.put(name, Integer.valueOf(packStatus.status));
                    }
                }
                return statuses;
            default:
                // Picks the session with the highest id for each requested pack name.
                HashMap latest = new HashMap();
                for (SessionInfo session : (Collection<SessionInfo>) this.manager.sessions.values()) {
                    String packName = session.packStatus.packName;
                    if (this.names.contains(packName)) {
                        SessionInfo stored = (SessionInfo) latest.get(packName);
                        // A missing entry counts as -1, and the strict less-than keeps the first
                        // of two equal ids; sessions with ids 3 and then 5 for one name leave the
                        // one with id 5.
                        if ((stored == null ? -1 : stored.sessionId) < session.sessionId) {
                            latest.put(packName, session);
                        }
                    }
                }
                return latest;
        }
    }
}
